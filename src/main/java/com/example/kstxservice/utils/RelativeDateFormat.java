/*
 * Turns a timestamp string into a relative Chinese label by comparing it with the device clock.
 */
package com.example.kstxservice.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把 yyyy-MM-dd HH:mm:ss 的时间显示成“刚刚/N分钟前/N小时前/N天前”，一个月以前的显示日期。
 */
public class RelativeDateFormat {
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /**
     * 时间为空时返回空串，解析不了时原样返回
     */
    public static String formatHadNoChar(String time) {
        if (StrUtil.isEmpty(time)) {
            return "";
        }
        Date date = DateUtils.getDate(time);
        if (date == null) {
            return time;
        }
        // A future time gives a negative delta, so it reads as 刚刚. Integer division truncates: 90
        // minutes is 5,400,000 ms, and 5,400,000 / HOUR = 1 gives 1小时前.
        long delta = System.currentTimeMillis() - date.getTime();
        if (delta < MINUTE) {
            return "刚刚";
        } else if (delta < HOUR) {
            return delta / MINUTE + "分钟前";
        } else if (delta < DAY) {
            return delta / HOUR + "小时前";
        } else if (delta < 30 * DAY) {
            return delta / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
