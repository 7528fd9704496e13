/*
 * Binds event entities to RecyclerView rows. Each row is inflated from one layout and held by a
 * ViewHolder that looks up its views once. onBindViewHolder fills the row from list.get(position):
 * the cover comes through GlideUtil using a host prefix from MyApplication, the status is chosen
 * by checking the end time against now, and the counts fall back to zero. Row clicks go through
 * the ViewHolder to an optional listener. That listener is read only at click time, so it can be
 * set after rows already exist.
 */
package com.example.kstxservice.adapter.txsgeventsadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 活动列表：封面、名称、状态、时间、报名人数和作品数
 */
public class TXSGEventsAdapterRecyListAdapter extends RecyclerView.Adapter<TXSGEventsAdapterRecyListAdapter.ViewHolder> {
    private Context context;
    private List<TXSGEventsDetailsEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public TXSGEventsAdapterRecyListAdapter(Context context, List<TXSGEventsDetailsEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params while leaving attachment to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.a17_item_txsg_events, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TXSGEventsDetailsEntity entity = list.get(position);
        // The stored photo value is appended to the string from getQiNiuDamainStr(), and the
        // default banner drawable is passed to GlideUtil with it.
        GlideUtil.setImg(holder.cover_img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getEvents_photo(),
                R.drawable.banner_default_996_398);
        holder.event_name.setText(StrUtil.getEmptyStr(entity.getTxsg_events_name()));
        // When dateIsBeforeNow on the end time is true, the label is looked up from the entity's
        // status string. Otherwise the fixed text 已结束 is shown, whatever the status says.
        holder.events_status.setText(DateUtils.dateIsBeforeNow(entity.getTxsg_events_end_time())
                ? TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getStatusNameByStr(entity.getEvents_status()) : "已结束");
        // Each end is passed through getEmptyStr separately. A missing start time therefore still
        // shows the 至 separator followed by the end time.
        holder.events_time.setText(StrUtil.getEmptyStr(entity.getTxsg_events_start_time()) + "至" + StrUtil.getEmptyStr(entity.getTxsg_events_end_time()));
        // Both counts pass through getZeroInt. An entity with no join numbers shows 报名 0  作品 0.
        holder.events_num.setText("报名 " + StrUtil.getZeroInt(entity.getJoin_user_number()) + "  作品 " + StrUtil.getZeroInt(entity.getJoin_works_number()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView cover_img;
        private TextView event_name;
        private TextView events_status;
        private TextView events_time;
        private TextView events_num;

        public ViewHolder(View itemView) {
            super(itemView);
            // Lookups happen once per holder, so binding a reused row never searches the view tree
            // again.
            cover_img = itemView.findViewById(R.id.cover_img);
            event_name = itemView.findViewById(R.id.event_name);
            events_status = itemView.findViewById(R.id.events_status);
            events_time = itemView.findViewById(R.id.events_time);
            events_num = itemView.findViewById(R.id.events_num);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The position is read at click time, so it reflects inserts and removals made
                // after binding. During a pending layout it can be RecyclerView.NO_POSITION.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
