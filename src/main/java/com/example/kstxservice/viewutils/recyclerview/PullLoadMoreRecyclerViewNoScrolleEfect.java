/*
 * Pull-to-load list, the same as its parent, but its inner RecyclerView never shows the edge glow;
 * the one-argument constructor goes through the two-argument one, so both paths apply it.
 */
package com.example.kstxservice.viewutils.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.example.kstxservice.ui.PullLoadMoreRecyclerView;

/**
 * 去掉滑到边缘时的阴影效果(overScroll)的PullLoadMoreRecyclerView
 */
public class PullLoadMoreRecyclerViewNoScrolleEfect extends PullLoadMoreRecyclerView {

    public PullLoadMoreRecyclerViewNoScrolleEfect(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerViewNoScrolleEfect(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
