/*
 * Describes one row of the points detail list: an int image value, a title, a message, a next-page
 * view id, and optionally a time and a point amount. It also records whether the row's right arrow
 * is shown. It is a plain data holder, and its constructors cover rows with and without the time,
 * score and arrow fields.
 */
package com.example.kstxservice.entity;

/**
 * 积分记录实体类
 *
 */

public class IntegralDetailRecordEntity {

    /** 图片*/
    private int img;
    /** 标题*/
    private String title;
    /** 内容*/
    private String msg;
    /** 下个页面的 viewID*/
    private int nextPage;
    /** 获取积分的时间*/
    private String time;
    /** 获取积分的数量*/
    private String score;
    /** 右面箭头显示*/
    private boolean rightIconNeedShow = true;

    /**
     * Leaves rightIconNeedShow at its field default of true, img and nextPage at 0, and every
     * string null.
     */
    public IntegralDetailRecordEntity() {
    }

    /**
     * Sets only image and title; msg, time and score stay null, nextPage stays 0, and the arrow
     * stays shown.
     */
    public IntegralDetailRecordEntity(int img, String title) {
        this.img = img;
        this.title = title;
    }

    /**
     * The arrow flag keeps its default of true here; the five-argument form sets it explicitly.
     */
    public IntegralDetailRecordEntity(int img, String title, String msg, int nextPage) {
        this.img = img;
        this.title = title;
        this.msg = msg;
        this.nextPage = nextPage;
    }

    /**
     * The only constructor that sets every field, including time, score and the arrow flag.
     */
    public IntegralDetailRecordEntity(int img, String title, String msg, int nextPage, String time, String score, boolean rightIconNeedShow) {
        this.img = img;
        this.title = title;
        this.msg = msg;
        this.nextPage = nextPage;
        this.time = time;
        this.score = score;
        this.rightIconNeedShow = rightIconNeedShow;
    }

    public IntegralDetailRecordEntity(int img, String title, String msg, int nextPage, boolean rightIconNeedShow) {
        this.img = img;
        this.title = title;
        this.msg = msg;
        this.nextPage = nextPage;
        this.rightIconNeedShow = rightIconNeedShow;
    }

    /**
     * Gives a row without an image, so img stays 0 and nextPage stays 0.
     */
    public IntegralDetailRecordEntity(String title, String msg) {
        this.title = title;
        this.msg = msg;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isRightIconNeedShow() {
        return rightIconNeedShow;
    }

    public void setRightIconNeedShow(boolean rightIconNeedShow) {
        this.rightIconNeedShow = rightIconNeedShow;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The score is kept as text, so callers parse it if they need a number.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return "IntegralDetailRecordEntity{" +
                "img=" + img +
                ", title='" + title + '\'' +
                ", msg='" + msg + '\'' +
                ", nextPage=" + nextPage +
                ", time='" + time + '\'' +
                ", score='" + score + '\'' +
                ", rightIconNeedShow=" + rightIconNeedShow +
                '}';
    }

}
