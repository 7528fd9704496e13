/*
 * Feeds a list view from a list of title entries. Each entry is shown in the platform's two-line
 * item layout, with a numbered title above its time text. The constructor keeps the caller's list
 * reference, so later edits to that list show up once the owner calls notifyDataSetChanged.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kstxservice.entity.SimpleTitleEntity;

import java.util.List;

/**
 * 相册目录：每张图片的标题和拍摄日期
 */
public class SimpleTitleListAdapter extends BaseAdapter {
    private final Context context;
    private final List<SimpleTitleEntity> list;

    public SimpleTitleListAdapter(Context context, List<SimpleTitleEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SimpleTitleEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. A reused row keeps its
            // layout and only gets new text below.
            convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
        }
        // Numbering is one-based: the entry at position 0 shows as "1. " followed by its title.
        SimpleTitleEntity entity = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText((position + 1) + ". " + entity.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(entity.getTime());
        return convertView;
    }
}
