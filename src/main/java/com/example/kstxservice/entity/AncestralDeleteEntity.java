/*
 * Holds one family-temple member with its dates and photo, plus a local flag for list selection.
 * Values pass only through plain getters and setters, and nothing here checks or parses them.
 */
package com.example.kstxservice.entity;

/**
 * 祠堂成员 (/appFamilyTemple/getDieMember, selectTempleMember)
 */
public class AncestralDeleteEntity {
    private String member_id;
    private String add_member_id;
    private String username;
    private String user_img;
    private String sex;
    private String birthday;
    private String dday;  //去世日期
    /**
     * isSelect starts false, and setSelect is the only method here that changes it, so a list can
     * toggle a row without touching the member's own fields.
     */
    private boolean isSelect;  //列表中是否选中

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getAdd_member_id() {
        return add_member_id;
    }

    public void setAdd_member_id(String add_member_id) {
        this.add_member_id = add_member_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDday() {
        return dday;
    }

    public void setDday(String dday) {
        this.dday = dday;
    }

    /**
     * The boolean getter is named isSelect, so bean-style tools see this property as select, not
     * isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
