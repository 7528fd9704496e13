/*
 * Holds one like record for a work: event and account ids, a nickname and user image, the work
 * title, a type, a creation time, the amount earned, a user id and the id of the user who gave the
 * like. Every field is a string, and the record is Parcelable. writeToParcel and the protected
 * parcel constructor handle the ten strings in one fixed order, and both sides must keep that
 * order identical. The ten-argument constructor takes the fields in that same order, and plain
 * getters and setters expose each one.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 点赞详情记录实体类
 *
 */

public class LikesDetailEntity implements Parcelable{

    /**
     * All ten fields are strings, and none is parsed or checked in this class.
     */
    private String event_id;
    private String sys_account_id;
    private String nickname;
    private String user_img;
    private String title_works;
    private String type;
    /**
     * Kept as received text; no date parsing happens here.
     */
    private String created_at;
    /** 给作品点赞获得的金额*/
    private String money;
    /** 用户 id*/
    private String account_id;
    /** 给作品点赞的用户的 id--不是作品用户的 id*/
    private String give_id;

    /**
     * Leaves every field null.
     */
    public LikesDetailEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is event_id, sys_account_id, nickname, user_img, title_works, type,
        // created_at, money, account_id, give_id. A new field must be appended here and read at
        // the same position in the parcel constructor.
        dest.writeString(this.event_id);
        dest.writeString(this.sys_account_id);
        dest.writeString(this.nickname);
        dest.writeString(this.user_img);
        dest.writeString(this.title_works);
        dest.writeString(this.type);
        dest.writeString(this.created_at);
        dest.writeString(this.money);
        dest.writeString(this.account_id);
        dest.writeString(this.give_id);
    }

    /**
     * Protected, so code outside the package and its subclasses builds instances from a parcel
     * only through CREATOR.
     */
    protected LikesDetailEntity(Parcel in) {
        this.event_id = in.readString();
        this.sys_account_id = in.readString();
        this.nickname = in.readString();
        this.user_img = in.readString();
        this.title_works = in.readString();
        this.type = in.readString();
        this.created_at = in.readString();
        // Reads money eighth, matching its position on the write side; a mismatch would silently
        // swap string values.
        this.money = in.readString();
        this.account_id = in.readString();
        this.give_id = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of nulls.
     */
    public static final Creator<LikesDetailEntity> CREATOR = new Creator<LikesDetailEntity>() {
        @Override
        public LikesDetailEntity createFromParcel(Parcel source) {
            return new LikesDetailEntity(source);
        }

        @Override
        public LikesDetailEntity[] newArray(int size) {
            return new LikesDetailEntity[size];
        }
    };

    /**
     * All parameters are strings in parcel order, so two arguments passed in the wrong positions
     * compile without error and swap values silently.
     */
    public LikesDetailEntity(String event_id, String sys_account_id, String nickname, String user_img, String title_works, String type, String created_at, String money, String account_id, String give_id) {
        this.event_id = event_id;
        this.sys_account_id = sys_account_id;
        this.nickname = nickname;
        this.user_img = user_img;
        this.title_works = title_works;
        this.type = type;
        this.created_at = created_at;
        this.money = money;
        this.account_id = account_id;
        this.give_id = give_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getTitle_works() {
        return title_works;
    }

    public void setTitle_works(String title_works) {
        this.title_works = title_works;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Returned as text; callers parse it if they need a number.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    /**
     * Gives the id of the user who liked the work, which differs from account_id.
     */
    public String getGive_id() {
        return give_id;
    }

    public void setGive_id(String give_id) {
        this.give_id = give_id;
    }

    /**
     * Prints all ten fields, each one quoted.
     */
    @Override
    public String toString() {
        return "LikesDetailEntity{" +
                "event_id='" + event_id + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", user_img='" + user_img + '\'' +
                ", title_works='" + title_works + '\'' +
                ", type='" + type + '\'' +
                ", created_at='" + created_at + '\'' +
                ", money='" + money + '\'' +
                ", account_id='" + account_id + '\'' +
                ", give_id='" + give_id + '\'' +
                '}';
    }
}
