/*
 * Holds a single Handler in a process-wide singleton. Setting a new one replaces the old one, and
 * getHandler returns null until one has been set.
 */
package com.example.kstxservice.constans;

import android.os.Handler;

/**
 * 保存当前等待微信授权结果的页面的 Handler，微信回调页从这里把结果发回去。
 */
public class Handlers {
    private static final Handlers INSTANCE = new Handlers();
    private Handler handler;

    public static Handlers getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
