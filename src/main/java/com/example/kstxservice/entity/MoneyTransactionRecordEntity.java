/*
 * Carries one money transaction record as eight String values and makes it Parcelable so it can be
 * passed between Android components. writeToParcel and the Parcel constructor form a pair that
 * must keep the same field order. CREATOR connects the framework to that constructor. The other
 * constructors and the getters and setters simply store and return values.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MoneyTransactionRecordEntity implements Parcelable {

    private String event_type;
    private String event_id;
    /**
     * The amount is kept as text, and this class does no arithmetic, rounding or formatting on it.
     * Callers must parse it and handle null or malformed input themselves.
     */
    private String money;
    private String sys_account_id;
    private String created_at;
    private String nickname;
    private String user_img;
    private String event_title;

    /**
     * Reads the fields in the order event_type, event_id, money, sys_account_id, created_at,
     * nickname, user_img, event_title. This must match writeToParcel exactly, or the values land
     * in the wrong fields.
     */
    public MoneyTransactionRecordEntity(Parcel in) {
        this.event_type = in.readString();
        this.event_id = in.readString();
        this.money = in.readString();
        this.sys_account_id = in.readString();
        this.created_at = in.readString();
        this.nickname = in.readString();
        this.user_img = in.readString();
        this.event_title = in.readString();
    }

    /**
     * Writes the eight strings in the same order the Parcel constructor reads them. Nulls are
     * allowed and come back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.event_type);
        dest.writeString(this.event_id);
        dest.writeString(this.money);
        dest.writeString(this.sys_account_id);
        dest.writeString(this.created_at);
        dest.writeString(this.nickname);
        dest.writeString(this.user_img);
        dest.writeString(this.event_title);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Found by name during unparceling. It rebuilds a record through the Parcel constructor, and
     * newArray gives an array of nulls of the requested size.
     */
    public static Creator<MoneyTransactionRecordEntity> CREATOR = new Creator<MoneyTransactionRecordEntity>() {
        @Override
        public MoneyTransactionRecordEntity createFromParcel(Parcel source) {
            return new MoneyTransactionRecordEntity(source);
        }

        @Override
        public MoneyTransactionRecordEntity[] newArray(int size) {
            return new MoneyTransactionRecordEntity[size];
        }
    };

    public MoneyTransactionRecordEntity() {
    }

    public MoneyTransactionRecordEntity(String event_type, String event_id, String money, String sys_account_id, String created_at, String nickname, String user_img, String event_title) {
        this.event_type = event_type;
        this.event_id = event_id;
        this.money = money;
        this.sys_account_id = sys_account_id;
        this.created_at = created_at;
        this.nickname = nickname;
        this.user_img = user_img;
        this.event_title = event_title;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    /**
     * Quotes each string value, so null shows as 'null'.
     */
    @Override
    public String toString() {
        return "MoneyTransactionRecordEntity{" +
                "event_type='" + event_type + '\'' +
                ", event_id='" + event_id + '\'' +
                ", money='" + money + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", created_at='" + created_at + '\'' +
                ", nickname='" + nickname + '\'' +
                ", user_img='" + user_img + '\'' +
                ", event_title='" + event_title + '\'' +
                '}';
    }
}
