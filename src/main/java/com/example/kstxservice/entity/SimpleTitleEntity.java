/*
 * Holds a title and a time string, both set only by the constructor; nothing checks or parses the
 * time.
 */
package com.example.kstxservice.entity;

/**
 * 相册图片的标题和拍摄时间, 用于图片标题列表
 */
public class SimpleTitleEntity {
    private String title;
    private String time;

    public SimpleTitleEntity(String title, String time) {
        this.title = title;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
