/*
 * Binds visitor records (AttentionEntity) to a RecyclerView. Each row shows a round avatar, a row
 * of stars from the visitor's rank, nickname, description and visit time. onCreateViewHolder
 * inflates the row and hands it the row-click listener stored on the adapter. onBindViewHolder
 * then fills the views from the entity at that position. Because the listener is copied when each
 * holder is created, setMyRecyclerViewItemClickL has to be called before the list creates its
 * holders.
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

/**
 * 访客记录
 */

public class VisitorRevyListAdapter extends RecyclerView.Adapter<VisitorRevyListAdapter.ViewHolder> {

    private Context context;

    private List<AttentionEntity> list;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    private MyRecyclerViewItemClickL attentionBtnClickL;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setAttentionBtnClickL(MyRecyclerViewItemClickL attentionBtnClickL) {
        this.attentionBtnClickL = attentionBtnClickL;
    }

    public VisitorRevyListAdapter(Context context, List<AttentionEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public VisitorRevyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_visitor_list_item, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(VisitorRevyListAdapter.ViewHolder holder, int position) {
        AttentionEntity entity = list.get(position);
        // The avatar path goes to GlideUtil unchanged, with no domain prefix, and user_img is the
        // placeholder.
        GlideUtil.setImgCircle(holder.user_img, context, entity.getUser_img(), R.drawable.user_img);

        // The rank is parsed with StrUtil.getZeroInt and drawn into star_ll by ViewUtil.drawStar,
        // together with the fixed arguments 16, 16 and 4.
        ViewUtil.drawStar(holder.star_ll, StrUtil.getZeroInt(entity.getRank()), 16, 16, 4, context, true);

        holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));

        holder.desc.setText(StrUtil.getEmptyStr(entity.getSys_desc()));

        // The creation time is set directly, without the StrUtil.getEmptyStr step used for the
        // other texts.
        holder.time.setText(entity.getCreated_at());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView user_img;

        private TextView user_name, desc, time;

        private LinearLayout star_ll;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            user_img = (ImageView) itemView.findViewById(R.id.user_img);
            time = (TextView) itemView.findViewById(R.id.time);
            star_ll = (LinearLayout) itemView.findViewById(R.id.star_ll);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            desc = (TextView) itemView.findViewById(R.id.desc);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // getAdapterPosition gives the row's current index in list. It can be
                // RecyclerView.NO_POSITION (-1) while an adapter update is pending, and the
                // listener receives that value unchanged.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
