/*
 * Binds a list of story entries into RecyclerView rows and sends taps to two places. Taps on the
 * row go to an item-click listener. Taps on the event tag open the event details screen. The
 * adapter keeps the caller's list by reference and reads it on each bind and each tag tap. The row
 * layout must give every view id the holder looks up. The title's parent must be a
 * ConstraintLayout, because binding casts its layout params.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.TXSGEventsDetailsActivity;
import com.example.kstxservice.utils.RelativeDateFormat;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicStoryRecyListAdapter extends RecyclerView.Adapter<PublicStoryRecyListAdapter.ViewHolder> {
    /**
     * Holds the caller's list object, not a copy, so the caller must notify the adapter after it
     * changes the list.
     */
    private List<StoryEntity> list;
    private Context context;
    /**
     * Each holder copies this listener when it is created, so setting it after rows exist leaves
     * those rows with the old listener.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;


    public PublicStoryRecyListAdapter(Context context, List<StoryEntity> objects) {
        this.context = context;
        list = objects;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.public_story_2019_05_15_recylist_item, viewGroup, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    public StoryEntity getItem(int i) {
        return list.get(i);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Rows are recycled, so each branch below resets both the image visibility and the title
        // height. Otherwise a reused row would keep the other case's layout.
        StoryEntity historyStoryListEntity = list.get(position);
        viewHolder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Without an image path the image is hidden and the title shrinks to 49dp. With one the
        // title gets 78dp beside the image.
        if (StrUtil.isEmpty(historyStoryListEntity.getUpload_file_path())) {
            viewHolder.iv.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewHolder.tvTitle.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(49, context);
            viewHolder.tvTitle.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewHolder.tvTitle.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(78, context);
            viewHolder.tvTitle.setLayoutParams(layoutParams);
            viewHolder.iv.setVisibility(View.VISIBLE);
            // The image loads through GlideUtil with the story placeholder drawable and a corner
            // value of 4.
            GlideUtil.setUrlWithGlideRound(viewHolder.iv, context, historyStoryListEntity.getUpload_file_path(),
                    R.drawable.story_312_234, true, true, true, true, 4);
        }

        viewHolder.tvTitle.setText(StrUtil.getEmptyStr(historyStoryListEntity.getTimeline_event_title()));
        // The nickname goes through subStrFromStartByCountWithEndFlag with a count of 5 and "..."
        // as the end flag.
        viewHolder.nick_name.setText(StrUtil.subStrFromStartByCountWithEndFlag(historyStoryListEntity.getNickname(), 5, "..."));
        viewHolder.skim_num.setText("浏览 " + StrUtil.getZeroStr(historyStoryListEntity.getSkim_num()));
        viewHolder.comments_num.setText("评论 " + StrUtil.getZeroStr(historyStoryListEntity.getNum()));
        viewHolder.time.setText(RelativeDateFormat.formatHadNoChar(historyStoryListEntity.getCreated_at()));
        // The tag text is set even while hidden, so a recycled row never shows a stale event name.
        viewHolder.txsg_events.setVisibility(StrUtil.isEmpty(historyStoryListEntity.getTxsg_events_name()) ? View.GONE : View.VISIBLE);
        viewHolder.txsg_events.setText("#" + StrUtil.getEmptyStr(historyStoryListEntity.getTxsg_events_name()) + "#");
        // The listener reads the holder's current adapter position at click time, so it follows
        // list changes that were notified without a rebind.
        viewHolder.txsg_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getAdapterPosition();
                // NO_POSITION comes back while the row is being removed or its layout is pending,
                // and reading the list then could use a bad index.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                TXSGEventsDetailsEntity entity = new TXSGEventsDetailsEntity();
                entity.setTxsg_events_id(list.get(pos).getTxsg_events_id());
                entity.setTxsg_events_name(list.get(pos).getTxsg_events_name());
                // No new-task flag is added, so the stored context has to be able to start an
                // activity. The extras "ispublic", "type" and "data" are what the details screen
                // receives.
                Intent intent = new Intent(context, TXSGEventsDetailsActivity.class);
                intent.putExtra("ispublic", true);
                intent.putExtra("type", "");
                intent.putExtra("data", entity);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clicks on the whole row land here. The event tag has its own listener, so taps on the tag
     * open the details screen instead of reaching this one.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle, nick_name, skim_num, comments_num, time, txsg_events;
        private ImageView iv;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View v, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(v);
            iv = (ImageView) v.findViewById(R.id.img);
            tvTitle = v.findViewById(R.id.title);
            nick_name = v.findViewById(R.id.nick_name);
            skim_num = v.findViewById(R.id.skim_num);
            comments_num = v.findViewById(R.id.comments_num);
            time = v.findViewById(R.id.time);
            txsg_events = v.findViewById(R.id.txsg_events);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The listener gets the clicked root view and the holder's position from
                // getPosition().
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }

}
