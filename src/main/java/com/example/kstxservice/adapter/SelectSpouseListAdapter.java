/*
 * Fills a ListView with spouse names, and each row's label depends on the sex value given at
 * construction. Rows are recycled through convertView, with the looked-up views kept in a
 * ViewHolder stored as the row's tag.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kstxservice.entity.MemberRelationInfo.Spouse;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class SelectSpouseListAdapter extends BaseAdapter {
    /**
     * Holds the holder of whichever row getView is binding at the moment, and is overwritten on
     * every call.
     */
    ViewHolder vh = null;
    private Context context;
    private List<Spouse> list;
    private String sex;
    public SelectSpouseListAdapter(Context context, List<Spouse> list,String sex){
        this.context = context;
        this.list = list;
        this.sex = sex;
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
        // A row is inflated only when there is no recycled view. The tag keeps its holder, so
        // later reuses skip findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.select_parents_item, null);
            vh.name =  convertView.findViewById(R.id.name);
            vh.name_title =  convertView.findViewById(R.id.name_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Spouse spouse = list.get(position);
        vh.name.setText(StrUtil.getEmptyStr(spouse.getSpousename()));
        // A sex value of "1" labels the row as the mother's name; any other value, including null,
        // labels it as the father's name. "1".equals(sex) cannot throw on a null sex.
        vh.name_title.setText("1".equals(sex) ? "母亲姓名：":"父亲姓名：");
        return convertView;
    }


    class ViewHolder {
        private TextView name,name_title;
    }
}
