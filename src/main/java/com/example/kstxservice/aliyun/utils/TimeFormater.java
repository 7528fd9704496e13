/*
 * Turns a millisecond count into clock text for the player.
 */
package com.example.kstxservice.aliyun.utils;

import java.util.Locale;

/**
 * 播放进度的时间文字。
 */
public class TimeFormater {

    /**
     * 毫秒转 mm:ss，满一小时为 HH:mm:ss
     */
    public static String formatMs(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        // Seconds are truncated, not rounded: 59999 ms shows 00:59, and 3600000 ms takes the hour
        // branch and shows 01:00:00.
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
