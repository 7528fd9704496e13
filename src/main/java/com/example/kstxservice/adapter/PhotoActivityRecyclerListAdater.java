/*
 * Shows photo-gallery entries in a RecyclerView, one card each with title, author name, view
 * count, cover image and author avatar. onCreateViewHolder inflates a card and hands the current
 * click listener to its ViewHolder. onBindViewHolder fills the card from the entry at that
 * position and shows a rank badge only when a ranking is present. Taps go from the holder to the
 * listener with the clicked position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 历史馆照片活动列表适配器
 *
 */
public class PhotoActivityRecyclerListAdater extends RecyclerView.Adapter<PhotoActivityRecyclerListAdater.ViewHolder> {
    private Context context;
    private List<PhotosHistorieseEntity> list;
    /**
     * Read only when a ViewHolder is created, so it must be set before the list first lays out its
     * cards; holders made earlier keep the listener they were built with.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public PhotoActivityRecyclerListAdater(Context context, List<PhotosHistorieseEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout params but not attached, since the
        // RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_activity_list_recycler_content, parent, false);
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PhotosHistorieseEntity entity = list.get(position);
        holder.title.setText(StrUtil.getEmptyStr(entity.getGalary_title()));
        // An empty ranking hides the badge; any non-empty value shows it, with color and text from
        // the number that getZeroInt reads from it.
        if (!StrUtil.isEmpty(entity.getRanking())) {
            holder.ranking.setVisibility(View.VISIBLE);
            // Ranks 1, 2 and 3 each get their own background color; every other number, including
            // 0, gets one shared default color.
            switch (StrUtil.getZeroInt(entity.getRanking())){
                case 1:
                    holder.ranking.setLabelBackGroundColor(0xffffEC45);
                    break;
                case 2:
                    holder.ranking.setLabelBackGroundColor(0xffe4e7e7);
                    break;
                case 3:
                    holder.ranking.setLabelBackGroundColor(0xffFF9265);
                    break;
                default:
                    holder.ranking.setLabelBackGroundColor(0x50000000);
                    break;
            }
            // The text shows the parsed number, so a ranking of "2" shows 2 inside the surrounding
            // fixed text.
            holder.ranking.setTextContent("第" + StrUtil.getZeroInt(entity.getRanking()) + "名");
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so cards with and without a rank
            // keep the same layout.
            holder.ranking.setVisibility(View.INVISIBLE);
        }
        holder.name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.skim_num.setText("浏览 " + StrUtil.getEmptyStr(entity.getSkim_num()) + " ");
        holder.content_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.userimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Both images are loaded by appending relative paths from the entry to the application's
        // domain string, with the same placeholder drawable for cover and avatar.
        GlideUtil.setImgCircle(holder.content_img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path(), R.drawable.photo_cover_content);
        GlideUtil.setImgCircle(holder.userimg, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getUser_img(), R.drawable.photo_cover_content);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches a card's child views and sends taps on the whole card to the listener it was created
     * with.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView userimg;
        private ImageView content_img;
        private TextView title;
        private LabelView ranking;
        private TextView name;
        private TextView skim_num;
        private TextView comment_num;
        private TextView time;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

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
            // The holder listens on the whole card view, so a tap anywhere on the card counts as
            // an item click.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener given at creation, taps are ignored; otherwise the listener gets
            // the tapped view and the holder's position.
            if (myRecyclerViewItemClickL != null)
                myRecyclerViewItemClickL.onItemClick(view, getPosition());
        }
    }
}
