/*
 * Binds order cancel reasons into one fixed item layout, showing each reason's hint_content and a
 * red check mark only on entries marked selected.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.example.kstxservice.entity.HistoryHuseumOrderCancelCasuseModeEntity;
import com.example.kstxservice.ui.R;

/**
 * 历史馆订单取消原因 适配器
 */
public class SelectHistoryMuseumOrderCancelCauseListAdapter extends BGARecyclerViewAdapter<HistoryHuseumOrderCancelCasuseModeEntity> {

	private Context context;

	public SelectHistoryMuseumOrderCancelCauseListAdapter(RecyclerView recyclerView, Context context) {
		super(recyclerView, R.layout.item_history_huseum_type_list);
		this.context = context;
	}

	/**
	 * Registers no child view listeners, so no view inside an item gets a handler from this
	 * adapter.
	 */
	@Override
	public void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
	}

	@Override
	public void fillData(BGAViewHolderHelper viewHolderHelper, int position, HistoryHuseumOrderCancelCasuseModeEntity model) {
		viewHolderHelper.setText(R.id.title, model.getHint_content());

		// The check view is shown or hidden on every bind, so a recycled item never keeps the mark
		// from an earlier entry.
		if (model.isSelect()) {
			viewHolderHelper.getView(R.id.check).setVisibility(View.VISIBLE);
			((ImageView) (viewHolderHelper.getView(R.id.check))).setImageResource(R.drawable.check_red_60_60);
		} else {
			viewHolderHelper.getView(R.id.check).setVisibility(View.GONE);
		}


	}


}
