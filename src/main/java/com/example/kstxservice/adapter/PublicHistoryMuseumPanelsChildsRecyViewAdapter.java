/*
 * Shows a museum panel's child contents as square tiles, each with a cover image, an animated type
 * icon and a fixed label chosen by the content's type. The click listener is copied into each
 * ViewHolder when the holder is created, and the holder reports taps with the adapter position and
 * the matching list entity.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicHistoryMuseumPanelsChildsRecyViewAdapter extends RecyclerView.Adapter<PublicHistoryMuseumPanelsChildsRecyViewAdapter.ViewHolder> {
    private Context context;
    private List<HistoryMuseumPanelsContentEntity> list;

    /**
     * Read only in onCreateViewHolder, so it must be set before the RecyclerView creates holders;
     * holders made earlier keep the listener, possibly null, that they were built with.
     */
    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public PublicHistoryMuseumPanelsChildsRecyViewAdapter(Context context, List<HistoryMuseumPanelsContentEntity> list) {
        this.context = context;
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout content_rl;
        private ImageView img;
        private ImageView type_icon;
        private TextView title;

        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            content_rl = (ConstraintLayout) itemView.findViewById(R.id.content_rl);
            img = (ImageView) itemView.findViewById(R.id.img);
            type_icon = (ImageView) itemView.findViewById(R.id.type_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives NO_POSITION while the item is being removed or adapter
            // changes are pending, so such taps are dropped instead of indexing the list.
            int position = getAdapterPosition();
            if (myRecyclerViewItemClickL != null && position != RecyclerView.NO_POSITION) {
                myRecyclerViewItemClickL.onItemClick(v, position, (list == null) ? null : list.get(position));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_museum_child_recycler_list, parent, false);
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryMuseumPanelsContentEntity entity = list.get(position);
        // Tiles are square with a side of 0.141*0.722 of the screen height, truncated to int; on a
        // 1920-pixel screen that is 1920*0.141*0.722 = 195.46, so 195 pixels. The cast requires
        // content_rl to sit inside a RelativeLayout.
        final int itemHeight = (int) (MyApplication.screenHeight * 0.141 * 0.722);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.content_rl.getLayoutParams();
        params.width = itemHeight;
        params.height = itemHeight;
        holder.content_rl.setLayoutParams(params);
        // The label is fixed per type (notes, album, video, audio, no content). PHOTO covers are
        // relative and get the domain prefix, STORY and VIDEO covers are passed as stored, and
        // AUDIO uses a bundled picture.
        switch (entity.getTypeEnum()) {
            case STORY:
                holder.title.setText("记事");
                GlideUtil.setImg(holder.img, context, entity.getCover_photo(), R.drawable.me_183_183);
                GlideUtil.setResourceGifWithGlide(holder.type_icon, context, R.drawable.note_195_gif);
                break;
            case PHOTO:
                holder.title.setText("相册");
                GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getCover_photo(), R.drawable.me_183_183);
                GlideUtil.setResourceGifWithGlide(holder.type_icon, context, R.drawable.photo_195_gif);
                break;
            case VIDEO:
                holder.title.setText("视频");
                GlideUtil.setImg(holder.img, context, entity.getCover_photo(), R.drawable.me_183_183);
                GlideUtil.setResourceGifWithGlide(holder.type_icon, context, R.drawable.video_195_gif);
                break;
            case AUDIO:
                holder.title.setText("音频");
                GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.history_panels_child_audio_183);
                GlideUtil.setResourceGifWithGlide(holder.type_icon, context, R.drawable.audio_195_gif);
                break;
            // NONE sets only the label; img and type_icon are not reloaded in this branch.
            case NONE:
                holder.title.setText("无内容");
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
