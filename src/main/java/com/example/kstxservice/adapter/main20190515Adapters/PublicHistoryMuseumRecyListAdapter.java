/*
 * Binds HistoryMuseumEntity items into RecyclerView rows that show a cover image, a title, a
 * nickname, and counts of views, comments, panels and likes, plus an optional event tag. The
 * constructor takes the list and a context. The context is used both to load images and to start
 * TXSGEventsDetailsActivity when the event tag is tapped. A tap anywhere else on the row goes to
 * the listener given through the setter, which each ViewHolder copies when it is created. The
 * setter must therefore run before rows are built. The event tag keeps its own click handler,
 * installed again on every bind.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.TXSGEventsDetailsActivity;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicHistoryMuseumRecyListAdapter extends RecyclerView.Adapter<PublicHistoryMuseumRecyListAdapter.ViewHolder> {

    private List<HistoryMuseumEntity> list;
    /**
     * Also used to start the details activity, so it must be a context that can start activities.
     * No new-task flag is added to the intent.
     */
    private Context context;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public PublicHistoryMuseumRecyListAdapter(Context context, List<HistoryMuseumEntity> list) {
        this.context = context;
        // The list is held by reference, so it must stay in step with what is shown.
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * The listener is taken at creation time. Holders made before the setter runs keep a null
     * listener, and their rows ignore taps.
     */
    @Override
    public PublicHistoryMuseumRecyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_historymuseum_2019_05_15_recylist_item, parent, false);
        return new PublicHistoryMuseumRecyListAdapter.ViewHolder(v, myRecyclerViewItemClickL);
    }

    public HistoryMuseumEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(PublicHistoryMuseumRecyListAdapter.ViewHolder holder, final int position) {
        final HistoryMuseumEntity data = list.get(position);

        // Scale type and visibility are forced on every bind so a recycled holder cannot keep a
        // different state from the row it showed before.
        holder.iv.setScaleType(ImageView.ScaleType.FIT_START);
        holder.iv.setVisibility(View.VISIBLE);

        // The cover URL is the MyApplication domain string followed directly by the entity's
        // cover_photo path, with no separator inserted between them.
        GlideUtil.setUrlWithGlideRound(holder.iv, context, MyApplication.getInstance().getQiNiuDamainStr() + data.getCover_photo(),
                R.drawable.history_museum_996_747, true, true, true, true,4.0f);


        holder.tvTitle.setText(StrUtil.getEmptyStr(data.getOfficial_history_name()));
        holder.nick_name.setText(StrUtil.getEmptyStr(data.getNickname()));
        holder.skim_num.setText("浏览 " + StrUtil.getZeroStr(data.getSkim_num()));
        holder.comments_num.setText("评论 " + StrUtil.getZeroStr(data.getNum()));
        // Panel and like counts go through getZeroInt rather than getZeroStr, each behind a fixed
        // label, so 6 panels are shown as "展板数 6".
        holder.type.setText("展板数 " + StrUtil.getZeroInt(data.getPanels_number()));
        holder.likes_num.setText("点赞 "+StrUtil.getZeroInt(data.getLikeNumber()));
        // vt is true when the event name is empty, and the tag is then hidden. Its text and click
        // handler are still set, and a recycled holder is switched back to visible when the next
        // item has a name.
        boolean vt = StrUtil.isEmpty(data.getTxsg_events_name());
        holder.txsg_events.setVisibility(vt ? View.GONE : View.VISIBLE);
        // The name is wrapped in "#" on both sides, so "Expo" is shown as "#Expo#".
        holder.txsg_events.setText("#"+StrUtil.getEmptyStr(data.getTxsg_events_name())+"#");
        // A new handler is attached on each bind and replaces the previous one, so a tap always
        // opens the event of the item currently shown in this holder.
        holder.txsg_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXSGEventsDetailsEntity entity =new TXSGEventsDetailsEntity();
                // The event is taken from the item bound to this row, so later list changes do not
                // affect it.
                entity.setTxsg_events_id(data.getTxsg_events_id());
                entity.setTxsg_events_name(data.getTxsg_events_name());
                Intent intent=new Intent(context,TXSGEventsDetailsActivity.class);
                intent.putExtra("ispublic",true);
                intent.putExtra("type","");
                // Passing the entity as an extra only compiles if TXSGEventsDetailsEntity is
                // Serializable or Parcelable. The details screen reads it back under the key
                // "data", along with "ispublic" true and an empty "type".
                intent.putExtra("data",entity);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        private ImageView iv;
        private TextView tvTitle, nick_name, skim_num, comments_num, type, likes_num, txsg_events;


        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            this.iv = (ImageView) itemView.findViewById(R.id.img);
            this.tvTitle = (TextView) itemView.findViewById(R.id.title);
            this.nick_name = (TextView) itemView.findViewById(R.id.nick_name);
            this.skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            this.comments_num = (TextView) itemView.findViewById(R.id.comments_num);
            this.type = (TextView) itemView.findViewById(R.id.type);
            this.likes_num = (TextView) itemView.findViewById(R.id.likes_num);
            this.txsg_events = (TextView) itemView.findViewById(R.id.txsg_events);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        /**
         * Gives the listener the holder's position at tap time, which lets the caller fetch the
         * entity with getItem.
         */
        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }

        }
    }


}
