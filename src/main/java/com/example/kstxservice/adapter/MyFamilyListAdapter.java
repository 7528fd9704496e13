/*
 * Supplies a list view with one row per family tree entry and reuses each row's views through a
 * holder stored in the row's tag. Each bind shows the entry's thumbnail, title, creation time and
 * description. It turns the switch on only for the entry whose id matches the user's family tree
 * id. Taps on the switch, edit and delete buttons go to the MyFamilyTreeItemInterface callback
 * with the entry and its position. The listeners call that callback directly, so it must be set
 * through setMyFamilyTreeItemI before any tap.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.MyFamilyTreeItemInterface;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.SwitchView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 类说明 我的家族主页list适配器
 */
public class MyFamilyListAdapter extends BaseAdapter {

	private Context context;
	private List<FamilyTreeEntity> list;
	private MyFamilyTreeItemInterface myFamilyTreeItemI;
	private DisplayImageOptions options;
	private ImageLoader imgloader = ImageLoader.getInstance();
	/**
	 * Holds the holder of the row currently being bound. It is reassigned on every getView call,
	 * so it is only meaningful inside one bind.
	 */
	ViewHolder vh = null;
    private UserEntity user;
	/**
	 * The list is kept by reference and handed out again by getDataList, so changes made through
	 * it appear after the adapter is notified.
	 */
	public MyFamilyListAdapter(Context context, List<FamilyTreeEntity> list, DisplayImageOptions options, UserEntity user) {
		this.context = context;
		this.list = list;
		this.options = options;
		this.user = user;
	}

	public void setMyFamilyTreeItemI(MyFamilyTreeItemInterface myFamilyTreeItemI) {
		this.myFamilyTreeItemI = myFamilyTreeItemI;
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
		// The id is just the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A view is inflated only when no recycled one is offered; otherwise the holder saved in
		// its tag is reused.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.my_family_list_item, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.myfamily_list_item_img);
			vh.tvTitle = (TextView) convertView.findViewById(R.id.myfamily_list_title_item_txt);
			vh.tvCreateTime = (TextView) convertView.findViewById(R.id.createTime);
			
			vh.desc = (TextView) convertView.findViewById(R.id.desc_txt);
			vh.desc = (TextView) convertView.findViewById(R.id.desc_txt);
			vh.sb = (SwitchView) convertView.findViewById(R.id.v_switch);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final FamilyTreeEntity entity = list.get(position);
		
		String path = MyApplication.getInstance().getQiNiuDamainStr() + entity.getThumb();
		vh.iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// The thumbnail URL is the application's domain prefix followed by the entry's thumb path.
		GlideUtil.setImg(vh.iv, context, path, R.drawable.logo);
			//判断是否是默认家谱
		if (entity.getId().equals(user==null?"":user.getFamily_tree_id())) {//true为默认
			// With no user, the id is compared with an empty string, so the switch is off for any
			// entry with a non-empty id.
			vh.sb.setOpened(true);
		}else {
			vh.sb.setOpened(false);
		}
		// Listeners are replaced on every bind, so a recycled row reports its current entry and
		// position rather than a stale one.
		vh.sb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myFamilyTreeItemI.setOnDefaultFamilyTreeBtn(entity, position);
			}
		});

		// The buttons are looked up again on each bind because the holder does not cache them.
		Button edit = (Button) convertView.findViewById(R.id.edit_bt);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myFamilyTreeItemI.setOnEditFamilyTreeBtn(entity, position);
			}
		});
		Button delete = (Button) convertView.findViewById(R.id.delete_et);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myFamilyTreeItemI.setOnDeleteFamilyTreeBtn(entity, position);
			}
		});

		// Visibility is set on both branches of every case because recycled rows keep whatever the
		// previous entry left.
		if (user == null){
			edit.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
		}else{
			// Only entries whose account id equals the user's account id are editable.
			if (!user.getSys_account_id().equals(entity.getAccount_id())) {
				edit.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
			}else{
				edit.setVisibility(View.VISIBLE);
				// Delete stays hidden for the user's default tree. For example, if the user's
				// family tree id equals this entry's id, edit shows and delete is gone.
				if (StrUtil.isEmpty(user.getFamily_tree_id()) || !user.getFamily_tree_id().equals(entity.getId())){
					delete.setVisibility(View.VISIBLE);
				}else{
					delete.setVisibility(View.GONE);
				}
			}
		}


		vh.tvTitle.setText(StrUtil.getEmptyStr(entity.getTitle()));
		vh.tvCreateTime.setText(StrUtil.getEmptyStr(entity.getCreatetime()));
		vh.desc.setText(StrUtil.getEmptyStr(entity.getDescription()));
		return convertView;
	}
	
	public List<FamilyTreeEntity> getDataList() {
		return list;
	}
	
	/**
	 * Caches the image, texts and switch of one row so that findViewById runs only at inflation.
	 */
	class ViewHolder {
		private ImageView iv;
		private TextView tvTitle;
		private TextView tvCreateTime;
		private TextView desc;
		private SwitchView sb;//开关按钮
		
	}
}
