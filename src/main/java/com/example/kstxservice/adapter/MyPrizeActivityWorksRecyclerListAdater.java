/*
 * Shows the user's prize-winning works: each PrizeWorksActivityEntity becomes a row with a cover,
 * work type, title, activity name, ranking and an action button whose state depends on whether the
 * prize has been claimed. onBindViewHolder picks the type label and image from the numeric type,
 * and sets the button's enabled state and look from getWhether_to_accept. Two listeners reach the
 * caller. The row click is handed to each holder when it is created. The query-code click on the
 * action button is read from the adapter at click time. Both report getAdapterPosition, not a
 * position captured at bind.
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

import com.example.kstxservice.entity.PrizeWorksActivityEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MyPrizeActivityWorksRecyclerListAdater extends
        RecyclerView.Adapter<MyPrizeActivityWorksRecyclerListAdater.ViewHolder> {

    private List<PrizeWorksActivityEntity> list;
    private Context context;
    /**
     * Captured by each ViewHolder in onCreateViewHolder, so set it before holders are created;
     * later changes do not reach existing rows.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Read through the outer adapter each time the action button is clicked, so the value in place
     * at click time is the one used.
     */
    private MyRecyclerViewItemClickL queryCodeViewItemClickL;

    public MyPrizeActivityWorksRecyclerListAdater(Context context,
                                                  List<PrizeWorksActivityEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(
            MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setQueryCodeViewItemClickL
            (MyRecyclerViewItemClickL queryCodeViewItemClickL) {
        this.queryCodeViewItemClickL = queryCodeViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.item_prize_works_activity_list_recycler_content,
                        parent, false);
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PrizeWorksActivityEntity entity = list.get(position);

        // Visibility is set in both branches because holders are recycled; without the else, a row
        // with a picture could stay hidden after the holder last showed one without.
        if (StrUtil.isEmpty(entity.getPicture())) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);

        }
        //获奖作品类型  1=记事    2=相册   3=视频    4=音频

        switch (StrUtil.getZeroInt(entity.getType())) {
            // The type is read through getZeroInt before switching. Cases 1 to 3 load the
            // domain-prefixed picture with a type-specific placeholder, so type 2, for example,
            // shows 获奖类型：相册 with photo_square_default.
            case 1:
                holder.prize_works_type.setText("获奖类型：记事");
                GlideUtil.setImg(holder.img, context,
                        MyApplication.getInstance().getQiNiuDamainStr()
                                + entity.getPicture(), R.drawable.list_story);
                break;
            case 2:
                holder.prize_works_type.setText("获奖类型：相册");
                GlideUtil.setImg(holder.img, context,
                        MyApplication.getInstance().getQiNiuDamainStr()
                                + entity.getPicture(),
                        R.drawable.photo_square_default);
                break;
            case 3:
                holder.prize_works_type.setText("获奖类型：视频");
                GlideUtil.setImg(holder.img, context,
                        MyApplication.getInstance().getQiNiuDamainStr()
                                + entity.getPicture(),
                        R.drawable.my_video_default_1_1);
                break;
            case 4:
                holder.prize_works_type.setText("获奖类型：音频");
                // Audio works use the bundled audio_activity image instead of the picture, so the
                // image is made visible again even when the empty-picture check above hid it.
                holder.img.setVisibility(View.VISIBLE);
                GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.audio_activity);
                break;
            // Any type outside 1 to 4 is labelled as bad data but still loads the domain-prefixed
            // picture with the video placeholder.
            default:
                holder.prize_works_type.setText("获奖类型：数据有误");
                GlideUtil.setImg(holder.img, context,
                        MyApplication.getInstance().getQiNiuDamainStr()
                                + entity.getPicture(),
                        R.drawable.my_video_default_1_1);
                break;
        }


        holder.title.setText(StrUtil.getEmptyStrByNoEnter(entity.getTitle()));
        holder.activity_name.setText("活动名称：" + StrUtil.getEmptyStrByNoEnter(entity.getActivity_name()));
        // A ranking of 3, for example, reads 获奖名次：第 3 名.
        holder.prize_ranking.setText("获奖名次：第 " + StrUtil.getZeroStr(entity.getRanking()) + " 名");
        // Only the exact string 2 makes the prize claimable: the button is enabled with the red
        // selector and offers to show the claim code. Any other value, null included, takes the
        // else branch.
        if ("2".equals(entity.getWhether_to_accept())) {
            holder.action_rl.setEnabled(true);
            holder.action_rl.setBackgroundResource(R.drawable.red_lightred_backgroud_selector);
            holder.action.setText("查看领奖码");
        } else {
            // A disabled view does not pass clicks to its listener, so the query-code callback
            // fires only on claimable rows. Enabled state and background are set in both branches
            // so a recycled row never keeps the previous row's state.
            holder.action_rl.setEnabled(false);
            holder.action_rl.setBackgroundColor(0xff999999);
            holder.action.setText("当前已领奖");
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Non-static so the action button's listener can read queryCodeViewItemClickL from the adapter
     * when it is clicked.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        private ImageView img;//封面图片
        private TextView title;//标题
        private TextView activity_name;//活动名称
        private TextView prize_works_type;//获奖作品类型
        private TextView prize_ranking;//获奖名次
        private RelativeLayout action_rl;
        private TextView action;//按钮上的文字信息

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);

            this.img = (ImageView) itemView.findViewById(R.id.img);
            this.action_rl = (RelativeLayout) itemView.findViewById(R.id.action_rl);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.activity_name = (TextView) itemView.findViewById(R.id.activity_name);
            this.prize_works_type = (TextView) itemView.findViewById(R.id.prize_works_type);
            this.prize_ranking = (TextView) itemView.findViewById(R.id.prize_ranking);
            this.action = (TextView) itemView.findViewById(R.id.action);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            // Attached once per holder; getAdapterPosition is evaluated on each click, so it
            // follows the row's current place in the adapter.
            this.action_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryCodeViewItemClickL.onItemClick(action_rl, getAdapterPosition());
                }
            });

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, this
                        .getAdapterPosition());
            }
        }
    }
}
