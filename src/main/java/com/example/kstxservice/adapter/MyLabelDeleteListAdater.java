/*
 * Lists labels, each with a check image whose state comes from the label's select flag, and
 * reports a tap anywhere on a row to a single listener. The adapter only reads isSelect when
 * binding a row. Toggling the selection and refreshing the row is left to the caller.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
public class MyLabelDeleteListAdater extends RecyclerView.Adapter<MyLabelDeleteListAdater.ViewHolder>
{

	private Context context;
	private List<LabelEntity> list;
	/**
	 * This listener is handed to each holder when the holder is created. Setting it after holders
	 * exist does not reach them; only holders created later get the new value.
	 */
	private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

	public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
		this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
	}

	public MyLabelDeleteListAdater(Context context, List<LabelEntity> list)
	{
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces a null list with a new empty ArrayList and keeps it, so callers always get a list
	 * they can add to. Adding to it shows nothing until the adapter is notified.
	 */
	public List<LabelEntity> getList()
	{
		if (list == null)
		{
			list = new ArrayList<LabelEntity>();
		}
		return list;
	}



	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_recycler_list, parent, false);
		ViewHolder viewHolder = new ViewHolder(v,myRecyclerViewItemClickL);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		LabelEntity entity = list.get(position);
		holder.content.setText(StrUtil.getEmptyStrByNoEnter(entity.getContent()));
		// The check image is always made visible. Only its drawable switches between the selected
		// and unselected states.
		holder.check.setVisibility(View.VISIBLE);
		if(entity.isSelect()){
			holder.check.setImageResource(R.drawable.delete_photo_check_h);
		}else{
			holder.check.setImageResource(R.drawable.delete_photo_check_n);
		}
	}

	@Override
	public int getItemCount()
	{
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private TextView content;
		private ImageView check;

		private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

		public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL)
		{
			super(itemView);
			content = itemView.findViewById(R.id.content);
			check = itemView.findViewById(R.id.check);
			this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
			// The whole row is the tap target, so a tap anywhere on it reaches onClick below.
			itemView.setOnClickListener(this);//为ItemView添加点击事件
		}

		@Override
		public void onClick(View v) {
			if (this.myRecyclerViewItemClickL != null) {
				// Passes the tapped row view and the holder's position. Nothing is reported if no
				// listener was set when this holder was created.
				this.myRecyclerViewItemClickL.onItemClick(v, getPosition());
			}
		}
	}


}
