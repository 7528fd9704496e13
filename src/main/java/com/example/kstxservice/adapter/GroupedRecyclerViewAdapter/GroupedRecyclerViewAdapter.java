/*
 * Flattens groups into one RecyclerView list. Each group gives an optional header, its children
 * and an optional footer, in that order. Every list position is mapped back to a group and a child
 * by walking the groups from the start, using the counts and flags the subclass supplies.
 * getItemCount also records each group's child count, and notifyChildrenRemoved relies on that
 * record later. Bind and click paths turn positions into (group, child) pairs before they reach
 * the subclass and the listeners.
 */
package com.example.kstxservice.adapter.GroupedRecyclerViewAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 分组列表的Adapter:每组由组头(可选)、子项和组尾(可选)组成,
 * 在列表位置与(组,子项)位置之间互相换算
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * These constants double as RecyclerView view types, so all headers share one view type, all
     * footers another, and all children a third.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnChildClickListener mOnChildClickListener;
    //上次布局时每组的子项个数,用于通知删除子项
    private int[] mChildrenCounts = new int[0];

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is one of the TYPE constants from getItemViewType. It is passed on so that a
        // subclass's layout getter receives it.
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // Each call scans the groups from the start, so binding costs time in proportion to the
        // number of groups before this position.
        int type = judgeType(position);
        int groupPosition = getGroupPositionForPosition(position);
        if (type == TYPE_HEADER) {
            // The group is worked out from getAdapterPosition when the click happens, not from the
            // bound position, so it stays right after items move without a rebind. The listener is
            // replaced on every bind, so a recycled header never reports its old group.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHeaderClickListener != null) {
                        mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder,
                                getGroupPositionForPosition(holder.getAdapterPosition()));
                    }
                }
            });
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            // Footers get no click listener. Footer holders are only ever reused for footers
            // because they have their own view type, so no stale listener carries over.
            onBindFooterViewHolder(holder, groupPosition);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildClickListener != null) {
                        int position = holder.getAdapterPosition();
                        int group = getGroupPositionForPosition(position);
                        mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder,
                                group, getChildPositionForPosition(group, position));
                    }
                }
            });
            // Example: group 0 has header, two children and footer (positions 0 to 3), and group 1
            // has three children only (positions 4 to 6). Position 5 maps to group 1, and child 5
            // minus 4 is 1.
            onBindChildViewHolder(holder, groupPosition, getChildPositionForPosition(groupPosition, position));
        }
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this to size the list, and each call also overwrites the snapshot of
        // child counts per group. notifyChildrenRemoved needs that snapshot because by then the
        // data already has fewer children.
        int groupCount = getGroupCount();
        mChildrenCounts = new int[groupCount];
        int count = 0;
        for (int i = 0; i < groupCount; i++) {
            mChildrenCounts[i] = getChildrenCount(i);
            count += countGroupItem(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return judgeType(position);
    }

    /**
     * 一组占用的item个数(组头+子项+组尾)
     */
    public int countGroupItem(int groupPosition) {
        // The header and footer are counted only when present, so a group with no children and
        // neither flag takes zero positions and is skipped by every lookup.
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) {
            count++;
        }
        if (hasFooter(groupPosition)) {
            count++;
        }
        return count;
    }

    /**
     * 组的第一个item在列表中的位置
     */
    private int getGroupStart(int groupPosition) {
        // Adds up the sizes of all earlier groups. In the example above, group 1 starts at 4.
        int start = 0;
        for (int i = 0; i < groupPosition; i++) {
            start += countGroupItem(i);
        }
        return start;
    }

    private int getChildrenStart(int groupPosition) {
        // Children begin one past the group start when a header takes that first slot.
        return getGroupStart(groupPosition) + (hasHeader(groupPosition) ? 1 : 0);
    }

    /**
     * A position is the header when it is the group's first slot and the group has a header. It is
     * the footer when it is the group's last slot and the group has a footer. Anything else is a
     * child.
     */
    public int judgeType(int position) {
        int groupPosition = getGroupPositionForPosition(position);
        int start = getGroupStart(groupPosition);
        if (hasHeader(groupPosition) && position == start) {
            return TYPE_HEADER;
        }
        if (hasFooter(groupPosition) && position == start + countGroupItem(groupPosition) - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    public int getGroupPositionForPosition(int position) {
        int count = 0;
        // Keeps a running total of group sizes and returns the first group whose total passes the
        // position. A position past the last item returns -1.
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
            if (position < count) {
                return i;
            }
        }
        return -1;
    }

    public int getChildPositionForPosition(int groupPosition, int position) {
        // Returns -1 for positions on a header, on a footer, or outside this group's children.
        // With the example, position 3 in group 0 gives 3 minus 1 = 2, which is not below 2
        // children, so -1.
        int childPosition = position - getChildrenStart(groupPosition);
        return childPosition >= 0 && childPosition < getChildrenCount(groupPosition) ? childPosition : -1;
    }

    public int getPositionForChild(int groupPosition, int childPosition) {
        // No range check is made. The caller must pass a child index that is valid for the group.
        return getChildrenStart(groupPosition) + childPosition;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyChildChanged(int groupPosition, int childPosition) {
        notifyItemChanged(getPositionForChild(groupPosition, childPosition));
    }

    public void notifyChildrenChanged(int groupPosition) {
        // The range runs from the group's first child and spans the current child count, so header
        // and footer are not refreshed.
        notifyItemRangeChanged(getChildrenStart(groupPosition), getChildrenCount(groupPosition));
    }

    public void notifyChildInserted(int groupPosition, int childPosition) {
        notifyItemInserted(getPositionForChild(groupPosition, childPosition));
    }

    public void notifyChildrenInserted(int groupPosition) {
        // Call this after the group's children were added to the data. It reads the new count and
        // assumes the group had no children before.
        notifyItemRangeInserted(getChildrenStart(groupPosition), getChildrenCount(groupPosition));
    }

    /**
     * 在数据中去掉一组的子项之后调用
     */
    public void notifyChildrenRemoved(int groupPosition) {
        // The removed range uses the child count recorded at the last getItemCount, because the
        // data now reports the reduced count. A group index beyond that record means the layout
        // never saw this group, so the whole list is refreshed instead.
        if (groupPosition < mChildrenCounts.length) {
            notifyItemRangeRemoved(getChildrenStart(groupPosition), mChildrenCounts[groupPosition]);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
