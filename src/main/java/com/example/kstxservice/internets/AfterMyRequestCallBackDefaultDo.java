/*
 * Hooks that MyRequest installs on InternetCallBack to dismiss its progress dialog and show error
 * toasts.
 */
package com.example.kstxservice.internets;

import org.xutils.common.Callback;

public interface AfterMyRequestCallBackDefaultDo {
    void onFinished();

    void onError(Throwable throwable, boolean b);
    void onCancelled(Callback.CancelledException e);

    <T>void onSuccess(T result);

}
