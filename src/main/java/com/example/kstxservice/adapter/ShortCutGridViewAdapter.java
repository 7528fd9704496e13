/*
 * Fills the old home page's shortcut grid: each cell shows an entry's icon and title.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.ShortcutInEntity;
import com.example.kstxservice.ui.R;

import java.util.List;

/**
 * 旧版首页的快捷入口：图标+名称
 */
public class ShortCutGridViewAdapter extends BaseAdapter {
    /**
     * The list must be non-null, since getCount and getView index it with no guard.
     */
    private Context context;
    private List<ShortcutInEntity> list;

    public ShortCutGridViewAdapter(Context context, List<ShortcutInEntity> list) {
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
        if (convertView == null) {
            // This reuses the share panel's item_more_share cell, so the icon and label ids, and
            // the look, are the same as in MoreShareAdapter.
            convertView = View.inflate(context, R.layout.item_more_share, null);
        }
        ((ImageView) convertView.findViewById(R.id.img)).setImageResource(list.get(position).getImgId());
        ((TextView) convertView.findViewById(R.id.title)).setText(list.get(position).getTitle());
        // Both the icon and the title are set on every call, so a recycled cell shows only its
        // current entry.
        return convertView;
    }
}
