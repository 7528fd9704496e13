/*
 * Builds each row of a nested reply list. A row shows the replier's nickname, the time, a like
 * icon with count, reply and more-actions buttons, and a "回复 <nickname>：<content>" line whose
 * nickname and content parts can be tapped. Every callback reports the reply together with
 * parentPosition, which is the owning comment's index in the outer list, and the reply's own
 * position. Tapping the nickname sends a copy with replier and replied-to swapped. Tapping the
 * content, the reply button, the like icon or the more-actions icon sends the reply as stored.
 * Callbacks are read at tap time.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.customview.CustomLeftRightBtn;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class CommonCommentsReplayAdapter extends BaseAdapter {
	private Context context;
	private List<CommentsReply> list;
	private OnItemClick onItemReplyClickCallBackI;
	private OnItemClick onLikesClickCallBackI;
	/**
	 * This stays -1 until the constructor assigns the owning comment's position.
	 */
	private int parentPosition = -1;
	private OnItemClick onMoreActionItemClickCallBackI;

	public void setOnItemReplyClickCallBackI(OnItemClick onItemReplyClickCallBackI) {
		this.onItemReplyClickCallBackI = onItemReplyClickCallBackI;
	}

	public void setOnMoreActionItemClickCallBackI(OnItemClick onMoreActionItemClickCallBackI) {
		this.onMoreActionItemClickCallBackI = onMoreActionItemClickCallBackI;
	}

	public void setOnLikesClickCallBackI(OnItemClick onLikesClickCallBackI) {
		this.onLikesClickCallBackI = onLikesClickCallBackI;
	}

	public CommonCommentsReplayAdapter(Context context, List<CommentsReply> list,int parentPosition) {
		this.context = context;
		this.list = list;
		this.parentPosition = parentPosition;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row and ignores convertView, so every listener, text and icon
		// is set fresh for this position.
		View view = View.inflate(context, R.layout.item_common_comments_reply_list, null);
		TextView replay_name = (TextView) view.findViewById(R.id.replay_name);
		TextView time = (TextView) view.findViewById(R.id.time);
		TextView contents = (TextView) view.findViewById(R.id.contents);
		CustomLeftRightBtn reply = (CustomLeftRightBtn) view.findViewById(R.id.reply);
		CustomLeftRightBtn likes = (CustomLeftRightBtn) view.findViewById(R.id.likes);
		ImageView more_action = (ImageView) view.findViewById(R.id.more_action);

		final CommentsReply cr = list.get(position);
		
		// "回复 " is three characters long, so the nickname spans [3, 3 + n) and the colon plus
		// content span [3 + n, 3 + n + 1 + c). For "回复 Bo：ok", the nickname is at [3, 5) and the
		// rest at [5, 8).
		SpannableString content = new SpannableString("回复 "+StrUtil.getEmptyStr(cr.getBy_reply_nickname())+"："+StrUtil.getEmptyStr(cr.getReply_content()));
		content.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);// 去掉下划线
			}
			@Override
			public void onClick(View widget) {
				// The copy swaps nickname, account id and image between replier and replied-to,
				// and keeps the comment id, event id, content and time.
				CommentsReply crBy = new CommentsReply();
				crBy.setReply_nickname(cr.getBy_reply_nickname());
				crBy.setBy_reply_nickname(cr.getReply_nickname());
				
				crBy.setReply_account_id(cr.getBy_reply_account_id());
				crBy.setBy_reply_account_id(cr.getReply_account_id());
				crBy.setReply_img(cr.getBy_reply_img());
				crBy.setBy_reply_img(cr.getReply_img());
				crBy.setComment_id(cr.getComment_id());
				crBy.setEvent_id(cr.getEvent_id());
				crBy.setReply_content(cr.getReply_content());
				crBy.setReply_created_at(cr.getReply_created_at());
				onItemReplyClickCallBackI.callBack(crBy,parentPosition,position);
			}
		}, 3, StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);// 去掉下划线
			}
			@Override
			public void onClick(View widget) {
				if(onItemReplyClickCallBackI!=null){
					onItemReplyClickCallBackI.callBack(cr,parentPosition,position);
				}
			}
		}, StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length()+3, StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length()+3+1+StrUtil.getEmptyStr(cr.getReply_content()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The colour spans reuse the clickable ranges, with the nickname in one colour and the
		// colon and content in another.
		content.setSpan(new ForegroundColorSpan(Color.parseColor("#5288a8")), 3, StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length()+3, StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length()+3+1+StrUtil.getEmptyStr(cr.getReply_content()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		replay_name.setText(StrUtil.getEmptyStr(cr.getReply_nickname()));

		reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemReplyClickCallBackI!=null){
					onItemReplyClickCallBackI.callBack(cr,parentPosition,position);
				}
			}
		});

		likes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onLikesClickCallBackI!=null){
					onLikesClickCallBackI.callBack(cr,parentPosition,position);
				}
			}
		});

		more_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onMoreActionItemClickCallBackI!=null){
					onMoreActionItemClickCallBackI.callBack(cr,parentPosition,position);
				}
			}
		});


		
		time.setText(StrUtil.getEmptyStr(cr.getReply_created_at()));

		// LinkMovementMethod delivers touches on the TextView to the ClickableSpans; without it
		// neither span fires.
		contents.setMovementMethod(LinkMovementMethod.getInstance());
		contents.setText(content);

		// Both branches set the icon, so the like state always matches this reply.
		if(cr.isLikeReply()){
			likes.setImageResource(R.drawable.like_red_72);
		}else {
			likes.setImageResource(R.drawable.like_gray_72);
		}
		likes.setTitleStr(StrUtil.getZeroStr(cr.getSupport_num_reply()));


		return view;
	}

}
