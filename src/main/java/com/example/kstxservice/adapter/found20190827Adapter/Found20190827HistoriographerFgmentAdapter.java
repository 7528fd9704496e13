/*
 * Binds a list of HistoriographerEntity rows into a RecyclerView, each row showing a circular
 * avatar, nickname, description, an optional star row and a button. The adapter stores the
 * caller's list and context as given and reads them on every bind. Clicks are reported through two
 * listeners. The row listener is handed to each ViewHolder when it is created, so it must be set
 * before rows are inflated. The button listener is read at click time, so it can be set at any
 * moment.
 */
package com.example.kstxservice.adapter.found20190827Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoriographerEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

public class Found20190827HistoriographerFgmentAdapter extends RecyclerView.Adapter<Found20190827HistoriographerFgmentAdapter.ViewHolder>{

    /**
     * Read when the button is clicked, not when the row is bound, so setting it later still
     * reaches rows already on screen.
     */
    private MyRecyclerViewItemClickL entrustBtnClickL;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Held as given, not copied, so the caller's later edits show only after a RecyclerView notify
     * call; it must not be null, since getItemCount reads its size.
     */
    private List<HistoriographerEntity> list;
    /**
     * Used while binding for the current-user lookup and for Glide loading; inflation uses the
     * parent's own context instead.
     */
    private Context context;

    public Found20190827HistoriographerFgmentAdapter(Context context,List<HistoriographerEntity> list){
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setEntrustBtnClickL(MyRecyclerViewItemClickL entrustBtnClickL) {
        this.entrustBtnClickL = entrustBtnClickL;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.found_historiographer_list_item,parent,false);
        // The row listener is captured into the holder here, so replacing it later does not reach
        // holders that already exist.
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to getItemCount() - 1.
     */
    public HistoriographerEntity getItem(int position){
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HistoriographerEntity entity = list.get(position);
        holder.attention_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, unlike the row click, which asks the
                // holder for its current adapter position.
                if (entrustBtnClickL != null)
                    entrustBtnClickL.onItemClick(holder.attention_bt,position);
            }
        });
        // getSys_account_id must not be null, since equals is called on it; the row for the
        // logged-in user hides the button here.
        if(entity.getSys_account_id().equals(DataCache.getUserID(context)))
            holder.attention_bt.setVisibility(View.GONE);
        else
            holder.attention_bt.setVisibility(View.VISIBLE);
        GlideUtil.setImgCircle(holder.user_img,context,entity.getUser_img(),R.drawable.user_img);
        // This branch sets the button's visibility again, so for every row the final state follows
        // isHistory: stars and button shown when true, both removed from layout when false.
        if(entity.isHistory()){
            holder.star_ll.setVisibility(View.VISIBLE);
            holder.attention_bt.setVisibility(View.VISIBLE);
            ViewUtil.drawStar(holder.star_ll, StrUtil.getZeroInt(entity.getRank()), 16, 16, 4, context, true);
        }else{
            holder.star_ll.setVisibility(View.GONE);
            holder.attention_bt.setVisibility(View.GONE);
        }
        holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.desc.setText(StrUtil.getEmptyStr(entity.getSys_desc()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView user_img;
        private Button attention_bt;
        private LinearLayout star_ll;
        private TextView user_name;
        private TextView desc;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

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
            // getAdapterPosition returns NO_POSITION (-1) while the row is being removed or the
            // data is changing, and that value is passed on unchanged.
            if (myRecyclerViewItemClickL != null)
                myRecyclerViewItemClickL.onItemClick(v,getAdapterPosition());
        }
    }
}
