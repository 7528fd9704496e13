/*
 * A Scroller that ignores the duration a caller passes to startScroll and always uses its own: 250
 * ms unless setScrollDuration changes it. initViewPagerScroll places it inside a ViewPager so that
 * page changes use this duration.
 */
package com.example.kstxservice.ui.viewpagerhelp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 控制 ViewPager 翻页滚动时长的 Scroller
 */
public class ViewPagerScroller extends Scroller {
    private int mScrollDuration = 250;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * 换掉 ViewPager 自带的 Scroller
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // The private field mScroller is reached by reflection; if it is missing or cannot be
            // set, the exception is only printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
