/*
 * Static shortcuts that route every toast through the DisplayToast singleton. Content is either
 * text or a string resource id, with a short, long or caller-chosen duration. cancel dismisses the
 * current toast through the same instance.
 */
package com.example.kstxservice.Verison.utils;

import android.widget.Toast;

import com.example.kstxservice.Verison.widget.DisplayToast;

public class MToast {

    private MToast(){}

    public static void shortToast(String content) {
        DisplayToast.getInstance().display(content, Toast.LENGTH_SHORT);
    }

    public static void longToast(String content) {
        DisplayToast.getInstance().display(content, Toast.LENGTH_LONG);
    }

    /**
     * time is passed unchanged to DisplayToast.display as the duration argument, the same slot the
     * Toast length constants fill in the other methods.
     */
    public static void timeToast(String content, int time) {
        DisplayToast.getInstance().display(content, time);
    }

    public static void shortToast(int resId) {
        DisplayToast.getInstance().display(resId, Toast.LENGTH_SHORT);
    }

    public static void longToast(int resId) {
        DisplayToast.getInstance().display(resId, Toast.LENGTH_LONG);
    }

    public static void timeToast(int resId, int time) {
        DisplayToast.getInstance().display(resId, time);
    }

    /**
     * Cancels through the same singleton that shows toasts, so it can reach whichever toast was
     * displayed last.
     */
    public static void cancel() {
        DisplayToast.getInstance().dismiss();
    }
}
