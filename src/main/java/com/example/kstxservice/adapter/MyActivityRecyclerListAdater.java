/*
 * Lists activities as cards, each with a picture, a name and a corner label saying whether the
 * activity is running, ended or invalid. onBindViewHolder fills each card from one ActivityEntity
 * and works out the label from the activity status and end time. Each ViewHolder reports taps on
 * the whole card, the description text and the works text, each to its own listener.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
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

public class MyActivityRecyclerListAdater extends RecyclerView.Adapter<MyActivityRecyclerListAdater.ViewHolder> {

    private Context context;
    private List<ActivityEntity> list;

    /**
     * Card tap listener, stored into each ViewHolder at creation, so it must be set before rows
     * are created to reach them.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * These two are read from the adapter at tap time, so setting them later still reaches rows
     * already built.
     */
    private MyRecyclerViewItemClickL descViewItemClickL;
    private MyRecyclerViewItemClickL worksViewItemClickL;

    public MyActivityRecyclerListAdater(Context context, List<ActivityEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setDescViewItemClickL(MyRecyclerViewItemClickL descViewItemClickL) {
        this.descViewItemClickL = descViewItemClickL;
    }

    public void setWorksViewItemClickL(MyRecyclerViewItemClickL worksViewItemClickL) {
        this.worksViewItemClickL = worksViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_activity_list_recycler_content, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ActivityEntity entity = list.get(position);

        GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getActivity_picture(), R.drawable.activity_banner_1080);

        holder.title.setText(StrUtil.getEmptyStrByNoEnter(entity.getActivity_name()));

        // A null end date, when DateUtils.getDate gives none, counts as ended below.
        Date dateEnd = DateUtils.getDate(entity.getEnd_time());
        Date nowDate = new Date();

        // Example: screenWidth 1080 and dp2px(22) = 66 give (1080 - 66) * 0.48 = 486.72, so
        // labelTopDistance = 75 * 486.72 / 490 ≈ 74.5, scaling the label offset with the computed
        // width.
        float imgWidth = (float) ((MyApplication.screenWidth - ScreenUtil.dp2px(22, context)) * 0.48);
        float labelTopDistance = (75.0f * imgWidth) / 490.0f;  //这里提取出控件的默认宽度以及大小
        holder.img.setLabelTopDistance(labelTopDistance);

        // Status "1" with an end time still ahead shows a red "进行中" (in progress), and status "1"
        // otherwise shows a grey "已结束" (ended). Any other status, null included, shows a grey
        // "已无效" (invalid).
        if ("1".equals(entity.getActivity_status())) {
            if (dateEnd != null && dateEnd.getTime() > nowDate.getTime()) {
                holder.img.setLabelBackGroundColor(0xFFF54343);
                holder.img.setTextContent("进行中");
            } else {
                holder.img.setLabelBackGroundColor(0xFF999999);
                holder.img.setTextContent("已结束");
            }

        } else {
            holder.img.setLabelBackGroundColor(0xFF999999);
            holder.img.setTextContent("已无效");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LabelImageView img;

        private TextView title;

        private TextView query_desc;

        private TextView activity_works;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;//点击事件的接口

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = (LabelImageView) itemView.findViewById(R.id.img);

            title = (TextView) itemView.findViewById(R.id.title);
            query_desc = (TextView) itemView.findViewById(R.id.query_desc);
            activity_works = (TextView) itemView.findViewById(R.id.activity_works);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
            // getAdapterPosition() can be RecyclerView.NO_POSITION if the row is being removed or
            // the data changed before the next layout.
            query_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (descViewItemClickL != null) {
                        descViewItemClickL.onItemClick(query_desc, getAdapterPosition());
                    }
                }
            });
            activity_works.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (worksViewItemClickL != null) {
                        worksViewItemClickL.onItemClick(activity_works, getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Uses getPosition(), unlike the two text listeners, which use
                // getAdapterPosition().
                myRecyclerViewItemClickL.onItemClick(v, this.getPosition());
            }
        }
    }
}
