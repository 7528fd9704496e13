// Stand-in for AgentWeb's WebCreator (com.just.agentweb): the WebView and the layout that holds it.
package com.just.agentweb;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class WebCreator {
    private final FrameLayout mGroup;
    private final WebView mWebView;

    WebCreator(Context context) {
        mGroup = new FrameLayout(context);
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mGroup.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getGroup() {
        return mGroup;
    }

    public WebView getWebView() {
        return mWebView;
    }
}
