package com.example.kstxservice.internets;

import org.xutils.common.Callback;

/**
 * MyRequest 只关心结束与出错，取消和成功默认不做处理
 */
public abstract class AfterMyRequestCallBackDefaultDoAbstract implements AfterMyRequestCallBackDefaultDo {

    @Override
    public void onCancelled(Callback.CancelledException e) {
    }

    @Override
    public <T> void onSuccess(T result) {
    }
}
