/*
 * Carries one balance record as six strings and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two lists must change
 * together. The other constructors, getters and setters store and return the values with no
 * parsing or checks. available_balance therefore stays text, and any number handling happens in
 * callers.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BalanceEntity implements Parcelable {

    private String updated_at;
    private String sys_account_id;
    private String created_at;
    private String available_balance;
    private String balance_record_id;
    private String type;

    /**
     * Reads the six strings in exactly the order writeToParcel wrote them; adding, removing or
     * reordering a field on only one side shifts every later value into the wrong field.
     */
    public BalanceEntity(Parcel in) {
        updated_at = in.readString();
        sys_account_id = in.readString();
        created_at = in.readString();
        available_balance = in.readString();
        balance_record_id = in.readString();
        type = in.readString();
    }

    /**
     * The Android Parcelable mechanism finds this static field by name to rebuild objects from a
     * Parcel, so it must keep this name.
     */
    public static Creator<BalanceEntity> CREATOR = new Creator<BalanceEntity>() {
        @Override
        public BalanceEntity createFromParcel(Parcel source) {
            return new BalanceEntity(source);
        }

        @Override
        public BalanceEntity[] newArray(int size) {
            return new BalanceEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(updated_at);
        dest.writeString(sys_account_id);
        dest.writeString(created_at);
        dest.writeString(available_balance);
        dest.writeString(balance_record_id);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other special object.
        return 0;
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public BalanceEntity() {
    }

    public BalanceEntity(String updated_at, String sys_account_id, String created_at, String available_balance, String balance_record_id, String type) {
        this.updated_at = updated_at;
        this.sys_account_id = sys_account_id;
        this.created_at = created_at;
        this.available_balance = available_balance;
        this.balance_record_id = balance_record_id;
        this.type = type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getAvailable_balance() {
        return available_balance;
    }

    public void setAvailable_balance(String available_balance) {
        this.available_balance = available_balance;
    }

    public String getBalance_record_id() {
        return balance_record_id;
    }

    public void setBalance_record_id(String balance_record_id) {
        this.balance_record_id = balance_record_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes.
        return "BalanceEntity{" +
                "updated_at='" + updated_at + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", created_at='" + created_at + '\'' +
                ", available_balance='" + available_balance + '\'' +
                ", balance_record_id='" + balance_record_id + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
