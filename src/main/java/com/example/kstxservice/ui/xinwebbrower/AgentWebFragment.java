/*
 * Shows a web page through AgentWeb and lets the back key step back through the page history
 * first. onViewCreated builds the AgentWeb inside the container returned by webParent. It loads
 * the string stored under url_key in the arguments, or null when there are no arguments.
 * Subclasses override webParent to place the page inside a nested layout.
 */
package com.example.kstxservice.ui.xinwebbrower;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.FragmentKeyDown;

/**
 * 用 AgentWeb 打开参数 url_key 里的网址；返回键先在网页里后退
 */
public class AgentWebFragment extends Fragment implements FragmentKeyDown {
    public static final String URL_KEY = "url_key";
    protected AgentWeb mAgentWeb;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two -1 values are MATCH_PARENT, so the web view fills its parent.
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(webParent(view), new FrameLayout.LayoutParams(-1, -1))
                .createAgentWeb()
                .go(getArguments() == null ? null : getArguments().getString(URL_KEY));
    }

    /**
     * 放网页的布局
     */
    protected ViewGroup webParent(View view) {
        return (ViewGroup) view;
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the web view had history and went back; otherwise, including
        // before mAgentWeb is built, it returns false and leaves the key to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && mAgentWeb != null && mAgentWeb.getWebCreator().getWebView().canGoBack()) {
            mAgentWeb.getWebCreator().getWebView().goBack();
            return true;
        }
        return false;
    }
}
