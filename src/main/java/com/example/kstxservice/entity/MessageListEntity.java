/*
 * Holds one entry of a message list as thirteen String values and lets Android pass it between
 * components as a Parcelable. The values are set through the full constructor or the setters, read
 * through the getters, and printed by toString. To parcel an entry, writeToParcel flattens the
 * fields in a fixed order. The static CREATOR rebuilds an entry by handing the Parcel to the
 * Parcel constructor, which reads them back in that same order. No field is checked or converted,
 * so any value, including null, passes through unchanged.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageListEntity implements Parcelable {

    public MessageListEntity() {
    }



    /**
     * Returns 0 because the contents are plain strings, with no file descriptors for the framework
     * to track.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all thirteen strings in one fixed order, and the Parcel constructor must read them in
     * exactly this order. A new field has to go at the same position in both methods. A null field
     * is written as null and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message_number);
        dest.writeString(this.message_title);
        dest.writeString(this.created_at);
        dest.writeString(this.message_id);
        dest.writeString(this.hint_id);
        dest.writeString(this.type);
        dest.writeString(this.message_created_at);
        dest.writeString(this.hint_content);
        dest.writeString(this.event_type);
        dest.writeString(this.updated_at);
        dest.writeString(this.link_url);
        dest.writeString(this.photo_url);
        dest.writeString(this.unread_message_number);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them. If the two sequences differ,
     * values shift silently into the wrong fields, because every slot is a String and nothing
     * fails to flag it.
     */
    public MessageListEntity(Parcel in) {
        this.message_number = in.readString();
        this.message_title = in.readString();
        this.created_at = in.readString();
        this.message_id = in.readString();
        this.hint_id = in.readString();
        this.type = in.readString();
        this.message_created_at = in.readString();
        this.hint_content = in.readString();
        this.event_type = in.readString();
        this.updated_at = in.readString();
        this.link_url = in.readString();
        this.photo_url = in.readString();
        this.unread_message_number = in.readString();
    }

    /**
     * Android looks this field up by name when it unparcels a MessageListEntity. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * filled with nulls.
     */
    public static Creator<MessageListEntity> CREATOR = new Creator<MessageListEntity>() {
        @Override
        public MessageListEntity createFromParcel(Parcel source) {
            return new MessageListEntity(source);
        }

        @Override
        public MessageListEntity[] newArray(int size) {
            return new MessageListEntity[size];
        }
    };

    /**
     * Copies each argument into its field as given, with no checks. The parameter order matches
     * the parcel order, so a call with misordered arguments compiles without complaint.
     */
    public MessageListEntity(String message_number, String message_title, String created_at, String message_id, String hint_id, String type, String message_created_at, String hint_content, String event_type, String updated_at, String link_url, String photo_url, String unread_message_number) {
        this.message_number = message_number;
        this.message_title = message_title;
        this.created_at = created_at;
        this.message_id = message_id;
        this.hint_id = hint_id;
        this.type = type;
        this.message_created_at = message_created_at;
        this.hint_content = hint_content;
        this.event_type = event_type;
        this.updated_at = updated_at;
        this.link_url = link_url;
        this.photo_url = photo_url;
        this.unread_message_number = unread_message_number;
    }

    /**
     * Every field is a String, including the counts, ids and timestamps, so this class does no
     * parsing. A caller that needs a number or a date must convert the value itself and handle
     * nulls or bad formats.
     */
    private String message_number;
    private String message_title;
    private String created_at;
    private String message_id;
    private String hint_id;
    private String type;
    private String message_created_at;
    private String hint_content;
    private String event_type;
    private String updated_at;
    private String link_url;
    private String photo_url;
    private String unread_message_number;

    public String getMessage_number() {
        return message_number;
    }

    public void setMessage_number(String message_number) {
        this.message_number = message_number;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getHint_id() {
        return hint_id;
    }

    public void setHint_id(String hint_id) {
        this.hint_id = hint_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage_created_at() {
        return message_created_at;
    }

    public void setMessage_created_at(String message_created_at) {
        this.message_created_at = message_created_at;
    }

    public String getHint_content() {
        return hint_content;
    }

    public void setHint_content(String hint_content) {
        this.hint_content = hint_content;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getUnread_message_number() {
        return unread_message_number;
    }

    public void setUnread_message_number(String unread_message_number) {
        this.unread_message_number = unread_message_number;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null' and an empty one as ''.
     */
    public String toString() {
        return "MessageListEntity{" +
                "message_number='" + message_number + '\'' +
                ", message_title='" + message_title + '\'' +
                ", created_at='" + created_at + '\'' +
                ", message_id='" + message_id + '\'' +
                ", hint_id='" + hint_id + '\'' +
                ", type='" + type + '\'' +
                ", message_created_at='" + message_created_at + '\'' +
                ", hint_content='" + hint_content + '\'' +
                ", event_type='" + event_type + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", link_url='" + link_url + '\'' +
                ", photo_url='" + photo_url + '\'' +
                ", unread_message_number='" + unread_message_number + '\'' +
                '}';
    }
}
