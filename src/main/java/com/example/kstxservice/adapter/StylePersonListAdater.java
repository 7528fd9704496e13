/*
 * RecyclerView version of the story row. It inflates the same public_home_story_list_item layout
 * and binds the same fields as the ListView story adapter: image, title, category title, view and
 * comment counts, and creation time. Unlike that adapter, it prefixes the upload path with the
 * application's domain before loading the image through GlideUtil. A row tap goes to an optional
 * callback with the position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class StylePersonListAdater extends RecyclerView.Adapter<StylePersonListAdater.ViewHolder> {

    private Context context;
    private List<StoryEntity> list;
    /**
     * Read once per holder in onCreateViewHolder, so it must be set before holders are created.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public StylePersonListAdater(Context context, List<StoryEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public StylePersonListAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached (false), so the RecyclerView adds the view
        // itself while the row still gets layout params from the parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_home_story_list_item, parent, false);
        StylePersonListAdater.ViewHolder vh = new StylePersonListAdater.ViewHolder(v,myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(StylePersonListAdater.ViewHolder holder, int position) {
        StoryEntity entity = list.get(position);
        // The full image path is the domain from MyApplication followed by the entity's relative
        // upload path.
        String path = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path();
        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.setImg(holder.iv,context,path,R.drawable.list_story);
        holder.tvTitle.setText(StrUtil.getEmptyStr(entity.getTimeline_event_title()));
        holder.desc.setText(StrUtil.getEmptyStr(entity.getTimeline_event_cat_title()));
        holder.skim_num.setText("浏览 " + StrUtil.getEmptyStr(entity.getSkim_num()) + " ");
        holder.num.setText("评论 " + StrUtil.getEmptyStr(entity.getNum()) + " ");
        // Every field is rewritten on bind, so no text from a previously bound story survives
        // recycling.
        holder.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The view ids looked up here match the ones used by the ListView story adapter, because both
     * inflate the same layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv;
        private TextView tvTitle;
        private TextView desc;
        private TextView skim_num;//浏览量
        private TextView num;//评论数
        private TextView time;//发布时间

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.story_itme_img);
            tvTitle = (TextView) itemView.findViewById(R.id.story_title);
            desc = (TextView) itemView.findViewById(R.id.desc_txt);
            skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            num = (TextView) itemView.findViewById(R.id.num);
            time = (TextView) itemView.findViewById(R.id.time);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Reports getPosition() and the tapped item view. The entity itself is not passed,
                // so the caller looks it up by position.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
