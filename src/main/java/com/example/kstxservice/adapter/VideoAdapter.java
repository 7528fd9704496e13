/*
 * Supplies grid cells for a video grid. Each cell shows a cover image in a 16:9 frame, the video
 * description, the uploader's nickname and a view count. getView reuses the cell passed as
 * convertView, reading its cached child views from the tag, and otherwise inflates and caches a
 * new one. Covers load through GlideUtil with a placeholder chosen by upload type.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 微视频的适配器
 */

public class VideoAdapter extends BaseAdapter {
    /**
     * Pixels taken off the screen width before it is split across the two columns.
     */
    private static final int MARGIN = 30;

    private Context context;

    private List<VideoEntity> list;

    private DisplayImageOptions options;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public VideoAdapter() {
    }

    public VideoAdapter(Context context, List<VideoEntity> list, DisplayImageOptions options) {
        this.context = context;
        this.list = list;
        this.options = options;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Filled in exactly one of the two branches below, so the binding code after them always
        // has a holder.
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pubclic_video_home_gv, null);
            vh = new ViewHolder();
            vh.icon = (ImageView) convertView.findViewById(R.id.title_icon);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            vh.skim_num = (TextView) convertView.findViewById(R.id.skim_num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        VideoEntity entity = list.get(position);

        ImageView icon = vh.icon;
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.setImg(icon, context, entity.getVideo_cover_path(),
                "1".equals(entity.getUpload_type()) ? R.drawable.familytree_video_default : R.drawable.audio);
        ViewGroup.LayoutParams para = icon.getLayoutParams();
        // The integer steps run left to right. A 1080px screen gives (1080 - 30) / 2 = 525, then
        // 525 / 16 = 32, then 32 * 9 = 288px.
        para.height = ((MyApplication.screenWidth) - MARGIN) / 2 / 16 * 9;
        icon.setLayoutParams(para);
        vh.title.setText(StrUtil.getEmptyStr(entity.getVideo_desc()));
        vh.nick_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        // The view count passes through StrUtil.getEmptyStr and is placed after a fixed label
        // prefix.
        vh.skim_num.setText("浏览 " + StrUtil.getEmptyStr(entity.getSkim_num()));

        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView title, nick_name, skim_num;
    }
}
