/*
 * Represents one entry in the user's list of authorization orders and can be passed between
 * screens as a Parcelable. The Parcel constructor and writeToParcel share one fixed order: four
 * strings, the region list, then three more strings. CREATOR turns a Parcel back into an instance.
 * The region list is the only non-string field, so it uses the string-list Parcel calls.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 我的授权订单 (/appSubscriber/selectNumberMessage)
 */
public class AuthoriOrderListEntity implements Parcelable {
    private String auth_record_id;
    private String auth_account_id;
    private String sys_account_id;
    private String number;
    private List<String> address;  //授权的区域
    private String type;  //1 加盟 2 买断
    private String status;  //1 预订中 2 已完成
    /**
     * useful_time is kept as the received string, and nothing here parses it.
     */
    private String useful_time;

    public AuthoriOrderListEntity() {
    }

    /**
     * The reads must match writeToParcel exactly. address is the fifth value and a list, so
     * reading it with readString would shift every later field.
     */
    protected AuthoriOrderListEntity(Parcel in) {
        auth_record_id = in.readString();
        auth_account_id = in.readString();
        sys_account_id = in.readString();
        number = in.readString();
        // Builds a new ArrayList, not the sender's list object; a null list written on the other
        // side comes back as null.
        address = in.createStringArrayList();
        type = in.readString();
        status = in.readString();
        useful_time = in.readString();
    }

    public static final Creator<AuthoriOrderListEntity> CREATOR = new Creator<AuthoriOrderListEntity>() {
        @Override
        public AuthoriOrderListEntity createFromParcel(Parcel source) {
            return new AuthoriOrderListEntity(source);
        }

        @Override
        public AuthoriOrderListEntity[] newArray(int size) {
            return new AuthoriOrderListEntity[size];
        }
    };

    public String getAuth_record_id() {
        return auth_record_id;
    }

    public void setAuth_record_id(String auth_record_id) {
        this.auth_record_id = auth_record_id;
    }

    public String getAuth_account_id() {
        return auth_account_id;
    }

    public void setAuth_account_id(String auth_account_id) {
        this.auth_account_id = auth_account_id;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<String> getAddress() {
        return address;
    }

    public void setAddress(List<String> address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUseful_time() {
        return useful_time;
    }

    public void setUseful_time(String useful_time) {
        this.useful_time = useful_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(auth_record_id);
        dest.writeString(auth_account_id);
        dest.writeString(sys_account_id);
        dest.writeString(number);
        // Writes the list's size followed by its strings, so createStringArrayList knows how many
        // to read back.
        dest.writeStringList(address);
        dest.writeString(type);
        dest.writeString(status);
        dest.writeString(useful_time);
    }
}
