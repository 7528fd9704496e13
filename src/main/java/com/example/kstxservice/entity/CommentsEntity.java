/*
 * Models a comment with author details, content, a like state, a support count and a list of
 * CommentsReply replies, as a sortable Parcelable. The twelve strings are written to the Parcel
 * first in a fixed order, then the replies as a typed list through CommentsReply.CREATOR, so
 * writeToParcel and the Parcel constructor must be changed together. The like state is kept as a
 * string and converted to and from a boolean by isLike and the setIsLike overloads.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentsEntity implements Parcelable, Comparable<CommentsEntity> {

    private String nickname;
    private String comment_id;
    private String create_at;
    private String user_img;
    private String content;
    private String event_id;
    private String sys_account_id;
    private String type;
    private String title_works;
    private String upload_type;
    /**
     * Kept as text: isLike treats only the exact string "1" as liked, and setIsLike(boolean)
     * writes only "1" or "0".
     */
    private String isLike;
    private String support_num;
    /**
     * Starts as an empty list so the Parcel constructor has a list to read into; field
     * initializers run before any constructor body.
     */
    private List<CommentsReply> reply = new ArrayList<>();

    public CommentsEntity() {
        // Assigns a second empty list, replacing the one from the field initializer; either way
        // reply starts non-null and empty.
        reply = new ArrayList<>();
    }


    /**
     * Reads the twelve strings in writeToParcel's order, then fills reply from the typed list that
     * follows them.
     */
    public CommentsEntity(Parcel in) {
        nickname = in.readString();
        comment_id = in.readString();
        create_at = in.readString();
        user_img = in.readString();
        content = in.readString();
        event_id = in.readString();
        sys_account_id = in.readString();
        type = in.readString();
        title_works = in.readString();
        upload_type = in.readString();
        isLike = in.readString();
        support_num = in.readString();
        // Relies on reply already being a list from the field initializer, since readTypedList
        // fills an existing list instead of returning one.
        in.readTypedList(reply, CommentsReply.CREATOR);
    }

    /**
     * Stores the given reply list itself, not a copy, so later changes made by the caller show up
     * here and in the Parcel.
     */
    public CommentsEntity(String nickname, String comment_id, String create_at, String user_img, String content, String event_id, String sys_account_id, String type, String title_works, String upload_type, String isLike, String support_num, List<CommentsReply> reply) {
        this.nickname = nickname;
        this.comment_id = comment_id;
        this.create_at = create_at;
        this.user_img = user_img;
        this.content = content;
        this.event_id = event_id;
        this.sys_account_id = sys_account_id;
        this.type = type;
        this.title_works = title_works;
        this.upload_type = upload_type;
        this.isLike = isLike;
        this.support_num = support_num;
        this.reply = reply;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(comment_id);
        dest.writeString(create_at);
        dest.writeString(user_img);
        dest.writeString(content);
        dest.writeString(event_id);
        dest.writeString(sys_account_id);
        dest.writeString(type);
        dest.writeString(title_works);
        dest.writeString(upload_type);
        dest.writeString(isLike);
        dest.writeString(support_num);
        // Written last, after all twelve strings, which matches the read order.
        dest.writeTypedList(reply);
    }

    public static final Creator<CommentsEntity> CREATOR = new Creator<CommentsEntity>() {
        @Override
        public CommentsEntity createFromParcel(Parcel source) {
            return new CommentsEntity(source);
        }

        @Override
        public CommentsEntity[] newArray(int size) {
            return new CommentsEntity[size];
        }
    };

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    /**
     * Returns the live list, so callers that add or remove replies change this comment directly.
     */
    public List<CommentsReply> getReply() {
        return reply;
    }

    public void setReply(List<CommentsReply> reply) {
        this.reply = reply;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle_works() {
        return title_works;
    }

    public void setTitle_works(String title_works) {
        this.title_works = title_works;
    }

    public String getUpload_type() {
        return upload_type;
    }

    public void setUpload_type(String upload_type) {
        this.upload_type = upload_type;
    }

    public String getIsLike() {
        return isLike;
    }

    /**
     * Any value other than "1" gives false, including null, "0" and "true"; calling equals on the
     * literal means a null field never causes an exception.
     */
    public boolean isLike() {
        return "1".equals(isLike);
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    /**
     * true stores "1" and false stores "0", the values isLike reads back; for example,
     * setIsLike(true) followed by isLike() returns true.
     */
    public void setIsLike(boolean isLike) {
        if (isLike) {
            this.isLike = "1";
        } else {
            this.isLike = "0";
        }
    }

    public String getSupport_num() {
        return support_num;
    }

    public void setSupport_num(String support_num) {
        this.support_num = support_num;
    }

    @Override
    public String toString() {
        return "CommentsEntity{" +
                "nickname='" + nickname + '\'' +
                ", comment_id='" + comment_id + '\'' +
                ", create_at='" + create_at + '\'' +
                ", user_img='" + user_img + '\'' +
                ", content='" + content + '\'' +
                ", event_id='" + event_id + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", type='" + type + '\'' +
                ", title_works='" + title_works + '\'' +
                ", upload_type='" + upload_type + '\'' +
                ", isLike='" + isLike + '\'' +
                ", support_num='" + support_num + '\'' +
                ", reply=" + reply +
                '}';
    }

    /**
     * Sorts by numeric comment_id in descending order, so higher ids come first. Equal ids give 0.
     */
    @Override
    public int compareTo(CommentsEntity entity) {
        // The arguments are swapped compared with an ascending sort: with ids 9 and 4 and this
        // being 9, Integer.compare(4, 9) gives -1, so 9 sorts before 4. Integer.compare also
        // avoids the overflow that subtracting the two ints could hit.
        return Integer.compare(StrUtil.getZeroInt(entity.getComment_id()), StrUtil.getZeroInt(this.getComment_id()));
    }
}
