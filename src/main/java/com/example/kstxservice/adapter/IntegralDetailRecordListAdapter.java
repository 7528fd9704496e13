/*
 * Binds a list of score records to rows of a plain ListView. Each row shows the record's title up
 * to its first colon, its time, and its score prefixed by a symbol fixed at construction. Rows are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kstxservice.entity.IntegralDetailRecordEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class IntegralDetailRecordListAdapter extends BaseAdapter {
    private List<IntegralDetailRecordEntity> list;
    private Context context;
    /**
     * Text put in front of every score, so one adapter class can show gains and losses with a
     * different sign.
     */
    private String symbol;
    public IntegralDetailRecordListAdapter(List<IntegralDetailRecordEntity> selectionEntities,
                                           Context context,String symbol) {
        this.list = selectionEntities;
        this.context = context;
        this.symbol = symbol;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        IntegralDetailRecordEntity ite = list.get(position);
        IntegralDetailRecordListAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_integral_detail_record_list, null);
            holder = new IntegralDetailRecordListAdapter.ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.socre = (TextView) convertView.findViewById(R.id.socre);
            convertView.setTag(holder);
        }
        // Read back from the tag on every call, so a fresh row and a recycled row take the same
        // path from here on.
        holder = (IntegralDetailRecordListAdapter.ViewHolder) convertView.getTag();

        // Only the part before the first ':' is shown, e.g. "Daily check-in:3" shows "Daily
        // check-in"; a title with no colon is shown whole.
        holder.title.setText(StrUtil.getEmptyStr(ite.getTitle()).split(":")[0]);
        holder.time.setText(StrUtil.getEmptyStr(ite.getTime()));
        // Plain string concatenation, e.g. symbol "+" with score 5 shows "+5".
        holder.socre.setText(symbol+StrUtil.getZeroInt(ite.getScore()));

        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private TextView time;
        private TextView socre;
    }


}
