/*
 * Displays a message board in a RecyclerView. Each comment row shows the author's avatar, name,
 * time and text. Under the text, a nested list of replies appears only when the comment has any.
 * Two optional callbacks carry taps out of the adapter. One takes the tapped comment or reply,
 * from the row, the reply text, the reply icon or a reply line. The other takes the row position
 * when the avatar is tapped. Click handlers are rebound on every bind, so recycled rows report
 * their current item.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyListView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 留言板列表adapter
 */
public class MessageBoardListAdapter extends RecyclerView.Adapter<MessageBoardListAdapter.ViewHolder> {
    private Context context;
    private List<CommentsEntity> list;
    /**
     * Shared by row, reply-button, reply-icon and reply-line clicks; the row holder captures it at
     * creation, while the per-bind listeners read the field when tapped.
     */
    private OnItemClickCallBackI onItemClickCallBackI;
    /**
     * Used only for avatar taps, and it passes the row index rather than the comment.
     */
    private OnItemClickCallBackI onImgItemClickCallBackI;

    public MessageBoardListAdapter(Context context, List<CommentsEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickCallBackI(OnItemClickCallBackI onItemClickCallBackI) {
        this.onItemClickCallBackI = onItemClickCallBackI;
    }

    public void setOnImgItemClickCallBackI(OnItemClickCallBackI onImgItemClickCallBackI) {
        this.onImgItemClickCallBackI = onImgItemClickCallBackI;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_board_list, parent, false);
        // Whatever callback is set at this moment is what row taps on this holder will use.
        ViewHolder vh = new ViewHolder(v, onItemClickCallBackI);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CommentsEntity ce = list.get(position);
        // Image domain plus the user's relative path, loaded as a circle with the default avatar
        // as placeholder.
        String path = MyApplication.getInstance().getQiNiuDamainStr() + ce.getUser_img();
        GlideUtil.setImgCircle(holder.img,context,path , R.drawable.user_img);
        holder.name.setText(StrUtil.getEmptyStr(ce.getNickname()));
        holder.time.setText(StrUtil.getEmptyStr(ce.getCreate_at()));
        holder.contents.setText(StrUtil.getEmptyStr(ce.getContent()));
        final List<CommentsReply> listReply = ce.getReply();
        // A null or empty reply list hides the nested list entirely, so a recycled row cannot show
        // a previous comment's replies.
        if (listReply != null && listReply.size() > 0) {
            holder.reply_lv.setVisibility(View.VISIBLE);
            // A fresh reply adapter is built on each bind from the comment's reply list and given
            // the same click callback.
            MessageBoardReplayAdapter adapter = new MessageBoardReplayAdapter(context, ce.getReply());
            adapter.setOnItemClickCallBackI(onItemClickCallBackI);
            holder.reply_lv.setAdapter(adapter);
            holder.reply_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tapped reply line sends that CommentsReply, looked up by the nested list's
                    // own position, not the comment.
                    if (onItemClickCallBackI != null)
                        onItemClickCallBackI.callFirstBack(listReply.get(position));
                }
            });
        } else {
            holder.reply_lv.setVisibility(View.GONE);
        }
        // The position is the one from bind time, captured in the listener.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImgItemClickCallBackI != null) {
                    onImgItemClickCallBackI.callFirstBack(position);
                }
            }
        });
        // The reply text and the reply icon below do the same thing: both send the bound comment
        // to the shared callback.
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickCallBackI != null)
                    onItemClickCallBackI.callFirstBack(list.get(position));
            }
        });
        holder.replay_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickCallBackI != null)
                    onItemClickCallBackI.callFirstBack(list.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private ImageView replay_iv;
        private TextView name;
        private TextView time;
        private TextView contents;
        private TextView reply;
        private MyListView reply_lv;
        private OnItemClickCallBackI clickCallBackI;

        public ViewHolder(View itemView, OnItemClickCallBackI clickCallBackI) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            replay_iv = (ImageView) itemView.findViewById(R.id.replay_iv);
            name = (TextView) itemView.findViewById(R.id.name);
            contents = (TextView) itemView.findViewById(R.id.contents);
            time = (TextView) itemView.findViewById(R.id.time);
            reply = (TextView) itemView.findViewById(R.id.reply);
            reply_lv = (MyListView) itemView.findViewById(R.id.reply_lv);
            this.clickCallBackI = clickCallBackI;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is -1 while the adapter has pending changes; such a click is
            // ignored, as list.get would throw.
            int position = getAdapterPosition();
            if (clickCallBackI != null && position != RecyclerView.NO_POSITION)
                clickCallBackI.callFirstBack(list.get(position));
        }
    }
}
