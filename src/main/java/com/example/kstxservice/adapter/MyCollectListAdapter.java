/*
 * Shows the user's collected items. Each row has an image loaded straight from the stored path, a
 * title, a creation time and a type label mapped from codes "1" to "5". The holder keeps the
 * row-click listener given at creation and reports the tapped position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.CollectEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MyCollectListAdapter extends RecyclerView.Adapter<MyCollectListAdapter.ViewHolder> {

    private List<CollectEntity> list;
    private Context context;
    /**
     * Given to each holder in onCreateViewHolder, so set it before rows are created.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyCollectListAdapter(Context context, List<CollectEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_collect_list_item, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CollectEntity entity = list.get(position);

        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String upload_file_path = entity.getUpload_file_path();

        // The path is used as the image URL unchanged, with no domain prefix added, unlike the
        // bookcase adapters. story_312_234 is the placeholder.
        GlideUtil.setImg(holder.img, context, upload_file_path, R.drawable.story_312_234);

        holder.title.setText(StrUtil.getEmptyStr(entity.getTitle()));

        holder.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));

        // Defaults to empty, so a type outside "1" to "5", or null, shows no label. The checks
        // below compare against different strings, so at most one of them matches.
        String type = "";

        if ("1".equals(entity.getType())) {
            type = "记事";
        }

        if ("2".equals(entity.getType())) {
            type = "相册";
        }

        if ("3".equals(entity.getType())) {
            type = "视频";
        }

        if ("4".equals(entity.getType())) {
            type = "音频";
        }

        if ("5".equals(entity.getType())) {
            type = "馆";
        }

        holder.type.setText(type);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img;
        private TextView title;
        private TextView time;
        private TextView type;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            type = itemView.findViewById(R.id.type);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The position is read at click time through getPosition.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }

    }

}
