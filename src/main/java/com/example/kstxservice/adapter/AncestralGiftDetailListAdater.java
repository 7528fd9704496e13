/*
 * Shows one line per offering record in a ScrollTextView. Each line is a sentence built from the
 * user's name, the creation time, the price and the tribute name. Row taps go to a listener that
 * is copied into each holder when the holder is created, so it must be set before holders exist.
 * The list is held by reference and only read.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.kstxservice.entity.AncestralGiftEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.ScrollTextView;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class AncestralGiftDetailListAdater extends RecyclerView.Adapter<AncestralGiftDetailListAdater.ViewHolder> {
    private Context context;
    private List<AncestralGiftEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    public AncestralGiftDetailListAdater(Context context, List<AncestralGiftEntity> list) {
        this.context = context;
        this.list = list;
    }
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ancestral_gift_detail_list, parent, false);
        // The row listener is captured here and never updated afterwards for this holder.
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AncestralGiftEntity entity = list.get(position);
        // The sentence is built in a fixed order. For a user "A", time "T", price "10" and tribute
        // "N", the line reads "A在T供奉了10元的N". Username and price go through StrUtil helpers, while
        // the time and tribute name are appended as they are, so a null one shows as "null".
        StringBuffer sb=new StringBuffer();
        sb.append(StrUtil.getEmptyStr(entity.getUsername())).append("在").append(entity.getCreated_at()).append("供奉了")
                .append(StrUtil.getZeroStr(entity.getPrice())).append("元的").append(entity.getTribute_name());
        holder.desc.setText(sb.toString());
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * The layout's desc view must be a ScrollTextView, or the cast in the constructor fails.
         */
        private ScrollTextView desc;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View itemView,MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            desc=(ScrollTextView)itemView.findViewById(R.id.desc);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // If no listener had been set when this holder was created, row taps are ignored.
            if(myRecyclerViewItemClickL!=null){
                myRecyclerViewItemClickL.onItemClick(v,getPosition());
            }
        }
    }
}
