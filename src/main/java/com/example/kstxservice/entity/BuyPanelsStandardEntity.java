/*
 * Holds one purchase option as three strings, an id, a number and money, in a Parcelable; the
 * values stay as text with no parsing. writeToParcel and the Parcel constructor, linked by
 * CREATOR, must keep the same field order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyPanelsStandardEntity implements Parcelable {

    private String buy_panels_id;
    private String number;
    private String money;

    /**
     * Fields stay null until set.
     */
    public BuyPanelsStandardEntity() {
    }

    /**
     * Reads buy_panels_id, number and money, the order writeToParcel uses; a change on one side
     * only puts values in the wrong fields.
     */
    public BuyPanelsStandardEntity(Parcel in) {

        buy_panels_id = in.readString();
        number = in.readString();
        money = in.readString();
    }

    public static Creator<BuyPanelsStandardEntity> CREATOR = new Creator<BuyPanelsStandardEntity>() {
        @Override
        public BuyPanelsStandardEntity createFromParcel(Parcel source) {
            return new BuyPanelsStandardEntity(source);
        }

        @Override
        public BuyPanelsStandardEntity[] newArray(int size) {
            return new BuyPanelsStandardEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buy_panels_id);
        dest.writeString(number);
        dest.writeString(money);
    }

    /**
     * Stores the three strings as given, without checks; number and money are not parsed here.
     */
    public BuyPanelsStandardEntity(String buy_panels_id, String number, String money) {
        this.buy_panels_id = buy_panels_id;
        this.number = number;
        this.money = money;
    }

    @Override
    public int describeContents() {
        // 0 means no field holds a file descriptor.
        return 0;
    }

    public String getBuy_panels_id() {
        return buy_panels_id;
    }

    public void setBuy_panels_id(String buy_panels_id) {
        this.buy_panels_id = buy_panels_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public String toString() {
        return "BuyPanelsStandardEntity{" +
                "buy_panels_id='" + buy_panels_id + '\'' +
                ", number='" + number + '\'' +
                ", money='" + money + '\'' +
                '}';
    }
}
