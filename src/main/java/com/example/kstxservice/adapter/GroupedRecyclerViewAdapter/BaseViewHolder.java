/*
 * Row holder for the grouped list that looks each child view up by id once and keeps it in a
 * sparse array, so later binds of a recycled row skip the tree search.
 */
package com.example.kstxservice.adapter.GroupedRecyclerViewAdapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 分组列表通用的ViewHolder,按id缓存子View
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The first call for an id searches itemView and stores the result. If the search finds
     * nothing, the stored null is read back as a miss, so the next call searches again.
     */
    public View get(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) get(viewId)).setText(text);
    }

    public void setVisible(int viewId, int visibility) {
        get(viewId).setVisibility(visibility);
    }
}
