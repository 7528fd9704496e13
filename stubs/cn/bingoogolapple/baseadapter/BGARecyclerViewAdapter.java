// Stand-in for BGABaseAdapter's BGARecyclerViewAdapter (cn.bingoogolapple:bga-baseadapter), with its header/footer wrapper.
package cn.bingoogolapple.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有数据列表，每项用同一个布局，子类在 fillData 里填数据。
 * 监听器收到的位置是数据列表中的位置（不含头部）
 */
public abstract class BGARecyclerViewAdapter<M> extends RecyclerView.Adapter<BGARecyclerViewHolder> {
    protected final int mItemLayoutId;
    protected RecyclerView mRecyclerView;
    protected List<M> mData = new ArrayList<>();
    BGAOnRVItemClickListener mOnRVItemClickListener;
    BGAOnRVItemLongClickListener mOnRVItemLongClickListener;
    BGAOnItemChildClickListener mOnItemChildClickListener;
    BGAOnItemChildLongClickListener mOnItemChildLongClickListener;
    private HeaderAndFooterAdapter mHeaderAndFooterAdapter;

    public BGARecyclerViewAdapter(RecyclerView recyclerView, int itemLayoutId) {
        mRecyclerView = recyclerView;
        mItemLayoutId = itemLayoutId;
    }

    protected abstract void setItemChildListener(BGAViewHolderHelper helper, int viewType);

    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BGARecyclerViewHolder holder = new BGARecyclerViewHolder(this,
                LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false));
        setItemChildListener(holder.mViewHolderHelper, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(BGARecyclerViewHolder holder, int position) {
        holder.mViewHolderHelper.mPosition = position;
        fillData(holder.mViewHolderHelper, position, mData.get(position));
    }

    public List<M> getData() {
        return mData;
    }

    public void setData(List<M> data) {
        mData = data == null ? new ArrayList<M>() : data;
        notifyDataSetChangedWrapper();
    }

    public void addMoreData(List<M> data) {
        // Unlike the library, which skips a null or empty list and notifies only the inserted
        // range, this stub throws on null and redraws the whole list.
        mData.addAll(data);
        notifyDataSetChangedWrapper();
    }

    public void addFirstItem(M model) {
        mData.add(0, model);
        notifyDataSetChangedWrapper();
    }

    public void setItem(int position, M model) {
        mData.set(position, model);
        notifyDataSetChangedWrapper();
    }

    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChangedWrapper();
    }

    public void addHeaderView(View headerView) {
        getHeaderAndFooterAdapter().mHeaders.add(headerView);
        notifyDataSetChangedWrapper();
    }

    public void addFooterView(View footerView) {
        getHeaderAndFooterAdapter().mFooters.add(footerView);
        notifyDataSetChangedWrapper();
    }

    /** 带头部和尾部的包装适配器，交给 RecyclerView.setAdapter */
    public HeaderAndFooterAdapter getHeaderAndFooterAdapter() {
        if (mHeaderAndFooterAdapter == null) {
            mHeaderAndFooterAdapter = new HeaderAndFooterAdapter(this);
        }
        return mHeaderAndFooterAdapter;
    }

    public void notifyDataSetChangedWrapper() {
        if (mHeaderAndFooterAdapter != null) {
            mHeaderAndFooterAdapter.notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    public void setOnRVItemClickListener(BGAOnRVItemClickListener listener) {
        mOnRVItemClickListener = listener;
    }

    public void setOnRVItemLongClickListener(BGAOnRVItemLongClickListener listener) {
        mOnRVItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(BGAOnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(BGAOnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    /** 头部视图在数据项之前、尾部视图在之后；头部 i 的 viewType 为 HEADER_TYPE + i，尾部同理 */
    public static class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int HEADER_TYPE = 100000, FOOTER_TYPE = 200000;
        final List<View> mHeaders = new ArrayList<>();
        final List<View> mFooters = new ArrayList<>();
        private final BGARecyclerViewAdapter<?> mInner;

        HeaderAndFooterAdapter(BGARecyclerViewAdapter<?> inner) {
            mInner = inner;
        }

        @Override
        public int getItemCount() {
            return mHeaders.size() + mInner.getItemCount() + mFooters.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaders.size()) {
                return HEADER_TYPE + position;
            }
            int inner = position - mHeaders.size();
            if (inner < mInner.getItemCount()) {
                return mInner.getItemViewType(inner);
            }
            return FOOTER_TYPE + inner - mInner.getItemCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType < HEADER_TYPE) {
                return mInner.onCreateViewHolder(parent, viewType);
            }
            View view = viewType >= FOOTER_TYPE ? mFooters.get(viewType - FOOTER_TYPE) : mHeaders.get(viewType - HEADER_TYPE);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BGARecyclerViewHolder) {
                mInner.onBindViewHolder((BGARecyclerViewHolder) holder, position - mHeaders.size());
            }
        }
    }
}
