/*
 * Holds six string fields and writes them to a Parcel in a fixed order: province code and name,
 * city code and name, then county code and name. The Parcel constructor reads them back in the
 * same order. Adding or moving a field means changing writeToParcel and that constructor together,
 * or values land in the wrong fields. CREATOR is the static field the platform looks up to rebuild
 * instances from an Intent.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择的省市县地址（编码和名称）, 通过 Intent 在选择页之间传递
 */
public class AddressCodeEntity implements Parcelable {
    private String province_code;  //省编码
    private String province_name;  //省名
    private String city_code;  //市编码
    private String city_name;  //市名
    private String county_code;  //区县编码
    private String county_name;  //区县名

    public AddressCodeEntity() {
    }

    /**
     * Reads must follow writeToParcel's exact order. A field that was null when written comes back
     * null.
     */
    protected AddressCodeEntity(Parcel in) {
        province_code = in.readString();
        province_name = in.readString();
        city_code = in.readString();
        city_name = in.readString();
        county_code = in.readString();
        county_name = in.readString();
    }

    /**
     * The platform finds this only if it is public, static and named CREATOR; otherwise
     * unparcelling fails at runtime.
     */
    public static final Creator<AddressCodeEntity> CREATOR = new Creator<AddressCodeEntity>() {
        @Override
        public AddressCodeEntity createFromParcel(Parcel source) {
            return new AddressCodeEntity(source);
        }

        @Override
        public AddressCodeEntity[] newArray(int size) {
            return new AddressCodeEntity[size];
        }
    };

    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCounty_code() {
        return county_code;
    }

    public void setCounty_code(String county_code) {
        this.county_code = county_code;
    }

    public String getCounty_name() {
        return county_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor. Swapping two lines swaps
        // those values on the receiving side without any error.
        dest.writeString(province_code);
        dest.writeString(province_name);
        dest.writeString(city_code);
        dest.writeString(city_name);
        dest.writeString(county_code);
        dest.writeString(county_name);
    }
}
