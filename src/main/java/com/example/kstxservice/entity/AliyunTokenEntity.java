/*
 * Carries a set of access credentials together with the work id, an upload identifier and the
 * charge and payment flags, all as strings. The type is Parcelable so it can travel between
 * screens in an Intent. writeToParcel and the Parcel constructor handle the seven fields in one
 * fixed order: key id, key secret, security token, event id, temporary id, charge type, isPay. The
 * two must always be changed together. The charge and payment values are kept as raw strings and
 * are never converted to numbers here.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 阿里云点播 STS 凭证 (/appuservideo/STSToken) 和作品的收费信息
 */
public class AliyunTokenEntity implements Parcelable {
    private String accesskeyid;
    private String accesskeysecret;
    private String securitytoken;
    private String event_id;  //作品id
    private String temporary_UUID;  //上传的临时标识
    /**
     * The value is compared as a string, so callers check against "1" or "2" rather than parsing
     * it.
     */
    private String charge_type;  //1 免费 2 收费
    private String isPay;  //1 已付费

    public AliyunTokenEntity() {
    }

    /**
     * Each read takes the next string in sequence. Reading in a different order than writeToParcel
     * silently places, for example, the token into the event id.
     */
    protected AliyunTokenEntity(Parcel in) {
        accesskeyid = in.readString();
        accesskeysecret = in.readString();
        securitytoken = in.readString();
        event_id = in.readString();
        temporary_UUID = in.readString();
        charge_type = in.readString();
        isPay = in.readString();
    }

    /**
     * The platform uses this public static CREATOR to rebuild instances and arrays when reading
     * extras.
     */
    public static final Creator<AliyunTokenEntity> CREATOR = new Creator<AliyunTokenEntity>() {
        @Override
        public AliyunTokenEntity createFromParcel(Parcel source) {
            return new AliyunTokenEntity(source);
        }

        @Override
        public AliyunTokenEntity[] newArray(int size) {
            return new AliyunTokenEntity[size];
        }
    };

    public String getAccesskeyid() {
        return accesskeyid;
    }

    public void setAccesskeyid(String accesskeyid) {
        this.accesskeyid = accesskeyid;
    }

    public String getAccesskeysecret() {
        return accesskeysecret;
    }

    public void setAccesskeysecret(String accesskeysecret) {
        this.accesskeysecret = accesskeysecret;
    }

    public String getSecuritytoken() {
        return securitytoken;
    }

    public void setSecuritytoken(String securitytoken) {
        this.securitytoken = securitytoken;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getTemporary_UUID() {
        return temporary_UUID;
    }

    public void setTemporary_UUID(String temporary_UUID) {
        this.temporary_UUID = temporary_UUID;
    }

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    @Override
    public int describeContents() {
        // Returning 0 means no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the seven strings in the order the Parcel constructor reads them. Null fields are
        // written and read back as null.
        dest.writeString(accesskeyid);
        dest.writeString(accesskeysecret);
        dest.writeString(securitytoken);
        dest.writeString(event_id);
        dest.writeString(temporary_UUID);
        dest.writeString(charge_type);
        dest.writeString(isPay);
    }
}
