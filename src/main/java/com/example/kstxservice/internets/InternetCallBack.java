/*
 * Base for xUtils request callbacks whose onFinished and onError are also forwarded to a helper
 * that MyRequest.execute sets before the request starts, so the progress dialog closes and error
 * toasts appear; onSuccess and onCancelled do nothing here and are left to subclasses.
 */
package com.example.kstxservice.internets;

import android.app.Activity;

import com.example.kstxservice.dialog.SpotsDialog;

import org.xutils.common.Callback;

public abstract class InternetCallBack<T> implements Callback.CommonCallback<T> {
    private SpotsDialog sDialog;
    private Activity activity;
    private AfterMyRequestCallBackDefaultDo myRequestCallBack;
    public InternetCallBack() {
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {
        if (myRequestCallBack != null) {
            myRequestCallBack.onFinished();
        }
    }

    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        if (myRequestCallBack != null) {
            myRequestCallBack.onError(throwable, b);
        }
    }


    public void setMyRequestCallBack(AfterMyRequestCallBackDefaultDo myRequestCallBack) {
        this.myRequestCallBack = myRequestCallBack;
    }
}
