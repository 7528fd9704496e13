/*
 * Grid layout for the grouped adapter in which every header and footer spans the whole row, while
 * each child takes one cell. With spanCount 3 and five children, a group shows as header, a row of
 * three, a row of two, then footer.
 */
package com.example.kstxservice.adapter.GroupedRecyclerViewAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 分组网格布局:组头和组尾占满一行,子项每个占一格
 */
public class GroupedGridLayoutManager extends GridLayoutManager {

    public GroupedGridLayoutManager(Context context, final int spanCount, final GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.judgeType(position) == GroupedRecyclerViewAdapter.TYPE_CHILD ? 1 : spanCount;
            }
        });
    }
}
