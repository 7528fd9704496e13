/*
 * Holds an applicant's details for an authorization application so one screen can hand them to the
 * next as a Parcelable. Setters fill the seven strings one by one, writeToParcel sends them, and
 * CREATOR rebuilds an instance through the protected constructor. Both sides share one fixed field
 * order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 授权申请人的资料, 从申请页带到选地址页
 */
public class AuthoriApplyEntity implements Parcelable {
    private String name;
    private String phone;
    private String email;
    private String address;
    /**
     * idCardNum and the two image URLs are plain strings, and nothing here checks their format, so
     * any validation must happen before they are set.
     */
    private String idCardNum;
    private String idCardFrontUrl;
    private String idCardBackUrl;

    public AuthoriApplyEntity() {
    }

    /**
     * Mirrors writeToParcel field for field; when adding or removing a field, keep both in the
     * same order.
     */
    protected AuthoriApplyEntity(Parcel in) {
        name = in.readString();
        phone = in.readString();
        email = in.readString();
        address = in.readString();
        idCardNum = in.readString();
        idCardFrontUrl = in.readString();
        idCardBackUrl = in.readString();
    }

    /**
     * Required by Parcelable. newArray only allocates the array, and its slots stay null.
     */
    public static final Creator<AuthoriApplyEntity> CREATOR = new Creator<AuthoriApplyEntity>() {
        @Override
        public AuthoriApplyEntity createFromParcel(Parcel source) {
            return new AuthoriApplyEntity(source);
        }

        @Override
        public AuthoriApplyEntity[] newArray(int size) {
            return new AuthoriApplyEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getIdCardFrontUrl() {
        return idCardFrontUrl;
    }

    public void setIdCardFrontUrl(String idCardFrontUrl) {
        this.idCardFrontUrl = idCardFrontUrl;
    }

    public String getIdCardBackUrl() {
        return idCardBackUrl;
    }

    public void setIdCardBackUrl(String idCardBackUrl) {
        this.idCardBackUrl = idCardBackUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(idCardNum);
        dest.writeString(idCardFrontUrl);
        dest.writeString(idCardBackUrl);
    }
}
