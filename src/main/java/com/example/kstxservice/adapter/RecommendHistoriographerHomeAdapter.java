/*
 * Backs an adapter view of recommended historiographers. Each cell shows a circular avatar, a row
 * of stars driven by the rank, the nickname and a description. Views are cached in a ViewHolder
 * stored as the row's tag.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoriographerEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

public class RecommendHistoriographerHomeAdapter extends BaseAdapter {

	private List<HistoriographerEntity> list;

	private Context context;

	/**
	 * Leaves list and context null, while getCount and getView both read them, so the two-argument
	 * constructor is the one that yields a usable adapter.
	 */
	public RecommendHistoriographerHomeAdapter() {

	}

	public RecommendHistoriographerHomeAdapter(Context context, List<HistoriographerEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;
		// A new cell is inflated and its four views are looked up once, then stored as the tag.
		// Recycled cells take them back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_recommend_historiographer_home_gv, null);
			vh = new ViewHolder();
			vh.user_img = (ImageView) convertView.findViewById(R.id.user_img);
			vh.user_name = (TextView) convertView.findViewById(R.id.user_name);
			vh.desc = (TextView) convertView.findViewById(R.id.desc);
			vh.star_ll = (LinearLayout) convertView.findViewById(R.id.star_ll);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		HistoriographerEntity historiographerEntity = this.list.get(position);

		// 用户头像
		vh.user_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// getUser_img is passed as-is to GlideUtil.setImgCircle, with the user_img drawable as
		// placeholder.
		GlideUtil.setImgCircle(vh.user_img, context,
				historiographerEntity.getUser_img(),
				R.drawable.user_img);

		// Stars are drawn into star_ll from the rank converted by StrUtil.getZeroInt. The
		// remaining arguments are the same for every cell.
		ViewUtil.drawStar(vh.star_ll, StrUtil.getZeroInt(historiographerEntity.getRank()), 16, 16, 4, context, true);
		vh.user_name.setText(StrUtil.getEmptyStr(historiographerEntity.getNickname()));
		vh.desc.setText(StrUtil.getEmptyStr(historiographerEntity.getSys_desc()));

		return convertView;
	}

	class ViewHolder {
		ImageView user_img;
		TextView user_name;
		LinearLayout star_ll;
		TextView desc;
	}
}
