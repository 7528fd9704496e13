/*
 * Binds a list of video entries into RecyclerView rows. Each row shows a cover image, text fields,
 * an optional duration and an optional event tag. Taps on the row go to an item-click listener
 * handed to each holder when it is created. Taps on the tag open the event details screen for the
 * entry bound to that row. The adapter keeps the caller's list by reference and reads it on each
 * bind.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.TXSGEventsDetailsActivity;
import com.example.kstxservice.utils.RelativeDateFormat;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicVideoRecyListAdapter extends RecyclerView.Adapter<PublicVideoRecyListAdapter.ViewHolder> {
    /**
     * This is the caller's list object, not a copy, so any change to it needs a matching notify
     * call.
     */
    private List<VideoEntity> list;
    private Context context;
    /**
     * Holders copy this when they are created, so it should be set before the first layout.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;


    public PublicVideoRecyListAdapter(Context context, List<VideoEntity> objects) {
        this.context = context;
        list = objects;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed with attachToRoot false, so its layout params apply while the
        // RecyclerView attaches the row.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.public_video_2019_05_15_recylist_item, viewGroup, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    public VideoEntity getItem(int i) {
        return list.get(i);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Final so the tag click listener below can capture this exact entry.
        final VideoEntity videoEntity = list.get(position);
        viewHolder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is set visible on every bind, so a recycled row always shows its cover.
        viewHolder.iv.setVisibility(View.VISIBLE);
        // Every video loads its cover through GlideUtil, with the video placeholder drawable and a
        // corner value of 4.
        GlideUtil.setUrlWithGlideRound(viewHolder.iv, context, videoEntity.getVideo_cover_path(),
                R.drawable.video_996_560, true, true, true, true, 4);
        viewHolder.tvTitle.setText(StrUtil.getEmptyStr(videoEntity.getVideo_desc()));
        // Unlike the story rows, the nickname here is not shortened.
        viewHolder.nick_name.setText(StrUtil.getEmptyStr(videoEntity.getNickname()));
        viewHolder.skim_num.setText("浏览 " + StrUtil.getZeroStr(videoEntity.getSkim_num()));
        viewHolder.comments_num.setText("评论 " + StrUtil.getZeroStr(videoEntity.getNum()));
        // Only the exact string "00:00:00" hides the duration. A null duration fails equals, so
        // the row still shows it after StrUtil.getZeroStr.
        if ("00:00:00".equals(videoEntity.getDuration())) {
            // Both branches set visibility, so a recycled row does not keep its old state.
            viewHolder.duration.setVisibility(View.GONE);
        } else {
            viewHolder.duration.setVisibility(View.VISIBLE);
            viewHolder.duration.setText(StrUtil.getZeroStr(videoEntity.getDuration()));
        }

        viewHolder.time.setText(RelativeDateFormat.formatHadNoChar(videoEntity.getCreated_at()));
        // The tag text is set even while hidden, so a row reused for an entry with an event shows
        // the right name.
        viewHolder.txsg_events.setVisibility(StrUtil.isEmpty(videoEntity.getTxsg_events_name()) ? View.GONE : View.VISIBLE);
        viewHolder.txsg_events.setText("#" + StrUtil.getEmptyStr(videoEntity.getTxsg_events_name()) + "#");
        // The event is taken from the item bound to this row, so later list changes do not affect
        // it.
        viewHolder.txsg_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXSGEventsDetailsEntity entity = new TXSGEventsDetailsEntity();
                entity.setTxsg_events_id(videoEntity.getTxsg_events_id());
                entity.setTxsg_events_name(videoEntity.getTxsg_events_name());
                // The context must be able to start an activity, since no new-task flag is set.
                // The details screen gets the same extras as from the story list.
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
     * The type view is looked up but never written during binding, so it keeps whatever the layout
     * gives it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle, nick_name, skim_num, comments_num, type, duration, time, txsg_events;
        private ImageView iv;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View v, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(v);
            iv = (ImageView) v.findViewById(R.id.img);
            tvTitle = v.findViewById(R.id.title);
            nick_name = v.findViewById(R.id.nick_name);
            skim_num = v.findViewById(R.id.skim_num);
            comments_num = v.findViewById(R.id.comments_num);
            type = v.findViewById(R.id.type);
            duration = v.findViewById(R.id.duration);
            time = v.findViewById(R.id.time);
            txsg_events = v.findViewById(R.id.txsg_events);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The row root view and the holder's getPosition() value are passed on.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }

}
