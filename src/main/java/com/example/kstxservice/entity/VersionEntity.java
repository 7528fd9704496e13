/*
 * Carries one version record as five strings and moves it between Android components through
 * Parcel. writeToParcel and the public Parcel constructor use the same field order, and CREATOR
 * calls that constructor when the platform rebuilds an instance. The remaining methods are plain
 * accessors and a toString that prints every field.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionEntity implements Parcelable {
    /**
     * The platform uses this to turn a Parcel back into a VersionEntity through the Parcel
     * constructor; newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<VersionEntity> CREATOR = new Parcelable.Creator<VersionEntity>() {
        @Override
        public VersionEntity createFromParcel(Parcel source) {
            return new VersionEntity(source);
        }

        @Override
        public VersionEntity[] newArray(int size) {
            return new VersionEntity[size];
        }
    };
    private  String upload_url;
    private  String version_content;//"升级内容",
    private  String created_at;//"创建时间",
    private  String version_id;//版本号",
    private  String updated_at;//"最后次升级时间",

    public VersionEntity() {}

    /**
     * Reads upload_url, version_content, created_at, version_id and updated_at, in the order
     * writeToParcel writes them. The stream holds no field names, so a mismatch in order silently
     * swaps values between fields.
     */
    public VersionEntity(Parcel in) {
          this.upload_url = in.readString();
          this.version_content = in.readString();
          this.created_at = in.readString();
          this.version_id  =  in.readString();
          this.updated_at = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.writeString accepts null, so a field left unset comes back as null after the round
     * trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.upload_url);
        dest.writeString(this.version_content);
        dest.writeString(this.created_at);
        dest.writeString(this.version_id);
        dest.writeString(this.updated_at);
    }

    /**
     * Stores all five arguments as given, with no checks, so nulls pass straight into the fields.
     */
    public VersionEntity(String upload_url, String version_content,String created_at, String version_id,String updated_at) {
          this.upload_url = upload_url;
          this.version_content = version_content;
          this.created_at = created_at;
          this.version_id = version_id;
          this.updated_at = updated_at;
    }


    public String getUpload_url() {
        return upload_url;
    }

    public String getVersion_content() {
        return version_content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public void setVersion_content(String version_content) {
        this.version_content = version_content;
    }

    public void setCreated_at(String created_at) {

        this.created_at = created_at;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getUpdated_at() {return updated_at; }

    public void setUpdated_at(String updated_at) { this.updated_at = updated_at; }

    @Override
    public String toString() {
        return "VersionEntity{" +
                "upload_url='" + upload_url + '\'' +
                ", version_content='" + version_content + '\'' +
                ", created_at='" + created_at + '\'' +
                ", version_id='" + version_id + '\'' +
                ", updated_at='" + updated_at + '\'' +
                '}';
    }
}
