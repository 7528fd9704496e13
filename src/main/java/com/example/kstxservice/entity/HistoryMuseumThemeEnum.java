/*
 * Six background themes, numbered 1 to 6, each with a description. All six constants use the
 * two-argument constructor, so backgorudRes stays 0 and isVIPOwner stays false unless a setter
 * changes them at run time.
 */
package com.example.kstxservice.entity;

public enum HistoryMuseumThemeEnum {
    HISTORY_MUSEUM_THEME1(1,"纯暗红色背景主题"),
    HISTORY_MUSEUM_THEME2(2,"深灰色背景主题"),
    HISTORY_MUSEUM_THEME3(3,"土黄色背景主题"),
    HISTORY_MUSEUM_THEME4(4,"浅灰色背景主题"),
    HISTORY_MUSEUM_THEME5(5,"党徽背景主题"),
    HISTORY_MUSEUM_THEME6(6,"国徽背景主题");

    private int themeType;
    private String info;
    private int backgorudRes;
    private boolean isVIPOwner;

    /**
     * Returns at least 1: after setThemeType(0) or a negative value this gives 1, while 4 stays 4.
     * getThemeTypeStr gives the same value as text, e.g. "4".
     */
    public int getThemeType() {
        return this.themeType <= HISTORY_MUSEUM_THEME1.themeType ? HISTORY_MUSEUM_THEME1.themeType : this.themeType;
    }
    public String getThemeTypeStr(){
        return String.valueOf(this.getThemeType());
    }

    HistoryMuseumThemeEnum(int themeType, String info) {
        this.themeType = themeType;
        this.info = info;
    }

    HistoryMuseumThemeEnum(int themeType, String info, int backgorudRes) {
        this.themeType = themeType;
        this.info = info;
        this.backgorudRes = backgorudRes;
    }

    HistoryMuseumThemeEnum(int themeType, String info, int backgorudRes, boolean isVIPOwner) {
        this.themeType = themeType;
        this.info = info;
        this.backgorudRes = backgorudRes;
        this.isVIPOwner = isVIPOwner;
    }

    /**
     * Each enum constant is one shared instance, so this and the other setters change the value
     * every user of that constant sees for the rest of the process.
     */
    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getBackgorudRes() {
        return backgorudRes;
    }

    public void setBackgorudRes(int backgorudRes) {
        this.backgorudRes = backgorudRes;
    }

    public boolean isVIPOwner() {
        return isVIPOwner;
    }

    public void setVIPOwner(boolean VIPOwner) {
        isVIPOwner = VIPOwner;
    }

    @Override
    public String toString() {
        return "HistoryMuseumThemeEnum{" +
                "themeType=" + themeType +
                ", info='" + info + '\'' +
                ", backgorudRes=" + backgorudRes +
                ", isVIPOwner=" + isVIPOwner +
                '}';
    }
}
