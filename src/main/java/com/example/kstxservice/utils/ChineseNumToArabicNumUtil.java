/*
 * Turns a string of Arabic digits into Chinese numerals, either one digit at a time or read as a
 * value of up to five digits.
 */
package com.example.kstxservice.utils;

/**
 * 阿拉伯数字转中文数字（用于"三星史官"这类显示）。
 */
public class ChineseNumToArabicNumUtil {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千", "万"};

    /**
     * @param data     阿拉伯数字
     * @param withUnit true 读作数值（12 → 十二），false 逐位转换（12 → 一二）
     */
    public static String getChineseNum(String data, boolean withUnit) {
        // Input that is not all digits after trimming comes back as given, and null comes back as
        // an empty string.
        if (StrUtil.isEmpty(data) || !data.trim().matches("\\d+")) {
            return data == null ? "" : data;
        }
        // Drops leading zeros but always keeps one digit, so 007 becomes 7 and 000 becomes 0.
        String num = data.trim().replaceFirst("^0+(?=\\d)", "");
        StringBuilder sb = new StringBuilder();
        // Numbers longer than the five units fall back to digit-by-digit output.
        if (!withUnit || num.length() > UNITS.length) {
            for (char c : num.toCharArray()) {
                sb.append(DIGITS[c - '0']);
            }
            return sb.toString();
        }
        boolean zero = false;
        for (int i = 0; i < num.length(); i++) {
            int d = num.charAt(i) - '0';
            int unit = num.length() - 1 - i;
            if (d == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                sb.append(DIGITS[0]);
                zero = false;
            }
            // A tens digit 1 at the front is written without 一, so 12 reads 十二 while 112 reads
            // 一百一十二. A run of zeros adds a single 零 before the next non-zero digit, so 1005 reads
            // 一千零五 and 1000 reads 一千.
            if (!(d == 1 && unit == 1 && sb.length() == 0)) {
                sb.append(DIGITS[d]);
            }
            sb.append(UNITS[unit]);
        }
        // An all-zero value appends nothing in the loop and becomes 零 here.
        return sb.length() == 0 ? DIGITS[0] : sb.toString();
    }
}
