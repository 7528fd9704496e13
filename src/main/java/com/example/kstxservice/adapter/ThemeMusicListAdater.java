/*
 * Shows a row of music themes, each with an icon and a title, and reports taps on a row through a
 * single callback. onBindViewHolder picks the icon by isMoreOption. Such entries get the fixed
 * more_music drawable, and other entries load their theme picture from the MyApplication domain
 * string plus the stored path. The title color follows isSelect, so callers change that flag and
 * notify the adapter to move the highlight.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class ThemeMusicListAdater extends RecyclerView.Adapter<ThemeMusicListAdater.ViewHolder>{

    private Context context;
    private List<ThemeMusicEntitty> list;
    /**
     * Handed to each holder when the holder is created, so set it before rows are first created.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public ThemeMusicListAdater(Context context, List<ThemeMusicEntitty> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_music_recycler_list, parent, false) ;
        ViewHolder vh = new ViewHolder(layout, myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ThemeMusicEntitty entity = list.get(position);
        holder.title_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (entity.isMoreOption()) {
            GlideUtil.setResourceWithGlide(holder.title_icon, context, R.drawable.more_music); // 更多显示
        } else {
            String path = MyApplication.getInstance().getQiNiuDamainStr() + entity.getTheme_picture();
            GlideUtil.setImg(holder.title_icon, context, path, R.drawable.theme_music_default);
        }

        holder.title.setText(StrUtil.getEmptyStr(entity.getSubject_content()));
        if (entity.isSelect()) {
            // Opaque ARGB colors: the red tone marks the selected theme and white is the default.
            // Both are set on every bind because holders are recycled.
            holder.title.setTextColor(0xfff54343); //选中颜色
        } else {
            holder.title.setTextColor(0xffffffff); //默认颜色
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView title_icon;
        private TextView title;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            title_icon = itemView.findViewById(R.id.title_icon);
            title = itemView.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Reports getPosition() for the tapped row; this adapter adds no header, so that
                // value indexes straight into list.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
