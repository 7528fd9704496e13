/*
 * Displays album photos in a RecyclerView for choosing photos to delete. Each item shows the photo
 * and a check mark drawn checked or unchecked from the entry's select flag. A tap on an item is
 * forwarded with its position to the listener stored in each holder at creation. The adapter never
 * changes the select flag itself, so the on-screen state changes only after the flag is changed in
 * the list and the adapter is refreshed.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片集预览
 */
public class MyPhotoDeleteListAdater extends RecyclerView.Adapter<MyPhotoDeleteListAdater.ViewHolder> {
    private Context context;
    private List<AlbumEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyPhotoDeleteListAdater(Context context, List<AlbumEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * Returns the backing list itself, first creating and storing an empty ArrayList if the field
     * is null. Callers can therefore edit the entries directly and then notify the adapter.
     */
    public List<AlbumEntity> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myphoto_content_delete_recycler_list, parent, false);
        // The listener is copied into each new holder here, so setMyRecyclerViewItemClickL has to
        // be called before holders are created.
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AlbumEntity entity = list.get(position);
        holder.title_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image address is the domain string from MyApplication followed by the entry's item
        // content value.
        String path = MyApplication.getInstance().getQiNiuDamainStr() + entity.getGalary_item_content();
        GlideUtil.setImg(holder.title_icon, context, path, R.drawable.photo_square_default);
        // Both states set an image explicitly, so a recycled holder never keeps the previous
        // entry's check mark.
        if (entity.isSelect()) {
            holder.check.setImageResource(R.drawable.delete_photo_check_h);
        } else {
            holder.check.setImageResource(R.drawable.delete_photo_check_n);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView title_icon;
        private ImageView check;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            title_icon = (ImageView) itemView.findViewById(R.id.title_icon);
            check = (ImageView) itemView.findViewById(R.id.check);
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
}
