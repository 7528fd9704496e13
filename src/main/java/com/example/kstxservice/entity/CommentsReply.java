/*
 * Holds one reply to a comment as fourteen string fields and lets Android pass it between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two lists must
 * always change together. The like flag is kept as a string and read as a boolean only through
 * isLikeReply, which treats "1" as liked. Every value, counts and times included, stays a string;
 * the class does no parsing or checking.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentsReply implements Parcelable {

    /**
     * Any field may stay null: the no-argument constructor sets nothing, and writeString and
     * readString carry null values through a parcel unchanged.
     */
    private String by_reply_img;
    private String reply_created_at;
    private String by_reply_account_id;
    private String reply_img;
    private String reply_nickname;
    private String reply_account_id;
    private String by_reply_nickname;
    private String comment_id;
    private String reply_content;
    private String event_id;
    private String type;
    /**
     * Stored as a string. isLikeReply and the boolean setIsLikeReply give it a "1"/"0" meaning,
     * while the two string setters store any value unchanged.
     */
    private String isLike_reply;
    /**
     * Kept as text; no method here parses it into a number.
     */
    private String support_num_reply;
    private String reply_id;

    /**
     * All fourteen parameters are Strings, so the compiler cannot catch two swapped arguments.
     * Each one is stored unchanged, without checks.
     */
    public CommentsReply(String by_reply_img, String reply_created_at, String by_reply_account_id, String reply_img, String reply_nickname, String reply_account_id, String by_reply_nickname, String comment_id, String reply_content, String event_id, String type, String isLike_reply, String support_num_reply, String reply_id) {
        this.by_reply_img = by_reply_img;
        this.reply_created_at = reply_created_at;
        this.by_reply_account_id = by_reply_account_id;
        this.reply_img = reply_img;
        this.reply_nickname = reply_nickname;
        this.reply_account_id = reply_account_id;
        this.by_reply_nickname = by_reply_nickname;
        this.comment_id = comment_id;
        this.reply_content = reply_content;
        this.event_id = event_id;
        this.type = type;
        this.isLike_reply = isLike_reply;
        this.support_num_reply = support_num_reply;
        this.reply_id = reply_id;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because parcel values carry
     * no names. Swapping the first two reads, for example, would put the creation time into
     * by_reply_img and the image into reply_created_at.
     */
    public CommentsReply(Parcel in) {
        this.by_reply_img = in.readString();
        this.reply_created_at = in.readString();
        this.by_reply_account_id = in.readString();
        this.reply_img = in.readString();
        this.reply_nickname = in.readString();
        this.reply_account_id = in.readString();
        this.by_reply_nickname = in.readString();
        this.comment_id = in.readString();
        this.reply_content = in.readString();
        this.event_id = in.readString();
        this.type = in.readString();
        this.isLike_reply = in.readString();
        this.support_num_reply = in.readString();
        this.reply_id = in.readString();
    }

    /**
     * The Parcelable framework finds this static field by the name CREATOR to rebuild objects.
     * createFromParcel hands the parcel to the constructor above, and newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Creator<CommentsReply> CREATOR = new Creator<CommentsReply>() {
        @Override
        public CommentsReply createFromParcel(Parcel in) {
            return new CommentsReply(in);
        }

        @Override
        public CommentsReply[] newArray(int size) {
            return new CommentsReply[size];
        }
    };

    /**
     * Leaves every field null, so isLikeReply returns false until a setter runs.
     */
    public CommentsReply() {
    }

    public String getBy_reply_img() {
        return by_reply_img;
    }

    public void setBy_reply_img(String by_reply_img) {
        this.by_reply_img = by_reply_img;
    }

    public String getReply_created_at() {
        return reply_created_at;
    }

    public void setReply_created_at(String reply_created_at) {
        this.reply_created_at = reply_created_at;
    }

    public String getBy_reply_account_id() {
        return by_reply_account_id;
    }

    public void setBy_reply_account_id(String by_reply_account_id) {
        this.by_reply_account_id = by_reply_account_id;
    }

    public String getReply_img() {
        return reply_img;
    }

    public void setReply_img(String reply_img) {
        this.reply_img = reply_img;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public String getReply_account_id() {
        return reply_account_id;
    }

    public void setReply_account_id(String reply_account_id) {
        this.reply_account_id = reply_account_id;
    }

    public String getBy_reply_nickname() {
        return by_reply_nickname;
    }

    public void setBy_reply_nickname(String by_reply_nickname) {
        this.by_reply_nickname = by_reply_nickname;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Returns true only for the exact string "1"; null, "0", "true" or " 1" all give false. equals
     * is called on the literal, so a null field cannot throw.
     */
    public boolean isLikeReply() {
        return "1".equals(this.isLike_reply);
    }

    /**
     * Writes the same field as setIsLike_reply and accepts any string, so a value such as "true"
     * makes isLikeReply return false.
     */
    public void setIsLikeReply(String isLikeReply) {
        this.isLike_reply = isLikeReply;
    }

    /**
     * Maps true to "1" and false to "0", so a later isLikeReply returns exactly the boolean given
     * here.
     */
    public void setIsLikeReply(boolean isLikeReply) {
        if (isLikeReply) {
            this.isLike_reply = "1";
        } else {
            this.isLike_reply = "0";
        }
    }

    public String getIsLike_reply() {
        return isLike_reply;
    }

    public void setIsLike_reply(String isLike_reply) {
        this.isLike_reply = isLike_reply;
    }

    public String getSupport_num_reply() {
        return support_num_reply;
    }

    public void setSupport_num_reply(String support_num_reply) {
        this.support_num_reply = support_num_reply;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    @Override
    public String toString() {
        return "CommentsReply{" +
                "by_reply_img='" + by_reply_img + '\'' +
                ", reply_created_at='" + reply_created_at + '\'' +
                ", by_reply_account_id='" + by_reply_account_id + '\'' +
                ", reply_img='" + reply_img + '\'' +
                ", reply_nickname='" + reply_nickname + '\'' +
                ", reply_account_id='" + reply_account_id + '\'' +
                ", by_reply_nickname='" + by_reply_nickname + '\'' +
                ", comment_id='" + comment_id + '\'' +
                ", reply_content='" + reply_content + '\'' +
                ", event_id='" + event_id + '\'' +
                ", type='" + type + '\'' +
                ", isLike_reply='" + isLike_reply + '\'' +
                ", support_num_reply='" + support_num_reply + '\'' +
                ", reply_id='" + reply_id + '\'' +
                '}';
    }

    /**
     * Zero tells the framework that the parcel holds no file descriptors, which fits the plain
     * strings written below.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. It must match the Parcel constructor field for field,
        // and a new field has to be added at the same position in both places.
        dest.writeString(this.by_reply_img);
        dest.writeString(this.reply_created_at);
        dest.writeString(this.by_reply_account_id);
        dest.writeString(this.reply_img);
        dest.writeString(this.reply_nickname);
        dest.writeString(this.reply_account_id);
        dest.writeString(this.by_reply_nickname);
        dest.writeString(this.comment_id);
        dest.writeString(this.reply_content);
        dest.writeString(this.event_id);
        dest.writeString(this.type);
        dest.writeString(this.isLike_reply);
        dest.writeString(this.support_num_reply);
        dest.writeString(this.reply_id);
    }
}
