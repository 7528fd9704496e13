/*
 * Image view that ignores the height spec and measures itself three quarters as tall as its given
 * width, so a width of 400 px gives a height of 300 px, using integer division.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高度随宽度变化（宽:高 = 4:3）的图片
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * 3 / 4);
    }
}
