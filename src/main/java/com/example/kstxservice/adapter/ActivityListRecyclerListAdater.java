/*
 * Shows activity cards with a picture, a name and a status button; the button's text, colour and
 * enabled state follow the activity's validity flag, its end time compared with now, and its audit
 * status. The adapter holds two listeners. The row listener is copied into each holder when the
 * holder is created, so setMyRecyclerViewItemClickL must be called before the RecyclerView starts
 * creating holders. The status-button listener is read from the adapter on every click, so it can
 * be set or replaced at any time. The list is kept by reference, and changes to it appear once the
 * caller notifies the adapter.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.Date;
import java.util.List;

public class ActivityListRecyclerListAdater extends RecyclerView.Adapter<ActivityListRecyclerListAdater.ViewHolder> {
    private Context context;
    private List<ActivityEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Listener for the status button. The holder reads it through the outer instance on each click
     * instead of keeping a copy.
     */
    private MyRecyclerViewItemClickL payViewItemClickL;
    public ActivityListRecyclerListAdater(Context context, List<ActivityEntity> list) {
        this.context = context;
        this.list = list;
    }
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }
    public void setPayViewItemClickL(MyRecyclerViewItemClickL payViewItemClickL) {
        this.payViewItemClickL = payViewItemClickL;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity_list_recycler_content, parent, false);
        // The current row listener is passed in here. Holders created before a later
        // setMyRecyclerViewItemClickL keep the listener they got, which may be null.
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActivityEntity entity = list.get(position);
        // The image URL is the application's domain prefix concatenated with the entity's relative
        // picture path, and a default drawable resource is passed alongside it.
        GlideUtil.setImg(holder.img,context, MyApplication.getInstance().getQiNiuDamainStr()+entity.getActivity_picture(),R.drawable.activity_banner_1080);
        holder.title.setText(StrUtil.getEmptyStrByNoEnter(entity.getActivity_name()));
        // The code below allows for DateUtils.getDate returning null. A null end date fails the
        // "not ended" test and is shown as ended.
        Date dateEnd=DateUtils.getDate(entity.getEnd_time());
        Date nowDate=new Date();
        // Only an activity_status of exactly "1" counts as active. Calling equals on the literal
        // means a null status simply falls to the invalid branch.
        if ("1".equals(entity.getActivity_status())) {//活动有效
            if (dateEnd != null && dateEnd.getTime() > nowDate.getTime()) {//未结束
                    // Audit codes 0 to 3 each have their own display, and any other parsed value
                    // gets the error text.
                    switch (StrUtil.getZeroInt(entity.getAudit_status())) {
                        case 0:
                            holder.money.setVisibility(View.GONE);
                            holder.status.setText("待审核");
                            holder.status.setTextColor(Color.parseColor("#999999"));
                            holder.status.setEnabled(false);
                            break;
                        // This is the only state that shows the amount line, paints the button red
                        // and enables it. Every other branch hides the amount and disables the
                        // button, so a recycled row cannot keep a stale pay button.
                        case 1:
                            holder.money.setVisibility(View.VISIBLE);
                            holder.money.setText("支付金额:" + StrUtil.getZeroDouble(entity.getMoney()) + "元");
                            holder.status.setText("立即支付");
                            holder.status.setTextColor(Color.parseColor("#F54343"));
                            holder.status.setEnabled(true);
                            break;
                        case 2:
                            holder.money.setVisibility(View.GONE);
                            holder.status.setText("已付款,确认生效中..");
                            holder.status.setTextColor(Color.parseColor("#999999"));
                            holder.status.setEnabled(false);
                            break;
                        case 3://活动已生效
                            holder.money.setVisibility(View.GONE);
                            holder.status.setText("活动已生效");
                            holder.status.setTextColor(Color.parseColor("#999999"));
                            holder.status.setEnabled(false);
                            break;
                        // Unlike the other branches, this one sets enabled before colour. The end
                        // result is the same.
                        default:
                            holder.money.setVisibility(View.GONE);
                            holder.status.setText("活动有误");
                            holder.status.setEnabled(false);
                            holder.status.setTextColor(Color.parseColor("#999999"));
                            break;
                    }
            } else {
                // The activity is active, but its end time is missing or not after the current
                // moment.
                holder.money.setVisibility(View.GONE);
                holder.status.setText("活动已结束");
                holder.status.setEnabled(false);
                holder.status.setTextColor(Color.parseColor("#999999"));
            }
        }else{
            holder.money.setVisibility(View.GONE);
            holder.status.setText("活动已无效");
            holder.status.setEnabled(false);
            holder.status.setTextColor(Color.parseColor("#999999"));
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * This holder is a non-static inner class so that its status-button handler can reach the
     * adapter's pay listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView img;
        private TextView title,status,money;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View itemView,MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img=(ImageView)itemView.findViewById(R.id.img);
            title=(TextView)itemView.findViewById(R.id.title);
            status=(TextView)itemView.findViewById(R.id.status);
            money=(TextView)itemView.findViewById(R.id.money);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
            // A disabled view does not perform clicks. This handler therefore fires only on rows
            // bound in the payable state.
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(payViewItemClickL!=null){
                        // getAdapterPosition gives the item's current adapter index. It can be
                        // RecyclerView.NO_POSITION (-1) while the item is being removed.
                        payViewItemClickL.onItemClick(status,getAdapterPosition());
                    }
                }
            });
        }
        @Override
        public void onClick(View v) {
            if(myRecyclerViewItemClickL!=null){
                // The row click reports getPosition, while the status button reports
                // getAdapterPosition.
                myRecyclerViewItemClickL.onItemClick(v,getPosition());
            }
        }
    }
}
