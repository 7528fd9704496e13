/*
 * Builds a tap menu as a rounded white vertical list of centred text rows, one per entry of
 * contentList, each wired to the listener at the same index. The PopupWindow is created once in
 * the constructor and reused: showPopupWindow measures the content and drops it below the anchor
 * with right edges aligned, and dismissPopupWindow hides it again.
 */
package com.example.kstxservice.viewutils.popuewindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 锚点下方、右对齐弹出的菜单：每行一个文字，点击执行对应位置的监听（由监听自己调用 dismissPopupWindow）
 */
public class HintPopupWindow {

    private final PopupWindow popupWindow;

    public HintPopupWindow(Activity activity, List<String> contentList, List<View.OnClickListener> clickList) {
        // Sizes are given in dp and turned into pixels with this factor: at density 2, the 4 dp
        // corner becomes 8 px and the padding 24 px.
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(4 * density);
        layout.setBackground(bg);
        int padding = (int) (12 * density);
        for (int i = 0; i < contentList.size(); i++) {
            // A divider goes before every row but the first, so n rows get n - 1 lines.
            if (i > 0) {
                View line = new View(activity);
                line.setBackgroundColor(0xFFE5E5E5);
                layout.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            }
            TextView item = new TextView(activity);
            item.setText(contentList.get(i));
            item.setTextSize(15);
            item.setTextColor(0xFF333333);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            // clickList is read at the same index, so it needs at least as many entries as
            // contentList.
            item.setOnClickListener(clickList.get(i));
            layout.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The window needs a background drawable, even a transparent one, for setOutsideTouchable
        // to close it on a touch outside the menu.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void showPopupWindow(View anchor) {
        View content = popupWindow.getContentView();
        // The content has not been laid out yet, so it is measured here to know its width before
        // showing.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The x offset is anchor width minus menu width: a 300 px anchor and a 200 px menu shift
        // the menu 100 px right, so both right edges line up.
        popupWindow.showAsDropDown(anchor, anchor.getWidth() - content.getMeasuredWidth(), 0);
    }

    public void dismissPopupWindow() {
        popupWindow.dismiss();
    }
}
