/*
 * Gives cached lists of the HistoryMuseumThemeEnum constants and maps a theme type, as a number or
 * a string, to one constant. When no constant matches, it falls back to the first declared
 * constant. Each list is built on its first request from values() and then kept in a static field,
 * so every later caller gets that same list instance. The list getters and default-theme getters
 * are synchronized on the class, so a first build that several threads start at once still runs
 * only once. The lookup methods reach the shared list only through getListAllEnum.
 */
package com.example.kstxservice.entity;

import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryMuseumThemeEnumFactory {
    /**
     * Wraps the values() array through Arrays.asList, so the list is fixed-size and add or remove
     * on it throws UnsupportedOperationException.
     */
    private static List<HistoryMuseumThemeEnum> listAllEnum;
    /**
     * Built as an ArrayList of the constants whose isVIPOwner() is false, in declaration order;
     * changes a caller makes to it stay for all later callers.
     */
    private static List<HistoryMuseumThemeEnum> listNormalEnum;
    /**
     * Holds the constants whose isVIPOwner() is true, in declaration order, built and shared the
     * same way as the normal list.
     */
    private static List<HistoryMuseumThemeEnum> listVIPEnum;

    public synchronized static HistoryMuseumThemeEnum getDefaultThemeEnum(){
        // Called for its side effect of filling listAllEnum before the field is read below.
        getListAllEnum();
        // The default is the first constant in declaration order, so reordering the enum changes
        // the default theme.
        if (listAllEnum != null && listAllEnum.size() != 0)
            return listAllEnum.get(0);
        else return null;
    }

    public static synchronized String getDefaultThemeStr(){
        HistoryMuseumThemeEnum themeEnum = getDefaultThemeEnum();
        if (themeEnum != null)
            return  themeEnum.getThemeTypeStr();
        else
            return null;
    }

    public synchronized static List<HistoryMuseumThemeEnum> getListAllEnum(){
        if (listAllEnum == null){
            HistoryMuseumThemeEnum[] themeEnumsArr = HistoryMuseumThemeEnum.values();
            listAllEnum = Arrays.asList(themeEnumsArr);
        }
        return listAllEnum;
    }

    public synchronized static List<HistoryMuseumThemeEnum> getListNormalEnum(){
        if (listNormalEnum == null){
            HistoryMuseumThemeEnum[] themeEnumsArr = HistoryMuseumThemeEnum.values();
            if (themeEnumsArr == null || themeEnumsArr.length == 0)
                return null;
            listNormalEnum = new ArrayList<>();
            for (HistoryMuseumThemeEnum themeEnum : themeEnumsArr){
                if (!themeEnum.isVIPOwner()){
                    listNormalEnum.add(themeEnum);
                }
            }
        }
        return listNormalEnum;
    }

    public synchronized static List<HistoryMuseumThemeEnum> getListVipEnum(){
        if (listVIPEnum == null){
            HistoryMuseumThemeEnum[] themeEnumsArr = HistoryMuseumThemeEnum.values();
            if (themeEnumsArr == null || themeEnumsArr.length == 0)
                return null;
            listVIPEnum = new ArrayList<>();
            for (HistoryMuseumThemeEnum themeEnum : themeEnumsArr){
                if (themeEnum.isVIPOwner()){
                    listVIPEnum.add(themeEnum);
                }
            }
        }
        return listVIPEnum;
    }

    /** 根据主题字符数字返回相应的枚举, 不存在则返回默认*/
    public static HistoryMuseumThemeEnum getThemeEnum(String themeType){
        // Converts the string with StrUtil.getZeroInt and hands the result to the int overload, so
        // the int overload's fallback rules apply here too.
        int type = StrUtil.getZeroInt(themeType);
        return getThemeEnum(type);
    }

    /** 根据主题字符数字返回相应的枚举*/
    public static HistoryMuseumThemeEnum getThemeEnum(int themeType){
        List<HistoryMuseumThemeEnum> list = getListAllEnum();
        if (list.size() != 0){
            int firstNumType = list.get(0).getThemeType();
            // Any type at or below the first constant's type is raised to it; e.g. if the first
            // constant had type 1, inputs 0 and -5 both become 1 and return that constant.
            if (themeType <= firstNumType)
                themeType = firstNumType;
            for (HistoryMuseumThemeEnum hmte : list){
                if (hmte.getThemeType() == themeType)
                    return hmte;
            }
            // A type above the first constant's type that matches no constant also gets the first
            // constant.
            return list.get(0);
        }else{
            return null;
        }
    }

    /** 根据主题类型返回相应的资源文件ID*/
    public static int getLocalResourceID(String themeTypeStr){
        int type = StrUtil.getZeroInt(themeTypeStr);
        return  getLocalResourceID(type);
    }

    /** 根据主题类型返回相应的资源文件ID*/
    public static int getLocalResourceID(int themeTypeInt){
        // Resolves through getThemeEnum, so an unmatched type gives the background resource of the
        // first theme.
        return getThemeEnum(themeTypeInt).getBackgorudRes();
    }



}
