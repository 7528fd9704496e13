/*
 * Drives the bookcase management list. Each row shows a cover and a checkbox icon chosen from the
 * entity's isSelect flag. The adapter only reads the selection state and never changes it. A row
 * tap reports the position to the listener given to the holder at creation. getList returns the
 * backing list itself, so callers can change items or selection and then refresh.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MyBookcasesManagerListAdater extends RecyclerView.Adapter<MyBookcasesManagerListAdater.ViewHolder> {

    private List<EbookcasesEntity> list;
    private Context context;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyBookcasesManagerListAdater(Context context, List<EbookcasesEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * Replaces a null list with a new empty one and returns the same instance the adapter reads
     * from. getItemCount reads the field directly, so a null list throws there unless this method
     * was called first.
     */
    public List<EbookcasesEntity> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mybookcases_manager_recycler_list, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EbookcasesEntity entity = list.get(position);
        holder.title_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover URL is the application's domain string followed by the entity's upload path.
        // book_default is the placeholder.
        String img_url_str = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path();
        GlideUtil.setImg(holder.title_icon, context, img_url_str, R.drawable.book_default);

        // Both branches set the icon. A recycled row therefore never keeps the previous item's
        // check state.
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
            title_icon = itemView.findViewById(R.id.title_icon);
            check = itemView.findViewById(R.id.check);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The position is taken when the click happens, so it matches the list at that
                // moment.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }

    }

}
