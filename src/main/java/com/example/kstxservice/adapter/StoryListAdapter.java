/*
 * ListView adapter for story rows showing an image, title, category title, view and comment
 * counts, and creation time. It uses the convertView pattern: a row's child views are found once,
 * kept in a holder stored as the view's tag, and reused when the ListView recycles the row. The
 * user passed to the constructor is stored alongside the list.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class StoryListAdapter extends BaseAdapter {
    private Context context;
    private List<StoryEntity> list;
    /**
     * Shared field, overwritten on every getView call. It only ever points at the holder of the
     * row currently being bound.
     */
    ViewHolder vh = null;
    private UserEntity user;
    public StoryListAdapter(Context c, List<StoryEntity> l,UserEntity user) {
        context = c;
        list = l;
        this.user = user;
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
        // Item id is just the position, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available. The row is inflated, its views
        // are looked up and cached in the tag, and later reuse skips the findViewById calls.
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated with a null parent, so layout params from the root of the row layout are
            // not applied against the ListView.
            convertView = View.inflate(context, R.layout.public_home_story_list_item, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.story_itme_img);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.story_title);
            vh.desc = (TextView) convertView.findViewById(R.id.desc_txt);
            vh.skim_num = (TextView) convertView.findViewById(R.id.skim_num);
            vh.num = (TextView) convertView.findViewById(R.id.num);
            vh.time = (TextView) convertView.findViewById(R.id.time);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        StoryEntity entity = list.get(position);
        // The stored upload path goes to GlideUtil unchanged, without any domain prefix.
        String path = entity.getUpload_file_path();
        vh.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.setImg(vh.iv,context,path,R.drawable.list_story);
        vh.tvTitle.setText(StrUtil.getEmptyStr(entity.getTimeline_event_title()));
        vh.desc.setText(StrUtil.getEmptyStr(entity.getTimeline_event_cat_title()));
        vh.skim_num.setText("浏览 " + StrUtil.getEmptyStr(entity.getSkim_num()) + " ");
        vh.num.setText("评论 " + StrUtil.getEmptyStr(entity.getNum()) + " ");
        vh.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        return convertView;
    }

    /**
     * Plain cache of one row's child views, attached to that row through setTag.
     */
    class ViewHolder {
        private ImageView iv;//图标
        private TextView tvTitle;//标题
        private TextView desc;//描述文字
        private TextView skim_num;//浏览量
        private TextView num;//评论数
        private TextView time;//发布时间
    }
}
