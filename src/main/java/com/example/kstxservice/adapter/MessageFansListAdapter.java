/*
 * Fills a RecyclerView with one row per AttentionEntity, showing avatar, star rank, nickname and
 * creation time. onCreateViewHolder inflates each row and hands the current item-click listener to
 * the new ViewHolder, which reports taps with its adapter position. onBindViewHolder only fills
 * the row's views from the list. The list is held by reference, so whoever changes it must notify
 * the adapter.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

public class MessageFansListAdapter extends RecyclerView.Adapter<MessageFansListAdapter.ViewHolder> {

    private Context context;
    private List<AttentionEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private MyRecyclerViewItemClickL attentionBtnClickL;

    public MessageFansListAdapter(Context context, List<AttentionEntity> list){
        this.list  = list;
        this.context = context;
    }

    /**
     * Each ViewHolder copies this listener when it is created, so set it before the list is first
     * laid out; holders that already exist keep the listener they were built with.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setAttentionBtnClickL(MyRecyclerViewItemClickL attentionBtnClickL) {
        this.attentionBtnClickL = attentionBtnClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the RecyclerView's layout
        // params without adding it, since the RecyclerView attaches rows itself.
        View v =LayoutInflater.from(parent.getContext()).inflate(R.layout.message_fans_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v, myRecyclerViewItemClickL);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        AttentionEntity entity = list.get(position);

        GlideUtil.setImgCircle(holder.user_img, context, entity.getUser_img(), R.drawable.user_img);
        // The stars are redrawn on every bind from the rank as converted by StrUtil.getZeroInt, so
        // a recycled holder shows the new item's rank.
        ViewUtil.drawStar(holder.star_ll, StrUtil.getZeroInt(entity.getRank()), 16, 16, 4, context, true);
        holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView user_img;
        private LinearLayout star_ll;
        private TextView user_name;
        private TextView time;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            user_img = itemView.findViewById(R.id.user_img);
            star_ll = itemView.findViewById(R.id.star_ll);
            user_name = itemView.findViewById(R.id.user_name);
            time = itemView.findViewById(R.id.time);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != myRecyclerViewItemClickL){
                // The position is read at tap time rather than stored at bind time, so it follows
                // insertions and removals. When the holder has no current position it is
                // RecyclerView.NO_POSITION (-1), and the listener receives that value unchanged.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
