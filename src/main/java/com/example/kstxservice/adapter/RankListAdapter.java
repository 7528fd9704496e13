/*
 * Feeds a ranking list from RankUserRegisterEntity items. Each row shows its 1-based rank, the
 * user's nickname and the user's score, and recycled rows reuse the views cached in a tagged
 * ViewHolder.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kstxservice.entity.RankUserRegisterEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * 排行榜适配器
 *
 */
public class RankListAdapter extends BaseAdapter {

    /**
     * Backing data. The rank shown is the position plus one, so callers supply the list already in
     * ranking order.
     */
    private List<RankUserRegisterEntity> list;

    private Context context;

    public RankListAdapter(List<RankUserRegisterEntity> list, Context context) {
        this.list = list;
        this.context = context;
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
        RankUserRegisterEntity rr = list.get(position);
        ViewHolder vh;
        // A new row is inflated and its three TextViews are looked up once, then stored as the
        // view's tag. Recycled rows fetch them from the tag instead.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.rank_list_item, null);
            vh = new ViewHolder();
            vh.sort_tv = (TextView) convertView.findViewById(R.id.sort_tv);
            vh.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            vh.integral = (TextView) convertView.findViewById(R.id.integral);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Rank comes from the position alone, e.g. position 0 shows 1 and position 4 shows 5.
        vh.sort_tv.setText((position+1)+"");
        vh.name_tv.setText(StrUtil.getEmptyStr(rr.getNickname()));
        // A score that StrUtil.isEmpty reports as empty is shown as 0.
        vh.integral.setText(StrUtil.isEmpty(rr.getScore())?"0":rr.getScore());
        return convertView;
    }

    class ViewHolder {
        private TextView sort_tv;
        private TextView name_tv;
        private TextView integral;


    }
}
