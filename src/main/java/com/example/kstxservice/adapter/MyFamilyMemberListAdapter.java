/*
 * Supplies a list view with one row per family member and reuses rows through a holder stored in
 * the row's tag. Each bind shows the avatar, name, sex, birthplace, a birth-to-death span and a
 * description, and replaces blank fields with fixed placeholder text. Edit appears only when the
 * adapter was built with isInFamily. Delete additionally needs the member's memberCanDelete flag.
 * Button taps go to the MyFamilyMemberListI callback with the member and position, so that
 * callback must be set before a tap.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.interfaces.MyFamilyMemberListI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.imgcompress.StringUtil;

import java.util.List;

/**
 * 类说明 我的家谱会员列表适配器
 */
public class MyFamilyMemberListAdapter extends BaseAdapter {

	private Context context;
	private List<FamilyMember> list;
	private MyFamilyMemberListI myFamilyMemberListI;

	ViewHolder vh = null;
    private UserEntity user;
	/**
	 * Fixed at construction, this flag decides for every row whether edit and delete can appear at
	 * all.
	 */
	private boolean isInFamily;
	public MyFamilyMemberListAdapter(Context context, List<FamilyMember> list, UserEntity user, boolean isInFamily) {
		this.context = context;
		this.list = list;
		this.user = user;
		this.isInFamily = isInFamily;
	}

	/**
	 * Stores the callback that the edit and delete listeners call directly when tapped.
	 */
	public void setMyFamilyTreeItemI(MyFamilyMemberListI myFamilyMemberListI) {
		this.myFamilyMemberListI = myFamilyMemberListI;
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
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.my_family_member_list_item, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.myfamily_list_item_img);
			vh.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			vh.sex_tv = (TextView) convertView.findViewById(R.id.sex_tv);
			vh.birthplace = (TextView) convertView.findViewById(R.id.birthplace);
			vh.birthday_tv = (TextView) convertView.findViewById(R.id.birthday_tv);
			vh.desc_txt = (TextView) convertView.findViewById(R.id.desc_txt);
			// The holder caches both buttons, but binding looks them up again from the row view.
			vh.delete_et = (Button) convertView.findViewById(R.id.delete_et);
			vh.edit_bt = (Button) convertView.findViewById(R.id.edit_bt);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final FamilyMember entity = list.get(position);

		// The avatar URL is the application's domain prefix followed by the member's user_img
		// path.
		String path = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUser_img();
		vh.iv.setScaleType(ImageView.ScaleType.FIT_XY);
		GlideUtil.setImg(vh.iv, context, path, R.drawable.logo);

		Button edit = (Button) convertView.findViewById(R.id.edit_bt);
		// Listeners are reset on every bind, so recycled rows report the current member and
		// position.
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myFamilyMemberListI.editMember(entity, position);
			}
		});
		Button delete = (Button) convertView.findViewById(R.id.delete_et);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myFamilyMemberListI.deleteMember(entity,position);
			}
		});
		// Both buttons get an explicit visibility in every branch because a recycled row may still
		// show the previous member's buttons.
		if (isInFamily){
			edit.setVisibility(View.VISIBLE);
			// The match is exact and case-sensitive: only the string "true" shows delete, and null
			// or anything else hides it.
			if ("true".equals(entity.getMemberCanDelete())) {
				delete.setVisibility(View.VISIBLE);
			}else{
				delete.setVisibility(View.GONE);
			}
		}else{
			edit.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
		}


		vh.name_tv.setText(StringUtil.isEmpty(entity.getUsername())?"未知":entity.getUsername());
		// The sex code maps "1" to (男) and "2" to (女); empty or any other code shows (未知).
		vh.sex_tv.setText(StringUtil.isEmpty(entity.getSex())?"(未知)":"1".equals(entity.getSex())?"(男)":"2".equals(entity.getSex())?"(女)":"(未知)");
		vh.birthplace.setText(StringUtil.isEmpty(entity.getBirth_place())?"未知":entity.getBirth_place());
		// The span joins birthday and end with " - ". For example, birthday "1950" with livenow
		// "0" gives "1950 - 至今".
		String timestr = StringUtil.isEmpty(entity.getBirthday())?"未知":entity.getBirthday();
		timestr += " - ";
		// When livenow is not "0", the death day is used, or 未知 if it is empty.
		timestr += "0".equals(entity.getLivenow())?"至今":StringUtil.isEmpty(entity.getDday())?"未知":entity.getDday();
		vh.birthday_tv.setText(timestr);
		vh.desc_txt.setText(StringUtil.isEmpty(entity.getSys_desc())?"简介未设置":entity.getSys_desc());
		vh.birthplace.setText(StringUtil.isEmpty(entity.getBirth_place())?"未知":entity.getBirth_place());
		return convertView;
	}
	
	public List<FamilyMember> getDataList() {
		return list;
	}
	
	/**
	 * Caches every view of one member row; the two buttons are stored here too.
	 */
	class ViewHolder {
		private ImageView iv;
		private TextView name_tv;
		private TextView sex_tv;
		private TextView birthplace;
		private TextView birthday_tv;
		private TextView desc_txt;
		private Button edit_bt;
		private Button delete_et;
		
	}
}
