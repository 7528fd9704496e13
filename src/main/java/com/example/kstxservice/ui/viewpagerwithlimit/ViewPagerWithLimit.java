/*
 * A ViewPager that jumps, without animation, to a preset page whenever an adapter is set.
 */
package com.example.kstxservice.ui.viewpagerwithlimit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 可设置默认显示页的 ViewPager：setAdapter 后直接显示 setDefaultItem 指定的页
 */
public class ViewPagerWithLimit extends ViewPager {
    private int defaultItem;

    public ViewPagerWithLimit(Context context) {
        super(context);
    }

    public ViewPagerWithLimit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultItem(int defaultItem) {
        this.defaultItem = defaultItem;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // setDefaultItem has to be called before setAdapter to have any effect. An index not below
        // getCount is ignored; for example, defaultItem 5 with 3 pages leaves the pager where
        // super.setAdapter put it.
        if (adapter != null && defaultItem < adapter.getCount()) {
            setCurrentItem(defaultItem, false);
        }
    }
}
