/*
 * Binds a mixed list of published audio entries (VideoEntity) and unfinished uploads
 * (VideoUploadCacheInfo) into rows that share one layout. onCreateViewHolder inflates a row and
 * gives it the row-click listener set at that moment. onBindViewHolder chooses which fields to
 * show from each item's runtime type and wires the "more" button again on every bind. A row tap
 * reports only the position, while a "more" tap also passes the bound item. Set the row listener
 * before any rows are created, because each holder keeps the listener it was given.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class MyAudioListAdapter extends RecyclerView.Adapter<MyAudioListAdapter.ViewHolder> {

    /**
     * Can hold both entry types. An item of any other type gets no text bound, so its row keeps
     * whatever was last bound there, but it still gets a "more" listener.
     */
    private List<Object> list;
    private Context context;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyAudioListAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * Read when the click happens, not stored in the holder, so replacing it also affects rows
     * that already exist.
     */
    private RecyclerViewItemClickL moreClickL;

    public void setMoreClickL(RecyclerViewItemClickL moreClickL) {
        this.moreClickL = moreClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_audio_list_item, parent, false);
        // The holder keeps this listener. Calling setMyRecyclerViewItemClickL later does not reach
        // holders created before that call.
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Declared final so the anonymous "more" listener below can capture the bound object and
        // pass it back to the caller.
        final Object item = list.get(position);
        if(item instanceof VideoEntity){
            // Holders are recycled between both item kinds, so the label is hidden explicitly.
            // Without this, a published entry could show the "未完成" label left over from an upload
            // row.
            holder.img_mark.setLabelVisable(false);
            final VideoEntity entity = (VideoEntity) item;
            holder.title.setText(StrUtil.getEmptyStr(entity.getVideo_desc()));
            holder.comments_num.setText("评论:" + StrUtil.getZeroStr(entity.getNum()));
            holder.skim_num.setText("浏览:" + StrUtil.getZeroStr(entity.getSkim_num()));
            holder.share_flg.setText(StrUtil.getShareStr(entity.getShared_flg(), StrUtil.AUDIO));
            // Only the exact string "00:00:00" hides the duration. A null duration fails equals
            // and goes to the else branch, which shows getZeroStr(null).
            if ("00:00:00".equals(entity.getDuration())) {
                holder.duration.setVisibility(View.GONE);
            } else {
                holder.duration.setVisibility(View.VISIBLE);
                holder.duration.setText(StrUtil.getZeroStr(entity.getDuration()));
            }
        }

        if(item instanceof VideoUploadCacheInfo){
            // Unfinished uploads always show the label and fixed counts of 0, because the cache
            // object supplies no comment or view numbers here.
            holder.img_mark.setLabelVisable(true);
            holder.img_mark.setTextContent("未完成");
            final VideoUploadCacheInfo entity = (VideoUploadCacheInfo) item;
            holder.title.setText(StrUtil.getEmptyStr(entity.getVideoDesc()));
            holder.comments_num.setText("评论:0");
            holder.skim_num.setText("浏览:0");
            holder.share_flg.setText(StrUtil.getShareStr(entity.getShared_flg(), StrUtil.AUDIO));
            holder.duration.setVisibility(View.VISIBLE);
            // Unlike the published branch, the duration is always visible and is set unchanged,
            // without passing through getZeroStr.
            holder.duration.setText(entity.getDuration());
        }

        // Each bind replaces the previous listener on this recycled button. The position is read
        // when the click happens, so it reflects moves made after binding.
        holder.more_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClickL != null) {
                    moreClickL.onItemClick(holder.more_action, holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LabelImageView img_mark;
        private TextView title;
        private TextView comments_num;
        private TextView skim_num;
        private TextView share_flg;
        private TextView duration;
        private ImageView more_action;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img_mark = itemView.findViewById(R.id.img_mark);
            title = itemView.findViewById(R.id.title);
            comments_num = itemView.findViewById(R.id.comments_num);
            skim_num = itemView.findViewById(R.id.skim_num);
            share_flg = itemView.findViewById(R.id.share_flg);
            duration = itemView.findViewById(R.id.duration);
            more_action = itemView.findViewById(R.id.more_action);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // The whole row is clickable. The more_action button has its own listener, set in
            // onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // getAdapterPosition gives the current position in the adapter. It can be
                // RecyclerView.NO_POSITION (-1) while the item is being removed.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }

    }

}
