/*
 * Horizontal ProgressBar whose setTextProgress replaces any running animation with a new
 * one-second count from 0 to the target. Each frame's value goes to setProgress and to the
 * registered callback. onSizeChanged records the drawable width so callers can position a label.
 */
package com.example.kstxservice.viewutils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.example.kstxservice.interfaces.CallBackI;

/**
 * 横向进度条。setTextProgress 以动画走到给定进度，每一步把当前值交给 CallBackI（用于让进度文字跟着移动）；
 * getmWidth 为进度条可画部分的宽度
 */
public class MyProgress extends ProgressBar {

    private CallBackI callBackI;
    private int mWidth;
    private ValueAnimator animator;

    public MyProgress(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute makes the bar horizontal with no style set in the
        // layout.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stays 0 until the first layout pass.
        mWidth = w - getPaddingLeft() - getPaddingRight();
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setCallBackI(CallBackI callBackI) {
        this.callBackI = callBackI;
    }

    public void setTextProgress(int progress) {
        // Cancelling first keeps two animations from writing progress in turn.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(0, progress).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setProgress(value);
                if (callBackI != null) callBackI.onClick(value);
            }
        });
        animator.start();
    }
}
