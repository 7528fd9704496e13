/*
 * Binds VideoEntity items to a RecyclerView as two-column cards. Each card shows a cover, the
 * uploader's round avatar, nickname, description, view count and, when the item carries a ranking,
 * a corner label. onBindViewHolder first sizes the cover as a square half the usable screen width.
 * It then asks GlideUtil to load the cover with a callback that resizes it to the proportions of
 * the default cover drawable. Row clicks travel from the ViewHolder to the listener that was set
 * on the adapter before that holder was created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelView;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class VideoActivityRecyclerListAdater extends RecyclerView.Adapter<VideoActivityRecyclerListAdater.ViewHolder> {

    private Context context;

    private List<VideoEntity> list;

    /**
     * Copied into each ViewHolder in onCreateViewHolder; holders created earlier keep the value
     * they were given.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public VideoActivityRecyclerListAdater(Context context, List<VideoEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public VideoActivityRecyclerListAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_activity_list_recycler_content, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(VideoActivityRecyclerListAdater.ViewHolder holder, int position) {
        VideoEntity entity = list.get(position);
        holder.title.setText(StrUtil.getEmptyStr(entity.getVideo_desc()));
        // An empty ranking makes the label INVISIBLE rather than GONE, so it still keeps its space
        // in the card layout.
        if (!StrUtil.isEmpty(entity.getRanking())){
            holder.ranking.setVisibility(View.VISIBLE);
            // Ranks 1, 2 and 3 each get their own label color, and any other parsed value uses the
            // shared default color. The same parsed number appears inside the label text.
            switch (StrUtil.getZeroInt(entity.getRanking())){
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
            holder.ranking.setTextContent("第" + StrUtil.getZeroInt(entity.getRanking()) + "名");
        }else{
            holder.ranking.setVisibility(View.INVISIBLE);
        }
        ViewGroup.LayoutParams para = holder.content_img.getLayoutParams();
        // Two cards share the screen width after 33dp of spacing. For example, a 1080px screen
        // where 33dp is 99px gives (1080 - 99) / 2 = 490px, which starts the cover out square.
        para.height = (MyApplication.screenWidth - ScreenUtil.dp2px(33f, context)) / 2;
        holder.content_img.setLayoutParams(para);
        holder.name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.skim_num.setText("浏览 " + StrUtil.getEmptyStr(entity.getSkim_num()) + " ");
        holder.content_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.userimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Upload type "1" uses the video placeholder and any other type uses the audio one. In the
        // code shown, the callback is the only place the cover height changes after this square
        // start.
        GlideUtil.setImgForWidthAndHeight(holder.content_img, context, entity.getVideo_cover_path(),
                "1".equals(entity.getUpload_type()) ? R.drawable.my_video_default_1_1 : R.drawable.audio,
                new OnCallBackLisenter() {
                    @Override
                    public void callBack(Object o) {
                        /**
                         * 获取视频中心部分默认壁纸的高宽
                         */
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the default cover drawable is decoded here, so the final height
                        // follows its proportions rather than those of the loaded cover.
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.my_video_default_1_1, options);
                        int height = options.outHeight;
                        int width = options.outWidth;
                        int imgWidth = (MyApplication.screenWidth - ScreenUtil.dp2px(33f, context)) / 2;
                        // Multiplying before dividing keeps the integer result close to the true
                        // value. For example, a 400-wide, 300-tall drawable with imgWidth 490
                        // gives 300 * 490 / 400 = 367.
                        height = height * imgWidth / width;

                        ViewGroup.LayoutParams para = holder.content_img.getLayoutParams();
                        para.height = height;
                        holder.content_img.setLayoutParams(para);
                    }
                }, null);
        // The avatar URL is the application's configured domain string followed by the stored user
        // image path, with photo_cover_content as the placeholder.
        GlideUtil.setImgCircle(holder.userimg, context,MyApplication.getInstance().getQiNiuDamainStr() + entity.getUser_img(), R.drawable.photo_cover_content);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView userimg, content_img;

        private TextView name, skim_num, comment_num, time, title;

        private LabelView ranking;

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
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks on a holder built before a listener was attached are dropped.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
