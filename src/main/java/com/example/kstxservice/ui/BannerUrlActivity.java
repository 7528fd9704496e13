/*
 * Shows a web page in a WebView with a close arrow in the top bar. The title and address come from
 * the launching intent's "title" and "url" extras, which initData reads after initView has found
 * the views.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

/**
 * 网页：标题和地址来自 intent 的 "title"、"url"（banner、消息、活动主页）
 */
public class BannerUrlActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private WebView webView;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_banner_url);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        webView = findViewById(R.id.webView);
    }

    @Override
    protected void initData() {
        topBar.setTitleText(StrUtil.getEmptyStr(getMyIntent().getStringExtra("title")));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of opening them
        // in an external browser, which is what gives onBackPressed a history to walk.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(StrUtil.getFinalString(getMyIntent().getStringExtra("url")).trim());
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only when none is left,
        // while the top-bar arrow closes at once.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
