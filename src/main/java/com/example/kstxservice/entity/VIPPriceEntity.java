/*
 * Holds one VIP pricing option as strings plus a selection flag, and moves it between Android
 * components through Parcel. writeToParcel writes the five strings and then the flag as one byte,
 * and the protected Parcel constructor reads them back in that same order when CREATOR rebuilds an
 * instance. isTryOut turns the is_try_out string into a boolean.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VIPPriceEntity implements Parcelable {
    /**
     * The platform calls this to rebuild instances; createFromParcel hands off to the protected
     * Parcel constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<VIPPriceEntity> CREATOR = new Parcelable.Creator<VIPPriceEntity>() {
        @Override
        public VIPPriceEntity createFromParcel(Parcel source) {
            return new VIPPriceEntity(source);
        }

        @Override
        public VIPPriceEntity[] newArray(int size) {
            return new VIPPriceEntity[size];
        }
    };
    private String vip_auth_standard_id;
    private String money;
    private String use_time;
    private String is_try_out;
    private String original_price;//原价
    /**
     * Carried through the parcel and toString like the price fields, so a selection state survives
     * being passed along.
     */
    private boolean isSelect;

    @Override
    public int describeContents() {
        return 0;
    }

    public VIPPriceEntity() {}

    /**
     * This write order is the read order of the Parcel constructor below, and the two must change
     * together. A parcel stores values by position, so changing only one side shifts every later
     * value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vip_auth_standard_id);
        dest.writeString(this.money);
        dest.writeString(this.use_time);
        dest.writeString(this.is_try_out);
        dest.writeString(this.original_price);
        // Booleans go out as a byte: true as 1, false as 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected VIPPriceEntity(Parcel in) {
        this.vip_auth_standard_id = in.readString();
        this.money = in.readString();
        this.use_time = in.readString();
        this.is_try_out = in.readString();
        this.original_price = in.readString();
        // Any non-zero byte reads back as true, which matches the 1 written for a selected entry.
        this.isSelect = in.readByte() != 0;
    }

    public VIPPriceEntity(String vip_auth_standard_id, String money, String use_time, String is_try_out, String original_price,boolean isSelect) {
        this.vip_auth_standard_id = vip_auth_standard_id;
        this.money = money;
        this.use_time = use_time;
        this.is_try_out = is_try_out;
        this.original_price = original_price;
        this.isSelect=isSelect;
    }

    public String getVip_auth_standard_id() {
        return vip_auth_standard_id;
    }

    public void setVip_auth_standard_id(String vip_auth_standard_id) {
        this.vip_auth_standard_id = vip_auth_standard_id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getIs_try_out() {
        return is_try_out;
    }

    /**
     * True for every value except exactly "2", so null counts as a trial: is_try_out "2" gives
     * false, while "0" or "1" gives true.
     */
    public boolean isTryOut(){
        return !"2".equals(is_try_out);
    }

    public void setIs_try_out(String is_try_out) {
        this.is_try_out = is_try_out;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    @Override
    public String toString() {
        return "VIPPriceEntity{" +
                "vip_auth_standard_id='" + vip_auth_standard_id + '\'' +
                ", money='" + money + '\'' +
                ", use_time='" + use_time + '\'' +
                ", is_try_out='" + is_try_out + '\'' +
                ", original_price='" + original_price + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
