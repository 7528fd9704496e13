/*
 * Renders a sectioned list in which each group yields a title row followed by member rows, with
 * the inherited getItemViewType choosing which kind a position is. A member row shows avatar,
 * names, sex, a birth-to-death date range and birthplace. Its edit and delete buttons pass the
 * member and the list position to the MyFamilyMemberListI listener. The buttons appear only when
 * the adapter was built with isInFamliy true, and delete also requires the member's own delete
 * flag.
 */
package com.example.kstxservice.adapter.memberrelationinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.interfaces.MyFamilyMemberListI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class ComGroupAdapter  extends CroupAdapter {
    private LayoutInflater mInflater;

    /**
     * Fixed at construction and read on every member row to decide whether any edit or delete
     * button is shown.
     */
    private boolean isInFamliy = false;
    /**
     * Must be set through the setter before a visible edit or delete button can be tapped, since
     * the click handlers call it directly.
     */
    private MyFamilyMemberListI myFamilyMemberListI;

    public void setMyFamilyMemberListI(MyFamilyMemberListI myFamilyMemberListI) {
        this.myFamilyMemberListI = myFamilyMemberListI;
    }
    private UserEntity userEntity;
    public ComGroupAdapter(Context ctx, List<Group> initLi, UserEntity userEntity, boolean isInFamliy) {
        super(ctx,initLi);
        this.mInflater = LayoutInflater.from(ctx);
        this.userEntity = userEntity;
        this.isInFamliy = isInFamliy;
    }

    /**
     * Type 0 uses the title layout and type 1 the member layout; for any other view type
     * convertView is returned untouched.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            // 0: group title row
            case 0: {
                if (convertView == null) // 第一次显示肯定为NULL
                    convertView = mInflater.inflate(R.layout.group_name_layout_title, null);
                TextView title = (TextView) convertView.findViewById(R.id.title);
                RelativeLayout  titile_rl = (RelativeLayout) convertView.findViewById(R.id.titile_rl);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titile_rl.getLayoutParams();
                // Only position 0 of the whole list gets no top margin, so the first title sits
                // flush and every later title gets 20 pixels above it. Both branches set the
                // margin because a recycled view may carry the other value.
                if (position == 0){
                    layoutParams.setMargins(0,0,0,0);
                }else {
                    layoutParams.setMargins(0,20,0,0);
                }
                titile_rl.setLayoutParams(layoutParams);
                titile_rl.setLayoutParams(layoutParams);
                Object groupName = getItem(position);
                // The text is set only when the item is a String; otherwise a recycled row keeps
                // whatever title it showed before.
                if(groupName instanceof  String)
                    title.setText(groupName.toString());
            }

            break;
            // 1: family member row
            case 1: {
                if (convertView == null) // 第一次显示肯定为NULL
                    convertView = mInflater.inflate(R.layout.member_relation_detailinfo_item, null);
                final ImageView user_img = (ImageView) convertView.findViewById(R.id.user_img);
                final TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                final TextView nick_name = (TextView) convertView.findViewById(R.id.nick_name);
                final TextView sex_tv = (TextView) convertView.findViewById(R.id.sex_tv);
                final TextView birthday_tv = (TextView) convertView.findViewById(R.id.birthday_tv);
                final TextView birth_place_tv = (TextView) convertView.findViewById(R.id.birth_place_tv);
                RelativeLayout memberInfoList_rl = (RelativeLayout) convertView.findViewById(R.id.memberInfoList_rl);
                Button edit = (Button) convertView.findViewById(R.id.edit_bt);
                Button delete_bt = (Button) convertView.findViewById(R.id.delete_bt);

                Object itemName = getItem(position);
                if (itemName instanceof String) {
                }
                if (itemName instanceof FamilyMember) {
                    final FamilyMember familyMember = (FamilyMember)itemName;

                    // The avatar URL is the application's domain string with the member's image
                    // path appended, and the logo drawable is passed to GlideUtil alongside it.
                    String uploadData = MyApplication.getInstance().getQiNiuDamainStr()+familyMember.getUser_img();
                    GlideUtil.setImg(user_img,mContext,uploadData,R.drawable.logo);
                    if (null != familyMember){
                        name_tv.setText(StrUtil.getEmptyStr(familyMember.getUsername()));
                        nick_name.setText("别名:"+StrUtil.getEmptyStr(familyMember.getNickname()));
                        sex_tv.setText(StrUtil.getSexEmptyStr(familyMember.getSex()));
                        // Birthday and death day are each passed through StrUtil.getEmptyStr and
                        // then joined with " - " into one range.
                        birthday_tv.setText(StrUtil.getEmptyStr(familyMember.getBirthday())+" - "+ StrUtil.getEmptyStr(familyMember.getDday()));
                        birth_place_tv.setText(StrUtil.getEmptyStr(familyMember.getBirth_place()));
                        // Listeners are rebound on every call so that a recycled row reports its
                        // current member and position, not the ones it was first built for.
                        edit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myFamilyMemberListI.editMember(familyMember,position);
                            }
                        });
                        delete_bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myFamilyMemberListI.deleteMember(familyMember,position);
                            }
                        });
                        if (isInFamliy){
                            edit.setVisibility(View.VISIBLE);
                            // Only the exact string "true" shows the delete button; any other
                            // value, including null, hides it.
                            if ("true".equals(familyMember.getMemberCanDelete())){
                                delete_bt.setVisibility(View.VISIBLE);
                            }else {
                                delete_bt.setVisibility(View.GONE);
                            }

                        }else {
                            edit.setVisibility(View.GONE);
                            delete_bt.setVisibility(View.GONE);
                        }

                    }

                }
            }

            break;
            default:
                break;
        }
        return convertView;
    }
}
