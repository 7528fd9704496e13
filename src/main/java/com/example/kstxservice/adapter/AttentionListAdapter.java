/*
 * Lists followed users with an avatar, a star rating, a nickname, a description and a follow
 * button whose look depends on the follow state. It keeps two listeners. The row listener is
 * copied into each ViewHolder when the holder is created. attentionBtnClickL is read only when the
 * button is pressed, so it can be set or changed at any time. onBindViewHolder hides the button on
 * the current user's own entry, using the user id from DataCache, and otherwise styles the button
 * from isAttention.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

/**
 * 我的关注
 */
public class AttentionListAdapter extends RecyclerView.Adapter<AttentionListAdapter.ViewHolder> {
    private Context context;
    private List<AttentionEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Called with the follow button and the bound position. It is looked up at click time, not
     * copied into the holders.
     */
    private MyRecyclerViewItemClickL attentionBtnClickL;

    public AttentionListAdapter(Context context, List<AttentionEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setAttentionBtnClickL(MyRecyclerViewItemClickL attentionBtnClickL) {
        this.attentionBtnClickL = attentionBtnClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_attention_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        AttentionEntity entity = list.get(position);
        // The user's own entry gets no follow button. The id it is compared with comes from
        // DataCache for this adapter's context.
        if(entity.getFollowed_id().equals(DataCache.getUserID(context))){
            holder.attention_bt.setVisibility(View.GONE);
        }else{
            // A new listener is attached on every bind. It captures the position of that bind, and
            // that is the position it reports.
            holder.attention_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (attentionBtnClickL != null) {
                        attentionBtnClickL.onItemClick(holder.attention_bt, position);
                    }
                }
            });
            // This is needed because a recycled holder may still have the button GONE from an
            // earlier own-entry row.
            holder.attention_bt.setVisibility(View.VISIBLE);
            // Empty or "0" gives the red "关注" button. "1" and "2" both use the grey style and
            // differ only in text. Any other value leaves the text and background as they were
            // last set on this holder.
            if(StrUtil.isEmpty(entity.getIsAttention())||"0".equals(entity.getIsAttention())){/*已数据 设置未关注*/
                holder.attention_bt.setBackgroundResource(R.drawable.shape4_f54343_f76969_selector);
                holder.attention_bt.setText("关注");
                holder.attention_bt.setTextColor(Color.WHITE);
            }
            if("1".equals(entity.getIsAttention())){/*已关注*/
                holder.attention_bt.setBackgroundResource(R.drawable.shape4_f1f1f1_f8f8f8_selector);
                holder.attention_bt.setText("取消关注");
                holder.attention_bt.setTextColor(0xFF999999);
            }
            if("2".equals(entity.getIsAttention())){/*以关注*/
                holder.attention_bt.setBackgroundResource(R.drawable.shape4_f1f1f1_f8f8f8_selector);
                holder.attention_bt.setText("互相关注");
                holder.attention_bt.setTextColor(0xFF999999);
            }
        }
        GlideUtil.setImgCircle(holder.user_img,context,entity.getUser_img(), R.drawable.user_img);
        // The rank string is turned into an int by StrUtil.getZeroInt before the stars are drawn
        // into star_ll.
        ViewUtil.drawStar(holder.star_ll, StrUtil.getZeroInt(entity.getRank()),16,16,4,context,true);
        holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.desc.setText(StrUtil.getEmptyStr(entity.getSys_desc()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // 必须有的ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        private ImageView user_img;
        private Button attention_bt;
        private LinearLayout star_ll;
        private TextView user_name;
        private TextView desc;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            user_img = (ImageView) itemView.findViewById(R.id.user_img);
            attention_bt = (Button) itemView.findViewById(R.id.attention_bt);
            star_ll = (LinearLayout) itemView.findViewById(R.id.star_ll);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            desc = (TextView) itemView.findViewById(R.id.desc);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Row clicks report getAdapterPosition, the holder's current position in the
                // adapter.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
