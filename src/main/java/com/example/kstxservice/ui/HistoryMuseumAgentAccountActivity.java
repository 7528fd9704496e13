/*
 * Edits the agent phone number and verification code of a history-museum record received in the
 * "data" extra. The top bar's save button and the commit button do the same thing: copy the
 * trimmed inputs into the record, mark it CREATE_BY_AGENT when a phone was entered, broadcast it,
 * and finish. The broadcast goes to the receiver name passed in the "BroadcastReceiver" extra, so
 * the calling screen gets the edited record back. The verification-code button first checks the
 * phone format and only then sends a POST to request a code.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 历史馆-代理人账户
 */
public class HistoryMuseumAgentAccountActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private EditText phone;
    private EditText verification_code_et;
    private TimeButton verification_code_bt;
    private Button commit;
    /**
     * Set in initData from the "data" extra; both save paths write into it without a null check,
     * so callers must supply it.
     */
    private HistoryMuseumEntity historyMuseumEntity;


    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_agent);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        phone = (EditText) findViewById(R.id.phone);
        verification_code_et = (EditText) findViewById(R.id.verification_code_et);
        verification_code_bt = (TimeButton) findViewById(R.id.verification_code_bt);
        commit = (Button) findViewById(R.id.commit);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        topBar.setTitleText(StrUtil.getEmptyStr(intent.getStringExtra("title")));
        topBar.setLeftVisibility(View.VISIBLE);
        // The right button stays visible as a second save action with the same effect as the
        // commit button.
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setRightTextColor(Color.WHITE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightBtnClick() {
                historyMuseumEntity.setConstruction_agent_phone(phone.getText().toString().trim());
                historyMuseumEntity.setVerification_agent_code(verification_code_et.getText().toString().trim());
                // An empty phone leaves the record's existing create type as it was; it is not
                // reset.
                if (!StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_phone())){
                    historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_AGENT);
                }
                sendMyBroadCastWithDateByRefresh(historyMuseumEntity, getMyIntent().getStringExtra("BroadcastReceiver"));
                myFinish();
            }
        });

        // Assigned after the click listener is registered, which is fine because the listener only
        // reads it when a click happens.
        historyMuseumEntity = intent.getParcelableExtra("data");
        if (historyMuseumEntity != null){
            // Restores earlier input so that reopening the screen shows what was saved before.
            phone.setText(historyMuseumEntity.getConstruction_agent_phone());
            verification_code_et.setText(historyMuseumEntity.getVerification_agent_code());
        }
    }

    @Override
    protected void addLisener() {
        verification_code_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone text is trimmed before validation, so leading or trailing spaces do
                // not fail the 11-digit check.
                if (!StrUtil.isPhoneNumber(phone.getText().toString().trim())) {
                    showToastShortTime("请填写正确的11位手机号！");
                } else {
                    //获取验证码
                    getVerificationCode();
                }
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the top-bar save: copy inputs, tag as agent-created if a phone is
                // present, broadcast, then close.
                historyMuseumEntity.setConstruction_agent_phone(phone.getText().toString().trim());
                historyMuseumEntity.setVerification_agent_code(verification_code_et.getText().toString().trim());
                if (!StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_phone())){
                    historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_AGENT);
                }
                sendMyBroadCastWithDateByRefresh(historyMuseumEntity, getMyIntent().getStringExtra("BroadcastReceiver"));
                myFinish();
            }
        });
    }


    /**
     * 获取验证码
     */
    public void getVerificationCode() {
        // The response is shown only as a toast of its "message" field; the code entered here is
        // not checked on this screen and is simply stored in the record on save.
        new MyRequest("http://www.app-host.example/appregister/getVerification", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("正在获取验证码..").setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phone.getText().toString())
                .addStringParameter("codeType", "6")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                    }
                });
    }
}
