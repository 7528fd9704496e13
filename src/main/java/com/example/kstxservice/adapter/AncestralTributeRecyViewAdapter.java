/*
 * Lays out TributeSysEntity items as offerings, each one a photo and a name. Their sizes come from
 * the screen, so three items and four equal gaps fill the width. onCreateViewHolder sizes the
 * spacer and the photo. onBindViewHolder sets the name and loads, through GlideUtil, a drawable
 * that AncestralTributeUtil picks from the entity type. Clicks on the photo or the name go to the
 * listener that was set before the holder was created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.TributeSysEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.AncestralTributeUtil;

import java.util.List;

public class AncestralTributeRecyViewAdapter extends RecyclerView.Adapter<AncestralTributeRecyViewAdapter.ViewHolder> {

    private Context context;
    private List<TributeSysEntity> list;
    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    public AncestralTributeRecyViewAdapter(Context context, List<TributeSysEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tribute_recycler_list, parent, false);
        // 简单设置行高
       double itemHeight= MyApplication.screenHeight*335/1920;
        int itemWight=MyApplication.screenWidth*156/1080;
        // This is the width left after three items, split into four gaps. On a 1080-wide screen
        // itemWight is 156, so the gap is (1080 - 468) / 4 = 153.
        int itemMarginLeft=(MyApplication.screenWidth-itemWight*3)/4;
        View blank= v.findViewById(R.id.blank);
        ViewGroup.LayoutParams paraBlank = blank.getLayoutParams();
        paraBlank.width=itemMarginLeft;
        // The spacer takes the full item height, so the gap runs the whole height of the item.
        paraBlank.height=(int)itemHeight;
        blank.setLayoutParams(paraBlank);

        ImageView photo= (ImageView) v.findViewById(R.id.photo);
        ViewGroup.LayoutParams paraPhoto= photo.getLayoutParams();
        paraPhoto.width=itemWight;
        // The photo keeps 148 of every 335 height units, which is 148 pixels on a 1920-high
        // screen.
        paraPhoto.height=(int)(148*itemHeight/335);
        photo.setLayoutParams(paraPhoto);

        ViewHolder vh = new ViewHolder(v,myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TributeSysEntity entity = list.get(position);
        holder.name.setText(StrUtil.getEmptyStr(entity.getName()));
        // The entity type is mapped to a local drawable id, and Glide then loads that id into the
        // photo.
        int resourceId=AncestralTributeUtil.getResTriButeByType(entity.getType());
        GlideUtil.setResourceWithGlide(holder.photo,context,resourceId);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // 必须有的ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RecyclerViewItemClickL myRecyclerViewItemClickL;
        private ImageView photo;
        private TextView name;
        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.photo);
            name= (TextView) itemView.findViewById(R.id.name);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // Only the photo and the name get the listener. Taps elsewhere in the item are not
            // reported.
            photo.setOnClickListener(this);
            name.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition(),list==null?null:list.get(getPosition()));
            }
        }
    }
}
