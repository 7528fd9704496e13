/*
 * Renders OtherMessageEntity records as message cards in a RecyclerView: an optional rounded
 * photo, title, creation time, content text and an optional more-content button. Whether the photo
 * and the button show depends on whether the entity has a photo URL or a link URL. Two listeners
 * are used: the row listener, handed to each ViewHolder at creation and given the tap-time
 * position, and the more-content listener, read at click time and given the position captured at
 * bind. getItem lets a caller turn either position back into its entity.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.OtherMessageEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class OtherMessageDetailRecyListAdapter extends RecyclerView.Adapter<OtherMessageDetailRecyListAdapter.ViewHolder> {
    private Context context;
    private List<OtherMessageEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Can only fire for rows whose entity has a non-empty link URL, since the button is hidden
     * otherwise.
     */
    private MyRecyclerViewItemClickL moreContentItemClickL;

    public OtherMessageDetailRecyListAdapter(Context context, List<OtherMessageEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setMoreContentItemClickL(MyRecyclerViewItemClickL moreContentItemClickL) {
        this.moreContentItemClickL = moreContentItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_message_recylist_item, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    public OtherMessageEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        OtherMessageEntity entity = list.get(position);
        // Center crop keeps the photo's aspect ratio and trims the overflow so the view is filled.
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty photo URL collapses the image with GONE so it takes no space in the card; the
        // else branch makes a recycled row visible again.
        if (StrUtil.isEmpty(entity.getPhoto_url())) {//图片为空
            holder.img.setVisibility(View.GONE);
        } else {//存在图片
            holder.img.setVisibility(View.VISIBLE);
            GlideUtil.setUrlWithGlideRound(holder.img, context, entity.getPhoto_url(),
                    R.drawable.banner_default_996_398, true, true, true, true, 4.0f);
        }

        // With no link the button is hidden rather than having its listener removed, so a listener
        // from an earlier binding stays attached but cannot be tapped.
        if (StrUtil.isEmpty(entity.getLink_url())) {//为空
            holder.more_content.setVisibility(View.GONE);
        } else {
            holder.more_content.setVisibility(View.VISIBLE);
            holder.more_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreContentItemClickL != null) {
                        // position is the bind-time value captured through the final parameter,
                        // not re-read at click time, and the image view, not the button, is passed
                        // as the view.
                        moreContentItemClickL.onItemClick(holder.img, position);
                    }
                }
            });
        }

        // These three fields are set straight from the entity without the empty-string handling
        // used elsewhere.
        holder.title.setText(entity.getMessage_title());
        holder.time.setText(entity.getCreated_at());
        holder.describe.setText(entity.getMessage_content());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView more_content;
        private TextView title;
        private TextView time;
        private TextView describe;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            more_content = (TextView) itemView.findViewById(R.id.more_content);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            describe = (TextView) itemView.findViewById(R.id.describe);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // getPosition reports the position from the last layout pass, which can lag behind
                // pending adapter changes.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
