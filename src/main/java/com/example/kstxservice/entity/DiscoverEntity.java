/*
 * Pairs an int for a local image with a message for one list item.
 */
package com.example.kstxservice.entity;

/**
 * 授权列表的一项: 本地图片和说明
 */
public class DiscoverEntity {
    /**
     * Stays 0 until setDefaultImg is called.
     */
    private int defaultImg;
    private String msg;

    public int getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
