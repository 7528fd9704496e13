/*
 * Receives WeChat SDK callbacks for authorisation and for shared messages. onCreate and
 * onNewIntent both pass the incoming intent to the IWXAPI, which calls onResp. A successful
 * authorisation sends the code to the handler held by Handlers as message what 34. A successful
 * share with a well-formed transaction passes the user id, event id and share type to
 * ShareConnectUtils to add points. Any other outcome shows a toast, and every handled response
 * finishes the activity, except the points path, which returns before finish().
 */
package com.example.kstxservice.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.example.kstxservice.constans.Handlers;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页：登录/绑定授权成功时把 code 交给等待授权的页面(Handlers 的 Handler 收到 what=34、obj=code)；
 * 分享成功时按 transaction("毫秒-event_id-shareType-用户id"，见 ShareUtils.weiChatShare)给分享的用户记分享积分，
 * 失败或取消只提示
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the latest callback when the running activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK, cancel = resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL;
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Handler handler = Handlers.getInstance().getHandler();
            // A missing handler is treated like a failure, so a successful authorisation with no
            // handler registered shows the failure toast.
            if (ok && handler != null) handler.sendMessage(handler.obtainMessage(34, ((SendAuth.Resp) resp).code));
            else MyToast.makeText(this, cancel ? "授权已取消" : "授权失败", Toast.LENGTH_SHORT);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // A limit of -1 keeps trailing empty parts, so a transaction ending in a hyphen still
            // splits into four parts with an empty last part and falls through to the toast. A
            // user id that contains a hyphen gives more than four parts, so no points are added.
            String[] t = resp.transaction == null ? new String[0] : resp.transaction.split("-", -1);
            if (ok && t.length == 4 && !t[3].isEmpty()) {
                // The arguments go in the order user id, event id, share type; the leading
                // millisecond part is not used.
                new ShareConnectUtils().goAddIntegral(this, t[3], t[1], t[2], true);
                return;
            }
            MyToast.makeText(this, ok ? "分享成功" : cancel ? "分享已取消" : "分享失败", Toast.LENGTH_SHORT);
        }
        finish();
    }
}
