/*
 * Holds one invited friend record, made of an invite time and a nickname, both kept as strings. It
 * marshals them through a Parcel so the record can pass between Android components. Writing and
 * reading both use the order time, then nickname.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 邀请好友实体类
 *
 */

public class InviteFriendsEntity implements Parcelable{
    /** 邀请的时间*/
    private String time;
    /** 昵称*/
    private String nickname;

    /**
     * Leaves both fields null.
     */
    public InviteFriendsEntity() {
    }

    public InviteFriendsEntity(String time, String nickname) {
        this.time = time;
        this.nickname = nickname;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeString(this.nickname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads time before nickname, mirroring writeToParcel; a null written on one side comes back
     * as null.
     */
    public InviteFriendsEntity(Parcel in) {
        this.time = in.readString();
        this.nickname = in.readString();
    }

    /**
     * createFromParcel delegates to the parcel constructor, and newArray allocates an empty array
     * of the requested size.
     */
    public static final Creator<InviteFriendsEntity> CREATOR = new Creator<InviteFriendsEntity>() {
        @Override
        public InviteFriendsEntity createFromParcel(Parcel source) {
            return new InviteFriendsEntity(source);
        }

        @Override
        public InviteFriendsEntity[] newArray(int size) {
            return new InviteFriendsEntity[size];
        }
    };

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "InviteFriendsEntity{" +
                "time='" + time + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
