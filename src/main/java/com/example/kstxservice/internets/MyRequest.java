/*
 * Wraps an xUtils GET or POST request that is built through chained setters: the constructor fixes
 * the URL, method, timeout and charset, and parameters are added as body parameters. execute
 * either reports a connection error at once when the network is down, or shows an optional
 * progress dialog, adds signing and device parameters on a worker thread, and then starts the
 * request from a Handler. For InternetCallBack callbacks it also installs a helper that closes the
 * dialog and shows error toasts.
 */
package com.example.kstxservice.internets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.utils.InternetUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.PhotoUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;

import java.net.ConnectException;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 进行对 x网络库的get/post 请求的二次封装
 */

public class MyRequest {
    static final int GO_NET = 1;
    private RequestParams rep;
    private SpotsDialog sDialog;
    private Activity activity;
    private boolean isNeedProgressDialog = true;
    private String progressMsg = "提交中..";
    private String otherErrorMsg = "操作失败";
    private org.xutils.common.Callback.Cancelable conn;
    /**
     * A Handler built with the default constructor is bound to the looper of the thread that
     * creates this MyRequest, so the xUtils call starts on that thread; the stored Cancelable lets
     * the progress dialog cancel the request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    // Only POST goes through post; every other method, GET included, is sent
                    // through get.
                    if (rep.getMethod() == HttpMethod.POST) {
                        conn = x.http().post(rep, (org.xutils.common.Callback.CommonCallback) msg.obj); //注意这里的泛型

                    } else {
                        conn = x.http().get(rep, (org.xutils.common.Callback.CommonCallback) msg.obj);

                    }
                    break;
            }
        }
    };

    public MyRequest(String uri, HttpMethod method, Activity activity) {
        rep = new RequestParams(uri);
        // Connect timeout of 1000 * 15 = 15000 ms.
        rep.setConnectTimeout(1000 * 15);
        rep.setCharset("UTF-8");
        rep.setMethod(method);
        this.activity = activity;
    }

    public MyRequest setProgressMsg(String progressMsg) {
        this.progressMsg = progressMsg;
        // A non-empty message keeps the current dialog setting, while an empty one turns the
        // dialog off; calling setNeedProgressDialog(true) afterwards turns it back on.
        if (! StrUtil.isEmpty(progressMsg) && isNeedProgressDialog) {
            setNeedProgressDialog(true);
        } else {
            setNeedProgressDialog(false);
        }
        return this;
    }

    public MyRequest setOtherErrorShowMsg(String otherErrorMsg) {
        this.otherErrorMsg = otherErrorMsg;
        return this;
    }

    public MyRequest setNeedProgressDialog(boolean isNeedProgressDialog) {
        this.isNeedProgressDialog = isNeedProgressDialog;
        return this;
    }

    public MyRequest addStringParameter(String key, String value) {

        if (rep != null) {
            // Values that StrUtil reports as empty are sent as an empty string rather than
            // skipped.
            rep.addBodyParameter(key, StrUtil.isEmpty(value) ? "" : value);
        }
        return this;
    }


    public MyRequest addStringParameter(Map<String, String> map) {
        for (Map.Entry<String, String> map2 : map.entrySet()) {
            // Unlike the single-pair overload, values are passed through unchanged.
            rep.addBodyParameter(map2.getKey(), map2.getValue());
        }
        return this;
    }

    public RequestParams getRequestParams() {
        return rep;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public <T> MyRequest execute(final org.xutils.common.Callback.CommonCallback<T> callBack) {
        if (! InternetUtils.isNetCanUse(activity.getApplicationContext())) {
            ConnectSetDialog.show(activity, "网络错误,是否设置？", new DialogCallBackAbstract() {

                @Override
                public void setCommitCallBack(AlertDialog dialog) {
                    InternetUtils.toSetInterNet(activity);
                    super.setCommitCallBack(dialog);
                }

            });
            // beforeConnectInternet is not run on this path, so no progress dialog is shown, and
            // the callback learns of the failure synchronously, before execute returns.
            callBack.onError(new ConnectException(), true);
            callBack.onFinished();
        } else {
            // The dialog and helper are set up before the worker thread starts, so they exist when
            // xUtils later calls back.
            beforeConnectInternet(callBack);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // These two parameters are built off the calling thread; the request itself
                    // starts only once the handler receives this message.
                    rep.addBodyParameter("commonID", RSAUtils.createRSAContent(StrUtil.getAuto() + "-" + StrUtil.getUUID()));
                    rep.addBodyParameter("mac",PhotoUtil.getMacAddressFromIp(activity));
                    handler.sendMessage(handler.obtainMessage(MyRequest.GO_NET, callBack));
                }
            }).start();
        }
        return this;
    }


    private <T> void beforeConnectInternet(org.xutils.common.Callback.CommonCallback<T> callBack) {
        if (isNeedProgressDialog) {
            sDialog = new SpotsDialog(activity, progressMsg);
            sDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // conn is null until the handler has started the request, so cancelling the
                    // dialog before then does not stop the request.
                    if (conn != null) {
                        conn.cancel();
                    }
                }
            });
            sDialog.show();
        }
        if (callBack instanceof InternetCallBack<?>) {
            ((InternetCallBack<?>) callBack).setMyRequestCallBack(new AfterMyRequestCallBackDefaultDoAbstract() {

                @Override
                public void onFinished() {
                    if (sDialog != null) {
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Connection failures get a fixed message; other errors show otherErrorMsg,
                    // and an empty otherErrorMsg shows nothing.
                    if (throwable instanceof ConnectException) {
                        MyToast.makeText(activity, "连接服务器失败..", Toast.LENGTH_SHORT);
                    } else {
                        if (! StrUtil.isEmpty(otherErrorMsg)) {
                            MyToast.makeText(activity, otherErrorMsg, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
        }
    }


}
