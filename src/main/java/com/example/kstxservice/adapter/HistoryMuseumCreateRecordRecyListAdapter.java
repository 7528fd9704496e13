/*
 * Binds a list of museum creation records to a RecyclerView, one row per
 * HistoryMuseumCreateRecordEntity showing the author's avatar, nickname, time, an operation text
 * and the event name. Two callbacks exist: a whole-row listener handed to each ViewHolder when it
 * is created, and a product listener read each time the event name is tapped. Because
 * onCreateViewHolder copies the row listener into the holder, setMyRecyclerViewItemClickL must be
 * called before the RecyclerView creates its rows, while the product listener can be set at any
 * time.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumCreateRecordEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class HistoryMuseumCreateRecordRecyListAdapter
        extends RecyclerView.Adapter<HistoryMuseumCreateRecordRecyListAdapter.ViewHolder> {
    private Context context;
    private List<HistoryMuseumCreateRecordEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private OnItemClick onItemProductClick;

    public void setOnItemProductClick(OnItemClick onItemProductClick) {
        this.onItemProductClick = onItemProductClick;
    }

    public HistoryMuseumCreateRecordRecyListAdapter(Context context, List<HistoryMuseumCreateRecordEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history_museum_create_record_recylist_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v, myRecyclerViewItemClickL);
        return viewHolder;
    }

    /**
     * Returns the entity at an adapter position, so a row-click callback that only receives a
     * position can look up the record it belongs to.
     */
    public HistoryMuseumCreateRecordEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HistoryMuseumCreateRecordEntity entity = list.get(position);
        // Nickname and time go through StrUtil.getEmptyStr, while the operation text below is set
        // exactly as the entity returns it.
        holder.name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        holder.comments_msg_tip.setText(entity.getOperationEventContent());
        // The event name is shown after an opening 《 mark.
        holder.product_name.setText("《" + StrUtil.getEmptyStr(entity.getEvent_name()));
        // A new listener is attached on every bind, replacing the one from the row's previous
        // item; it captures this entity and position and passes the position as both index
        // arguments of the callback.
        holder.product_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemProductClick != null) {
                    onItemProductClick.callBack(entity, position, position);
                }
            }
        });
        // The avatar path is the value of MyApplication's getQiNiuDamainStr() followed by the
        // stored image path; GlideUtil draws it as a circle with user_img as the placeholder.
        String path = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUser_img();
        GlideUtil.setImgCircle(holder.img, context, path, R.drawable.user_img);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView name;
        private TextView time;
        private TextView contents;
        private TextView product_name;
        private TextView comments_msg_tip;
        private RelativeLayout content_rl;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.img);

            name = (TextView) itemView.findViewById(R.id.name);

            time = (TextView) itemView.findViewById(R.id.time);

            contents = (TextView) itemView.findViewById(R.id.contents);

            product_name = (TextView) itemView.findViewById(R.id.product_name);

            comments_msg_tip = (TextView) itemView.findViewById(R.id.comments_msg_tip);

            content_rl = (RelativeLayout) itemView.findViewById(R.id.content_rl);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            // Taps anywhere on the row reach onClick below, which forwards the view and the
            // holder's current position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
