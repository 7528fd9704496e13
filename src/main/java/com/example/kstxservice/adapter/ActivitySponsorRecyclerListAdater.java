/*
 * Shows sponsors as rows with a circular logo and a name, and forwards row taps to one listener.
 * That listener is copied into each holder when the holder is created, so
 * setMyRecyclerViewItemClickL must be called before holders are created; holders made earlier keep
 * whatever value they received, possibly null. The list is held by reference and only read.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class ActivitySponsorRecyclerListAdater extends RecyclerView.Adapter<ActivitySponsorRecyclerListAdater.ViewHolder> {
    private Context context;
    private List<SponsorEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    public ActivitySponsorRecyclerListAdater(Context context, List<SponsorEntity> list) {
        this.context = context;
        this.list = list;
    }
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity_sponsor_list_recycler_content, parent, false);
        // Each new holder captures the adapter's listener as it is at this moment.
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SponsorEntity entity = list.get(position);
        // The logo URL is the application's domain prefix plus the sponsor's relative logo path.
        // It is loaded circle-cropped, with a default drawable resource passed along.
        GlideUtil.setImgCircle(holder.img,context, MyApplication.getInstance().getQiNiuDamainStr()+entity.getSponsor_logo(),R.drawable.loadimg_false_180);
        // The name goes through StrUtil.getEmptyStrByNoEnter before it is shown.
        holder.title.setText(StrUtil.getEmptyStrByNoEnter(entity.getSponsor_name()));
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView img;
        private TextView title;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View itemView,MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img=(ImageView)itemView.findViewById(R.id.img);
            title=(TextView)itemView.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // If no listener was captured at creation, taps on this row do nothing.
            if(myRecyclerViewItemClickL!=null){
                myRecyclerViewItemClickL.onItemClick(v,getPosition());
            }
        }
    }
}
