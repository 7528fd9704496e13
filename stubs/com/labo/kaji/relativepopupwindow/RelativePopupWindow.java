// Stand-in for kakajika's RelativePopupWindow (com.labo.kaji.relativepopupwindow).
package com.labo.kaji.relativepopupwindow;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 相对锚点控件摆放的 PopupWindow。
 * vertPos：0 与锚点垂直居中，1 在锚点上方，2 在下方，3 与锚点顶边对齐，4 与底边对齐；
 * horizPos：0 水平居中，1 在锚点左边，2 在右边，3 与左边对齐，4 与右边对齐；x、y 再额外偏移
 */
public class RelativePopupWindow extends PopupWindow {

    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        // Measured unconstrained, ignoring this popup's fixed width or height, unlike
        // RelativePopupWindow, which measures with them.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int aw = anchor.getWidth(), ah = anchor.getHeight();
        int[] top = {(ah - h) / 2, -h, ah, 0, ah - h};
        int[] left = {(aw - w) / 2, -w, aw, 0, aw - w};
        // showAsDropDown 的偏移从锚点左下角算起
        showAsDropDown(anchor, left[horizPos] + x, top[vertPos] - ah + y, Gravity.NO_GRAVITY);
    }
}
