/*
 * Feeds a grid of stories, each cell showing a picture, the event title, its category title, the
 * author's nickname and view and comment counts. Child views are looked up once per inflated cell
 * and cached in a ViewHolder set as the convertView tag, then refilled on every getView call.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicStoryHomeAdapter extends BaseAdapter {

    private Context context;
    private List<StoryEntity> list;

    /**
     * context and list stay null, and getCount, getItem and getView all read list, so only the
     * two-argument constructor yields a working adapter.
     */
    public PublicStoryHomeAdapter() {
    }

    public PublicStoryHomeAdapter(Context context, List<StoryEntity> list) {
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
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pubclic_story_gv_item, null);
            vh = new ViewHolder();
            vh.iv = (ImageView) convertView.findViewById(R.id.story_itme_img);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.story_title);
            vh.desc = (TextView) convertView.findViewById(R.id.desc_txt);
            vh.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            vh.skim_num = (TextView) convertView.findViewById(R.id.skim_num);
            vh.num = (TextView) convertView.findViewById(R.id.num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        StoryEntity entity = list.get(position);
        // Used as stored, with no domain prefix, unlike the e-book grid; list_story is the
        // placeholder image.
        String path = entity.getUpload_file_path();
        vh.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.setImg(vh.iv, context, path, R.drawable.list_story);
        vh.tvTitle.setText(StrUtil.getEmptyStr((entity.getTimeline_event_title())));
        vh.desc.setText(StrUtil.getEmptyStr((entity.getTimeline_event_cat_title())));
        vh.nick_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        // Counts are prefixed with fixed labels for views and comments, and every text field goes
        // through StrUtil.getEmptyStr before display.
        vh.skim_num.setText("浏览 " + StrUtil.getEmptyStr(entity.getSkim_num()));
        vh.num.setText("评论 " + StrUtil.getEmptyStr(entity.getNum()));
        return convertView;
    }

    class ViewHolder {
        private TextView desc;
        private ImageView iv;
        private TextView tvTitle;
        private TextView nick_name;
        private TextView skim_num;
        private TextView num;
    }
}
