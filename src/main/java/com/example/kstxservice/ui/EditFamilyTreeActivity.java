/*
 * Lets the user edit a family tree's name, description and sharing flag. onCreate reads the
 * FamilyTreeEntity from the "family_tree_entity" extra and fills the form, and the top bar's right
 * button calls save. save checks the name, reads the logged-in user from the local database and
 * posts the form. Only a reply whose "result" is true sets result code 19 and closes the screen.
 * Any other reply just shows its message and leaves the form open for another try.
 */
package com.example.kstxservice.ui;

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
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 家谱设置：修改家谱名称、简介和是否公开，成功后以结果码 19 返回
 */
public class EditFamilyTreeActivity extends AppCompatActivity {
    /**
     * Comes from the starting intent and is read in onCreate without a check, so the extra must be
     * present. Its id and thumb are sent back with every save.
     */
    private FamilyTreeEntity entity;
    private EditText family_tree_name_et, description_et;
    private RadioButton share_rb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_family_tree);
        entity = getIntent().getParcelableExtra("family_tree_entity");
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("家谱设置");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(EditFamilyTreeActivity.this, true);
            }

            @Override
            public void rightBtnClick() {
                save();
            }
        });
        family_tree_name_et = (EditText) findViewById(R.id.family_tree_name_et);
        description_et = (EditText) findViewById(R.id.description_et);
        share_rb = (RadioButton) findViewById(R.id.share_rb);
        family_tree_name_et.setText(StrUtil.getEmptyStrByNoChar(entity.getTitle()));
        description_et.setText(StrUtil.getEmptyStrByNoChar(entity.getDescription()));
        // A sharing flag of "0" means public and checks share_rb. Any other value, including null,
        // checks the secret button instead, so exactly one of the pair starts checked.
        share_rb.setChecked("0".equals(entity.getShared_flg()));
        ((RadioButton) findViewById(R.id.secret)).setChecked(!"0".equals(entity.getShared_flg()));
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    private void save() {
        // A name made only of spaces is empty after trim, so it is rejected before any database or
        // network work.
        if (StrUtil.isEmpty(family_tree_name_et.getText().toString().trim())) {
            MyToast.makeText(this, "请填写家谱名称", Toast.LENGTH_SHORT);
            return;
        }
        // Opens the local "User.db" only long enough to read the current user, and closes it
        // before the request starts.
        FamilyLiteOrm mDataBaseUser = new FamilyLiteOrm(this, "User.db");
        UserEntity user = mDataBaseUser.getUser(UserEntity.class);
        mDataBaseUser.closeDB();
        // Title and description are sent trimmed. The sharing flag is written back as "0" when
        // share_rb is checked and "1" otherwise, matching how onCreate read it. When no local user
        // is found, a null account id is sent.
        new MyRequest(ServerInterface.UPDATEFAMILYTREE_URL, HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("保存中..").setOtherErrorShowMsg("保存失败")
                .addStringParameter("sys_account_id", user == null ? null : user.getSys_account_id())
                .addStringParameter("family_tree_id", entity.getId())
                .addStringParameter("title", family_tree_name_et.getText().toString().trim())
                .addStringParameter("desc", description_et.getText().toString().trim())
                .addStringParameter("thumb", entity.getThumb())
                .addStringParameter("shared_flg", share_rb.isChecked() ? "0" : "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        MyToast.makeText(EditFamilyTreeActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                        if (obj.getBooleanValue("result")) {
                            // Result code 19 is set before finishing so the calling page receives
                            // it along with the close.
                            setResult(19);
                            ScreenUtil.finishActivity(EditFamilyTreeActivity.this, true);
                        }
                    }
                });
    }
}
