/*
 * Builds one weighted TextView tab per page of a ViewPager inside a horizontally scrolling strip.
 * Tapping a tab sets the pager's page, and the pager's page-change callback calls select, which
 * colours the chosen tab and scrolls it into view. setViewPager must be given a pager that already
 * has an adapter.
 */
package com.example.kstxservice.ui.custviews.slidingtablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 滑动标签条：ViewPager 每页标题一个标签，等分宽度，高亮当前页，点击标签切换页面
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private static final int COLOR_NORMAL = 0xff666666, COLOR_SELECTED = 0xfff54343;
    private final LinearLayout tabStrip;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the visible width, so the equally weighted tabs
        // split that width evenly.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabStrip.removeAllViews();
        // Tabs reflect the adapter's count and titles at the time of this call; later adapter
        // changes show up only if setViewPager is called again.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Highlights the current page right away, because onPageSelected fires only on later
        // changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // Scrolls so the selected tab's left edge sits at the start, clamped by the scroll range.
        // When all tabs fit, there is nothing to scroll.
        smoothScrollTo(tabStrip.getChildAt(position).getLeft(), 0);
    }
}
