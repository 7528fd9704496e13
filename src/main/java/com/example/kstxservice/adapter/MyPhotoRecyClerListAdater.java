/*
 * Adapts a list of PhotosHistorieseEntity albums into item_myphoto_recycler_list rows, each
 * showing a cover loaded through GlideUtil, the title, photo count, share state and view count.
 * Whole-row taps go through the ViewHolder to the MyRecyclerViewItemClickL it was given when
 * created. Taps on the more icon go straight to moreClickL with the bound position and entity. The
 * adapter keeps the list reference it was given, so the caller changes that list and notifies the
 * adapter itself.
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
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 我的相册的列表的适配器
 */
public class MyPhotoRecyClerListAdater extends RecyclerView.Adapter<MyPhotoRecyClerListAdater.ViewHolder> {

    private List<PhotosHistorieseEntity> list;
    private Context context;
    /**
     * Handed to each ViewHolder when it is created, so it must be set before the RecyclerView
     * creates holders; holders made earlier keep the listener they were given.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Read at click time inside the bound listener, so it may be set or replaced at any point;
     * while it is null, taps on the more icon do nothing.
     */
    private RecyclerViewItemClickL moreClickL;

    public MyPhotoRecyClerListAdater(Context context, List<PhotosHistorieseEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setMoreClickL(RecyclerViewItemClickL moreClickL) {
        this.moreClickL = moreClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_myphoto_recycler_list, parent, false);
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PhotosHistorieseEntity entity = list.get(position);

        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The stored upload path is relative: the application's domain string is prefixed to form
        // the URL, and photo_square_default is passed as the placeholder drawable.
        String path = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path();
        GlideUtil.setImg(holder.img, context, path, R.drawable.photo_square_default);

        holder.title.setText(StrUtil.getEmptyStr(entity.getGalary_title()));
        holder.count_page.setText(StrUtil.getZeroStr(entity.getCount()) + " 张");
        holder.share.setText(StrUtil.getShareStr(entity.getShared_flg(), StrUtil.AUDIO));
        holder.skim_num.setText("浏览 " + StrUtil.getZeroStr(entity.getSkim_num()));

        // A new listener replaces the old one on every bind, so a recycled row reports the
        // position and entity of its latest bind, not of the row it first showed.
        holder.more_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClickL != null) {
                    moreClickL.onItemClick(holder.more_action, position, entity);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Non-static inner class that looks up the row's views once, so later binds reuse them instead
     * of calling findViewById again, and that forwards whole-row clicks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        private ImageView img;//加载好的图片
        private TextView title;//标题
        private ImageView more_action;
        private TextView skim_num;//浏览数
        private TextView count_page;//张数
        private TextView share;//分享状态
        private TextView comments_num;//评论数

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);

            this.img = (ImageView) itemView.findViewById(R.id.img);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.count_page = (TextView) itemView.findViewById(R.id.count_page);
            this.share = (TextView) itemView.findViewById(R.id.share);
            this.skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            this.more_action = (ImageView) itemView.findViewById(R.id.more_action);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's position at click time rather than a value captured at bind;
            // nothing is sent when no listener was given.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, this.getPosition());
            }
        }
    }
}
