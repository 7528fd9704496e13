/*
 * Wraps the web page from AgentWebFragment in a pull-to-refresh layout. onCreateView builds the
 * refresh layout with an inner frame, and webParent returns that frame, so the parent class puts
 * the web view inside it.
 */
package com.example.kstxservice.ui.xinwebbrower;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可下拉刷新（重新加载网页）的网页页面
 */
public class SmartRefreshWebFragment extends AgentWebFragment {
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout webParent;

    /**
     * The bundle should carry url_key, or the page loads with a null address.
     */
    public static SmartRefreshWebFragment getInstance(Bundle bundle) {
        SmartRefreshWebFragment fragment = new SmartRefreshWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        refreshLayout = new SwipeRefreshLayout(getContext());
        webParent = new FrameLayout(getContext());
        refreshLayout.addView(webParent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAgentWeb.getWebCreator().getWebView().reload();
                // The spinner is hidden at once instead of waiting for the reload to finish.
                refreshLayout.setRefreshing(false);
            }
        });
        return refreshLayout;
    }

    @Override
    protected ViewGroup webParent(View view) {
        return webParent;
    }
}
