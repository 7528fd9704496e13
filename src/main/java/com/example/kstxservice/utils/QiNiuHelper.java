/*
 * Asks the app server for Qiniu upload tokens and for file deletion, and uploads files directly to
 * Qiniu storage. A caller gets a token through getToken, passes it with a local path to upload,
 * and reads the stored name from the completion info with getHash. Server replies are JSON
 * objects: the boolean result field decides success, and message or data carries the text or the
 * token.
 */
package com.example.kstxservice.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.xutils.http.HttpMethod;

/**
 * 七牛云：取上传 token、上传文件（华南机房 z2，文件名由七牛生成，保存 hash）、删除文件
 */
public class QiNiuHelper {
    private static final String TOKEN_URL = "http://www.app-server.example/appsavephoto/getQiNiuToken";
    private static final String DELETE_URL = "http://www.app-server.example/appsavephoto/deleteFileQiNiu";
    /**
     * Used only as the context for each MyRequest.
     */
    private Activity activity;

    public QiNiuHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 删除文件的结果
     */
    public abstract class QiNiuLisener {
        /**
         * Implementations must be created through a QiNiuHelper instance because this is a
         * non-static inner class. This method receives the server message when result is true.
         */
        public abstract void deleteFileSuccess(String msg);

        /**
         * Receives the server message when result is false or absent, or a fixed failure text when
         * the request errors.
         */
        public abstract void deleteFileFalse(String msg);
    }

    public void goToDeleteFile(final QiNiuLisener lisener, String fileName) {
        new MyRequest(DELETE_URL, HttpMethod.POST, activity)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("fileName", fileName)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        // getBooleanValue yields false when result is absent, so a reply without
                        // it counts as a failed delete.
                        if (obj.getBooleanValue("result")) {
                            lisener.deleteFileSuccess(obj.getString("message"));
                        } else {
                            lisener.deleteFileFalse(obj.getString("message"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // The base error handling runs first, and then the listener always hears
                        // of the failure.
                        super.onError(throwable, b);
                        lisener.deleteFileFalse("删除文件失败");
                    }
                });
    }

    /**
     * 取上传 token，失败时回调 null
     */
    public void getToken(final OnCallBackLisenter callBack) {
        new MyRequest(TOKEN_URL, HttpMethod.POST, activity)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        // A false result, a missing token, or a token that StrUtil.isEmpty rejects
                        // all end as null, which is the single failure signal for callers.
                        String token = obj.getBooleanValue("result") ? obj.getString("data") : null;
                        callBack.callBack(StrUtil.isEmpty(token) ? null : token);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                        callBack.callBack(null);
                    }
                });
    }

    public void upload(String token, String filePath, UpCompletionHandler handler) {
        // A new UploadManager is built on every call with the fixed zone2 region. The null key
        // lets Qiniu choose the stored name, and handler receives the outcome.
        new UploadManager(new Configuration.Builder().zone(FixedZone.zone2).build())
                .put(filePath, null, token, handler, null);
    }

    /**
     * 上传成功时七牛返回的 hash，即保存的文件名；失败为 null
     */
    public static String getHash(ResponseInfo info) {
        // optString with a null fallback returns null, not an empty string, when the reply has no
        // hash.
        return info.isOK() && info.response != null ? info.response.optString("hash", null) : null;
    }
}
