/*
 * Shows invited friends in a RecyclerView as numbered rows of nickname and time. A row click goes
 * from the ViewHolder to an optional MyRecyclerViewItemClickL with the clicked row's position. The
 * listener reaches a holder only when that holder is created. A listener set later is missed by
 * holders that already exist.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.InviteFriendsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * 邀请好友详情列表 adapter
 */
public class InviteFriendsDetailListAdater extends RecyclerView.Adapter<InviteFriendsDetailListAdater.ViewHolder> {
    private Context context;
    private List<InviteFriendsEntity> list;
    /**
     * Passed into each ViewHolder in onCreateViewHolder, so it should be set before the list is
     * first laid out.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public InviteFriendsDetailListAdater(Context context, List<InviteFriendsEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_invite_friends_detail_list, parent, false);
        // The holder keeps its own reference, so swapping the listener here does not reach holders
        // made earlier.
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InviteFriendsEntity ite = list.get(position);
        // Numbering is 1-based and follows the list order, e.g. position 0 shows "1" and position
        // 4 shows "5".
        holder.sort.setText(String.valueOf(position + 1));
        holder.nick_name.setText(StrUtil.getEmptyStr(ite.getNickname()));
        holder.time.setText(StrUtil.getEmptyStr(ite.getTime()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView sort;
        private TextView nick_name;
        private TextView time;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            sort = (TextView) itemView.findViewById(R.id.sort);
            nick_name = (TextView) itemView.findViewById(R.id.nick_name);
            time = (TextView) itemView.findViewById(R.id.time);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click is dropped when no listener was given; otherwise the listener gets the
            // tapped view and the row's position.
            if (myRecyclerViewItemClickL != null)
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
        }
    }
}
