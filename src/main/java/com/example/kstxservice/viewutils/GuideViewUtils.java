/*
 * Shows each GuideView at most once per key by storing a flag under SAVE_NAME before showing it.
 * It reports through the callback so callers can chain several guides.
 */
package com.example.kstxservice.viewutils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.utils.AppUtil;

/**
 * 每个引导只显示一次：是否看过记在 SharedPreferences(SAVE_NAME) 里，key 由调用方给出。
 */
public class GuideViewUtils {
    public static final String SAVE_NAME = "GuideView";

    /**
     * 目标控件还没有时不显示；已看过时直接回调，好让连续的引导继续往下走。
     */
    public static void showText(String text, final View target, GuideView.Direction direction, GuideView.MyShape shape,
                                final String key, final Context context, final CallBackObjectI callBack) {
        if (target == null || !(context instanceof Activity)) {
            return;
        }
        // A key that was never written falls back to "1", meaning not yet seen. Any other stored
        // value means seen, so the callback gets null and no overlay appears.
        if (!"1".equals(AppUtil.getSPStringByKey(context, SAVE_NAME, key, "1"))) {
            if (callBack != null) {
                callBack.onCallBack(null);
            }
            return;
        }
        // Marked as seen before showing, so this guide will not appear again even if it is never
        // dismissed.
        AppUtil.saveSPMsgString(context, SAVE_NAME, key, "0");
        new GuideView(context, target, text, direction, shape).show((Activity) context, new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    // On dismiss the callback receives the target view.
                    callBack.onCallBack(target);
                }
            }
        });
    }
}
