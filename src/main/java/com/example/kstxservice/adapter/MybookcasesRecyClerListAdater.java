/*
 * Shows EbookcasesEntity items as RecyclerView rows made of a cover image and a title. Each cover
 * URL is built by prefixing the application's storage domain string to the entity's upload path
 * before Glide loads it, with a square placeholder drawable. Row taps go through the ViewHolder to
 * the listener it captured when it was created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MybookcasesRecyClerListAdater extends RecyclerView.Adapter<MybookcasesRecyClerListAdater.ViewHolder> {
    private Context context;
    private List<EbookcasesEntity> list;
    /**
     * Passed into each new ViewHolder, so it must be set before rows are inflated for them to
     * report taps.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private int itemHeight;
    public int getItemHeight(){
        return itemHeight;
    }

    public MybookcasesRecyClerListAdater(Context context, List<EbookcasesEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mybookcases_recycler_list, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EbookcasesEntity entity=list.get(position);
        // Stretches the cover to fill the view without keeping its aspect ratio; set on every bind
        // because holders are recycled.
        holder.title_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // Plain concatenation with no separator added, so the stored upload path must already fit
        // directly after the domain string, carrying any slash the join needs.
        String path = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path();
        GlideUtil.setImg(holder.title_icon,context,path,R.drawable.photo_square_default);
        // getEmptyStr is applied to the title before it is shown.
        holder.title.setText(StrUtil.getEmptyStr(entity.getEbook_title()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView title_icon ;
        private TextView title;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        /**
         * The listener is copied in here, so later calls to the adapter's setter do not reach this
         * holder.
         */
        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            title_icon= (ImageView) itemView.findViewById(R.id.title_icon);
            title= (TextView) itemView.findViewById(R.id.title);
            this.myRecyclerViewItemClickL=myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL!=null){
                // getPosition reports the holder's position from the last layout pass, which can
                // differ from the adapter position while changes are still pending.
                myRecyclerViewItemClickL.onItemClick(v,getPosition());
            }
        }
    }


}
