/*
 * Binds comments into a RecyclerView through the BGA base adapter, which gives fillData a holder
 * helper, a position and a model for each row. Each row shows an avatar, a name, a time, the text,
 * a like icon and count chosen from isLike and support_num, and a nested reply list backed by a
 * new CommonCommentsReplayAdapter. The reply, like and more-action callbacks are handed to that
 * nested adapter at bind time. The row's own buttons read the callback fields when clicked and
 * report the comment with its row position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyListView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.customview.CustomLeftRightBtn;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class CommentsBGAImplantRecyclerListAdater extends BGARecyclerViewAdapter<CommentsEntity> {

    private Context context;

    private OnItemClick onItemReplyClickCallBackI;

    private OnItemClick onUserImgItemClickCallBackI;

    private OnItemClick onMoreActionItemClickCallBackI;

    private OnItemClick onLikesClickCallBackI;

    public CommentsBGAImplantRecyclerListAdater(RecyclerView recyclerView, Context context) {
        // The base class inflates item_common_comments_list for every row and keeps the
        // RecyclerView in mRecyclerView.
        super(recyclerView, R.layout.item_common_comments_list);
        this.context = context;
    }

    public RecyclerView getRecyclerView(){
       return mRecyclerView;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // The avatar view is registered with the helper for item-child clicks, so it reports
        // through the base adapter's child-click listener.
        helper.setItemChildClickListener(R.id.img);
    }

    public void setOnItemReplyClickCallBackI(OnItemClick onItemReplyClickCallBackI) {
        this.onItemReplyClickCallBackI = onItemReplyClickCallBackI;
    }

    public void setOnUserImgItemClickCallBackI(OnItemClick onUserImgItemClickCallBackI) {
        this.onUserImgItemClickCallBackI = onUserImgItemClickCallBackI;
    }

    public void setOnMoreActionItemClickCallBackI(OnItemClick onMoreActionItemClickCallBackI) {
        this.onMoreActionItemClickCallBackI = onMoreActionItemClickCallBackI;
    }

    public void setOnLikesClickCallBackI(OnItemClick onLikesClickCallBackI) {
        this.onLikesClickCallBackI = onLikesClickCallBackI;
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, final int position, final CommentsEntity model) {
        String path = MyApplication.getInstance().getQiNiuDamainStr() + model.getUser_img();
        ImageView img = helper.getView(R.id.img);
        GlideUtil.setImgCircle(img, context, path, R.drawable.user_img);
        helper.setText(R.id.name, StrUtil.getEmptyStr(model.getNickname()))
                .setText(R.id.time, StrUtil.getEmptyStr(model.getCreate_at()))
                .setText(R.id.name, StrUtil.getEmptyStr(model.getNickname()))
                .setText(R.id.contents, StrUtil.getEmptyStr(model.getContent()));
        helper.setText(R.id.name, StrUtil.getEmptyStr(model.getNickname()))
                .setText(R.id.time, StrUtil.getEmptyStr(model.getCreate_at()))
                .setText(R.id.contents, StrUtil.getEmptyStr(model.getContent()));
        final CustomLeftRightBtn reply=helper.getView(R.id.reply);
        final CustomLeftRightBtn likes=helper.getView(R.id.likes);
        final MyListView reply_lv=helper.getView(R.id.reply_lv);
        ImageView more_action=helper.getView(R.id.more_action);
        // Both branches set the icon, so a recycled row never shows another comment's like state.
        if (model.isLike()){
            likes.setImageResource(R.drawable.like_red_72);
        }else{
            likes.setImageResource(R.drawable.like_gray_72);
        }
        likes.setTitleStr(StrUtil.getZeroStr(model.getSupport_num()));
        final List<CommentsReply> listReply = model.getReply();
        if (listReply==null||listReply.size()<=0){
            reply_lv.setVisibility(View.GONE);
        }else {
            reply_lv.setVisibility(View.VISIBLE);
            // The parent row position is passed along so nested rows can report which comment they
            // belong to.
            CommonCommentsReplayAdapter adapter=new CommonCommentsReplayAdapter(context,listReply,position);
            adapter.setOnItemReplyClickCallBackI(onItemReplyClickCallBackI);
            adapter.setOnLikesClickCallBackI(onLikesClickCallBackI);
            adapter.setOnMoreActionItemClickCallBackI(onMoreActionItemClickCallBackI);
            reply_lv.setAdapter(adapter);
            reply_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positionChild, long id) {
                    int positionItem=positionChild;
                    // A child index at or past the reply count is mapped to the last reply. With 3
                    // replies, a tap at index 3 sends reply 2, while positionChild still reaches
                    // the callback as 3.
                    if (positionItem >= listReply.size()){
                        positionItem--;
                    }
                    onItemReplyClickCallBackI.callBack(listReply.get(positionItem),position,positionChild);
                }
            });
        }
        // These listeners read the callback fields only when clicked and check for null, so a
        // setter called after binding still takes effect for these buttons.
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemReplyClickCallBackI != null) {
                    onItemReplyClickCallBackI.callBack(model,position,-1);//-1代表不是在namelist里点击的
                }
            }
        });
        likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLikesClickCallBackI != null) {
                    onLikesClickCallBackI.callBack(model,position,-1);//-1代表不是在namelist里点击的
                }
            }
        });
        more_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreActionItemClickCallBackI != null) {
                    onMoreActionItemClickCallBackI.callBack(model,position,-1);//-1代表不是在namelist里点击的
                }
            }
        });
    }
}
