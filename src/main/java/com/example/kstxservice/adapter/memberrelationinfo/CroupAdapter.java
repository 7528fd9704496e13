/*
 * Flattens a list of groups into one run of adapter positions. Each group supplies g.getCount()
 * positions in list order, and subclasses provide getView.
 */
package com.example.kstxservice.adapter.memberrelationinfo;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 分组列表适配器：每组先是组名（类型0），再是组内成员（类型1），位置按组依次展开
 */
public abstract class CroupAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<Group> groups;

    public CroupAdapter(Context context, List<Group> groups) {
        this.mContext = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Group g : groups) count += g.getCount();
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (Group g : groups) {
            // Walks the groups, subtracting each size as it goes. With sizes 3 and 4, position 5
            // is not below 3, becomes 2, and resolves to item 2 of the second group. A position
            // past the end falls through and returns null.
            if (position < g.getCount()) return g.getItem(position);
            position -= g.getCount();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // String items get type 0 and every other item, including null, gets type 1. Values must
        // stay below the 2 returned by getViewTypeCount.
        return getItem(position) instanceof String ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
