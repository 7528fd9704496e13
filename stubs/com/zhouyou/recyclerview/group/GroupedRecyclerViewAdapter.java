// Stand-in for zhouyou XRecyclerView's GroupedRecyclerViewAdapter (com.zhouyou:recyclerview).
package com.zhouyou.recyclerview.group;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表适配器：每组依次是可选的头部、若干子项、可选的尾部。
 * 头部的 viewType 为 TYPE_HEADER（PinnedHeaderItemDecoration.Builder(1) 钉住的就是它），尾部为 TYPE_FOOTER，
 * 子项为 CHILD_TYPE_BASE + getChildViewType；网格布局中头部和尾部占满一行
 */
public abstract class GroupedRecyclerViewAdapter<T> extends RecyclerView.Adapter<HelperRecyclerViewHolder> {
    public static final int TYPE_HEADER = 1, TYPE_FOOTER = 2;
    private static final int CHILD_TYPE_BASE = 1000;
    protected Context mContext;
    private final List<T> mGroups;
    private OnChildClickListener mOnChildClickListener;
    private OnLongClickListener mOnLongClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public GroupedRecyclerViewAdapter(Context context, List<T> groups) {
        mContext = context;
        mGroups = groups;
    }

    public List<T> getGroups() {
        return mGroups;
    }

    public T getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(HelperRecyclerViewHolder holder, int groupPosition, T group);

    public abstract void onBindFooterViewHolder(HelperRecyclerViewHolder holder, int groupPosition, T group);

    public abstract void onBindChildViewHolder(HelperRecyclerViewHolder holder, int groupPosition, int childPosition, T group);

    public int getChildViewType(int groupPosition, int childPosition) {
        return 0;
    }

    /** 列表位置 → {组, viewType, 组内子项位置（头部和尾部为 -1）} */
    private int[] locate(int position) {
        for (int g = 0; g < getGroupCount(); g++) {
            if (hasHeader(g) && position-- == 0) {
                return new int[]{g, TYPE_HEADER, -1};
            }
            int children = getChildrenCount(g);
            if (position < children) {
                return new int[]{g, CHILD_TYPE_BASE + getChildViewType(g, position), position};
            }
            position -= children;
            if (hasFooter(g) && position-- == 0) {
                return new int[]{g, TYPE_FOOTER, -1};
            }
        }
        throw new IndexOutOfBoundsException("no item at this position");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            count += (hasHeader(g) ? 1 : 0) + getChildrenCount(g) + (hasFooter(g) ? 1 : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1];
    }

    @Override
    public HelperRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType - CHILD_TYPE_BASE);
        final HelperRecyclerViewHolder holder = new HelperRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        // Only child rows get click and long-click listeners; headers and footers get none in this
        // stub, while the library's grouped adapter also offers header and footer click listeners.
        if (viewType >= CHILD_TYPE_BASE) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] at = locate(holder.getAdapterPosition());
                    if (mOnChildClickListener != null) {
                        mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, at[0], at[2], getGroup(at[0]));
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int[] at = locate(holder.getAdapterPosition());
                    if (mOnLongClickListener == null) {
                        return false;
                    }
                    mOnLongClickListener.OnLongClick(GroupedRecyclerViewAdapter.this, holder, at[0], at[2], getGroup(at[0]));
                    return true;
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HelperRecyclerViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, at[0], getGroup(at[0]));
        } else if (at[1] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, at[0], getGroup(at[0]));
        } else {
            onBindChildViewHolder(holder, at[0], at[2], getGroup(at[0]));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) >= CHILD_TYPE_BASE ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public void setmOnLongClickListener(OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object item);
    }

    public interface OnLongClickListener {
        void OnLongClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object item);
    }
}
