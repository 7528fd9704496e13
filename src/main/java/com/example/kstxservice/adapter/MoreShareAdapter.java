/*
 * Fills the share panel grid: each cell shows one ShareMenu entry's icon and label. The list must
 * be non-null and is read directly, so changes to it show after the grid is told to refresh.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.share.ShareUtils;

import java.util.List;

/**
 * 分享面板的九宫格：图标+文字
 */
public class MoreShareAdapter extends BaseAdapter {
    private Context context;
    private List<ShareUtils.ShareMenu> list;

    public MoreShareAdapter(Context context, List<ShareUtils.ShareMenu> list) {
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
            // A recycled cell is reused as is, and both the icon and the label are set again on
            // every call, so no old values survive.
            convertView = View.inflate(context, R.layout.item_more_share, null);
        }
        // The cell's id and its item are both just the position, so the grid position indexes
        // straight into the list.
        ShareUtils.ShareMenu menu = list.get(position);
        ((ImageView) convertView.findViewById(R.id.img)).setImageResource(menu.getMenuImgResId());
        ((TextView) convertView.findViewById(R.id.title)).setText(menu.getMenuDesc());
        return convertView;
    }
}
