/*
 * Supplies a grid where each cell shows one drawable resource id taken from the list. getItem
 * returns that boxed id.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.kstxservice.ui.R;

import java.util.List;

/**
 * VIP 会员特权宫格：每格一张特权图片(drawable 资源 id)
 */
public class VIPPrivilegeAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> list;

    public VIPPrivilegeAdapter(Context context, List<Integer> list) {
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
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The next line casts the whole row to ImageView, so this layout's root must be an
            // ImageView. Any other root throws ClassCastException.
            convertView = View.inflate(context, R.layout.a19_item_vip_privilege, null);
        }
        ((ImageView) convertView).setImageResource(list.get(position));
        return convertView;
    }
}
