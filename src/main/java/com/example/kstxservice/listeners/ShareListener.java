/*
 * Receives the result of a Tencent share through IUiListener: success and error each show a toast.
 * A successful share can also award points through ShareConnectUtils, but only when the caller has
 * set a type, an account id and an event id through the setters beforehand.
 */
package com.example.kstxservice.listeners;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareListener implements IUiListener {

    Context context;
    String sys_account_id;
    String event_id;
    String type;

    public ShareListener(Context context) {
        this.context = context;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object o) {
        MyToast.makeText(context, "分享成功", Toast.LENGTH_SHORT);
        // Points are skipped when type is "0" or empty, or when either id is empty; for example,
        // type "1" with both ids set goes on to the next check.
        if ("0".equals(type) || StrUtil.isEmpty(type) || StrUtil.isEmpty(sys_account_id) || StrUtil.isEmpty(event_id)) {
            return;
        }
        // goAddIntegral needs an Activity, so a plain Context only gets the toast.
        if (context instanceof Activity) {
            ShareConnectUtils located = new ShareConnectUtils();
            located.goAddIntegral((Activity) context, sys_account_id, event_id, type, false);
        }

    }

    @Override
    public void onError(UiError uiError) {
        MyToast.makeText(context, "分享出错", Toast.LENGTH_SHORT);
    }
}
