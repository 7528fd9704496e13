/*
 * Draws a filled rectangular badge with a short text over the image, after the image itself has
 * been drawn. The setters only store state and invalidate, so onDraw reads the current paints,
 * text and position on every draw. The badge sits at the top-left unless labelTopDistance is set
 * to zero or more, which moves it to the top-right at that offset.
 */
package com.example.kstxservice.ui.cornermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 左上角带文字角标（如“代建”）的图片
 */
public class LabelImageView extends AppCompatImageView {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean labelVisable;
    private String textContent = "";
    /** 大于等于 0 时角标画在右上角、距顶部这么远（活动图片的状态角标） */
    private float labelTopDistance = -1;

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(0xFFF54343);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setLabelVisable(boolean labelVisable) {
        this.labelVisable = labelVisable;
        invalidate();
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
        invalidate();
    }

    public void setLabelBackGroundColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    /**
     * Setting a distance also makes the badge visible, so callers need not call setLabelVisable as
     * well.
     */
    public void setLabelTopDistance(float labelTopDistance) {
        this.labelTopDistance = labelTopDistance;
        labelVisable = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labelVisable) {
            // Padding is half the text size. At density 2 the text is 24px and pad is 12, so a
            // label measuring 48px gives a badge 72 wide and 36 high.
            float pad = textPaint.getTextSize() / 2;
            float w = textPaint.measureText(textContent) + pad * 2, h = textPaint.getTextSize() + pad;
            // A negative distance (the default is -1) keeps the badge at x=0, y=0. Otherwise the
            // badge is right-aligned and y equals the distance.
            float x = labelTopDistance < 0 ? 0 : getWidth() - w, y = Math.max(labelTopDistance, 0);
            canvas.drawRect(x, y, x + w, y + h, bgPaint);
            // The baseline sits 0.8 pad above the badge bottom, which leaves room below the glyphs
            // inside the badge.
            canvas.drawText(textContent, x + pad, y + h - pad * 0.8f, textPaint);
        }
    }
}
