/*
 * Shows a plain list with one string per row, using the platform's single-line list item. The list
 * must be non-null.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 一行一个字符串的列表(如书籍目录)
 */
public class SimpleStringListAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public SimpleStringListAdapter(Context context, List<String> list) {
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
            // The platform layout's root view is itself a TextView, which is why the row is cast
            // and given its text directly without an id lookup.
            convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView).setText(list.get(position));
        // Rows are recycled, and the text is replaced on every call.
        return convertView;
    }
}
