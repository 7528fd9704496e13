/*
 * Describes one charge option as three strings, money, charge_id and useful_time, plus two boolean
 * flags, and can be sent through a Parcel. The three strings go first and the two booleans follow
 * as single bytes, in the same order on write and read, so the Parcel constructor and
 * writeToParcel must be edited together.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargeStandardEntity implements Parcelable {

    private String money;
    private String charge_id;
    private String useful_time;
    /**
     * Both flags default to false when the empty constructor is used, and they cross the Parcel as
     * bytes.
     */
    private boolean isSelect;
    private boolean isAddTarget;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets every field, including both flags, with no checks on the strings.
     */
    public ChargeStandardEntity(String money, String charge_id, String useful_time, boolean isSelect, boolean isAddTarget) {
        this.money = money;
        this.charge_id = charge_id;
        this.useful_time = useful_time;
        this.isSelect = isSelect;
        this.isAddTarget = isAddTarget;
    }

    /**
     * Leaves the strings null and both flags false.
     */
    public ChargeStandardEntity() {
    }

    /**
     * Reads money, charge_id and useful_time, then isSelect and isAddTarget as bytes where any
     * nonzero value is true, mirroring writeToParcel.
     */
    public ChargeStandardEntity(Parcel in) {
        money = in.readString();
        charge_id = in.readString();
        useful_time = in.readString();
        isSelect = in.readByte() != 0;
        isAddTarget = in.readByte() != 0;
    }

    public static Creator<ChargeStandardEntity> CREATOR = new Creator<ChargeStandardEntity>() {
        @Override
        public ChargeStandardEntity createFromParcel(Parcel source) {
            return new ChargeStandardEntity(source);
        }

        @Override
        public ChargeStandardEntity[] newArray(int size) {
            return new ChargeStandardEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(money);
        dest.writeString(charge_id);
        dest.writeString(useful_time);
        // Encodes true as 1 and false as 0, the pair the Parcel constructor decodes.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isAddTarget ? 1 : 0));
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCharge_id() {
        return charge_id;
    }

    public void setCharge_id(String charge_id) {
        this.charge_id = charge_id;
    }

    public String getUseful_time() {
        return useful_time;
    }

    public void setUseful_time(String useful_time) {
        this.useful_time = useful_time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isAddTarget() {
        return isAddTarget;
    }

    public void setAddTarget(boolean addTarget) {
        isAddTarget = addTarget;
    }

    @Override
    public String toString() {
        return "ChargeStandardEntity{" +
                "money='" + money + '\'' +
                ", charge_id='" + charge_id + '\'' +
                ", useful_time='" + useful_time + '\'' +
                ", isSelect=" + isSelect +
                ", isAddTarget=" + isAddTarget +
                '}';
    }
}
