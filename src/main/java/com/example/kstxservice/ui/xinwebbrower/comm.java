/*
 * Turns on a translucent status bar for an activity and remembers that activity so
 * destoryImmersionBar can clear the flag later. A second slideActivity call replaces the
 * remembered activity, so only the latest one is restored.
 */
package com.example.kstxservice.ui.xinwebbrower;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 网页播放页面的沉浸式状态栏：打开时让内容延伸到状态栏下，关闭时还原
 */
public class comm {
    private static Activity immersionActivity;

    public static void slideActivity(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        immersionActivity = activity;
    }

    public static void destoryImmersionBar() {
        if (immersionActivity != null) {
            immersionActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            immersionActivity = null;
        }
    }
}
