/*
 * Binds theme entries to image tiles in a RecyclerView, where an entry flagged as the add button
 * shows a bundled add drawable and every other entry shows its remote thumbnail. Each entry's
 * selection flag picks a red or a white border on the tile. The adapter hands its click listener
 * to each ViewHolder when the holder is created, so the listener must be set before the
 * RecyclerView builds its rows. A click reports the view, its current adapter position and the
 * entity at that position in the shared list.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kstxservice.entity.HistoryMuseumThemeEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class SelectHistoryMuseumPanelsThemeRecyViewAdapter extends RecyclerView.Adapter<SelectHistoryMuseumPanelsThemeRecyViewAdapter.ViewHolder> {

    private Context context;
    private List<HistoryMuseumThemeEntity> list;
    public SelectHistoryMuseumPanelsThemeRecyViewAdapter(Context context, List<HistoryMuseumThemeEntity> list){
        this.context = context;
        this.list = list;
    }
    /**
     * Only holders created after this is set receive it, because onCreateViewHolder copies the
     * current value into each new ViewHolder.
     */
    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_history_museum_theme_recycler_list, parent, false);
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryMuseumThemeEntity historyMuseumThemeEntity = list.get(position);
        // Add-button entries never read their cover path, so they need no thumbnail data.
        if (historyMuseumThemeEntity.isAddBtn()) {
            GlideUtil.setResourceWithGlide(holder.img,context,
                    R.drawable.template_add_183);

        } else {
            // The image address is the application's domain string followed directly by the
            // entity's relative cover path. A default drawable resource is passed to the helper
            // along with it.
            GlideUtil.setImg(holder.img,context, MyApplication
                    .getInstance().getQiNiuDamainStr()+historyMuseumThemeEntity.getThumb_cover_path(),R.drawable.me_183_183);
        }
        // Both branches set a background, so a recycled holder never keeps the border from the row
        // it showed before.
        if(historyMuseumThemeEntity.isSelect()){
            holder.img_rl.setBackgroundResource(R.drawable.rectangle_border_red_n);
        }else {
            holder.img_rl.setBackgroundResource(R.drawable.rectangle_border_white_n);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private ConstraintLayout img_rl;
        private  RecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View itemView,  RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            img_rl = itemView.findViewById(R.id.img_rl);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the item is being removed or the
            // adapter has changed since the last layout. Skipping that case keeps list.get from
            // being called with -1.
            if(myRecyclerViewItemClickL != null && position != RecyclerView.NO_POSITION){
                myRecyclerViewItemClickL.onItemClick(v,position,list == null  ? null :list.get(position));
            }
        }
    }
}
