/*
 * Binds a mixed list of published videos (VideoEntity) and local upload records
 * (VideoUploadCacheInfo) into RecyclerView rows, choosing how to fill each row by the element's
 * runtime type. onCreateViewHolder hands each new ViewHolder the row-click listener current at
 * that moment, and the holder reports taps with the live adapter position. onBindViewHolder fills
 * the cover, title, view count, share label and duration, then in most cases wires the "more"
 * button to moreClickL with the bound element. Both listeners arrive through setters, so they must
 * be set before the rows they should reach are created or bound.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MyVideoListAdapter extends RecyclerView.Adapter<MyVideoListAdapter.ViewHolder> {
    private Context context;
    /**
     * Elements are expected to be VideoEntity or VideoUploadCacheInfo; any other type gets no
     * content set but still reaches the more-button listener setup.
     */
    private List<Object> list;
    /**
     * Read only when the button is clicked, so it takes effect even if set after rows are bound.
     */
    private RecyclerViewItemClickL moreClickL;
    /**
     * Captured by each ViewHolder when it is created, so changing it later only reaches rows
     * inflated afterwards.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyVideoListAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setMoreClickL(RecyclerViewItemClickL moreClickL){
        this.moreClickL=moreClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_video_list_item, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept final so the more-button listener hands back the same object that filled this row.
        final Object o = list.get(position);

        if (o instanceof VideoEntity) {
            // Rows are recycled, so the corner label shown for upload records must be switched off
            // explicitly for published videos.
            holder.img_mark.setLabelVisable(false);
            VideoEntity entity = (VideoEntity) o;
            GlideUtil.setUrlWithGlideRound(holder.img_mark, context, entity.getVideo_cover_path()
                    , R.drawable.me_477_270, true, true, false, false, 4.0f);
            holder.title.setText(StrUtil.getEmptyStr(entity.getVideo_desc()));
            holder.skim_num.setText("浏览:" + StrUtil.getZeroStr(entity.getSkim_num()));
            holder.share_flg.setText(StrUtil.getShareStr(entity.getShared_flg(), StrUtil.VIDEO));
            // Only the exact string 00:00:00 hides the duration badge; any other value, null
            // included, is shown through getZeroStr.
            if ("00:00:00".equals(entity.getDuration())) {
                holder.duration.setVisibility(View.GONE);
            } else {
                holder.duration.setVisibility(View.VISIBLE);
                holder.duration.setText(StrUtil.getZeroStr(entity.getDuration()));
            }
            // Only status 1 and values outside 0 to 7 leave the switch and reach the more-button
            // setup; e.g. 1 breaks out, while 5 returns with the listener left cleared.
            int video_status=StrUtil.getZeroInt(entity.getVideo_status());
            // Statuses 3 and 7 swap the cover for the transcoding placeholder; every return here
            // also skips the "more" listener setup below, so the recycled row's old listener is
            // cleared first.
            holder.more_action.setOnClickListener(null);
            switch (video_status) {
                case 0:
                    return;
                case 1:
                    break;
                case 2:
                    return;
                case 3:
                    // statuses 3 and 7 show the transcoding placeholder image
                    GlideUtil.setFilePathWithGlideRound(holder.img_mark, context, entity.getVideo_cover_path()
                    ,R.drawable.video_transcoding_default_340_255, true, true, false, false, 4.0f);
                    return;
                case 4:
                    return;
                case 5:
                    return;
                case 6:
                    return;
                case 7:
                    GlideUtil.setFilePathWithGlideRound(holder.img_mark, context, entity.getVideo_cover_path()
                            ,R.drawable.video_transcoding_default_340_255, true, true, false, false, 4.0f);
                    return;
            }
        } else if (o instanceof VideoUploadCacheInfo) {
            // Upload records show the corner label with its unfinished text, and their view count
            // is fixed at 0.
            holder.img_mark.setLabelVisable(true);
            holder.img_mark.setTextContent("未完成");
            VideoUploadCacheInfo entity = (VideoUploadCacheInfo) o;
            // The cover is loaded from a local file path here, unlike the URL loader used for
            // published videos.
            GlideUtil.setFilePathWithGlideRound(holder.img_mark, context, entity.getCoverImagePath()
                    , R.drawable.me_477_270, true, true, false, false, 4.0f);
            holder.title.setText(StrUtil.getEmptyStr(entity.getVideoDesc()));
            holder.skim_num.setText("浏览:" + "0");
            holder.share_flg.setText(StrUtil.getShareStr(entity.getShared_flg(), StrUtil.VIDEO));
            holder.duration.setText(entity.getDuration());
        }

        // The position is read with getAdapterPosition at click time, so inserts or removals after
        // binding don't hand over a stale index.
        holder.more_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClickL != null){
                    moreClickL.onItemClick(holder.more_action,holder.getAdapterPosition(),o);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once at creation and turns a tap anywhere on the row into a call to
     * the listener captured in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LabelImageView img_mark;
        private TextView duration;
        private ImageView play_img;
        private TextView title;
        private TextView skim_num;
        private TextView share_flg;
        private ImageView more_action;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img_mark = (LabelImageView) itemView.findViewById(R.id.img_mark);
            play_img = (ImageView) itemView.findViewById(R.id.play_img);
            title = (TextView) itemView.findViewById(R.id.title);
            more_action = (ImageView) itemView.findViewById(R.id.more_action);
            skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            share_flg = (TextView) itemView.findViewById(R.id.share_flg);
            duration = (TextView) itemView.findViewById(R.id.duration);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is
                // being removed; that value is passed on unchanged.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }


}
