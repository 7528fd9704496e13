/*
 * Shared string constants: three date-time patterns that differ only in separators, and a storage
 * name with the key for a saved download path.
 */
package com.example.kstxservice.Verison.utils;

public class Constant {

    /*-----------------------时间格式化----------------------*/
    public static final String TIME_FORMAT_01 = "yyyy:MM:dd:HH:mm:ss";
    public static final String TIME_FORMAT_02 = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FORMAT_03 = "yyyy年MM月dd日HH时mm分ss秒";

    /*------------------------文件保存路径-------------------*/
    public static final String SP_NAME = "Phoenix";
    public static final String SP_DOWNLOAD_PATH = "download.path";

}
