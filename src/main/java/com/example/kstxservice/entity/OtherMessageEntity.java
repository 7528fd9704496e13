/*
 * Carries one message record of eight String fields and lets Android pass it between components by
 * flattening it into a Parcel. writeToParcel writes the fields in a fixed sequence, and the Parcel
 * constructor reads them back in that same sequence. The framework calls CREATOR to run that
 * constructor, and to allocate arrays when a list of these records is restored. The other two
 * constructors and the setters build instances directly, with no checks on any value.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherMessageEntity implements Parcelable {

    private String meaasge_detail_id;
    private String message_content;
    private String updated_at;
    private String message_title;
    private String link_url;
    private String created_at;
    private String message_id;
    private String photo_url;

    public OtherMessageEntity() {
    }


    /**
     * Must read in exactly the order that writeToParcel writes. The fields are untagged strings,
     * so a different order would put, say, message_content into meaasge_detail_id with no error. A
     * null written by writeString comes back as null.
     */
    public OtherMessageEntity(Parcel in) {
        meaasge_detail_id = in.readString();
        message_content = in.readString();
        updated_at = in.readString();
        message_title = in.readString();
        link_url = in.readString();
        created_at = in.readString();
        message_id = in.readString();
        photo_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field needs a write here and a read at the same position in the Parcel
        // constructor. Otherwise every later field shifts by one slot.
        dest.writeString(meaasge_detail_id);
        dest.writeString(message_content);
        dest.writeString(updated_at);
        dest.writeString(message_title);
        dest.writeString(link_url);
        dest.writeString(created_at);
        dest.writeString(message_id);
        dest.writeString(photo_url);

    }

    /**
     * All eight arguments are String and positional, so swapping two of them, such as created_at
     * and updated_at, compiles and stores both in the wrong fields.
     */
    public OtherMessageEntity(String meaasge_detail_id, String message_content, String updated_at, String message_title, String link_url, String created_at, String message_id, String photo_url) {
        this.meaasge_detail_id = meaasge_detail_id;
        this.message_content = message_content;
        this.updated_at = updated_at;
        this.message_title = message_title;
        this.link_url = link_url;
        this.created_at = created_at;
        this.message_id = message_id;
        this.photo_url = photo_url;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors, so the
     * CONTENTS_FILE_DESCRIPTOR flag is never needed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getMeaasge_detail_id() {
        return meaasge_detail_id;
    }

    public void setMeaasge_detail_id(String meaasge_detail_id) {
        this.meaasge_detail_id = meaasge_detail_id;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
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

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    @Override
    public String toString() {
        return "OtherMessageEntity{" +
                "meaasge_detail_id='" + meaasge_detail_id + '\'' +
                ", message_content='" + message_content + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", message_title='" + message_title + '\'' +
                ", link_url='" + link_url + '\'' +
                ", created_at='" + created_at + '\'' +
                ", message_id='" + message_id + '\'' +
                ", photo_url='" + photo_url + '\'' +
                '}';
    }

    /**
     * The framework finds this field by its exact name CREATOR when it rebuilds the object from a
     * Parcel. Renaming it therefore breaks unparcelling.
     */
    public static Creator<OtherMessageEntity> CREATOR = new Creator<OtherMessageEntity>() {
        @Override
        public OtherMessageEntity createFromParcel(Parcel source) {
            return new OtherMessageEntity(source);
        }

        @Override
        public OtherMessageEntity[] newArray(int size) {
            // Only allocates the array, so every slot starts as null.
            return new OtherMessageEntity[size];
        }
    };
}
