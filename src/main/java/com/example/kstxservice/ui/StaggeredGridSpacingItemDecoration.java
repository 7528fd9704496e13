/*
 * Gives the items of a staggered grid even gaps. Each item's column comes from its span index. The
 * left and right insets are shares of spacing, sized so that the insets of neighbouring columns
 * add up to one full spacing.
 */
package com.example.kstxservice.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 瀑布流列表的等间距:列由item所在的span决定,includeEdge为true时四周边缘也留间距
 */
public class StaggeredGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public StaggeredGridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Uses the span index, not position modulo spanCount, because a staggered layout places
        // each item in whichever column is shortest.
        int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        if (includeEdge) {
            // Example with spanCount 2 and spacing 20: column 0 gets left 20 and right 10, column
            // 1 gets left 10 and right 20. The outer edges are then 20 and the middle gap is
            // 10+10.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // The same example without edges: column 0 gets left 0 and right 10, column 1 gets
            // left 10 and right 0. Only items past the first spanCount positions get a top gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
