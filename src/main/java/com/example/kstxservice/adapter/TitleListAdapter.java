/*
 * Feeds a ListView with one row per PersonalListTitle, each row showing an icon, a title, a
 * trailing image and an optional message. Row views are reused: getView inflates and caches child
 * views only when no convertView is given, then rebinds every field on each call.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class TitleListAdapter extends BaseAdapter {

	private List<PersonalListTitle> list;

	private Context context;

	/**
	 * Only the value 2 lets rows show their message; any other value hides the message on every
	 * row.
	 */
	private int pageRank;

	public TitleListAdapter(List<PersonalListTitle> list, Context context,int pageRank) {
		super();
		this.list = list;
		this.context = context;
		this.pageRank = pageRank;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonalListTitle plt = list.get(position);
		// Inflation and findViewById run once per reused row; later calls read the cached holder
		// back from the view's tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.personal_title_list_item, null);
			ViewHolder vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.img);
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.nextPage = (ImageView) convertView.findViewById(R.id.next_step);
			vh.view = (View) convertView.findViewById(R.id.line);
			vh.msg = (TextView) convertView.findViewById(R.id.msg);
			convertView.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) convertView.getTag();
		// Only the last row hides its separator. The else branch restores it because a recycled
		// view from the last position may come back at another position.
		if (position == list.size() - 1) {
			vh.view.setVisibility(View.GONE);
		} else {
			vh.view.setVisibility(View.VISIBLE);
		}
		vh.img.setScaleType(ImageView.ScaleType.FIT_XY);
		vh.img.setBackgroundResource(plt.getImg());
		vh.title.setText(plt.getTitle());
		vh.nextPage.setBackgroundResource(plt.getNextPage());

		// Every branch sets the visibility explicitly, so a recycled row never keeps a message
		// shown for an earlier item.
		if (pageRank == 2) {
			if (!StrUtil.isEmpty(plt.getMsg())) {
				vh.msg.setVisibility(View.VISIBLE);
				vh.msg.setText(plt.getMsg());
			}else{
				vh.msg.setVisibility(View.GONE);
			}
		}else{
			vh.msg.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView img, nextPage;
		private TextView title, msg;
		private View view;
	}
}
