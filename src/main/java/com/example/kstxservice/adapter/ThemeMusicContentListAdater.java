/*
 * Shows a list of theme music tracks in which rows can be marked as selected and as collected.
 * onBindViewHolder takes every visual state from the entity flags isSelect and isCollect, so
 * callers change those flags and notify the adapter to update rows. Three callbacks report taps on
 * the whole row, on the use button and on the collect button. All three are captured when a
 * ViewHolder is created, so their setters need to be called before rows are first created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * des 音乐具体列表
 */
public class ThemeMusicContentListAdater extends RecyclerView.Adapter<ThemeMusicContentListAdater.ViewHolder> {

    private Context context;
    private List<ThemeContentMusicEntity> list;


    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private MyRecyclerViewItemClickL useItemClick;
    /**
     * Collect-button callback; a ViewHolder attaches it only if it is non-null when that holder is
     * built.
     */
    private MyRecyclerViewItemClickL collectItemClick;

    public ThemeMusicContentListAdater(Context context, List<ThemeContentMusicEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setUseItemClick(MyRecyclerViewItemClickL useItemClick) {
        this.useItemClick = useItemClick;
    }

    public void setCollectItemClick(MyRecyclerViewItemClickL collectItemClick) {
        this.collectItemClick = collectItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_music_content_recycler_list, parent, false) ;
        ViewHolder vh = new ViewHolder(layout, myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ThemeContentMusicEntity entity = list.get(position);
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String path = entity.getThemeMusicPicture();
        // The track picture path is loaded as stored, with no domain prefix added, and
        // audio_play_60 is the placeholder.
        GlideUtil.setImg(holder.img, context, path, R.drawable.audio_play_60);

        // The playing GIF is loaded on every bind; only its visibility depends on selection.
        GlideUtil.setResourceGifWithGlide(holder.play_gif, context, R.drawable.play_music_gif);

        // Selected rows get a light grey background, the pause icon, the GIF and the use button.
        // Both branches set all four, so a recycled row never keeps another row's state.
        if (entity.isSelect()) {
            holder.item_rl.setBackgroundColor(0xffeaeaea); //选中颜色
            holder.play.setBackgroundResource(R.drawable.pause_72);
            holder.play_gif.setVisibility(View.VISIBLE);
            holder.use_music.setVisibility(View.VISIBLE);
        } else {
            holder.item_rl.setBackgroundColor(0xffffffff); // 默认颜色
            holder.play.setBackgroundResource(R.drawable.play_72);
            holder.play_gif.setVisibility(View.GONE);
            holder.use_music.setVisibility(View.GONE);
        }

        // Collected rows show the filled star with the cancel label; all other rows show the empty
        // star with the collect label.
        if (entity.isCollect()) {
            holder.collect_or_cancel.setBackgroundResource(R.drawable.had_collected_star); // 已收藏
            holder.collect_status.setText("取消收藏");
        } else {
            holder.collect_or_cancel.setBackgroundResource(R.drawable.cancel_collect_star); // 未收藏
            holder.collect_status.setText("收藏");
        }

        holder.title.setText(StrUtil.getEmptyStr(entity.getMusicName()));
        holder.author.setText(StrUtil.getEmptyStr(entity.getAuthor()));

        // 类型为 2 且属于当前用户时，不显示收藏按钮
        if ("2".equals(entity.getType()) && !StrUtil.isEmpty(DataCache.getUserID(context)) && DataCache.getUserID(context).equals(entity.getAccount_id())) {
            holder.collect_or_cancel_ll.setVisibility(View.GONE);
        } else {
            // Every other case shows the button, including when no user ID is cached.
            holder.collect_or_cancel_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView img;
        private ImageView play;
        private ImageView collect_or_cancel;
        private TextView title;
        private TextView author;
        private ImageView play_gif;
        private TextView use_music;
        private TextView collect_status;

        private ConstraintLayout item_rl;
        private RelativeLayout collect_or_cancel_ll;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            play = itemView.findViewById(R.id.play);
            collect_or_cancel = itemView.findViewById(R.id.collect_or_cancel);
            title = itemView.findViewById(R.id.title);
            author = itemView.findViewById(R.id.author);
            play_gif = itemView.findViewById(R.id.play_gif);
            use_music = itemView.findViewById(R.id.use_music);
            collect_status = itemView.findViewById(R.id.collect_status);

            collect_or_cancel_ll =  itemView.findViewById(R.id.collect_or_cancel_ll);
            item_rl = itemView.findViewById(R.id.item_rl);

            // The row callback arrives through the constructor, while the two button callbacks are
            // read from the adapter fields below.
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);

            // This check runs once per holder, so a callback set after the holder is built is
            // never attached to its button. The attached listener reports the adapter position
            // current at click time.
            if (useItemClick != null) {
                use_music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        useItemClick.onItemClick(use_music, getAdapterPosition());
                    }
                });
            }

            if (collectItemClick != null) {
                collect_or_cancel_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectItemClick.onItemClick(collect_or_cancel_ll, getAdapterPosition());
                    }
                });
            }

        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
