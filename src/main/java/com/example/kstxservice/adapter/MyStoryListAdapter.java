/*
 * Binds the user's StoryEntity notes to my_story_list_item rows: an optional rounded cover, title,
 * sync or share state, date, and view and comment counts. Synced rows show the share state and the
 * server creation time. Unsynced ones show a fixed label and a date formatted from the local
 * create_time_db. Row clicks go through the ViewHolder to the listener passed when the holder was
 * made, together with the entity at the current position. The more icon calls moreClickL with the
 * position and entity of the row's last bind.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 我的记事列表项
 */
public class MyStoryListAdapter extends RecyclerView.Adapter<MyStoryListAdapter.ViewHolder> {

    private List<StoryEntity> list;
    private Context context;
    /**
     * Given to each holder in onCreateViewHolder, so it must be set before the list creates its
     * rows; existing holders keep the old value.
     */
    private RecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Read when the more icon is clicked, so it can be set at any time; while null, that icon does
     * nothing.
     */
    private RecyclerViewItemClickL moreClickL;


    public MyStoryListAdapter(Context context, List<StoryEntity> list) {

        this.context = context;
        this.list = list;

    }


    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_story_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }

    public void setMoreClickL(RecyclerViewItemClickL moreClickL) {
        this.moreClickL = moreClickL;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final StoryEntity entity = list.get(position);

        entity.getUpload_file_path();

        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Without a cover the image is hidden and the title is limited to 49dp; with one, the
        // title gets 78dp. Both branches set the height because holders are recycled. The cast
        // requires the title's layout params to be ConstraintLayout.LayoutParams, otherwise it
        // throws ClassCastException.
        if (StrUtil.isEmpty(entity.getUpload_file_path())) {
            holder.img.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) holder.title.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(49, context);
            holder.title.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) holder.title.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(78, context);
            holder.title.setLayoutParams(layoutParams);

            holder.img.setVisibility(View.VISIBLE);
            // Unlike the photo adapter, the stored path is used as is, with no domain prefix, and
            // story_312_234 serves as the placeholder.
            GlideUtil.setUrlWithGlideRound(holder.img, context, entity.getUpload_file_path(),
                    R.drawable.story_312_234, true, true, true, true, 4);
        }


        holder.title.setText(StrUtil.getEmptyStr(entity.getTimeline_event_title()));

        if (!StrUtil.isEmpty((entity.getTimeline_event_id()))) {//有 id 的为已同步的数据
            holder.is_share.setText(StrUtil.getShareStr(entity.getShared_flg(), StrUtil.STORY));
            holder.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        } else {
            holder.is_share.setText("未同步");
            // Unsynced rows have no server time, so the local database time is formatted as
            // yyyy-MM-dd and only the day part is shown.
            holder.time.setText(StrUtil.getEmptyStrByNoChar(DateUtils.getDateStrByNoHour(entity.getCreate_time_db(), "yyyy-MM-dd")));
        }

        holder.skim_num.setText("浏览 " + StrUtil.getZeroStr(entity.getSkim_num()) + " ");
        holder.comments_num.setText("评论 " + StrUtil.getZeroStr(entity.getNum()) + " ");

        // Replaced on every bind, so it captures this bind's position and entity.
        holder.more_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClickL != null) {
                    moreClickL.onItemClick(holder.more_action, position, entity);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Non-static so onClick can read the adapter's current list when the row is tapped.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerViewItemClickL myRecyclerViewItemClickL;
        private ImageView img;//加载好的图片
        private TextView title;//标题
        private TextView is_share;//分享状态
        private TextView time;//时间
        private ImageView more_action;
        private TextView skim_num;//浏览数
        private TextView comments_num;//评论数

        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);

            this.img = (ImageView) itemView.findViewById(R.id.img);
            this.more_action = (ImageView) itemView.findViewById(R.id.more_action);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.is_share = (TextView) itemView.findViewById(R.id.is_share);
            this.time = (TextView) itemView.findViewById(R.id.time);
            this.skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            this.comments_num = (TextView) itemView.findViewById(R.id.comments_num);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's place at click time, which can differ from the
            // position used when it was last bound.
            int position = this.getAdapterPosition();
            if (myRecyclerViewItemClickL != null && position != RecyclerView.NO_POSITION) {
                // Also passes the entity at the current adapter position. That lookup needs a
                // valid position, so a click while the row has none is ignored.
                myRecyclerViewItemClickL.onItemClick(v, position, list == null ? null : list.get(position));
            }
        }
    }
}
