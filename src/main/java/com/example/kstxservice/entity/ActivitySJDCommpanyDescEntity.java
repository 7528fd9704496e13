/*
 * Describes a contracting company for an activity using eight String fields: activity name, logo,
 * id, company, timestamps, description and picture. The class is Parcelable only. writeToParcel
 * and the Parcel constructor share one fixed field order, and CREATOR connects that constructor to
 * Android's unmarshalling. Setters and getters store values untouched, and toString prints them
 * all.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

// 活动承办公司描述实体类
public class ActivitySJDCommpanyDescEntity implements Parcelable {
    private String contractor_activity_name;
    /**
     * contractor_logo and contractor_picture are only strings here; nothing in this class loads or
     * checks what they refer to.
     */
    private String contractor_logo;
    private String contractor_id;
    private String contractor_company;
    /**
     * updated_at is declared, written and read before created_at, the reverse of the other
     * entities. Keep that order in both parcel methods rather than changing it in just one.
     */
    private String updated_at;
    private String created_at;
    private String contractor_activity_desc;
    private String contractor_picture;

    /**
     * Reads the eight strings in declaration order and must mirror writeToParcel; if only one side
     * changed the timestamp order, created_at and updated_at would swap values.
     */
    public ActivitySJDCommpanyDescEntity(Parcel in) {
        this.contractor_activity_name = in.readString();
        this.contractor_logo = in.readString();
        this.contractor_id = in.readString();
        this.contractor_company = in.readString();
        this.updated_at = in.readString();
        this.created_at = in.readString();
        this.contractor_activity_desc = in.readString();
        this.contractor_picture = in.readString();
    }

    /**
     * Writes the same eight fields in the same order; null strings are allowed and come back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contractor_activity_name);
        dest.writeString(this.contractor_logo);
        dest.writeString(this.contractor_id);
        dest.writeString(this.contractor_company);
        dest.writeString(this.updated_at);
        dest.writeString(this.created_at);
        dest.writeString(this.contractor_activity_desc);
        dest.writeString(this.contractor_picture);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild the object and newArray to make arrays of it. Each
     * one only delegates or allocates.
     */
    public static Creator<ActivitySJDCommpanyDescEntity> CREATOR = new Creator<ActivitySJDCommpanyDescEntity>() {
        @Override
        public ActivitySJDCommpanyDescEntity createFromParcel(Parcel source) {
            return new ActivitySJDCommpanyDescEntity(source);
        }

        @Override
        public ActivitySJDCommpanyDescEntity[] newArray(int size) {
            return new ActivitySJDCommpanyDescEntity[size];
        }
    };

    /**
     * Leaves every field null, for setter-based filling.
     */
    public ActivitySJDCommpanyDescEntity() {
    }

    /**
     * All eight parameters are Strings in declaration order, so arguments in the wrong position
     * still compile.
     */
    public ActivitySJDCommpanyDescEntity(String contractor_activity_name, String contractor_logo, String contractor_id,
                                         String contractor_company, String updated_at, String created_at, String contractor_activity_desc,
                                         String contractor_picture) {
        this.contractor_activity_name = contractor_activity_name;
        this.contractor_logo = contractor_logo;
        this.contractor_id = contractor_id;
        this.contractor_company = contractor_company;
        this.updated_at = updated_at;
        this.created_at = created_at;
        this.contractor_activity_desc = contractor_activity_desc;
        this.contractor_picture = contractor_picture;
    }


    /**
     * The accessors below read and write fields directly, with no checks.
     */
    public String getContractor_activity_name() {
        return contractor_activity_name;
    }

    public void setContractor_activity_name(String contractor_activity_name) {
        this.contractor_activity_name = contractor_activity_name;
    }

    public String getContractor_logo() {
        return contractor_logo;
    }

    public void setContractor_logo(String contractor_logo) {
        this.contractor_logo = contractor_logo;
    }

    public String getContractor_id() {
        return contractor_id;
    }

    public void setContractor_id(String contractor_id) {
        this.contractor_id = contractor_id;
    }

    public String getContractor_company() {
        return contractor_company;
    }

    public void setContractor_company(String contractor_company) {
        this.contractor_company = contractor_company;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getContractor_activity_desc() {
        return contractor_activity_desc;
    }

    public void setContractor_activity_desc(String contractor_activity_desc) {
        this.contractor_activity_desc = contractor_activity_desc;
    }

    public String getContractor_picture() {
        return contractor_picture;
    }

    public void setContractor_picture(String contractor_picture) {
        this.contractor_picture = contractor_picture;
    }

    @Override
    public String toString() {
        // Prints all eight fields on one line, with nulls shown as null.
        return "ActivitySJDCommpanyDescEntity{" +
                "contractor_activity_name='" + contractor_activity_name + '\'' +
                ", contractor_logo='" + contractor_logo + '\'' +
                ", contractor_id='" + contractor_id + '\'' +
                ", contractor_company='" + contractor_company + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", created_at='" + created_at + '\'' +
                ", contractor_activity_desc='" + contractor_activity_desc + '\'' +
                ", contractor_picture='" + contractor_picture + '\'' +
                '}';
    }
}
