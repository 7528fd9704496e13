/*
 * Renders a list of CommentsReply records. Each row shows the replier's nickname, a timestamp and
 * a "回复 <nickname>：<content>" line whose two parts can be tapped separately. getView builds each
 * row from scratch and attaches two ClickableSpans. Tapping the nickname sends the callback a new
 * CommentsReply with the replier and replied-to fields swapped. Tapping the content sends the
 * original record. The callback is stored by setOnItemClickCallBackI and read when the tap
 * happens, not when the row is built.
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
import android.widget.TextView;

import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class CommentsReplayAdapter extends BaseAdapter {
	private Context context;
	private List<CommentsReply> list;
	private OnItemClickCallBackI onItemClickCallBackI;
	
	public void setOnItemClickCallBackI(OnItemClickCallBackI onItemClickCallBackI) {
		this.onItemClickCallBackI = onItemClickCallBackI;
	}

	public CommentsReplayAdapter(Context context, List<CommentsReply> list) {
		this.context = context;
		this.list = list;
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

		// A new view is inflated on every call and convertView is ignored, so nothing from an
		// earlier row carries over.
		View view = View.inflate(context, R.layout.comments_reply_list_item, null);
		TextView replay_name = (TextView) view.findViewById(R.id.replay_name);
		TextView replayd_name = (TextView) view.findViewById(R.id.replayd_name);
		TextView time = (TextView) view.findViewById(R.id.time);
		TextView contents = (TextView) view.findViewById(R.id.contents);
		
		final CommentsReply cr = list.get(position);
		
		// The prefix "回复 " is three characters long, which is why every span offset below starts
		// at 3. For nickname "Ann" and content "hi", the text is "回复 Ann：hi", nine characters
		// long.
		SpannableString content = new SpannableString("回复 "+StrUtil.getEmptyStr(cr.getBy_reply_nickname())+"："+StrUtil.getEmptyStr(cr.getReply_content()));
		// The nickname span covers [3, 3 + nickname length), which is [3, 6) in the example. The
		// copy swaps nickname, account id and image between replier and replied-to, and keeps the
		// comment id, event id, content and time.
		content.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);// 去掉下划线
			}
			@Override
			public void onClick(View widget) {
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
				onItemClickCallBackI.callFirstBack(crBy);
			}
		}, 3, StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The content span starts at the full-width colon right after the nickname and runs to the
		// end, [6, 9) in the example.
		content.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);// 去掉下划线
			}
			@Override
			public void onClick(View widget) {
				if(onItemClickCallBackI!=null){
					onItemClickCallBackI.callFirstBack(cr);
				}
			}
		}, StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length()+3, StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length()+3+1+StrUtil.getEmptyStr(cr.getReply_content()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The colour spans reuse the clickable ranges, so the nickname and the colon-plus-content
		// are tinted separately.
		content.setSpan(new ForegroundColorSpan(Color.parseColor("#5288a8")), 3, StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length()+3, StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length()+3+1+StrUtil.getEmptyStr(cr.getReply_content()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		replay_name.setText(StrUtil.getEmptyStr(cr.getReply_nickname()));
		time.setText(StrUtil.getEmptyStr(cr.getReply_created_at()));

		// LinkMovementMethod is what delivers touches on the TextView to the ClickableSpans;
		// without it neither span's onClick fires.
		contents.setMovementMethod(LinkMovementMethod.getInstance());
		contents.setText(content);
		return view;
	}

	class ViewHolder {
		private TextView replay_name;
		private TextView replayd_name;
		private TextView time;
		private TextView contents;
	}

}
