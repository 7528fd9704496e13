/*
 * Builds a vertical, centred pair of a 40dp square icon above a dark grey label in the
 * constructor, so an XML tag needs no child layout. The two setters forward straight to those
 * children.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 首页快捷按钮：上图标下文字
 */
public class HomepageBtn extends LinearLayout {
    private ImageView img;
    private TextView text;

    public HomepageBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The icon size is converted from dp to pixels by density, while the 13 given to the
        // label's setTextSize is read as sp.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        img = new ImageView(context);
        addView(img, new LayoutParams(size, size));
        text = new TextView(context);
        text.setTextColor(0xff333333);
        text.setTextSize(13);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageResource(int resId) {
        img.setImageResource(resId);
    }

    public void setText(String s) {
        text.setText(s);
    }
}
