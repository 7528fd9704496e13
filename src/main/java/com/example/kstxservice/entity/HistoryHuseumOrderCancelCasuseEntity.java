/*
 * Carries six string values, four ids plus created_at and content, between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor use the same field order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryHuseumOrderCancelCasuseEntity implements Parcelable {

    /**
     * All six values are plain strings with no parsing or checks, so ids and the timestamp keep
     * whatever text the caller stores.
     */
    private String orders_id;
    private String sys_account_id;
    private String created_at;
    private String hint_id;
    private String cancel_cause_id;
    private String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor: orders_id, sys_account_id, created_at,
        // hint_id, cancel_cause_id, content.
        dest.writeString(orders_id);
        dest.writeString(sys_account_id);
        dest.writeString(created_at);
        dest.writeString(hint_id);
        dest.writeString(cancel_cause_id);
        dest.writeString(content);
    }

    /**
     * Every field stays null until set.
     */
    public HistoryHuseumOrderCancelCasuseEntity() {
        super();
    }

    /**
     * Reads in write order; a string written as null is read back as null.
     */
    public HistoryHuseumOrderCancelCasuseEntity(Parcel in) {
        orders_id = in.readString();
        sys_account_id = in.readString();
        created_at = in.readString();
        hint_id = in.readString();
        cancel_cause_id = in.readString();
        content = in.readString();
    }

    /**
     * Copies each argument directly, so null arguments stay null.
     */
    public HistoryHuseumOrderCancelCasuseEntity(String orders_id,
                                                String sys_account_id,
                                                String created_at,
                                                String hint_id,
                                                String cancel_cause_id,
                                                String content) {
        super();
        this.orders_id = orders_id;
        this.sys_account_id = sys_account_id;
        this.created_at = created_at;
        this.hint_id = hint_id;
        this.cancel_cause_id = cancel_cause_id;
        this.content = content;
    }

    public String getOrders_id() {
        return orders_id;
    }

    public void setOrders_id(String orders_id) {
        this.orders_id = orders_id;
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

    public String getHint_id() {
        return hint_id;
    }

    public void setHint_id(String hint_id) {
        this.hint_id = hint_id;
    }

    public String getCancel_cause_id() {
        return cancel_cause_id;
    }

    public void setCancel_cause_id(String cancel_cause_id) {
        this.cancel_cause_id = cancel_cause_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Lists all six fields, quoting each value; a null value appears as 'null'.
        return "HistoryHuseumOrderCancelCasuseEntity{" +
                "orders_id='" + orders_id + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", created_at='" + created_at + '\'' +
                ", hint_id='" + hint_id + '\'' +
                ", cancel_cause_id='" + cancel_cause_id + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    /**
     * Parcel finds this field by the name CREATOR; newArray only allocates an array of nulls.
     */
    public static Creator<HistoryHuseumOrderCancelCasuseEntity> CREATOR = new Creator<HistoryHuseumOrderCancelCasuseEntity>() {
        @Override
        public HistoryHuseumOrderCancelCasuseEntity createFromParcel(Parcel in) {
            return new HistoryHuseumOrderCancelCasuseEntity(in);
        }

        @Override
        public HistoryHuseumOrderCancelCasuseEntity[] newArray(int size) {
            return new HistoryHuseumOrderCancelCasuseEntity[size];
        }
    };
}
