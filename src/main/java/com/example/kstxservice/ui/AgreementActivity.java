/*
 * Shows the registration terms in a WebView under a top bar whose left button closes the screen.
 * It extends plain Activity, so onCreate itself runs layout inflation, view lookup and setup in
 * that order, then colors the status bar.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;

/**
 * 阅读协议
 */
public class AgreementActivity extends Activity {

    private TopBar topBar;

    private WebView agreement_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // initData uses the views found here, so the two calls must keep this order.
        initView();
        initData();
        ScreenUtil.setStatusBarBackground(0XFFF54343,false,this);
    }

    public void initView() {
        topBar = findViewById(R.id.topBar);
        agreement_content = findViewById(R.id.agreement_content);
    }

    public void initData() {
        topBar.setTitleText("请仔细阅读注册服务条款");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(AgreementActivity.this,true);
            }
        });
        // The page is loaded from the APK's assets folder, so no network is needed.
        agreement_content.loadUrl("file:///android_asset/agree.html");
    }
}
