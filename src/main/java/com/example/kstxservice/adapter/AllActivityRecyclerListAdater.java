/*
 * Shows activity cards whose image is a LabelImageView carrying a corner label. The label is red
 * with the running text when the activity is active and its end time is after now, grey with the
 * ended text when it is active but past its end or has no end date, and grey with the invalid text
 * otherwise. The label's distance from the top is recalculated on each bind from the screen width,
 * so it keeps a fixed proportion to the card's width. Row taps go to a listener that is copied
 * into each holder when the holder is created, so it must be set before holders are created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.Date;
import java.util.List;

public class AllActivityRecyclerListAdater extends RecyclerView.Adapter<AllActivityRecyclerListAdater.ViewHolder> {
    private Context context;
    private List<ActivityEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    public AllActivityRecyclerListAdater(Context context, List<ActivityEntity> list) {
        this.context = context;
        this.list = list;
    }
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_activity_list_recycler_content, parent, false);
        // The holder captures the current row listener here. Setting a new one later does not
        // affect holders that already exist.
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActivityEntity entity = list.get(position);
        GlideUtil.setImg(holder.img,context, MyApplication.getInstance().getQiNiuDamainStr()+entity.getActivity_picture(),R.drawable.activity_banner_1080);
        holder.title.setText(StrUtil.getEmptyStrByNoEnter(entity.getActivity_name()));
        Date dateEnd=DateUtils.getDate(entity.getEnd_time());
        Date nowDate=new Date();
        // The card width is the screen width in pixels minus 22 dp converted to pixels.
        float width=MyApplication.screenWidth- ScreenUtil.dp2px(22,context);
        //角标距顶部距离按图片宽度等比缩放
        float topDistance=75*width/1014;
        holder.img.setLabelTopDistance(topDistance);
        // The status must be exactly "1", and a non-null end date must be later than the current
        // time. Null for either field goes to a grey branch without throwing.
        if ("1".equals(entity.getActivity_status())) {//活动有效
            if (dateEnd != null && dateEnd.getTime() > nowDate.getTime()) {//未结束
                holder.img.setLabelBackGroundColor(Color.parseColor("#F54343"));
                holder.img.setTextContent("进行中");
            } else {
                holder.img.setLabelBackGroundColor(Color.parseColor("#999999"));
                holder.img.setTextContent("已结束");
            }
        }else{
            // Any activity_status other than "1", including null.
            holder.img.setLabelBackGroundColor(Color.parseColor("#999999"));
            holder.img.setTextContent("已无效");
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * The layout's img view must be a LabelImageView, or the cast in the constructor fails.
         */
        private LabelImageView img;
        private TextView title;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View itemView,MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img=(LabelImageView)itemView.findViewById(R.id.img);
            title=(TextView)itemView.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if(myRecyclerViewItemClickL!=null){
                myRecyclerViewItemClickL.onItemClick(v,getPosition());
            }
        }
    }
}
