/*
 * Carries four text values, an address, two codes and ifBuy, and makes them transportable as an
 * Android Parcel. The Parcel constructor and writeToParcel must list the fields in the same order,
 * because values are matched by position alone.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryAddressEntity implements Parcelable {

    private String address;
    private String code_id;
    private String code;
    /**
     * ifBuy is kept as text, not as a boolean, so any interpretation of it happens outside this
     * class.
     */
    private String ifBuy;

    public QueryAddressEntity() {

    }

    public QueryAddressEntity(String address, String code_id, String code, String ifBuy) {
        this.address = address;
        this.code_id = code_id;
        this.code = code;
        this.ifBuy = ifBuy;
    }

    /**
     * Reads address, code_id, code and ifBuy in the same order that writeToParcel writes them.
     */
    public QueryAddressEntity(Parcel in) {
        address = in.readString();
        code_id = in.readString();
        code = in.readString();
        ifBuy = in.readString();
    }

    /**
     * Lets Android rebuild an instance from a Parcel through the Parcel constructor, and allocate
     * arrays of null slots of the requested size.
     */
    public static Creator<QueryAddressEntity> CREATOR = new Creator<QueryAddressEntity>() {
        @Override
        public QueryAddressEntity createFromParcel(Parcel source) {
            return new QueryAddressEntity(source);
        }

        @Override
        public QueryAddressEntity[] newArray(int size) {
            return new QueryAddressEntity[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIfBuy() {
        return ifBuy;
    }

    public void setIfBuy(String ifBuy) {
        this.ifBuy = ifBuy;
    }

    @Override
    public String toString() {
        return "QueryAddressEntity{" +
                "address='" + address + '\'' +
                ", code_id='" + code_id + '\'' +
                ", code='" + code + '\'' +
                ", ifBuy='" + ifBuy + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are held, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read in the Parcel constructor at the same
        // position.
        dest.writeString(address);
        dest.writeString(code_id);
        dest.writeString(code);
        dest.writeString(ifBuy);
    }

}
