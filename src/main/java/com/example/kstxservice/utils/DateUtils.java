/*
 * Date helpers built on SimpleDateFormat with Locale.CHINA, each call creating its own formatter.
 * All parsing goes through one private method that returns null on empty input or a parse error.
 * The formatting and countdown methods build text from milliseconds or seconds.
 */
package com.example.kstxservice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的格式化、解析和倒计时文字。
 */
public class DateUtils {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static Date parse(String date, String pattern) {
        if (StrUtil.isEmpty(date)) {
            return null;
        }
        try {
            // parse(String) reads only the leading part that matches the pattern, which is why a
            // full timestamp still parses with the date-only pattern.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"，为空或格式不对返回 null
     */
    public static Date getDate(String date) {
        return parse(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * "yyyy-MM-dd"，为空或格式不对返回 null
     */
    public static Date getDateByNoHour(String date) {
        return parse(date, "yyyy-MM-dd");
    }

    /**
     * 只取日期部分（如 "2019-05-10 08:00:00.000"）按 format 输出，解析不了返回 ""
     */
    public static String getDateStrByNoHour(String date, String format) {
        Date day = getDateByNoHour(date);
        return day == null ? "" : new SimpleDateFormat(format, Locale.CHINA).format(day);
    }

    public static String getNewDateByFormat(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    public static String getNewDateOfYearMD() {
        return getNewDateByFormat("yyyy-MM-dd");
    }

    /**
     * 结束日期(yyyy-MM-dd，当天整天有效)是否还没过
     */
    public static boolean dateIsBeforeNow(String endDate) {
        Date date = getDateByNoHour(StrUtil.subStr(endDate, 0, 10));
        // Adds one day to midnight of the end date, so the end date stays valid until its last
        // millisecond in local time; text that cannot be parsed gives false.
        return date != null && System.currentTimeMillis() < date.getTime() + DAY;
    }

    /**
     * 毫秒时间戳转日期文字，format 为空时用 yyyy-MM-dd HH:mm:ss
     */
    public static String timeStamp2Date(String millis, String format) {
        if (StrUtil.isEmpty(millis)) {
            return "";
        }
        if (StrUtil.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // Long.valueOf throws NumberFormatException for non-numeric text, and nothing here catches
        // it.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.valueOf(millis.trim())));
    }

    /**
     * 秒数转 HH:mm:ss，如 125 为 00:02:05
     */
    public static String secondToTimeHMS(long seconds) {
        // Hours are not capped at 24, so 90000 seconds gives 25:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 倒计时文字：不足一天为 HH:mm:ss，否则前面加“N天”
     */
    public static String formatTime(long millis) {
        // Negative input counts as zero. For example, 90061000 ms is 90061 s, which is 1 day plus
        // 3661 s, giving 1天01:01:01.
        long seconds = Math.max(millis, 0) / 1000;
        long days = seconds / 86400;
        String hms = secondToTimeHMS(seconds % 86400);
        return days > 0 ? days + "天" + hms : hms;
    }

    /**
     * 时长转“N天M小时”，如 90000000 毫秒为“1天1小时”
     */
    public static String formatTimeForDayAndHour(long millis) {
        // Minutes are dropped, and under one day only hours are shown, so 59 minutes gives 0小时.
        long hours = millis / (60 * 60 * 1000L);
        long days = hours / 24;
        hours = hours % 24;
        if (days <= 0) {
            return hours + "小时";
        }
        return days + "天" + (hours > 0 ? hours + "小时" : "");
    }

    /**
     * 手填日期是否为 yyyy-MM-dd，不清楚的部分可以是 00（如 1950-00-00）
     */
    public static boolean idDate(String date) {
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return false;
        }
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(5, 7));
        int day = Integer.parseInt(date.substring(8, 10));
        // Month 00 or day 00 is accepted as unknown before any calendar check; otherwise the day
        // must fit the real length of that month.
        if (month > 12 || day > 31) {
            return false;
        }
        if (month == 0 || day == 0) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        // clear() removes the current time and other fields, so only the year, month and day 1 set
        // next are used.
        calendar.clear();
        // Year 0000 is checked as 2000, a leap year, so month 02 day 29 passes. For other years
        // the real calendar decides; for example, 2001 allows only 28 days in month 02.
        calendar.set(year == 0 ? 2000 : year, month - 1, 1);
        return day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
