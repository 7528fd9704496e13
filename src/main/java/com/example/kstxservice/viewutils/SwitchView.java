/*
 * Draws a pill-shaped track that fills the view, coloured by the opened flag, with a white knob at
 * the left end when off and the right end when on. setOpened stores the flag and invalidates, so
 * the next draw shows it.
 */
package com.example.kstxservice.viewutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：只负责显示开/关，点击由 setOnClickListener 交给调用方处理
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(opened ? 0xFFF54343 : 0xFFCCCCCC);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob's centre sits one radius in from the chosen end, and its radius is 2 px less
        // than the track's, leaving a thin rim.
        canvas.drawCircle(opened ? w - r : r, r, r - 2, paint);
    }
}
