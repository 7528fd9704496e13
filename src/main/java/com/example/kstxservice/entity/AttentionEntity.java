/*
 * Represents one user row in a follow, fan or visitor list, and can move between Android
 * components as a Parcelable. The Parcel constructor reads nine strings in exactly the order
 * writeToParcel writes them, and CREATOR lets the framework rebuild instances from a Parcel. Every
 * value, including rank and the attention flag, stays a string as received.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关注/粉丝/访客列表中的一个用户 (/appAttention/*)
 */
public class AttentionEntity implements Parcelable {
    private String sys_account_id;
    private String follower_id;  //关注者
    private String followed_id;  //被关注者
    private String nickname;
    private String user_img;
    private String sys_desc;
    private String rank;  //史官星级
    private String isAttention;  //空或"0"表示未关注
    private String created_at;

    public AttentionEntity() {
    }

    /**
     * Reads the fields in writeToParcel's order. Every field is a string, so swapping two reads
     * would not throw; it would quietly put one field's value into another.
     */
    protected AttentionEntity(Parcel in) {
        sys_account_id = in.readString();
        follower_id = in.readString();
        followed_id = in.readString();
        nickname = in.readString();
        user_img = in.readString();
        sys_desc = in.readString();
        rank = in.readString();
        isAttention = in.readString();
        created_at = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR when unparcelling.
     * Without it, reading an AttentionEntity from an Intent or Bundle fails at run time.
     */
    public static final Creator<AttentionEntity> CREATOR = new Creator<AttentionEntity>() {
        @Override
        public AttentionEntity createFromParcel(Parcel source) {
            return new AttentionEntity(source);
        }

        @Override
        public AttentionEntity[] newArray(int size) {
            return new AttentionEntity[size];
        }
    };

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getFollower_id() {
        return follower_id;
    }

    public void setFollower_id(String follower_id) {
        this.follower_id = follower_id;
    }

    public String getFollowed_id() {
        return followed_id;
    }

    public void setFollowed_id(String followed_id) {
        this.followed_id = followed_id;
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

    public String getSys_desc() {
        return sys_desc;
    }

    public void setSys_desc(String sys_desc) {
        this.sys_desc = sys_desc;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sys_account_id);
        dest.writeString(follower_id);
        dest.writeString(followed_id);
        dest.writeString(nickname);
        dest.writeString(user_img);
        dest.writeString(sys_desc);
        dest.writeString(rank);
        dest.writeString(isAttention);
        dest.writeString(created_at);
    }
}
