/*
 * Feeds a staggered grid of photo-history entries, each showing one image and its gallery title.
 * Images are loaded through GlideUtil from the application's domain prefix joined to the entity's
 * upload path. Rows 0 and 2 get a taller image than all other rows, which produces the uneven
 * grid. A row tap is forwarded to an optional callback with the position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.SetViewHeightI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class StaggeredRecycleViewAdapter extends RecyclerView.Adapter<StaggeredRecycleViewAdapter.ViewHolder> {

    private Context mContext;
    private List<PhotosHistorieseEntity> dataList;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private SetViewHeightI setViewHeightI;

    /**
     * Returns the same list instance the adapter binds from. Changes made through it appear only
     * after the caller notifies the adapter.
     */
    public List<PhotosHistorieseEntity> getDataList() {
        return dataList;
    }

    public StaggeredRecycleViewAdapter(Context context, List<PhotosHistorieseEntity> l) {
        dataList = l;
        mContext = context;

    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setSetViewHeightI(SetViewHeightI setViewHeightI) {
        this.setViewHeightI = setViewHeightI;
    }

    /**
     * Static nested holder, so it receives the row-tap callback through its constructor instead of
     * reading the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView title_icon;
        public TextView title;
        MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            title_icon = (ImageView) itemView.findViewById(R.id.title_icon);
            title = (TextView) itemView.findViewById(R.id.title);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }

    @Override
    public StaggeredRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pubclic_photos_history_home_recyview, parent, false);
        // The callback is captured here. Setting it after holders exist does not affect them.
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(final StaggeredRecycleViewAdapter.ViewHolder holder, int position) {
        PhotosHistorieseEntity entity = dataList.get(position);
        // FIT_XY stretches the image to fill the view's bounds in both directions, ignoring its
        // aspect ratio.
        holder.title_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The domain prefix from MyApplication is joined to the stored relative upload path to
        // form the full path for GlideUtil.
        String path = MyApplication.getInstance().getQiNiuDamainStr()+entity.getUpload_file_path();
        GlideUtil.setImg(holder.title_icon,mContext,path,R.drawable.photo_oral_default);
        ViewGroup.LayoutParams para = holder.title_icon.getLayoutParams();
        // Height is chosen by position, in pixels. Positions 0 and 2 get 700, and every other
        // position, such as 1, 3 or 10, gets 393. It is reassigned on every bind, so a recycled
        // holder that last showed item 0 shrinks back to 393 when bound to item 5.
        switch (position){
            case 0:
                para.height = 700;
                break;
            case 2:
                para.height = 700;
                break;
            default:
                para.height = 393;
                break;
        }
        // Writing the params back makes the view apply the new height.
        holder.title_icon.setLayoutParams(para);
        holder.title.setText(StrUtil.getEmptyStr(entity.getGalary_title()));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
