/*
 * Lists users from AttentionEntity records in a RecyclerView. Each row shows an avatar, a star
 * rating, a nickname, a description and a follow button. onBindViewHolder hides the button on the
 * row whose followed id equals the current user id from DataCache, and otherwise styles it from
 * the isAttention code. Row taps go to myRecyclerViewItemClickL, which each holder captures when
 * it is created, so its setter must be called before rows are created. Button taps go to
 * attentionBtnClickL, which is read at tap time.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

public class FansListAdapter extends RecyclerView.Adapter<FansListAdapter.ViewHolder> {
	private Context context;
	private List<AttentionEntity> list;
	private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
	private MyRecyclerViewItemClickL attentionBtnClickL;

	public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
		this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
	}

	public void setAttentionBtnClickL(MyRecyclerViewItemClickL attentionBtnClickL) {
		this.attentionBtnClickL = attentionBtnClickL;
	}

	public FansListAdapter(Context context, List<AttentionEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public FansListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_attention_list_item, parent, false);
		FansListAdapter.ViewHolder vh = new FansListAdapter.ViewHolder(v,myRecyclerViewItemClickL);
		return vh;
	}

	@Override
	public void onBindViewHolder(final FansListAdapter.ViewHolder holder,final int position) {
		AttentionEntity attentionEntity = list.get(position);
		// The followed id is compared with equals, so it must be non-null here. A match hides the
		// button for the current user's own row.
		if(attentionEntity.getFollowed_id().equals(DataCache.getUserID(context))){
			holder.attention_bt.setVisibility(View.GONE);
		}else {
			holder.attention_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(attentionBtnClickL!=null){
						// Reports the position captured at bind time and passes the button itself
						// as the view.
						attentionBtnClickL.onItemClick(holder.attention_bt,position);
					}
				}
			});
			holder.attention_bt.setVisibility(View.VISIBLE);
			// isAttention codes work as follows. Empty or "0" shows the red "关注" style, "1" shows
			// the gray "取消关注" style and "2" shows the gray "互相关注" style. At most one of the three
			// checks matches. Any other value leaves the button's text and background as they were
			// before this bind.
			if (StrUtil.isEmpty(attentionEntity.getIsAttention()) || "0".equals(attentionEntity.getIsAttention())) {
				holder.attention_bt.setBackgroundResource(R.drawable.shape4_f54343_f76969_selector);
				holder.attention_bt.setText("关注");
				holder.attention_bt.setTextColor(Color.WHITE);
			}
			if ("1".equals(attentionEntity.getIsAttention())) {
				holder.attention_bt.setBackgroundResource(R.drawable.shape4_f1f1f1_f8f8f8_selector);
				holder.attention_bt.setText("取消关注");
				holder.attention_bt.setTextColor(0xff999999);
			}
			if ("2".equals(attentionEntity.getIsAttention())) {
				holder.attention_bt.setBackgroundResource(R.drawable.shape4_f1f1f1_f8f8f8_selector);
				holder.attention_bt.setText("互相关注");
				holder.attention_bt.setTextColor(0xff999999);
			}
		}


		// The avatar path is used as stored, with R.drawable.user_img passed as the default image.
		GlideUtil.setImgCircle(holder.user_img, context, attentionEntity.getUser_img(), R.drawable.user_img);
		ViewUtil.drawStar(holder.star_ll, StrUtil.getZeroInt(attentionEntity.getRank()), 16f,16f,4f, context, true);
		holder.user_name.setText(StrUtil.getEmptyStr(attentionEntity.getNickname()));
		holder.desc.setText(StrUtil.getEmptyStr(attentionEntity.getSys_desc()));
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private ImageView user_img;
		private Button attention_bt;
		private LinearLayout star_ll;
		private TextView user_name;
		private TextView desc;

		private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

		public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
			super(itemView);
			user_img = (ImageView) itemView.findViewById(R.id.user_img);
			attention_bt = (Button) itemView.findViewById(R.id.attention_bt);
			star_ll = (LinearLayout) itemView.findViewById(R.id.star_ll);
			user_name = (TextView) itemView.findViewById(R.id.user_name);
			desc = (TextView) itemView.findViewById(R.id.desc);

			this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
			itemView.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			if (myRecyclerViewItemClickL != null) {
				// Unlike the attention button, this reports the holder's current adapter position
				// rather than the one captured at bind time.
				myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
			}
		}
	}
}
