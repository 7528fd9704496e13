/*
 * Holds four strings, find_url, created_at, find_name and status, and passes them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor use the same field order,
 * and CREATOR is the hook through which the platform reaches that constructor.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FoundEntity implements Parcelable {
    public static final Creator<FoundEntity> CREATOR = new Creator<FoundEntity>() {
        @Override
        public FoundEntity createFromParcel(Parcel in) {
            return new FoundEntity(in);
        }

        @Override
        public FoundEntity[] newArray(int size) {
            return new FoundEntity[size];
        }
    };
    private String find_url;
    private String created_at;
    private String find_name;
    private String status;

    /**
     * Reads in writeToParcel's order: find_url, created_at, find_name, status. That order differs
     * from the four-argument constructor, which puts status first.
     */
    public FoundEntity(Parcel in) {
        find_url = in.readString();
        created_at = in.readString();
        find_name = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(find_url);
        dest.writeString(created_at);
        dest.writeString(find_name);
        dest.writeString(status);
    }

    /**
     * Zero means nothing in the parcel needs special handling, such as a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public FoundEntity() {
    }

    /**
     * Parameters start with status, unlike the field and parcel order. All four are String, so
     * callers must keep status first, or values land in the wrong fields without a compile error.
     */
    public FoundEntity(String status, String find_url, String created_at, String find_name) {
        this.status = status;
        this.find_url = find_url;
        this.created_at = created_at;
        this.find_name = find_name;
    }

    public String getFind_url() {
        return find_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getFind_name() {
        return find_name;
    }

    public String getStatus() {
        return status;
    }

    public void setFind_url(String find_url) {
        this.find_url = find_url;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setFind_name(String find_name) {
        this.find_name = find_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "FoundEntity{" +
                "find_url='" + find_url + '\'' +
                ", created_at='" + created_at + '\'' +
                ", find_name='" + find_name + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
