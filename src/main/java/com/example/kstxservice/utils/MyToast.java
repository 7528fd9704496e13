/*
 * Shows toasts one at a time by cancelling the previous toast before showing a new one.
 */
package com.example.kstxservice.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一的提示：同一时刻只显示一条，新的提示替换旧的。
 */
public class MyToast {
    /**
     * The last toast shown, kept only so that the next call can cancel it.
     */
    private static Toast toast;

    public static void makeText(Context context, CharSequence msg, int duration) {
        if (context == null || StrUtil.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used so that the static field does not keep an activity
        // reachable.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }
}
