/*
 * Shows the family member passed in the "member" extra and, when "member_edit" is true, lets the
 * user change and save it. It extends AppCompatActivity directly, so onCreate does all the setup:
 * it loads the current user from the local User.db, binds the views and fills them in initData.
 * The save button calls save, which checks the dates and then posts every field. On success it
 * sets MyApplication.FamilyTreeRefresh and finishes with result code 10 and the member's
 * family_tree_id.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 成员资料：显示成员信息，member_edit 为 true 时可修改并提交，成功后以结果码 10 返回并刷新家谱
 */
public class MemberInfoActivity extends AppCompatActivity {
    private TopBar topBar;
    private EditText name_et, nick_et, choose_birthday_tv, dday_tv, birth_place_et, personal_desc_et;
    private RadioButton man_rb, woman_rb, livenow_rb, not_livenow_rb;
    private FamilyMember member;
    /**
     * Read once from the local database, which is closed right after. It may be null, and then
     * sys_account_id is sent as null.
     */
    private UserEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        // Read before initData, which fills the fields from it; save also uses its ids.
        member = getIntent().getParcelableExtra("member");
        FamilyLiteOrm mDataBaseUser = new FamilyLiteOrm(this, "User.db");
        user = mDataBaseUser.getUser(UserEntity.class);
        mDataBaseUser.closeDB();
        topBar = (TopBar) findViewById(R.id.topBar);
        name_et = (EditText) findViewById(R.id.name_et);
        nick_et = (EditText) findViewById(R.id.nick_et);
        choose_birthday_tv = (EditText) findViewById(R.id.choose_birthday_tv);
        dday_tv = (EditText) findViewById(R.id.dday_tv);
        birth_place_et = (EditText) findViewById(R.id.birth_place_et);
        personal_desc_et = (EditText) findViewById(R.id.personal_desc_et);
        man_rb = (RadioButton) findViewById(R.id.man_rb);
        woman_rb = (RadioButton) findViewById(R.id.woman_rb);
        livenow_rb = (RadioButton) findViewById(R.id.livenow_rb);
        not_livenow_rb = (RadioButton) findViewById(R.id.not_livenow_rb);
        initData();
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    private void initData() {
        final boolean canEdit = getIntent().getBooleanExtra("member_edit", false);
        topBar.setTitleText(canEdit ? "编辑资料" : "成员资料");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setRightVisibility(canEdit ? View.VISIBLE : View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(MemberInfoActivity.this, true);
            }

            @Override
            public void rightBtnClick() {
                save();
            }
        });
        name_et.setText(StrUtil.getEmptyStrByNoChar(member.getUsername()));
        nick_et.setText(StrUtil.getEmptyStrByNoChar(member.getNickname()));
        choose_birthday_tv.setText(StrUtil.getEmptyStrByNoChar(member.getBirthday()));
        dday_tv.setText(StrUtil.getEmptyStrByNoChar(member.getDday()));
        birth_place_et.setText(StrUtil.getEmptyStrByNoChar(member.getBirth_place()));
        personal_desc_et.setText(StrUtil.getEmptyStrByNoChar(member.getSys_desc()));
        ("2".equals(member.getSex()) ? woman_rb : man_rb).setChecked(true);
        ("1".equals(member.getLivenow()) ? not_livenow_rb : livenow_rb).setChecked(true);
    }

    /**
     * Both dates are optional, and only non-empty ones must pass DateUtils.idDate. The death date
     * is checked only when "not living" is selected, so a leftover bad death date is ignored while
     * "living" is chosen.
     */
    private void save() {
        String birthday = choose_birthday_tv.getText().toString().trim();
        String dday = dday_tv.getText().toString().trim();
        if (!StrUtil.isEmpty(birthday) && !DateUtils.idDate(birthday)) {
            MyToast.makeText(this, "出生日期格式错误，不清楚部分可以输入00", Toast.LENGTH_SHORT);
            return;
        }
        if (not_livenow_rb.isChecked() && !StrUtil.isEmpty(dday) && !DateUtils.idDate(dday)) {
            MyToast.makeText(this, "离世日期格式错误，不清楚部分可以输入00", Toast.LENGTH_SHORT);
            return;
        }
        // Radio states are sent as codes. sex is "2" when woman is checked and "1" otherwise, and
        // livenow is "1" when not_livenow_rb is checked and "0" otherwise. dday is sent empty
        // unless not_livenow_rb is checked, so a typed death date is dropped for a living member.
        new MyRequest(ServerInterface.MEMBEREDIT_URL, HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("保存中..").setOtherErrorShowMsg("保存失败")
                .addStringParameter("sys_account_id", user == null ? null : user.getSys_account_id())
                .addStringParameter("memberId", member.getMemberId())
                .addStringParameter("family_tree_id", member.getFamily_tree_id())
                .addStringParameter("username", name_et.getText().toString().trim())
                .addStringParameter("nickname", nick_et.getText().toString().trim())
                .addStringParameter("sex", woman_rb.isChecked() ? "2" : "1")
                .addStringParameter("birthday", birthday)
                .addStringParameter("livenow", not_livenow_rb.isChecked() ? "1" : "0")
                .addStringParameter("dday", not_livenow_rb.isChecked() ? dday : "")
                .addStringParameter("birth_place", birth_place_et.getText().toString().trim())
                .addStringParameter("sys_desc", personal_desc_et.getText().toString().trim())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        // The server's message is shown whether or not the save succeeded.
                        MyToast.makeText(MemberInfoActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                        if (obj.getBooleanValue("result")) {
                            // On success it sets the shared static refresh flag, then returns code
                            // 10 with the family_tree_id so the caller can see which tree changed.
                            MyApplication.FamilyTreeRefresh = true;
                            Intent intent = new Intent();
                            intent.putExtra("family_tree_id", member.getFamily_tree_id());
                            setResult(10, intent);
                            ScreenUtil.finishActivity(MemberInfoActivity.this, true);
                        }
                    }
                });
    }
}
