/*
 * A switch drawn as a rounded track with a white knob. The track colour and the knob position both
 * follow a float that runs from 0 (off) to 1 (on), optionally animated. Clicks toggle the state
 * and then notify the listener; the public setters change the state without notifying. All paths
 * go through setToggle, which sets the boolean at once and moves the position either instantly or
 * by animation.
 */
package com.example.kstxservice.ui.customview.togglebutton;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换并通知 OnToggleChanged；setToggleOn/setToggleOff 只改状态（参数为是否动画），不通知
 */
public class ToggleButton extends View {

    private static final int ON_COLOR = 0xFFF54343;
    private static final int OFF_COLOR = 0xFFDDDDDD;
    private boolean toggleOn;
    /** 滑块位置，0 为关，1 为开 */
    private float position;
    private OnToggleChanged listener;
    /**
     * The animator is kept so a new change can cancel a running animation before it starts
     * another.
     */
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips first, so the listener receives the new value.
                setToggle(!toggleOn, true);
                if (listener != null) listener.onToggle(toggleOn);
            }
        });
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setToggleOn() {
        setToggle(true, false);
    }

    public void setToggleOn(boolean animate) {
        setToggle(true, animate);
    }

    public void setToggleOff(boolean animate) {
        setToggle(false, animate);
    }

    private void setToggle(boolean on, boolean animate) {
        toggleOn = on;
        // Cancelling first stops the old animator from writing to position after the new target
        // has been chosen.
        if (animator != null) animator.cancel();
        if (!animate) {
            position = on ? 1 : 0;
            invalidate();
            return;
        }
        // The animation starts from the current position rather than the end, so a reversal
        // partway through continues smoothly. At position 0.4, turning off animates from 0.4 to 0
        // over 200 ms.
        animator = ValueAnimator.ofFloat(position, on ? 1 : 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50x30 dp. resolveSize lets an exact or at-most spec from the parent
        // override it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        // The track colour blends from grey to red with position, so at 0.5 it lies halfway
        // between the two ARGB values.
        paint.setColor((Integer) new ArgbEvaluator().evaluate(position, OFF_COLOR, ON_COLOR));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob centre moves from x = radius to x = width - radius. In a 100x60 view the radius
        // is 30, so position 1 puts the centre at 70. The knob is 2px smaller than the half-height
        // so a rim of track shows around it.
        canvas.drawCircle(radius + position * (getWidth() - 2 * radius), radius, radius - 2, paint);
    }
}
