/*
 * Describes one row of a list: an int image, a title, optional message text, an int page target,
 * an int event code, and whether a right-side icon shows. The constructors differ only in which of
 * these values they set. Anything not passed keeps its default, so nextPage and event are 0, msg
 * is null and rightIconNeedShow is true.
 */
package com.example.kstxservice.entity;

public class PersonalListTitle {

    /**
     * Shared by every instance and not final, so a write from any caller changes the value that
     * every reader sees.
     */
    public static int BlankView = 1000;

    /**
     * 使用图标
     */
    private int img;
    /**
     * 使用文字
     */
    private String title;
    /**
     * 使用msg
     */
    private String msg;
    /**
     * 定向Page
     */
    private int nextPage;

    /**
     * event 同一Page 进行判断 。
     */
    private int event;

    /**
     * 当前的右侧图标是否需要显示
     */
    private boolean rightIconNeedShow = true;

    /**
     * rightIconNeedShow starts as true from its field initializer, so this constructor and every
     * other one that does not take the flag still give a row that shows the icon.
     */
    public PersonalListTitle() {
    }
    public PersonalListTitle(int img, String title) {
        this.img = img;
        this.title = title;
    }
    /**
     * With no event argument, event stays 0, so a reader cannot tell an explicit event of 0 from
     * one that was never set.
     */
    public PersonalListTitle(int img, String title, int nextPage) {
        this.img = img;
        this.title = title;
        this.nextPage = nextPage;
    }

    public PersonalListTitle(int img, String title, int nextPage,int event) {
        this.img = img;
        this.title = title;
        this.nextPage = nextPage;
        this.event = event;
    }

    public PersonalListTitle(int img, String title, String msg, int nextPage) {
        this.img = img;
        this.title = title;
        this.msg = msg;
        this.nextPage = nextPage;
    }


    public PersonalListTitle(int img, String title, String msg, int nextPage,int event) {
        this.img = img;
        this.title = title;
        this.msg = msg;
        this.nextPage = nextPage;
        this.event = event;
    }

    public PersonalListTitle(int img, String title, String msg, int nextPage,int event ,boolean rightIconNeedShow) {
        this.img = img;
        this.title = title;
        this.msg = msg;
        this.nextPage = nextPage;
        this.event = event;
        this.rightIconNeedShow = rightIconNeedShow;
    }

    /**
     * Sets the icon flag but leaves event at 0, unlike the six-argument form.
     */
    public PersonalListTitle(int img, String title, String msg, int nextPage,boolean rightIconNeedShow) {
        this.img = img;
        this.title = title;
        this.msg = msg;
        this.nextPage = nextPage;
        this.rightIconNeedShow = rightIconNeedShow;
    }

    /**
     * The only constructor that takes no img, which leaves img at 0. Callers reading getImg on
     * such a row get 0.
     */
    public PersonalListTitle(String title, String msg) {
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

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "PersonalListTitle{" +
                "img=" + img +
                ", title='" + title + '\'' +
                ", msg='" + msg + '\'' +
                ", nextPage=" + nextPage +
                ", event=" + event +
                ", rightIconNeedShow=" + rightIconNeedShow +
                '}';
    }
}
