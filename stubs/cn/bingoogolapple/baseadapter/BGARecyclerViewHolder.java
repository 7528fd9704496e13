// Stand-in for BGABaseAdapter's BGARecyclerViewHolder (cn.bingoogolapple:bga-baseadapter).
package cn.bingoogolapple.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项的 ViewHolder：整项的点击和长按交给适配器的监听器，位置是数据列表中的位置
 */
public class BGARecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    final BGAViewHolderHelper mViewHolderHelper;
    private final BGARecyclerViewAdapter<?> mAdapter;

    BGARecyclerViewHolder(BGARecyclerViewAdapter<?> adapter, View itemView) {
        super(itemView);
        mAdapter = adapter;
        mViewHolderHelper = new BGAViewHolderHelper(adapter, itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mAdapter.mOnRVItemClickListener != null) {
            // The position passed on comes from the last bind, not from the holder's current
            // adapter position minus the headers as in the library.
            mAdapter.mOnRVItemClickListener.onRVItemClick(mAdapter.mRecyclerView, v, mViewHolderHelper.mPosition);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return mAdapter.mOnRVItemLongClickListener != null
                && mAdapter.mOnRVItemLongClickListener.onRVItemLongClick(mAdapter.mRecyclerView, v, mViewHolderHelper.mPosition);
    }
}
