/*
 * Shows short on-screen messages through one shared instance that keeps at most one toast alive,
 * because each display cancels the previous toast before making the new one. init must run first;
 * until it does, every display call returns without showing anything.
 */
package com.example.kstxservice.Verison.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局唯一的浮动提示：新的提示替换正在显示的那条。
 */
public class DisplayToast {
    private static final DisplayToast INSTANCE = new DisplayToast();
    private Context context;
    private Toast toast;

    private DisplayToast() {
    }

    public static DisplayToast getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeping the application context means the singleton does not hold on to whichever screen
        // called init.
        this.context = context.getApplicationContext();
    }

    public void display(CharSequence content, int duration) {
        if (context == null) {
            return;
        }
        // Cancelling first keeps a quick run of messages from queueing up; only the latest one
        // stays on screen.
        dismiss();
        toast = Toast.makeText(context, content, duration);
        toast.show();
    }

    public void display(int resId, int duration) {
        if (context != null) {
            display(context.getString(resId), duration);
        }
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
