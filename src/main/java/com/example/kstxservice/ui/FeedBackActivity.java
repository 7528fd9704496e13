/*
 * Collects a free-text feedback message and posts it with the user's account id.
 * BaseAppCompatActivity calls setView, initView, initData and addLisener. The commit button's
 * listener rejects blank text and otherwise calls commitData. The server's message is always
 * shown, but the screen closes only when the reply parses with result true.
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
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private EditText content;
    private Button commit;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        content = (EditText) findViewById(R.id.content);
        commit = (Button) findViewById(R.id.commit);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("意见反馈");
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
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so text made only of spaces or line breaks counts as empty and is never
                // sent.
                if (StrUtil.isEmpty(content.getText().toString().trim())) {
                    showToastShortTime("请输入反馈内容");
                } else {
                    commitData();
                }
            }
        });
    }

    /**
     * The content is trimmed again here, so the text sent is the same text that was checked. A
     * progress dialog stays up while the request runs, and "提交失败" is handed to
     * setOtherErrorShowMsg for failures that produce no server reply.
     */
    public void commitData() {
        new MyRequest("http://www.app-host.example/appnotice/userOpinion", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("提交中..").setOtherErrorShowMsg("提交失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("content", content.getText().toString().trim())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The reply is mapped onto ServerResultEntity. Its message is shown even
                        // when result is false, and in that case the typed text stays on screen so
                        // the user can resend it.
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult()) {
                            myFinish();
                        }
                    }
                });
    }
}
