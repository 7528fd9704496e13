/*
 * Registers a new account from a nickname, phone, SMS code and password, and on success logs the
 * user in at once. The code button checks only the phone before asking the server. The register
 * button runs canCommit, which checks the fields in order and toasts the first problem. When the
 * server accepts, the returned user is stored locally. The app-wide tree fields are set from that
 * user, a login broadcast goes out inside the app, and the profile-completion screen opens before
 * this one closes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 注册：手机号 + 验证码 + 密码，注册成功即登录
 */
public class RegisterActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private EditText phone;
    private EditText code_et;
    private TimeButton verification_code;
    private EditText pwd;
    private EditText user_name;
    private CheckBox agreement;
    private TextView agreement_tv;
    private Button register;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        user_name = (EditText) findViewById(R.id.user_name);
        phone = (EditText) findViewById(R.id.phone);
        code_et = (EditText) findViewById(R.id.code_et);
        pwd = (EditText) findViewById(R.id.pwd);
        register = (Button) findViewById(R.id.register);
        verification_code = (TimeButton) findViewById(R.id.verification_code);
        agreement = (CheckBox) findViewById(R.id.agreement);
        agreement_tv = (TextView) findViewById(R.id.agreement_tv);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("注册");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
    }

    @Override
    protected void addLisener() {
        // Sends codeType "1", while the forgotten-password screen sends "2". If the phone is
        // already registered, the server's refusal reaches the user through the toast in
        // getVerificationCode.
        verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StrUtil.isPhoneNumber(phone.getText().toString())) {
                    showToastShortTime("请输入正确的手机号码");
                } else {
                    getVerificationCode();
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canCommit()) {
                    register();
                }
            }
        });
        // Opens the service terms screen. Ticking the agreement box is separate and is checked in
        // canCommit.
        agreement_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(AgreementActivity.class);
            }
        });
    }

    /**
     * Returns true only when every check passes, and toasts the first failing one. The order is
     * nickname, phone, 4-character code, password of at least 6 characters, then the agreement
     * box. For example, all fields valid but the box unticked gives the terms toast and false, and
     * no request is sent.
     */
    boolean canCommit() {
        // The nickname is trimmed, so a name of only spaces counts as empty.
        if (TextUtils.isEmpty(user_name.getText().toString().trim())) {
            showToastShortTime("请输入昵称");
        } else if (!StrUtil.isPhoneNumber(phone.getText().toString())) {
            showToastShortTime("请输入正确的11位手机号码");
        } else if (code_et.getText().toString().trim().length() != 4) {
            showToastShortTime("请输入4位验证码");
        } else if (pwd.getText().toString().trim().length() < 6) {
            showToastShortTime("登录密码不能少于6位");
        } else if (!agreement.isChecked()) {
            showToastShortTime("请仔细阅读《天下史馆服务条款》，并确认");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Like the other screens, it toasts the server's "message" for both success and refusal.
     */
    public void getVerificationCode() {
        new MyRequest("https://www.service-host.example/appregister/getVerification", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("正在获取验证码..").setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phone.getText().toString())
                .addStringParameter("codeType", "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        showToastShortTime(JSON.parseObject(response).getString("message"));
                    }
                });
    }

    /**
     * The nickname and code are sent trimmed, while the phone and password go as typed.
     */
    public void register() {
        new MyRequest("https://www.service-host.example/appregister/register", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("注册中").setOtherErrorShowMsg("注册失败")
                .addStringParameter("phone", phone.getText().toString())
                .addStringParameter("password", pwd.getText().toString())
                .addStringParameter("code", code_et.getText().toString().trim())
                .addStringParameter("nickname", user_name.getText().toString().trim())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult()) {
                            // The user object comes from the result's "data" field, parsed a
                            // second time into UserEntity.
                            UserEntity user = JSON.parseObject(sre.getData(), UserEntity.class);
                            // The locally stored family table is emptied and the database closed
                            // before the new user is saved. Family rows kept from an earlier
                            // account are therefore not shown for this one.
                            FamilyLiteOrm family = new FamilyLiteOrm(getMyContext());
                            family.deleteTable();
                            family.closeDB();
                            DataCache.setAndSaveUser(user, getMyContext());
                            // Both refresh flags are raised so the family tree views reload for
                            // the new account.
                            MyApplication.FamilyTreeRefresh = true;
                            MyApplication.FamilyTreeNeedRefresh = true;
                            // The tree id and centre member ("star") are copied from the register
                            // answer, so the family tree tab opens on the new user's own tree.
                            MyApplication.familyTreeId = user.getFamily_tree_id();
                            MyApplication.star = user.getStar();
                            // setPackage limits delivery to receivers in this app, and the user
                            // travels as the "data" extra.
                            sendBroadcast(new Intent("login_success_broadcast").setPackage(getPackageName()).putExtra("data", user));
                            // The profile-completion screen is started before finish, so the user
                            // goes straight on to fill in their details.
                            CompleteUserInfoActivity.startMyActitvity(getMyContext());
                            myFinish();
                        }
                    }
                });
    }
}
