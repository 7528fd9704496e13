/*
 * Holds five string values and one selection flag and moves them between components as a
 * Parcelable. writeToParcel sends the strings in a fixed order and then the flag as a single byte,
 * and the Parcel constructor reads them back in the same order. CREATOR rebuilds instances through
 * that constructor.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryHuseumOrderCancelCasuseModeEntity implements Parcelable {

    private String hint_content;
    private String event_type;
    private String updated_at;
    private String created_at;
    private String hint_id;
    /**
     * isSelect is part of the parcel, so a selection set before an instance is passed is still set
     * on the receiving side.
     */
    private boolean isSelect;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hint_content);
        dest.writeString(event_type);
        dest.writeString(updated_at);
        dest.writeString(created_at);
        dest.writeString(hint_id);
        // true is written as 1 and false as 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Every string starts null and isSelect starts false.
     */
    public HistoryHuseumOrderCancelCasuseModeEntity() {
        super();
    }

    /**
     * Reads the five strings and then the flag byte in exactly the order writeToParcel writes
     * them; if either list changes alone, later values land in the wrong field.
     */
    public HistoryHuseumOrderCancelCasuseModeEntity(Parcel in) {
        hint_content = in.readString();
        event_type = in.readString();
        updated_at = in.readString();
        created_at = in.readString();
        hint_id = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Assigns every argument directly with no checks.
     */
    public HistoryHuseumOrderCancelCasuseModeEntity(String hint_content, String event_type,
                                                    String updated_at, String created_at, String hint_id, boolean isSelect) {
        super();
        this.hint_content = hint_content;
        this.event_type = event_type;
        this.updated_at = updated_at;
        this.created_at = created_at;
        this.hint_id = hint_id;
        this.isSelect = isSelect;
    }

    public String getHint_content() {
        return hint_content;
    }

    public void setHint_content(String hint_content) {
        this.hint_content = hint_content;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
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

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // The printed label is HistoryHuseumCancelCasuseEntity, which is the text that shows up in
        // log output for this class.
        return "HistoryHuseumCancelCasuseEntity{" +
                "hint_content='" + hint_content + '\'' +
                ", event_type='" + event_type + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", created_at='" + created_at + '\'' +
                ", hint_id='" + hint_id + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    /**
     * Parcel finds this field by the name CREATOR; newArray only allocates an array of nulls.
     */
    public static Creator<HistoryHuseumOrderCancelCasuseModeEntity> CREATOR = new Creator<HistoryHuseumOrderCancelCasuseModeEntity>() {
        @Override
        public HistoryHuseumOrderCancelCasuseModeEntity createFromParcel(Parcel in) {
            return new HistoryHuseumOrderCancelCasuseModeEntity(in);
        }

        @Override
        public HistoryHuseumOrderCancelCasuseModeEntity[] newArray(int size) {
            return new HistoryHuseumOrderCancelCasuseModeEntity[size];
        }
    };
}
