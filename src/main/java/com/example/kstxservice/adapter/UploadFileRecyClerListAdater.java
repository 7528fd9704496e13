/*
 * Binds VideoUploadCacheInfo entries to a RecyclerView, one row per cached upload with a
 * thumbnail, a shortened description and a progress bar with a percentage label.
 * onCreateViewHolder inflates the row and onBindViewHolder fills it. Row clicks go through the
 * ViewHolder to the listener set on the adapter. That listener is handed to each holder when the
 * holder is created, so setMyRecyclerViewItemClickL must be called before the RecyclerView creates
 * its holders. Holders that already exist keep the listener they were built with.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.MyProgress;

import java.util.List;

/**
 * 我的视频
 */

public class UploadFileRecyClerListAdater extends RecyclerView.Adapter<UploadFileRecyClerListAdater.ViewHolder> {

    private Context context;

    private List<VideoUploadCacheInfo> list;

    /**
     * Read only in onCreateViewHolder, so changing it later reaches only holders created
     * afterwards.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public UploadFileRecyClerListAdater(Context context, List<VideoUploadCacheInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public UploadFileRecyClerListAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_upload_recycler_list, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(UploadFileRecyClerListAdater.ViewHolder holder, int position) {
        VideoUploadCacheInfo entity = list.get(position);

        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // File type 2 gets a frame loaded from the local video file path. Every other type shows
        // the fixed audio drawable.
        if (entity.getFileType() == 2){
            GlideUtil.setImgByVideoFile(holder.img, context, entity.getFilePath());
        }else{
            GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.audio);
        }
        // The description goes through StrUtil.subStrFromStartByCount with a count of 10 to keep
        // the title short.
        holder.title.setText(StrUtil.subStrFromStartByCount(entity.getVideoDesc(), 10));

        double progressInt = StrUtil.getZeroDouble(entity.getProgress());
        // Zero or unparsable progress resets the bar to zero and clears the label.
        if (progressInt > 0) {
            // Progress is handled as a fraction. For example, 0.4567 sets the bar to 4567 and
            // builds the label from 45.67 through StrUtil.format2, followed by "%".
            holder.pgsBar.setProgress((int) (progressInt * 10000));
            holder.update_progress.setText(StrUtil.format2(progressInt * 100) + "%");

        } else {
            holder.pgsBar.setProgress(0);
            holder.update_progress.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;

        private TextView title;

        private TextView upload_status;

        private TextView update_progress;

        private MyProgress pgsBar;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        private TextView share;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            upload_status = (TextView) itemView.findViewById(R.id.upload_status);
            update_progress = (TextView) itemView.findViewById(R.id.update_progress);
            pgsBar = (MyProgress) itemView.findViewById(R.id.pgsBar);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // If no listener was set when this holder was created, the click is ignored.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
