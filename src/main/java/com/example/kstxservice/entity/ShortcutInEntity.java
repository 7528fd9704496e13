/*
 * Cannot change once built: the icon id and title are set only in the constructor and read through
 * getters.
 */
package com.example.kstxservice.entity;

/**
 * 首页快捷入口: 本地图标和名称
 */
public class ShortcutInEntity {
    private int imgId;
    private String title;

    public ShortcutInEntity(int imgId, String title) {
        this.imgId = imgId;
        this.title = title;
    }

    public int getImgId() {
        return imgId;
    }

    public String getTitle() {
        return title;
    }
}
