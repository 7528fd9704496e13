// Stand-in for androidkun's XTabLayout (com.androidkun.xtablayout), a tab bar bound to a ViewPager.
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的标签条：ViewPager 的每个页面标题一个标签，高亮当前页并滚动到它，点击标签切换页面；
 * setxTabDisplayNum(n) 让一屏宽正好排下 n 个标签
 */
public class XTabLayout extends HorizontalScrollView {
    private static final int COLOR_NORMAL = 0xff666666, COLOR_SELECTED = 0xfff54343;
    private final LinearLayout mTabStrip;
    private int mDisplayNum;
    private ViewPager mViewPager;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setxTabDisplayNum(int displayNum) {
        mDisplayNum = displayNum;
    }

    /**
     * The ViewPager must already have an adapter, because its adapter is used at once here and
     * again in populate; the library's tab bar accepts a ViewPager that has none.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        // 和真的 TabLayout 一样，adapter 的数据变化时重建标签
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        });
        populate();
    }

    private void populate() {
        ViewPager viewPager = mViewPager;
        mTabStrip.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        int width = mDisplayNum > 0 ? getResources().getDisplayMetrics().widthPixels / mDisplayNum : LayoutParams.WRAP_CONTENT;
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
        }
        select(viewPager.getCurrentItem());
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabStrip.getChildCount() ? new Tab(index) : null;
    }

    /**
     * Only the text colour marks the selected tab, and the two colours are fixed, so no indicator
     * line is drawn under it; the library's tab bar draws an indicator under the selected tab.
     */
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

    public class Tab {
        private final int mPosition;

        Tab(int position) {
            mPosition = position;
        }

        public void select() {
            mViewPager.setCurrentItem(mPosition);
            XTabLayout.this.select(mPosition);
        }
    }
}
