/*
 * Feeds a list of help article titles into an AdapterView, one row per HelpListTitle, showing each
 * entry's article title. Rows come from the heilp_title_list_item layout and are reused through a
 * ViewHolder kept in the view's tag; the list passed in is the same object the adapter reads on
 * every call, so callers change it and then refresh the adapter.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.MemberRelationInfo.HelpListTitle;
import com.example.kstxservice.ui.R;

import java.util.List;

public class HelpTitleListAdapter extends BaseAdapter {

	private List<HelpListTitle> list;
	private Context context;
	private int pageRank;
	/**
	 * 
	 * @param list 列表展示的数据
	 * @param context
	 * @param pageRank 帮助页面的层级
	 */
	public HelpTitleListAdapter(List<HelpListTitle> list, Context context, int pageRank) {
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
		final HelpListTitle entity = list.get(position);
		ViewHolder vh;
		// Child views are inflated and looked up only for a fresh row; a recycled convertView
		// already carries its ViewHolder in the tag, which avoids repeated findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.heilp_title_list_item, null);
			vh = new ViewHolder();
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.nextPage = (ImageView) convertView.findViewById(R.id.next_step);
			vh.view = (View) convertView.findViewById(R.id.line);
			vh.msg = (TextView) convertView.findViewById(R.id.msg);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// The divider line is hidden only on the last row; the else branch must make it visible
		// again because a recycled row may have been the last one before.
		if (position == list.size() - 1) {
			vh.view.setVisibility(View.GONE);
		} else {
			vh.view.setVisibility(View.VISIBLE);
		}
		
		vh.title.setText(entity.getArticle_title());
		// The msg text is hidden on every row.
		vh.msg.setVisibility(View.GONE);
		
		return convertView;
	}

	class ViewHolder {
		private TextView title;
		private ImageView nextPage;
		private View view;
		private TextView msg;
	}
}
