/*
 * Fills a home-page recommendation grid with stories. Each cell shows a cropped cover, the story
 * title, and a line with the author's nickname and the view count.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 首页推荐：美文（封面、标题、作者和浏览数）
 */
public class RecommendStoryHomeAdapter extends BaseAdapter {
    private Context context;
    private List<StoryEntity> list;

    public RecommendStoryHomeAdapter(Context context, List<StoryEntity> list) {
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
            // Uses the same shared cell layout as the other home recommendation adapters.
            convertView = View.inflate(context, R.layout.item_recommend_home_gv, null);
        }
        StoryEntity entity = list.get(position);
        ImageView img = convertView.findViewById(R.id.img);
        // The scale type is set again on each bind because the shared layout's cells are recycled.
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Unlike the museum and photo adapters, this cover path is passed to GlideUtil as given,
        // with no storage domain in front.
        GlideUtil.setImg(img, context, entity.getUpload_file_path(), R.drawable.list_story);
        ((TextView) convertView.findViewById(R.id.title)).setText(StrUtil.getEmptyStr(entity.getTimeline_event_title()));
        ((TextView) convertView.findViewById(R.id.desc)).setText(StrUtil.getEmptyStr(entity.getNickname()) + "  浏览 " + StrUtil.getZeroStr(entity.getSkim_num()));
        // The title comes from the timeline event title, and the desc line is the nickname, two
        // spaces, 浏览 and the view count.
        return convertView;
    }
}
