/*
 * Holds one item of an oral-history e-book: its id, title, index, text content, URL, and created
 * and updated times, all kept as strings. It moves between Android components as a Parcel.
 * writeToParcel and the Parcel constructor handle the seven strings in one fixed order:
 * updated_at, item id, title, created_at, index, content, url. CREATOR rebuilds instances through
 * that constructor.
 */
package com.example.kstxservice.entity.MemberRelationInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：口述实体类
 */
public class OralEbookEnttity implements Parcelable {
    private String updated_at;
    private String ebook_item_id;
    private String ebook_item_title;
    private String created_at;
    private String ebook_item_index;
    private String ebook_content;
    private String ebook_url;

    /**
     * Reads the seven strings in exactly the order writeToParcel wrote them. Because every value
     * is a string, a reordering on one side would not fail; it would quietly put, for example, the
     * title into the id field.
     */
    public OralEbookEnttity(Parcel in) {
        this.updated_at = in.readString();
        this.ebook_item_id = in.readString();
        this.ebook_item_title = in.readString();
        this.created_at = in.readString();
        this.ebook_item_index = in.readString();
        this.ebook_content = in.readString();
        this.ebook_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.updated_at);
        dest.writeString(this.ebook_item_id);
        dest.writeString(this.ebook_item_title);
        dest.writeString(this.created_at);
        dest.writeString(this.ebook_item_index);
        dest.writeString(this.ebook_content);
        dest.writeString(this.ebook_url);
    }

    public OralEbookEnttity() {
    }

    /**
     * The parameters follow the same order as the parcel layout, starting with updated_at.
     */
    public OralEbookEnttity(String updated_at, String ebook_item_id, String ebook_item_title, String created_at, String ebook_item_index, String ebook_content, String ebook_url) {
        this.updated_at = updated_at;
        this.ebook_item_id = ebook_item_id;
        this.ebook_item_title = ebook_item_title;
        this.created_at = created_at;
        this.ebook_item_index = ebook_item_index;
        this.ebook_content = ebook_content;
        this.ebook_url = ebook_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it recreates an OralEbookEnttity from a Parcel;
     * newArray only allocates an empty array.
     */
    public static Creator<OralEbookEnttity> CREATOR = new Creator<OralEbookEnttity>() {
        @Override
        public OralEbookEnttity createFromParcel(Parcel source) {
            return new OralEbookEnttity(source);
        }

        @Override
        public OralEbookEnttity[] newArray(int size) {
            return new OralEbookEnttity[size];
        }
    };

    public String getUpdated_at() {
        return updated_at;
    }

    public String getEbook_item_id() {
        return ebook_item_id;
    }

    public String getEbook_item_title() {
        return ebook_item_title;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * The index is kept as a string, so sorting items by it compares text: "10" comes before "2".
     */
    public String getEbook_item_index() {
        return ebook_item_index;
    }

    public String getEbook_content() {
        return ebook_content;
    }

    public String getEbook_url() {
        return ebook_url;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setEbook_item_id(String ebook_item_id) {
        this.ebook_item_id = ebook_item_id;
    }

    public void setEbook_item_title(String ebook_item_title) {
        this.ebook_item_title = ebook_item_title;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setEbook_item_index(String ebook_item_index) {
        this.ebook_item_index = ebook_item_index;
    }

    public void setEbook_content(String ebook_content) {
        this.ebook_content = ebook_content;
    }

    public void setEbook_url(String ebook_url) {
        this.ebook_url = ebook_url;
    }

    @Override
    public String toString() {
        // Prints the whole ebook_content, so long texts make long output.
        return "OralEbookEnttity{" +
                "updated_at='" + updated_at + '\'' +
                ", ebook_item_id='" + ebook_item_id + '\'' +
                ", ebook_item_title='" + ebook_item_title + '\'' +
                ", created_at='" + created_at + '\'' +
                ", ebook_item_index='" + ebook_item_index + '\'' +
                ", ebook_content='" + ebook_content + '\'' +
                ", ebook_url='" + ebook_url + '\'' +
                '}';
    }
}
