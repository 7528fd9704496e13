/*
 * Binds a mixed list of video, story, photo-gallery and history-museum models into one item layout
 * for a BGA RecyclerView adapter. The runtime type of each model decides what is shown. fillData
 * is the only binding path. It first hides the optional events label. Then the instanceof block
 * for the model's type loads a rounded cover image through GlideUtil and fills the title, author,
 * view count and comment count. Holders are recycled, so each block sets image visibility and
 * scale type, and for stories the title height, on every bind instead of relying on earlier state.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

public class TXSGEventsWorksAdater extends BGARecyclerViewAdapter<Object> {

    /**
     * Used for GlideUtil image loading and for dp-to-px conversion; it is taken from the caller
     * rather than from the RecyclerView.
     */
    private Context context;

    /**
     * modelLayoutId is the one item layout shared by all four model types, so it must contain img,
     * title, nick_name, skim_num and comments_num; the type view is needed only for museum items.
     */
    public TXSGEventsWorksAdater(RecyclerView recyclerView, Context context, int modelLayoutId) {
        super(recyclerView, modelLayoutId);
        this.context = context;
    }

    /**
     * No child click listeners are registered here.
     */
    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, Object model) {
        // The events label may be absent from the layout, so it is null-checked. It is hidden for
        // every model, including types that none of the blocks below handle.
        TextView txsg_events = viewHolderHelper.getView(R.id.txsg_events);
        if (null != txsg_events){
            txsg_events.setVisibility(View.GONE);
        }
        // Video covers are loaded from the stored path as is, while the photo and museum covers
        // below are prefixed with the domain string from MyApplication.
        if (model instanceof VideoEntity) {
            VideoEntity entity = (VideoEntity) model;
            ImageView img = viewHolderHelper.getView(R.id.img);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setVisibility(View.VISIBLE);
            GlideUtil.setUrlWithGlideRound(img, context, entity.getVideo_cover_path(), R.drawable.video_996_560, true, true, true, true, 4f);

            viewHolderHelper.setText(R.id.title, StrUtil.getEmptyStr(entity.getVideo_desc()))
                    .setText(R.id.nick_name, StrUtil.getEmptyStr(entity.getNickname()))
                    .setText(R.id.skim_num, "浏览 " + StrUtil.getZeroStr(entity.getSkim_num()))
                    .setText(R.id.comments_num, "评论 " + StrUtil.getZeroStr(entity.getNum()));
            // A duration of exactly "00:00:00" hides the badge; any other value is shown after
            // passing through getZeroStr.
            if ("00:00:00".equals(entity.getDuration())) {
                viewHolderHelper.setVisibility(R.id.duration, View.GONE);
            } else {
                viewHolderHelper.setVisibility(R.id.duration, View.VISIBLE).setText(R.id.duration, StrUtil.getZeroStr(entity.getDuration()));
            }
        }
        if (model instanceof StoryEntity) {
            StoryEntity entity = (StoryEntity) model;
            ImageView img = viewHolderHelper.getView(R.id.img);
            TextView title = viewHolderHelper.getView(R.id.title);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Stories without an uploaded file hide the image and set the title to 49 dp; with an
            // image the title gets 78 dp. The title's params are cast to
            // ConstraintLayout.LayoutParams, so the title must sit directly inside a
            // ConstraintLayout.
            if (StrUtil.isEmpty(entity.getUpload_file_path())) {
                img.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams linearParams = (ConstraintLayout.LayoutParams) title.getLayoutParams();
                linearParams.height = ScreenUtil.dp2px(49, context);
                title.setLayoutParams(linearParams);

            } else {
                ConstraintLayout.LayoutParams linearParams = (ConstraintLayout.LayoutParams) title.getLayoutParams();
                linearParams.height = ScreenUtil.dp2px(78, context);
                title.setLayoutParams(linearParams);
                img.setVisibility(View.VISIBLE);
                GlideUtil.setUrlWithGlideRound(img, context, entity.getUpload_file_path(), R.drawable.story_312_234, true, true, true, true, 4f);
            }

            title.setText(StrUtil.getEmptyStr(entity.getTimeline_event_title()));
            // The nickname goes through subStrFromStartByCountWithEndFlag with a count of 5 and
            // the "..." suffix, unlike the other types, which show it in full.
            viewHolderHelper.setText(R.id.nick_name, StrUtil.subStrFromStartByCountWithEndFlag(entity.getNickname(), 5, "..."))
                    .setText(R.id.skim_num, "浏览 " + StrUtil.getZeroStr(entity.getSkim_num()))
                    .setText(R.id.comments_num, "评论 " + StrUtil.getZeroStr(entity.getNum()));
        }
        if (model instanceof PhotosHistorieseEntity) {
            PhotosHistorieseEntity entity = (PhotosHistorieseEntity) model;
            ImageView img = viewHolderHelper.getView(R.id.img);
            // FIT_START keeps the top-left of gallery and museum images in view, where videos and
            // stories are cropped with CENTER_CROP.
            img.setScaleType(ImageView.ScaleType.FIT_START);
            img.setVisibility(View.VISIBLE);
            GlideUtil.setUrlWithGlideRound(img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path(), R.drawable.history_museum_996_747, true, true, true, true, 4f);
            viewHolderHelper.setText(R.id.title, StrUtil.getEmptyStr(entity.getGalary_title()))
                    .setText(R.id.nick_name, StrUtil.getEmptyStr(entity.getNickname()))
                    .setText(R.id.skim_num, "浏览 " + StrUtil.getZeroStr(entity.getSkim_num()))
                    .setText(R.id.comments_num, "评论 " + StrUtil.getZeroStr(entity.getNum()));
        }
        if (model instanceof HistoryMuseumEntity) {
            HistoryMuseumEntity entity = (HistoryMuseumEntity) model;
            ImageView img = viewHolderHelper.getView(R.id.img);
            img.setScaleType(ImageView.ScaleType.FIT_START);
            img.setVisibility(View.VISIBLE);
            GlideUtil.setUrlWithGlideRound(img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getCover_photo(), R.drawable.history_museum_996_747, true, true, true, true, 4f);
            // Museum items also fill the type view with the panel count, converted with getZeroInt
            // rather than getZeroStr.
            viewHolderHelper.setText(R.id.title, StrUtil.getEmptyStr(entity.getOfficial_history_name()))
                    .setText(R.id.nick_name, StrUtil.getEmptyStr(entity.getNickname()))
                    .setText(R.id.skim_num, "浏览 " + StrUtil.getZeroStr(entity.getSkim_num()))
                    .setText(R.id.comments_num, "评论 " + StrUtil.getZeroStr(entity.getNum()))
                    .setText(R.id.type, "展板数 " + StrUtil.getZeroInt(entity.getPanels_number()));
        }
    }
}
