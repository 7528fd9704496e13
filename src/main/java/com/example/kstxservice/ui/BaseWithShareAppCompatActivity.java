/*
 * Adds WeChat, QQ and Weibo share clients to the page base, all created in onCreate before
 * super.onCreate runs the base's hook sequence. The Weibo handler is registered at once.
 * shareBeanParent bundles every client with this activity as both Activity and Context, so
 * subclasses can pass share utilities a single object. Weibo results reach the WbShareCallback
 * methods, which this class leaves to subclasses.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;

import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.utils.share.ShareUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * 带分享的页面基类：微信 api、QQ mTencent 与 shareListener、微博 shareHandler，以及装好它们的 shareBeanParent。
 * 微博结果由子类的 onWbShareSuccess/Fail/Cancel 处理（子类在 onNewIntent 中交给 shareHandler.doResultIntent）。
 */
public abstract class BaseWithShareAppCompatActivity extends BaseAppCompatActivity implements WbShareCallback {
    protected IWXAPI api;
    protected Tencent mTencent;
    protected ShareListener shareListener;
    protected WbShareHandler shareHandler;
    protected ShareUtils.ShareBean shareBeanParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在模板方法之前准备好，initView/initData 中即可使用
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        shareListener = new ShareListener(this);
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        // ShareBean is an inner class of ShareUtils, so a ShareUtils instance is created only to
        // construct it.
        shareBeanParent = new ShareUtils().new ShareBean();
        shareBeanParent.setApi(api);
        shareBeanParent.setmTencent(mTencent);
        shareBeanParent.setShareListener(shareListener);
        shareBeanParent.setShareHandler(shareHandler);
        shareBeanParent.setActivity(this);
        shareBeanParent.setContext(this);
        super.onCreate(savedInstanceState);
    }
}
