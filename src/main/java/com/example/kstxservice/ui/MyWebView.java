package com.example.kstxservice.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用内网页：开启 JS 与本地存储，页面内跳转留在本控件，记录页面是否加载完成、是否出错
 */
public class MyWebView extends WebView {
    private boolean isPageFinished;
    private boolean isErrorPage;

    public MyWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isPageFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                isPageFinished = !isErrorPage;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    isErrorPage = true;
                }
            }
        });
    }

    public boolean getIsPageFinished() {
        return isPageFinished;
    }

    public void setisErrorPage(boolean isErrorPage) {
        this.isErrorPage = isErrorPage;
    }
}
