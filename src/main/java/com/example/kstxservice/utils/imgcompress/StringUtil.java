/*
 * Treats null, empty and whitespace-only strings as empty.
 */
package com.example.kstxservice.utils.imgcompress;

/**
 * 字符串工具。
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
