/*
 * Holds one collected item, its file path, event and collect ids, creation time, title and type,
 * plus an isCollect flag, and can be passed through a Parcel. The six strings are written and read
 * in one order with isCollect last as a byte, so writeToParcel and the Parcel constructor must
 * change together. The six-argument constructor fills only the strings, so isCollect stays false
 * until setCollect is called or a Parcel supplies it.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectEntity implements Parcelable {

    private String upload_file_path;
    private String event_id;
    private String collect_id;
    private String created_at;
    private String title;
    private String type;
    /**
     * Not set by the six-argument constructor; it changes only through setCollect or the Parcel
     * constructor.
     */
    private boolean isCollect;

    public CollectEntity() {
    }

    /**
     * Reads the strings in writeToParcel's order, then one byte where any nonzero value makes
     * isCollect true.
     */
    public CollectEntity(Parcel in) {
        upload_file_path = in.readString();
        event_id = in.readString();
        collect_id = in.readString();
        created_at = in.readString();
        title = in.readString();
        type = in.readString();
        isCollect = in.readByte() != 0;
    }

    /**
     * Android locates this static field by name when rebuilding a CollectEntity from a Parcel.
     */
    public static Creator<CollectEntity> CREATOR = new Creator<CollectEntity>() {
        @Override
        public CollectEntity createFromParcel(Parcel source) {
            return new CollectEntity(source);
        }

        @Override
        public CollectEntity[] newArray(int size) {
            return new CollectEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(upload_file_path);
        dest.writeString(event_id);
        dest.writeString(collect_id);
        dest.writeString(created_at);
        dest.writeString(title);
        dest.writeString(type);
        // Written last, after the six strings, so the reader must take it last.
        dest.writeByte((byte) (isCollect ? 1 : 0));
    }

    /**
     * isCollect keeps its default false here, even though the flag is written to the Parcel.
     */
    public CollectEntity(String upload_file_path, String event_id, String collect_id, String created_at, String title, String type) {
        this.upload_file_path = upload_file_path;
        this.event_id = event_id;
        this.collect_id = collect_id;
        this.created_at = created_at;
        this.title = title;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUpload_file_path() {
        return upload_file_path;
    }

    public void setUpload_file_path(String upload_file_path) {
        this.upload_file_path = upload_file_path;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    @Override
    public String toString() {
        // The flag prints without quotes and the strings with quotes.
        return "CollectEntity{" +
                "upload_file_path='" + upload_file_path + '\'' +
                ", event_id='" + event_id + '\'' +
                ", collect_id='" + collect_id + '\'' +
                ", created_at='" + created_at + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", isCollect=" + isCollect +
                '}';
    }
}
