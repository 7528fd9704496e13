/*
 * A BaseAdapter for the channel grid. It reuses row views through a tag holder and shows each
 * channel's name. Channels with head_child_type "1" get a grey background and never show the
 * delete icon. Other channels show the delete icon whenever mode is not
 * NavigationActivity.NORMAL_MODE.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.MyChannelEntity;
import com.example.kstxservice.ui.NavigationActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class MyChannelGridViewAdapter extends BaseAdapter {


    private Context context;
    private List<MyChannelEntity> list;
    /**
     * Compared only with NavigationActivity.NORMAL_MODE. Any other value counts as edit mode and
     * shows delete icons.
     */
    private int mode;

    public MyChannelGridViewAdapter(Context context, List<MyChannelEntity> list, int mode) {
        this.context = context;
        this.list = list;
        this.mode = mode;
    }

    /**
     * Leaves list and context null. getCount and getView would throw until they are set, and this
     * class has no setter for them.
     */
    public MyChannelGridViewAdapter() {

    }

    /**
     * The adapter does not notify itself. The new mode appears only when the grid calls getView
     * again, for example after notifyDataSetChanged.
     */
    public void setMode(int mode) {
        this.mode = mode;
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
        // The id is just the position, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            //如果缓存区中没有找到View,此时需要创建
            convertView = View.inflate(context, R.layout.item_navigation_my_channel, null);
            vh = new ViewHolder();
            vh.title = convertView.findViewById(R.id.title);
            vh.delete_iv = convertView.findViewById(R.id.delete_iv);
            convertView.setTag(vh);
        } else {
            //否则直接复用缓存区中的View，并取出Tag，
            vh = (ViewHolder) convertView.getTag();
        }

        MyChannelEntity entity = list.get(position);
        //防止固定未见出现删除按钮
        if ("1".equals(entity.getHead_child_type())) {
            vh.title.setBackgroundResource(R.drawable.shape6_cccccc);
            vh.delete_iv.setVisibility(View.GONE);
        } else {
            vh.title.setBackgroundResource(R.drawable.white_gray_shape_6_selector);
            // For channels that are not fixed, the icon is set on every call. A recycled view
            // therefore never keeps the previous row's visibility.
            if (mode == NavigationActivity.NORMAL_MODE) {
                vh.delete_iv.setVisibility(View.GONE);
            } else {
                vh.delete_iv.setVisibility(View.VISIBLE);
            }
        }

        vh.title.setText(StrUtil.getEmptyStr(entity.getHistory_type_name()));

        return convertView;
    }

    class ViewHolder {
        TextView title;
        ImageView delete_iv;

    }

}
