/*
 * Fills the personal-center grid: each cell shows one entry's icon resource and title.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.PersonalGridViewTitle;
import com.example.kstxservice.ui.R;

import java.util.List;

/**
 * 个人中心的宫格：图标 + 名称
 */
public class PersonalCenter20190621Adapter extends BaseAdapter {
    private Context context;
    private List<PersonalGridViewTitle> list;

    public PersonalCenter20190621Adapter(Context context, List<PersonalGridViewTitle> list) {
        this.context = context;
        this.list = list;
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
        // Recycled cells are reused, and both fields are set again on each call, so every cell
        // shows only its own entry.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_personal_center_grid, null);
        }
        // The list must be non-null; getCount and this lookup index it directly with no guard.
        PersonalGridViewTitle entity = list.get(position);
        ((ImageView) convertView.findViewById(R.id.img)).setImageResource(entity.getImg());
        ((TextView) convertView.findViewById(R.id.title)).setText(entity.getTitle());
        return convertView;
    }
}
