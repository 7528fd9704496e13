/*
 * Returns the display height in pixels from the resource display metrics, and that value changes
 * when the screen rotates.
 */
package com.example.kstxservice.aliyun.utils;

import android.content.Context;

/**
 * 播放器用的屏幕尺寸。
 */
public class ScreenUtils {

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
