// Stand-in for qyh's QTabLayout (com.qyh.qtablayoutlib), a tab bar bound to a ViewPager.
package com.qyh.qtablayoutlib;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签条：ViewPager 的每个页面标题一个标签，高亮当前页并滚动到它，点击标签切换页面。
 * 模式 MODE_SCROLLABLE（0）标签按内容宽度排开可横向滚动，MODE_FIXED（1）等分宽度
 */
public class QTabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0, MODE_FIXED = 1;
    private static final int COLOR_NORMAL = 0xff666666, COLOR_SELECTED = 0xfff54343;
    private final LinearLayout mTabStrip;
    private int mMode = MODE_SCROLLABLE;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    /**
     * This stub passes attrs only to the scroll view; the tab mode comes only from setTabMode, the
     * text colours are fixed, and no selection indicator is drawn. A TabLayout-style widget reads
     * the mode and colours from XML attributes and draws an indicator under the selected tab.
     */
    public QTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabMode(int mode) {
        mMode = mode;
        setFillViewport(mode == MODE_FIXED);
        populate();
    }

    /** autoRefresh：适配器数据变化时重建标签 */
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mAdapterObserver);
            mAdapter = null;
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        if (autoRefresh) {
            mAdapter = viewPager.getAdapter();
            mAdapter.registerDataSetObserver(mAdapterObserver);
        }
        populate();
    }

    private void populate() {
        mTabStrip.removeAllViews();
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mViewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab, mMode == MODE_FIXED ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(mViewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((TextView) mTabStrip.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        final View tab = mTabStrip.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
