/*
 * Wraps android.util.Log in static per-level methods. Each method logs only while IS_SHOW is true.
 * The one-argument forms use the fixed tag "LOG", and the two-argument forms take the caller's
 * tag.
 */
package com.example.kstxservice.Verison.utils;

import android.util.Log;

public final class LogUtil {

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private LogUtil(){}

    //打开或者关闭Log开关
    private static final Boolean IS_SHOW = true;

    /**
     * Default tag for the one-argument methods, so those lines can be filtered under one tag in
     * logcat.
     */
    private static final String TAG = "LOG";


    public static void i(String msg) {
        // This same IS_SHOW check guards all eight methods, so setting the flag to false silences
        // all of them at once.
        if (IS_SHOW) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg){
        if (IS_SHOW) {
            Log.e(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (IS_SHOW) {
            Log.d(TAG, msg);
        }
    }

    public static void v(String msg){
        if (IS_SHOW) {
            Log.v(TAG, msg);
        }
    }

    /**
     * Overloads with a caller-supplied tag; they behave like the ones above apart from the tag.
     */
    public static void i(String tag, String msg) {
        if (IS_SHOW) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg){
        if (IS_SHOW) {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (IS_SHOW) {
            Log.d(tag, msg);
        }
    }

    public static void v(String tag, String msg){
        if (IS_SHOW) {
            Log.v(tag, msg);
        }
    }
}
