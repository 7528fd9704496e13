/*
 * Shows each AncestralHallEntity as a tablet-style row whose parts are sized from the screen and
 * whose text is the deceased name followed by "之位". onCreateViewHolder inflates the row, scales
 * the blank, top, middle and bottom views, and passes the click listener to the new ViewHolder.
 * onBindViewHolder only fills the text. The listener is copied into each holder when the holder is
 * created, so setMyRecyclerViewItemClickL has to run before the RecyclerView creates its rows, or
 * the earlier holders keep the old value.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * 供奉列表适配器
 */
public class AncestralHallRecyViewAdapter extends RecyclerView.Adapter<AncestralHallRecyViewAdapter.ViewHolder> {

    private Context context;
    private List<AncestralHallEntity> list;
    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    public AncestralHallRecyViewAdapter(Context context, List<AncestralHallEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ancestral_recycler_list, parent, false);
        // 简单设置行高
       double itemHeight= MyApplication.screenHeight*300/1920;
       int itemWight=MyApplication.screenWidth*100/1080;

       View blank= v.findViewById(R.id.blank);
       ViewGroup.LayoutParams paraBlank = blank.getLayoutParams();
        paraBlank.width=itemWight;
        // The four parts split itemHeight as 20 + 50 + 180 + 50 = 300 of 300. On a 1280-high
        // screen itemHeight is 200, so this blank gets (int)13.33 = 13.
        paraBlank.height=(int)(20*itemHeight/300);
        blank.setLayoutParams(paraBlank);

        ImageView top= (ImageView) v.findViewById(R.id.top);
        ViewGroup.LayoutParams para= top.getLayoutParams();
        para.width=itemWight;
        para.height=(int)(50*itemHeight/300);
        top.setLayoutParams(para);

        RelativeLayout middle_img=(RelativeLayout) v.findViewById(R.id.middle);
        ViewGroup.LayoutParams paraMiddle= middle_img.getLayoutParams();
        paraMiddle.width=itemWight;
        // The middle part takes 180 of the 300 units, for example 120 pixels when itemHeight is
        // 200.
        paraMiddle.height=(int)(180*itemHeight/300);
        middle_img.setLayoutParams(paraMiddle);

        ImageView bottom= (ImageView) v.findViewById(R.id.bottom);
        ViewGroup.LayoutParams paraBottom= bottom.getLayoutParams();
        paraBottom.width=itemWight;
        paraBottom.height=(int)(50*itemHeight/300);
        bottom.setLayoutParams(paraBottom);

        ViewHolder vh = new ViewHolder(v,myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AncestralHallEntity entity = list.get(position);
        // The name goes through StrUtil.getEmptyStr before "之位" is appended, so every row shows
        // the suffix.
        holder.die_name.setText(StrUtil.getEmptyStr(entity.getDie_name())+"之位");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // 必须有的ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RecyclerViewItemClickL myRecyclerViewItemClickL;
        private TextView die_name;
        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            die_name = (TextView) itemView.findViewById(R.id.die_name);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Reports the clicked view, the holder's position and the entity at that position.
                // The entity argument is null only when list is null.
                myRecyclerViewItemClickL.onItemClick(v, getPosition(),list==null?null:list.get(getPosition()));
            }
        }
    }
}
