/*
 * Describes one grid entry and only stores its values and hands them back. An entry holds an int
 * image value, a title, a target class and the boolean flag isNeedUser.
 */
package com.example.kstxservice.entity;

public class PersonalGridViewTitle {

    private int img;
    private String title;
    /**
     * A raw Class with no type bound, so any class can be stored. Nothing here checks what kind of
     * class it is before a caller uses it.
     */
    private Class jumpActivityClass;
    private boolean isNeedUser;

    public PersonalGridViewTitle() {
    }

    public PersonalGridViewTitle(int img, String title, Class jumpActivityClass, boolean isNeedUser) {
        this.img = img;
        this.title = title;
        this.jumpActivityClass = jumpActivityClass;
        this.isNeedUser = isNeedUser;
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

    public Class getJumpActivityClass() {
        return jumpActivityClass;
    }

    public void setJumpActivityClass(Class jumpActivityClass) {
        this.jumpActivityClass = jumpActivityClass;
    }

    public boolean isNeedUser() {
        return isNeedUser;
    }

    /**
     * The getter is isNeedUser and this setter is setNeedUser. Under bean naming, tools that bind
     * by property name see a boolean property called needUser.
     */
    public void setNeedUser(boolean needUser) {
        isNeedUser = needUser;
    }

    @Override
    public String toString() {
        return "PersonalGridViewTitle{" +
                "img=" + img +
                ", title='" + title + '\'' +
                ", jumpActivityClass=" + jumpActivityClass +
                ", isNeedUser=" + isNeedUser +
                '}';
    }
}
