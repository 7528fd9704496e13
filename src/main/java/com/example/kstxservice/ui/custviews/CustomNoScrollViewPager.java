/*
 * A ViewPager that never intercepts or consumes touches, so swipes never turn pages while taps
 * still reach the page content. Pages change only through setCurrentItem.
 */
package com.example.kstxservice.ui.custviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动切换的 ViewPager，只通过标签或 setCurrentItem 切换页面
 */
public class CustomNoScrollViewPager extends ViewPager {
    public CustomNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
