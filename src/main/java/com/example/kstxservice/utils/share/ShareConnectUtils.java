/*
 * Reports a finished share to the server so it can award points, then broadcasts the share's type
 * and event id when the server says it succeeded. A progress dialog shows while the POST runs. The
 * type codes sent are the string constants declared here. When flag is true, the calling activity
 * is finished from whichever request callback runs, so the screen closes on success, cancel or
 * error alike.
 */
package com.example.kstxservice.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.utils.MyToast;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;

/**
 * 分享参数链接类
 */
public class ShareConnectUtils {
    /**
     * These codes go out as the "type" request parameter and come back as the broadcast extra;
     * type is compared with equals, so callers must pass these exact strings.
     */
    public final static String NOEVENTSHARE="0";//无事件分享
    public final static String GALARYSHARE="1";//图集分享
    public final static String STORYSHARE="2";//故事分享
    public final static String BOOKSHARE="3";//书籍分享
    public final static String ViDEOSHARE="4";//视频课堂分享
    public final static String HISTORYMUSEUMSHARE="5";//历史博物馆分享
    public final static String AUDIOSHARE="6";//音频分享
    public final static String TXSGEVENTSSHARE="7";//天下事件分享

    /**
     * sys_account_id, event_id and type are sent unchanged as POST string parameters; flag only
     * controls whether the activity is closed afterwards.
     */
    public void goAddIntegral(final Activity activity, final String sys_account_id, String event_id, String type, final boolean flag){
        new MyRequest("http://www.share-service.example/appIntegarl/shareInsertIntegarl", HttpMethod.POST,activity).setNeedProgressDialog(true)
                .setProgressMsg("加载中..").setOtherErrorShowMsg("分享成功..").addStringParameter("sys_account_id", sys_account_id)
                .addStringParameter("event_id", event_id).addStringParameter("type", type).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject= JSON.parseObject(result);
                // The broadcast and toast happen only when the response's "result" field is true;
                // otherwise control falls straight through to the finish check.
                if(jsonObject.getBoolean("result")){
                    Intent intent=new Intent();
                    // Any receiver registered for this action string gets the same type and
                    // event_id that were sent to the server as extras.
                    intent.setAction("share_broadcast_intentfilter");
                    intent.putExtra("type",type);
                    intent.putExtra("event_id",event_id);
                    activity.sendBroadcast(intent);
                    // History museum shares get no toast; every other type shows the server's
                    // "message" text.
                    if(!ShareConnectUtils.HISTORYMUSEUMSHARE.equals(type)) {
                        MyToast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                    }

                }
                // The same activity check and flag test are repeated in each callback, so the
                // screen closes however the request ends.
                if(activity!=null&&flag) {
                    activity.finish();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
                if(activity!=null&&flag) {
                    activity.finish();
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                if(activity!=null&&flag) {
                    activity.finish();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                if(activity!=null&&flag) {
                    activity.finish();
                }

            }
        });
    }



}
