/*
 * Lets tests act as WeChat. install registers a com.tencent.mm package in Robolectric's package
 * manager, so the open SDK treats WeChat as present. answer turns a request the app sent into the
 * intent WeChat would send back. reply builds that intent by running the SDK's own
 * MMessageActV2.send against a context that claims to be com.tencent.mm and keeps the started
 * intent instead of launching it. answer and reply do not depend on install; the only value they
 * share is OPENID.
 */
package com.example.kstxservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Stand-in for the WeChat app on the phone (package com.tencent.mm), for the served WeChat open SDK.
 * To be found, it is installed in the phone's package manager as com.tencent.mm signed with the certificate
 * that the SDK compares before it says WeChat is installed or sends a request: WeChat's public release
 * certificate, which the SDK carries itself (WXApiImplComm.WX_APP_SIGNATURE) and this reads from there. Its
 * meta-data give the open-SDK version it supports (the served SDK's own, so payment is supported) and a pay
 * entry, which the SDK asks for before it sends a payment.
 * It answers as WeChat answers an app: by starting the asking app's wxapi.WXEntryActivity (a payment:
 * wxapi.WXPayEntryActivity) with WeChat's token and the SDK channel's checksum (MMessageActV2, sent as from
 * com.tencent.mm), which the app's handleIntent checks. A log-in or bind is granted with this phone's WeChat
 * account's openid as the code (the backend stand-in's /applogin/weiXinLogin and /appuseredit/editWX take the
 * code as the openid); a share is answered as sent; a payment as cancelled, so nothing is ever paid.
 */
public final class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";
    /** The WeChat account signed in on this phone, as the openid that the app gets for it. */
    public static final String OPENID = "oPhoneWeChat0001";

    private WeChatApp() {
    }

    public static void install(Application app) throws Exception {
        // The signature is read by reflection from the SDK's private field, so the installed
        // certificate always equals the one the served SDK compares with. If that field is
        // renamed, install throws.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = PACKAGE;
        wechat.signatures = new Signature[] {new Signature((String) cert.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = PACKAGE;
        wechat.applicationInfo.metaData = new Bundle();
        // The supported version is the SDK's own Build.SDK_INT, so no check of the form "WeChat
        // version at least N" can fail.
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        // Only the presence of this class name is needed; nothing in the tests starts that class.
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PACKAGE + ".PayEntry");
        // The package manager belongs to the test environment, so a test that wants WeChat present
        // must call install itself. AccountTest's weChatLogIn does not call it and expects the
        // not-installed toast.
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** WeChat's answer to a request that the app sent it, or null for a request it leaves unanswered. */
    public static Intent answer(Intent request) {
        // The extras carry the SDK's serialized request. The asking app's package name comes from
        // _mmessage_appPackage, and replies go by default to that package's wxapi.WXEntryActivity.
        Bundle req = request.getExtras();
        String app = request.getStringExtra("_mmessage_appPackage"), entry = app + ".wxapi.WXEntryActivity";
        BaseResp resp;
        switch (req.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = OPENID;
                // state is copied from the rebuilt SendAuth.Req, so the app can match the answer
                // to the log-in it asked for.
                auth.state = new SendAuth.Req(req).state;
                resp = auth;
                System.out.println("   (WeChat: signed in as " + OPENID + ", code sent back)");
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                System.out.println("   (WeChat: sent \"" + new SendMessageToWX.Req(req).message.title + "\")");
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                PayReq pay = new PayReq();
                pay.fromBundle(req);
                PayResp cancelled = new PayResp();
                // The payment is always answered as a user cancel, so the app takes its cancel
                // path. prepayId and extData are echoed back so the app can tell which payment was
                // answered.
                cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                cancelled.prepayId = pay.prepayId;
                cancelled.extData = pay.extData;
                resp = cancelled;
                // A callback class given in the request's options takes priority. For example,
                // options.callbackClassName "x.PayCb" sends the reply to x.PayCb instead of
                // <app>.wxapi.WXPayEntryActivity.
                entry = pay.options != null && pay.options.callbackClassName != null ? pay.options.callbackClassName
                        : app + ".wxapi.WXPayEntryActivity";
                System.out.println("   (WeChat: payment " + pay.prepayId + " cancelled, not paid)");
                break;
            default:
                System.out.println("   (WeChat: request " + req.getInt("_wxapi_command_type") + " left unanswered)");
                // Any other command type gets no reply, so callers of answer must handle null.
                return null;
        }
        // The transaction id is copied for every answered type, so the app can pair each reply
        // with its request.
        resp.transaction = req.getString("_wxapi_basereq_transaction");
        return reply(app, entry, resp);
    }

    /** The intent with which WeChat starts the app's entry screen with its answer. */
    public static Intent reply(String app, String entry, BaseResp resp) {
        // This is a one-element array because the anonymous context's startActivity can only write
        // to an effectively final local.
        Intent[] sent = new Intent[1];
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app;
        args.targetClassName = entry;
        args.content = "weixin://sendresp";
        args.launchMode = 1;
        args.bundle = new Bundle();
        // The response fields and the token key share one bundle, which is what the app-side
        // handleIntent reads.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send takes the sender's package from the context it is given, so overriding
        // getPackageName makes the reply look as if WeChat sent it. Overriding startActivity
        // captures the intent instead of launching anything.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }

            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        }, args);
        // This stays null if send returns without calling startActivity.
        return sent[0];
    }
}
