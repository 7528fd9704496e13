/*
 * Lists the user's VideoEntity items for multi-select deletion. Each my_video_delete_list_item row
 * shows a cover or audio icon sized to half the usable screen width, the description, comment and
 * view counts, a public or private label, and a check mark taken from isSelect. The adapter only
 * draws the selection; it has no method to change it. Row clicks go to the
 * MyRecyclerViewItemClickL given when the holder was made, and the entities can be reached through
 * getList.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的视频列表简单类型的适配器
 */
public class MyVideoDeleteListAdater extends RecyclerView.Adapter<MyVideoDeleteListAdater.ViewHolder> {

    private List<VideoEntity> list;
    private Context context;
    /**
     * Passed to each holder on creation, so set it before rows are created; existing holders keep
     * the old value.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;


    public MyVideoDeleteListAdater(Context context, List<VideoEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * Replaces a null list with an empty ArrayList and returns the adapter's own list, so changes
     * the caller makes to it show up once the adapter is notified.
     */
    public List<VideoEntity> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_video_delete_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final VideoEntity entity = list.get(position);

        // 设置图片的高度
        ViewGroup.LayoutParams para = holder.img.getLayoutParams();
        // Two 22dp margins are taken from the screen width and the rest is halved. With a 1080px
        // screen and dp2px(22) giving 66, the height is (1080 - 132) / 2 = 474px; integer division
        // drops any remainder.
        para.height = (MyApplication.screenWidth - ScreenUtil.dp2px(22, context) * 2) / 2;
        holder.img.setLayoutParams(para);

        // Upload type 1 loads the stored cover path; any other value, null included, shows the
        // bundled audio image.
        if ("1".equals(entity.getUpload_type())) {
            GlideUtil.setImg(holder.img, context, entity.getVideo_cover_path(), R.drawable.my_video_default_1_1);
        } else {
            GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.audio);
        }
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        holder.title.setText(StrUtil.getEmptyStr(entity.getVideo_desc()));
        holder.comments_num.setText("评论:" +
                StrUtil.getZeroStr(entity.getNum()));
        holder.skim_num.setText("浏览:" + StrUtil.getZeroStr(entity.getSkim_num()));
        // Only the string 0 reads as public; any other value, null included, reads as private.
        holder.share_flg.setText("0".equals(entity.getShared_flg()) ? "公开" : "私密");


        // Both states are set so a recycled holder never keeps the previous row's check mark.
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


    /**
     * Non-static holder that caches the row's views once and forwards whole-row clicks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        private ImageView img;//加载好的图片
        private TextView title;//标题
        private TextView comments_num;//评论
        private TextView skim_num;//次数
        private TextView share_flg;//公开或私密
        private ImageView check;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);

            this.img = (ImageView) itemView.findViewById(R.id.img);

            this.title = (TextView) itemView.findViewById(R.id.title);
            this.comments_num = (TextView) itemView.findViewById(R.id.comments_num);
            this.skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            this.share_flg = (TextView) itemView.findViewById(R.id.share_flg);
            this.check = (ImageView) itemView.findViewById(R.id.check);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Sends getPosition as it is at click time; no call is made when no listener was
            // given.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, this.getPosition());
            }
        }
    }
}
