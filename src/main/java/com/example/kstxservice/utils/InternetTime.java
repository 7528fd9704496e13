/*
 * Reads the current time from the Date header of a HEAD response and falls back to the device
 * clock when no usable time arrives.
 */
package com.example.kstxservice.utils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络时间：取网站应答头里的 Date，取不到时用本机时间。
 */
public class InternetTime {

    public enum EnumTime {
        BAI_DU("http://www.baidu.com");

        private final String url;

        EnumTime(String url) {
            this.url = url;
        }
    }

    public static long getTimeLong(EnumTime source) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(source.url).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setRequestMethod("HEAD");
            // getDate returns 0 when the response has no Date header, and the check below turns
            // that into the local-clock fallback.
            long date = conn.getDate();
            conn.disconnect();
            if (date > 0) {
                return date;
            }
        } catch (Exception e) {
            AppUtil.log(InternetTime.class.getSimpleName(), "no network time: " + e);
        }
        return System.currentTimeMillis();
    }
}
