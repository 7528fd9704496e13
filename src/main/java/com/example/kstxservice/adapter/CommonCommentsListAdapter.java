/*
 * Shows top-level comments in a RecyclerView. Each row has an avatar, nickname, time, text, like
 * and reply buttons, a more-actions icon and an embedded list of replies. onBindViewHolder fills a
 * row from its CommentsEntity. When replies exist, it builds a fresh CommonCommentsReplayAdapter
 * that receives this comment's position and the reply, like and more-action callbacks. Every
 * callback is OnItemClick.callBack(item, commentPosition, replyPosition), with replyPosition -1
 * when the comment itself was tapped. Callbacks are read when holders are created and rows are
 * bound, so the setters should be called before the list is shown.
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
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyListView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.customview.CustomLeftRightBtn;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class CommonCommentsListAdapter extends RecyclerView.Adapter<CommonCommentsListAdapter.ViewHolder> {
    private Context context;
    private List<CommentsEntity> list;

    public CommonCommentsListAdapter(Context context, List<CommentsEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The reply callback serves three paths: the reply button, taps on a whole row through
     * ViewHolder, and taps on rows of the nested reply list.
     */
    public void setOnItemReplyClickCallBackI(OnItemClick onItemReplyClickCallBackI) {
        this.onItemReplyClickCallBackI = onItemReplyClickCallBackI;
    }

    public void setOnUserImgItemClickCallBackI(OnItemClick onUserImgItemClickCallBackI) {
        this.onUserImgItemClickCallBackI = onUserImgItemClickCallBackI;
    }

    public void setOnMoreActionItemClickCallBackI(OnItemClick onMoreActionItemClickCallBackI) {
        this.onMoreActionItemClickCallBackI = onMoreActionItemClickCallBackI;
    }

    public void setOnLikesClickCallBackI(OnItemClick onLikesClickCallBackI) {
        this.onLikesClickCallBackI = onLikesClickCallBackI;
    }

    private OnItemClick onItemReplyClickCallBackI;
    private OnItemClick onUserImgItemClickCallBackI;
    private OnItemClick onMoreActionItemClickCallBackI;
    private OnItemClick onLikesClickCallBackI;

    @Override
    public CommonCommentsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_common_comments_list, parent, false);
        // The holder keeps the reply callback it receives here for whole-row taps, so a later
        // setter call does not reach holders that already exist.
        CommonCommentsListAdapter.ViewHolder vh = new CommonCommentsListAdapter.ViewHolder(v, onItemReplyClickCallBackI);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CommonCommentsListAdapter.ViewHolder holder,final int position) {

        final CommentsEntity ce = list.get(position);

        // The avatar URL is the prefix from MyApplication followed by the stored image path.
        // R.drawable.user_img is passed as the default image.
        String path = MyApplication.getInstance().getQiNiuDamainStr()+ce.getUser_img();
        GlideUtil.setImgCircle(holder.img, context, path, R.drawable.user_img);
        holder.name.setText(StrUtil.getEmptyStr(ce.getNickname()));
        holder.time.setText(StrUtil.getEmptyStr(ce.getCreate_at()));
        holder.contents.setText(StrUtil.getEmptyStr(ce.getContent()));

        // Both branches set the icon, so a recycled holder never keeps the previous comment's like
        // state.
        if(ce.isLike()){
            holder.likes.setImageResource(R.drawable.like_red_72);
        }else {
            holder.likes.setImageResource(R.drawable.like_gray_72);
        }
        holder.likes.setTitleStr(StrUtil.getZeroStr(ce.getSupport_num()));
        final List<CommentsReply> listReply = ce.getReply();
        // A null or empty reply list hides the nested list, so a recycled holder does not show
        // another comment's replies.
        if(listReply!=null&&listReply.size()>0){
            holder.reply_lv.setVisibility(View.VISIBLE);
            // A new child adapter is created on every bind and carries position, so reply
            // callbacks report which comment they belong to.
            CommonCommentsReplayAdapter adapter = new CommonCommentsReplayAdapter(context, ce.getReply(),position);
            adapter.setOnItemReplyClickCallBackI(onItemReplyClickCallBackI);
            adapter.setOnLikesClickCallBackI(onLikesClickCallBackI);
            adapter.setOnMoreActionItemClickCallBackI(onMoreActionItemClickCallBackI);
            holder.reply_lv.setAdapter(adapter);
            holder.reply_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positionChild, long id) {
                    int positionItem = positionChild;
                    // A child position equal to or past the reply count is moved back by one; with
                    // 3 replies, a position of 3 becomes 2. The unadjusted positionChild is still
                    // passed as the third argument.
                    if(positionItem>=listReply.size()){
                        positionItem =positionItem-1;
                    }
                    onItemReplyClickCallBackI.callBack(listReply.get(positionItem),position,positionChild);
                }
            });
        }else {
            holder.reply_lv.setVisibility(View.GONE);
        }

        // The avatar, reply, likes and more-actions listeners all pass the whole CommentsEntity
        // with replyPosition -1, and each does nothing while its callback is unset.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onUserImgItemClickCallBackI!=null){
                    onUserImgItemClickCallBackI.callBack(ce,position,-1);
                }
            }
        });
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemReplyClickCallBackI!=null){
                    onItemReplyClickCallBackI.callBack(ce,position,-1);
                }
            }
        });

        holder.likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onLikesClickCallBackI!=null){
                    onLikesClickCallBackI.callBack(ce,position,-1);
                }
            }
        });

        holder.more_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onMoreActionItemClickCallBackI!=null){
                    onMoreActionItemClickCallBackI.callBack(ce,position,-1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img;
        private ImageView more_action;
        private CustomLeftRightBtn reply;
        private CustomLeftRightBtn likes;
        private TextView name;
        private TextView contents;
        private TextView time;
        private MyListView reply_lv;

        private OnItemClick clickCallBackI;

        public ViewHolder(View itemView, OnItemClick clickCallBackI) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            more_action = (ImageView) itemView.findViewById(R.id.more_action);
            reply = (CustomLeftRightBtn) itemView.findViewById(R.id.reply);
            likes = (CustomLeftRightBtn) itemView.findViewById(R.id.likes);
            name = (TextView) itemView.findViewById(R.id.name);
            contents = (TextView) itemView.findViewById(R.id.contents);
            time = (TextView) itemView.findViewById(R.id.time);
            reply_lv = (MyListView) itemView.findViewById(R.id.reply_lv);
            this.clickCallBackI = clickCallBackI;

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION is returned while the holder has no adapter position, for example during
            // removal. It is skipped so the list is never indexed with -1.
            if (clickCallBackI != null && position != RecyclerView.NO_POSITION) {
                // list is the outer adapter's field, reachable because ViewHolder is a non-static
                // inner class.
                clickCallBackI.callBack(list.get(position), position,-1);
            }
        }
    }


}
