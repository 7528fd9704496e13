/*
 * Feeds a RecyclerView of message entries from MessageListEntity objects, each row showing an
 * icon, an unread-count badge, a title, a time and a description. onCreateViewHolder builds the
 * holders with whatever click listener is set at that moment. onBindViewHolder picks the icon by
 * event type and fills the text. getItem lets a click listener map the reported position back to
 * its entity.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.MessageListEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

public class MessageListRecyListAdapter extends RecyclerView.Adapter<MessageListRecyListAdapter.ViewHolder>{

    private Context context;
    private List<MessageListEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    public MessageListRecyListAdapter(Context context, List<MessageListEntity> list){
        this.list = list;
        this.context = context;
    }

    /**
     * Call this before rows are created: each ViewHolder keeps the listener value it was given in
     * onCreateViewHolder, and later calls do not reach existing holders.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list_recylist_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v, myRecyclerViewItemClickL);
        return viewHolder;
    }

    public MessageListEntity getItem(int position){
        // List.get throws IndexOutOfBoundsException for any position outside the list, including
        // NO_POSITION (-1) passed on from a tap on a holder with no current position.
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageListEntity entity = list.get(position);

        // The scale type is reset on every bind, so a recycled holder starts the same way
        // whichever branch below runs.
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Event types 4 and 5 get fixed local drawables; for example, type 5 shows
        // message_thank_150 without loading anything. Any other value loads photo_url through
        // GlideUtil with message_system_notification_150 as the fallback resource.
        switch (StrUtil.getZeroInt(entity.getEvent_type())){
            case 4:
                holder.img.setImageResource(R.drawable.message_appreciate_150);
                break;
            case 5:
                holder.img.setImageResource(R.drawable.message_thank_150);
                break;
            default:
                GlideUtil.setImgCircle(holder.img, context, entity.getPhoto_url(), R.drawable.message_system_notification_150);
                break;
        }

        // A count of zero or less hides the badge before ViewUtil.setUnReadMsgNum is given the raw
        // count, 99 and the context.
        if (StrUtil.getZeroInt(entity.getUnread_message_number()) <= 0){
            holder.num.setVisibility(View.GONE);
        }
        ViewUtil.setUnReadMsgNum(holder.num,entity.getUnread_message_number(), 99, context);


        // hint_content goes to the title view and message_title to the describe view, each passed
        // as is without StrUtil.getEmptyStr.
        holder.title.setText(entity.getHint_content());
        holder.time.setText(entity.getMessage_created_at());
        holder.describe.setText(entity.getMessage_title());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView img;
        private TextView num;
        private TextView title;
        private TextView time;
        private TextView describe;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            num = itemView.findViewById(R.id.num);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            describe = itemView.findViewById(R.id.describe);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != myRecyclerViewItemClickL){
                // Sends the holder's current adapter position, which callers can pass to getItem
                // to fetch the tapped entity.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
