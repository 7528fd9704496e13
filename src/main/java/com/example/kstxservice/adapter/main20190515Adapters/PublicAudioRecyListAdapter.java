/*
 * Binds a list of VideoEntity items into RecyclerView rows, each showing a description, a
 * nickname, view and comment counts, and an optional duration. The caller passes the list in the
 * constructor and an item-click listener through the setter. onCreateViewHolder inflates a row and
 * hands the current listener to a new ViewHolder, and onBindViewHolder fills that holder's text
 * views from the entity at the given position. Each holder then reports taps on its row to the
 * listener, so the listener must be set before the first rows are created.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class PublicAudioRecyListAdapter extends RecyclerView.Adapter<PublicAudioRecyListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. When the caller adds or removes items, RecyclerView must be
     * told through the notify methods, or getItemCount and the shown rows drift apart.
     */
    private List<VideoEntity> list;
    private Context context;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public PublicAudioRecyListAdapter(Context context, List<VideoEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * The listener is read when the holder is built, not when a tap happens. A holder created
     * before setMyRecyclerViewItemClickL keeps a null listener, and its row ignores taps.
     */
    @Override
    public PublicAudioRecyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_audio_2019_05_15_recylist_item, parent, false);
        return new PublicAudioRecyListAdapter.ViewHolder(v, myRecyclerViewItemClickL);
    }

    public VideoEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(PublicAudioRecyListAdapter.ViewHolder holder, final int position) {
        VideoEntity data = list.get(position);

        holder.tvTitle.setText(StrUtil.getEmptyStr(data.getVideo_desc()));
        holder.nick_name.setText(StrUtil.getEmptyStr(data.getNickname()));
        // Each count gets a fixed label and a space in front of it, so a skim_num of "12" is shown
        // as "浏览 12".
        holder.skim_num.setText("浏览 " + StrUtil.getZeroStr(data.getSkim_num()));
        holder.comments_num.setText("评论 " + StrUtil.getZeroStr(data.getNum()));
        // Only the exact string "00:00:00" hides the duration. Any other value, including null,
        // shows it, so "00:03:15" is displayed as it is. Both branches set visibility because a
        // recycled holder keeps the visibility of the row it showed before.
        if ("00:00:00".equals(data.getDuration())) {
            holder.duration.setVisibility(View.GONE);
        } else {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(StrUtil.getZeroStr(data.getDuration()));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        private ImageView iv;
        private TextView tvTitle,nick_name,skim_num,comments_num,duration;


        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            this.iv = (ImageView) itemView.findViewById(R.id.img);
            this.tvTitle = (TextView) itemView.findViewById(R.id.title);
            this.nick_name = (TextView) itemView.findViewById(R.id.nick_name);
            this.skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            this.comments_num = (TextView) itemView.findViewById(R.id.comments_num);
            this.duration = (TextView) itemView.findViewById(R.id.duration);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        /**
         * Reports the holder's position at the moment of the tap, so the index still matches the
         * row after its holder has been reused.
         */
        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }

        }
    }


}
