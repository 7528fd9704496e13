/*
 * A NestedScrollView whose scrolling can be switched off at runtime. When needScroll is false,
 * intercept and touch handling return false without calling the superclass, so the gesture goes to
 * children instead.
 */
package com.example.kstxservice.ui.custviews;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * setNeedScroll(false) 时自己不滚动，触摸交给子 View（如图片缩放、全屏播放）
 */
public class JudgeNestedScrollView extends NestedScrollView {
    /**
     * Defaults to true, so the view behaves as a plain NestedScrollView until it is told
     * otherwise.
     */
    private boolean needScroll = true;

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return needScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return needScroll && super.onTouchEvent(ev);
    }
}
