// Stand-in for AgentWeb (com.just.agentweb): a WebView host put into a parent layout that loads the URL it is given.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 用法：AgentWeb.with(activity).setAgentWebParent(parent, layoutParams).createAgentWeb().go(url)
 */
public class AgentWeb {
    private final WebCreator mWebCreator;

    private AgentWeb(WebCreator webCreator) {
        mWebCreator = webCreator;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public AgentWeb go(String url) {
        mWebCreator.getWebView().loadUrl(url);
        return this;
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        public AgentWeb createAgentWeb() {
            WebCreator creator = new WebCreator(mActivity);
            mParent.addView(creator.getGroup(), mLayoutParams);
            return new AgentWeb(creator);
        }
    }
}
