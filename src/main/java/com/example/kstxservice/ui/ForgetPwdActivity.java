/*
 * Resets a forgotten login password using a phone number and an SMS code. After the views are
 * bound, the code button sends a code request for the typed phone. The commit button checks every
 * field locally. Only when all checks pass does it post the phone, code, new password and the
 * launching intent's "type" extra. The screen closes only when the server reports success; on any
 * other answer the user stays and can correct the input.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 忘记密码：手机验证码重设登录密码。type "1" 用户账号，"2" 活动管理员账号
 */
public class ForgetPwdActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private EditText phone;
    private EditText code_et;
    private TimeButton verification_code;
    private EditText pwd;
    private EditText pwd2;
    private Button commit;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        phone = (EditText) findViewById(R.id.phone);
        code_et = (EditText) findViewById(R.id.code_et);
        verification_code = (TimeButton) findViewById(R.id.verification_code);
        pwd = (EditText) findViewById(R.id.pwd);
        pwd2 = (EditText) findViewById(R.id.pwd2);
        commit = (Button) findViewById(R.id.commit);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("忘记密码");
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
        // The only check before the request is the phone format; the code length and the password
        // fields are not needed yet.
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
        // The checks run in order and only the first failure is shown, so nothing is sent until
        // all of them pass. For example, "newpass" and "newpas" pass the length check but fail the
        // match check.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StrUtil.isPhoneNumber(phone.getText().toString())) {
                    showToastShortTime("请输入正确的11位手机号码");
                } else if (code_et.getText().toString().trim().length() != 4) {
                    showToastShortTime("请输入4位验证码");
                } else if (pwd.getText().toString().trim().length() < 6) {
                    showToastShortTime("登录密码不能少于6位");
                } else if (!pwd.getText().toString().equals(pwd2.getText().toString())) {
                    showToastShortTime("两次输入密码不一致");
                } else {
                    updatePassword();
                }
            }
        });
    }

    /**
     * The toast shows the server's "message" field whatever the outcome, so a refusal such as an
     * unknown phone is reported the same way as a success. This screen sends codeType "2".
     */
    public void getVerificationCode() {
        new MyRequest("https://www.service-host.example/appregister/getVerification", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("正在获取验证码..").setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phone.getText().toString())
                .addStringParameter("codeType", "2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        showToastShortTime(JSON.parseObject(response).getString("message"));
                    }
                });
    }

    /**
     * The "type" value is read from the launching intent at send time, so callers must put that
     * extra when they start this screen.
     */
    public void updatePassword() {
        new MyRequest("https://www.service-host.example/applogin/updatepassword", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("修改中.请稍后..").setOtherErrorShowMsg("修改密码失败")
                .addStringParameter("phone", phone.getText().toString())
                .addStringParameter("code", code_et.getText().toString().trim())
                .addStringParameter("password", pwd.getText().toString())
                .addStringParameter("type", getIntent().getStringExtra("type"))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        // On a false result the message is still shown, but the screen stays open
                        // so the fields can be fixed and resent.
                        if (sre.isResult()) {
                            myFinish();
                        }
                    }
                });
    }
}
