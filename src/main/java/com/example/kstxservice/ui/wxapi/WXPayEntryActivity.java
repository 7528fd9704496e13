/*
 * Receives WeChat pay results and reports success to whichever code filled the static fields
 * before starting the payment. On success, the handler gets message what 1 carrying the stored
 * object, and the stored action is broadcast. Failure or cancel only shows a toast. Responses of
 * other types are ignored, and the activity finishes after every response.
 */
package com.example.kstxservice.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.example.kstxservice.utils.MyToast;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：支付成功时通知发起支付的页面(setHandler 的 Handler 收到 what=1、obj=setObject 的对象；
 * setBroadcastReceiver 的 action 收到广播)，失败或取消只提示
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * These are static, so they outlast any single activity and stay set for later payments, since
     * nothing here clears them; each one is optional and skipped when null.
     */
    private static Object object;
    private static Handler handler;
    private static String broadcastAction;
    private IWXAPI api;

    public static void setObject(Object o) {
        object = o;
    }

    public static void setHandler(Handler h) {
        handler = h;
    }

    public static void setBroadcastReceiver(String action) {
        broadcastAction = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                MyToast.makeText(this, "支付成功", Toast.LENGTH_SHORT);
                // Both notifications can fire; the handler message is sent before the broadcast.
                if (handler != null) handler.sendMessage(handler.obtainMessage(1, object));
                if (broadcastAction != null) sendBroadcast(new Intent(broadcastAction));
            } else {
                MyToast.makeText(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败", Toast.LENGTH_SHORT);
            }
        }
        finish();
    }
}
