/*
 * Lets a signed-in user bind either a phone number or an email address to their account. initData
 * reads the intent's "type" extra once into isPhone. That flag then decides the title, the input
 * hint, whether the code row is shown, which checks the commit button runs and which parameters
 * commitData sends. In phone mode the user first asks for a code through getVerificationCode and
 * then commits. When the server reports success, the returned user record replaces the cached one
 * and the screen closes.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 绑定手机号（type "1"，需验证码）或邮箱（type "2"）
 */
public class BindPhoneOrEmaiActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private EditText account;
    private LinearLayout code_ll;
    private EditText code_et;
    private TimeButton verification_code;
    private Button commit;
    /**
     * Set only in initData. It is true for every type except "2", so a missing extra means phone
     * mode.
     */
    private boolean isPhone;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_bind_phone_or_email);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        account = (EditText) findViewById(R.id.account);
        code_ll = (LinearLayout) findViewById(R.id.code_ll);
        code_et = (EditText) findViewById(R.id.code_et);
        verification_code = (TimeButton) findViewById(R.id.verification_code);
        commit = (Button) findViewById(R.id.commit);
    }

    @Override
    protected void initData() {
        // Calling equals on the literal "2" is null-safe, so an absent "type" extra selects phone
        // mode instead of throwing.
        isPhone = !"2".equals(getIntent().getStringExtra("type"));
        topBar.setTitleText(isPhone ? "绑定手机号" : "绑定邮箱");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        account.setHint(isPhone ? "请输入手机号" : "请输入邮箱");
        // Email mode hides the whole code row, so the code input and the send-code button cannot
        // be reached there.
        code_ll.setVisibility(isPhone ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void addLisener() {
        verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code request needs a valid phone, so the format is checked before any network
                // call is made.
                if (!StrUtil.isPhoneNumber(account.getText().toString().trim())) {
                    showToastShortTime("请输入正确的11位手机号码");
                } else {
                    getVerificationCode();
                }
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = account.getText().toString().trim();
                // The checks run in order and stop at the first failure: phone format, then a
                // trimmed code of exactly 4 characters, then email format. In email mode the first
                // two are skipped because isPhone is false.
                if (isPhone && !StrUtil.isPhoneNumber(str)) {
                    showToastShortTime("请输入正确的11位手机号码");
                } else if (isPhone && code_et.getText().toString().trim().length() != 4) {
                    showToastShortTime("请输入4位验证码");
                } else if (!isPhone && !StrUtil.isEmail(str)) {
                    showToastShortTime("请输入正确的邮箱");
                } else if (!userIsNull(true)) {
                    commitData(str);
                }
            }
        });
    }

    public void getVerificationCode() {
        // Posts the trimmed phone with codeType "15". The server's "message" is shown as returned,
        // whether or not a code was actually sent.
        new MyRequest("http://www.app-host.example/appregister/getVerification", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("正在获取验证码..").setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", account.getText().toString().trim())
                .addStringParameter("codeType", "15")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        showToastShortTime(JSON.parseObject(response).getString("message"));
                    }
                });
    }

    public void commitData(String str) {
        // "type" is "1" for phone and "2" for email, and the address is sent under the matching
        // "phone" or "email" key. The code field is read and sent in both modes, even though its
        // row is hidden for email.
        new MyRequest("http://www.app-host.example/appuseredit/WXBoundPhone", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("提交中..").setOtherErrorShowMsg("绑定失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("type", isPhone ? "1" : "2")
                .addStringParameter(isPhone ? "phone" : "email", str)
                .addStringParameter("code", code_et.getText().toString().trim())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        // Only a true result changes state: the user parsed from data is stored
                        // through DataCache and the screen finishes. On false the message toast is
                        // the only feedback, and the user stays on the screen to retry.
                        if (sre.isResult()) {
                            DataCache.setAndSaveUser(JSON.parseObject(sre.getData(), UserEntity.class), getMyContext());
                            myFinish();
                        }
                    }
                });
    }
}
