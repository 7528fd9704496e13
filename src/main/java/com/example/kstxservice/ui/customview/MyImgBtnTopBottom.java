/*
 * Vertical, centred button with an image above a dark text label. The icon is a 48dp square
 * converted by ScreenUtil.dp2px, and the label uses the default vertical LinearLayout params: full
 * width and wrapped height.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.utils.ScreenUtil;

/**
 * 上面图片、下面文字的按钮
 */
public class MyImgBtnTopBottom extends LinearLayout {
    private final ImageView img;
    private final TextView text;

    /**
     * Both children are created before any setter can run, so the final fields are never null when
     * setImageResource or setText is called.
     */
    public MyImgBtnTopBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        img = new ImageView(context);
        text = new TextView(context);
        text.setTextColor(0xFF333333);
        int size = ScreenUtil.dp2px(48, context);
        addView(img, new LayoutParams(size, size));
        addView(text);
    }

    public void setImageResource(int resId) {
        img.setImageResource(resId);
    }

    public void setText(String str) {
        text.setText(str);
    }
}
