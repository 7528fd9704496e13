/*
 * Custom view that draws a ring: a light full circle as the track, and a red arc from the top
 * going clockwise that covers progress/max of the circle, with the integer percentage in the
 * centre. Each setter stores its value and invalidates, so onDraw repaints with it.
 */
package com.example.kstxservice.viewutils.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，中间写百分比
 */
public class RateTextCircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a sixteenth of the width, and the oval is inset by it so the thick stroke
        // stays inside the view.
        float stroke = getWidth() / 16f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFEAEAEA);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFF54343);
        // -90 degrees starts at the top: progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Integer division truncates, so 2 of 3 prints 66%; the baseline is moved down a third of
        // the text size to centre the digits vertically.
        canvas.drawText(progress * 100 / max + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
