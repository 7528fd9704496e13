/*
 * Binds story entries into list rows showing the title, an optional rank label, the author's
 * nickname and avatar, view and comment counts, the creation time and an optional single image.
 * The rank label is shown only when the entity has a ranking, and its background color depends on
 * the rank. The content image is hidden when the entity has no upload path. Both images are loaded
 * through GlideUtil from the application's domain prefix plus the stored path. A row tap goes to
 * an optional callback with the position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class StoryActivityRecyclerListAdater extends RecyclerView.Adapter<StoryActivityRecyclerListAdater.ViewHolder> {

    private Context context;
    private List<StoryEntity> list;
    /**
     * Captured by each holder at creation, so it must be set before the RecyclerView creates
     * holders.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public StoryActivityRecyclerListAdater(Context context, List<StoryEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public StoryActivityRecyclerListAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_activity_list_recycler_content, parent, false);
        StoryActivityRecyclerListAdater.ViewHolder vh = new StoryActivityRecyclerListAdater.ViewHolder(v,myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(StoryActivityRecyclerListAdater.ViewHolder holder, int position) {
        final StoryEntity entity = list.get(position);
        holder.title.setText(StrUtil.getEmptyStr(entity.getTimeline_event_title()));

        // Each branch sets visibility explicitly, because a recycled holder could otherwise keep
        // the label from a ranked story.
        if (!StrUtil.isEmpty(entity.getRanking())) {
            holder.ranking.setVisibility(View.VISIBLE);
            // The ranking string is turned into an int by StrUtil.getZeroInt. Ranks 1, 2 and 3
            // each get their own opaque color. Any other value, for example 4, falls to the
            // default, whose alpha byte 0x50 makes it translucent black.
            switch (StrUtil.getZeroInt(entity.getRanking())) {
                case 1:
                    holder.ranking.setLabelBackGroundColor(0xffffec45);
                    break;
                case 2:
                    holder.ranking.setLabelBackGroundColor(0xffe4e7e7);
                    break;
                case 3:
                    holder.ranking.setLabelBackGroundColor(0xffff9265);
                    break;
                default:
                    holder.ranking.setLabelBackGroundColor(0x50000000);
                    break;
            }
            // The label text wraps the same numeric rank between "第" and "名". For a ranking of "2"
            // it reads "第2名".
            holder.ranking.setTextContent("第"+StrUtil.getZeroInt(entity.getRanking())+"名");
        }else {
            // INVISIBLE rather than GONE keeps the label's space in the layout, so unranked rows
            // line up with ranked ones.
            holder.ranking.setVisibility(View.INVISIBLE);
        }
        holder.name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.skim_num.setText("浏览 " + StrUtil.getEmptyStr(entity.getSkim_num()) + " ");
        holder.comment_num.setText("评论 " + StrUtil.getEmptyStr(entity.getNum()) + " ");
        holder.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        // CENTER_CROP fills each image view while keeping the aspect ratio, cropping whatever
        // overflows.
        holder.content_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.userimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //单图
        if (!StrUtil.isEmpty(entity.getUpload_file_path())) {
            // When there is no image, GONE removes the view's space entirely, so the row collapses
            // around the text.
            holder.content_img.setVisibility(View.VISIBLE);
            String path = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path();
            GlideUtil.setImgCircle(holder.content_img, context, path, R.drawable.list_story);
        }else {
            holder.content_img.setVisibility(View.GONE);
        }

        //头像
        String userimg = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUser_img();
        // Unlike the content image, the avatar view is never hidden. It is reloaded on every bind,
        // so a recycled row never keeps the previous author's avatar.
        GlideUtil.setImgCircle(holder.userimg, context, userimg, R.drawable.list_story);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Non-static inner holder. The row-tap callback still arrives through the constructor and is
     * fixed at creation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView userimg;//发布者头像
        private ImageView content_img;//故事单个图片
        private TextView title;//故事标题
        private LabelView ranking;//排行榜标记(标签)
        private TextView name;//昵称
        private TextView skim_num;//浏览量
        private TextView comment_num;//评论数
        private TextView time;//发布日期


        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        /**
         * Looks up all row views once, so binding only sets their contents.
         */
        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            userimg = (ImageView) itemView.findViewById(R.id.userimg);
            content_img = (ImageView) itemView.findViewById(R.id.content_img);
            title = (TextView) itemView.findViewById(R.id.title);
            ranking = (LabelView) itemView.findViewById(R.id.ranking);
            name = (TextView) itemView.findViewById(R.id.name);
            skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            comment_num = (TextView) itemView.findViewById(R.id.comment_num);
            time = (TextView) itemView.findViewById(R.id.time);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
