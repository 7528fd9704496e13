/*
 * Fills a RecyclerView of video comments through BGARecyclerViewAdapter. That adapter inflates
 * video_player_comments_list_item per item and calls fillData to bind a CommentsEntity. Each
 * comment shows a round avatar, nickname, time, text and a nested list of replies.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyListView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 视频播放页面评论列表
 */

public class VideoPlayerCommentsRecyclerListAdater extends BGARecyclerViewAdapter<CommentsEntity> {

    private Context context;

    public VideoPlayerCommentsRecyclerListAdater(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.video_player_comments_list_item);
        this.context = context;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
        // Only the avatar view is registered for child clicks, so taps elsewhere in the row are
        // not reported as child clicks.
        viewHolderHelper.setItemChildClickListener(R.id.img);
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, CommentsEntity model) {
        // The avatar URL is the application's configured domain string joined to the stored image
        // path.
        String path = MyApplication.getInstance().getQiNiuDamainStr() + model.getUser_img();
        GlideUtil.setImgCircle((ImageView) viewHolderHelper.getView(R.id.img),
                context, path, R.drawable.user_img);

        viewHolderHelper.setText(R.id.name, StrUtil.getEmptyStr(model.getNickname()))
                .setText(R.id.time, StrUtil.getEmptyStr(model.getCreate_at()))
                .setText(R.id.name, StrUtil.getEmptyStr(model.getNickname()))
                .setText(R.id.contents, StrUtil.getEmptyStr(model.getContent()));


        List<CommentsReply> listReply = model.getReply();
        MyListView reply_gv = viewHolderHelper.getView(R.id.replay_gv);
        // A new CommentsReplayAdapter is built on every bind. A null or empty reply list hides the
        // nested list, so a recycled row never shows another comment's replies.
        if (listReply != null && listReply.size() > 0) {
            reply_gv.setVisibility(View.VISIBLE);
            CommentsReplayAdapter adapter = new CommentsReplayAdapter(context, listReply);
            reply_gv.setAdapter(adapter);
        } else {
            reply_gv.setVisibility(View.GONE);
        }
    }
}
