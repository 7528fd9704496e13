/*
 * Static, stateless view helpers. They measure a view at its content size, fill a LinearLayout
 * with star images, format an unread-count badge, and resize a RadioButton's compound drawables.
 */
package com.example.kstxservice.viewutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

/**
 * 控件尺寸、星级、未读数角标的工具。
 */
public class ViewUtil {

    /**
     * 未布局的 view 也能取到：按内容测量后的高度
     */
    public static int getViewHeight(View view) {
        measure(view);
        return view.getMeasuredHeight();
    }

    public static int getViewWidth(View view) {
        measure(view);
        return view.getMeasuredWidth();
    }

    private static void measure(View view) {
        // UNSPECIFIED in both directions yields the size the content wants, not what a parent
        // would allow. The next real layout pass overwrites this measured size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /**
     * 画 starNum 颗星，每颗 widthDp x heightDp，星之间隔 spaceDp；clearOld 为 true 时先清掉原有的星
     */
    public static void drawStar(LinearLayout layout, int starNum, float widthDp, float heightDp, float spaceDp,
                                Context context, boolean clearOld) {
        if (clearOld) {
            layout.removeAllViews();
        }
        for (int i = 0; i < starNum; i++) {
            ImageView img = new ImageView(context);
            img.setImageResource(R.drawable.star);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dp2px(widthDp, context),
                    ScreenUtil.dp2px(heightDp, context));
            // The margin goes only between stars, so n stars take n × width + (n − 1) × space dp.
            if (i > 0) {
                lp.leftMargin = ScreenUtil.dp2px(spaceDp, context);
            }
            layout.addView(img, lp);
        }
    }

    /**
     * 未读数角标：不大于 0 时隐藏，超过 max 显示“max+”，两位以上时左右加宽
     */
    public static void setUnReadMsgNum(TextView textView, String num, int max, Context context) {
        int count = StrUtil.getZeroInt(num);
        if (count <= 0) {
            textView.setVisibility(View.GONE);
            return;
        }
        // With max 99, a count of 120 shows "99+" and 42 shows "42".
        textView.setText(count > max ? max + "+" : String.valueOf(count));
        // From 10 upward the badge gets 4 dp of side padding. Single digits reset it to 0, so a
        // reused TextView does not keep old padding.
        int padding = count > 9 ? ScreenUtil.dp2px(4, context) : 0;
        textView.setPadding(padding, 0, padding, 0);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * 把 RadioButton 四周的图片设为 widthDp x heightDp，图文间距 paddingDp
     */
    public static void setRadioButtonImgSize(RadioButton rb, int widthDp, int heightDp, int paddingDp, Context context) {
        // The order is left, top, right, bottom. Sides without a drawable are null and are
        // skipped.
        Drawable[] drawables = rb.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setBounds(0, 0, ScreenUtil.dp2px(widthDp, context), ScreenUtil.dp2px(heightDp, context));
            }
        }
        // setCompoundDrawables keeps the bounds set above, unlike the intrinsic-bounds variant.
        rb.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        rb.setCompoundDrawablePadding(ScreenUtil.dp2px(paddingDp, context));
    }
}
