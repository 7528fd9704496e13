/*
 * Groups one record of eight values with a list of HistoryHuseumContentTypeEntity children and
 * parcels the whole tree in one pass. writeToParcel writes six strings and two flag bytes, then
 * the list last with writeTypedList. The Parcel constructor reads the same values in the same
 * order and refills the list through the child class's CREATOR. Each child's own parcel layout is
 * therefore nested inside this one.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HistoryHuseumTypeEntity implements Parcelable {

    private String history_type_id;
    private String type;
    private String title;
    private boolean isSelect;
    private boolean isExpand;
    private String updated_at;
    private String created_at;
    private String custom_status;
    /**
     * The initializer runs before any constructor body, so the Parcel constructor always has a
     * non-null list for readTypedList to fill; the full constructor and setSubclassList replace it
     * with the caller's list.
     */
    private List<HistoryHuseumContentTypeEntity> subclassList = new ArrayList<>();

    /**
     * Fields stay null, the flags false, and subclassList an empty list.
     */
    public HistoryHuseumTypeEntity() {
    }

    public HistoryHuseumTypeEntity(Parcel in) {
        this.history_type_id = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.isSelect = in.readByte() != 0;
        this.isExpand = in.readByte() != 0;
        this.updated_at = in.readString();
        this.created_at = in.readString();
        this.custom_status = in.readString();
        // The list is read last, after the eight scalar values, so the scalar order must match
        // writeToParcel exactly or the list count is read from the wrong position.
        in.readTypedList(subclassList, HistoryHuseumContentTypeEntity.CREATOR);
    }

    public HistoryHuseumTypeEntity(String history_type_id, String type, String title,
                                   boolean isSelect, boolean isExpand, String updated_at,
                                   String created_at, String custom_status, List<HistoryHuseumContentTypeEntity> subclassList) {
        this.history_type_id = history_type_id;
        this.type = type;
        this.title = title;
        this.isSelect = isSelect;
        this.isExpand = isExpand;
        this.updated_at = updated_at;
        this.created_at = created_at;
        this.custom_status = custom_status;
        // Stores the caller's list by reference, so later changes to that list show up here and in
        // the next parcel.
        this.subclassList = subclassList;
    }

    public static Creator<HistoryHuseumTypeEntity> CREATOR = new Creator<HistoryHuseumTypeEntity>() {
        @Override
        public HistoryHuseumTypeEntity createFromParcel(Parcel in) {
            return new HistoryHuseumTypeEntity(in);
        }

        @Override
        public HistoryHuseumTypeEntity[] newArray(int size) {
            return new HistoryHuseumTypeEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.history_type_id);
        dest.writeString(this.type);
        dest.writeString(this.title);
        // The two flags travel as bytes 1 or 0, read back as true for any nonzero byte.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
        dest.writeString(this.updated_at);
        dest.writeString(this.created_at);
        dest.writeString(this.custom_status);
        // Writes the element count and then each child through its own writeToParcel; it must stay
        // the final write because the reader takes the list last.
        dest.writeTypedList(this.subclassList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getHistory_type_id() {
        return history_type_id;
    }

    public void setHistory_type_id(String history_type_id) {
        this.history_type_id = history_type_id;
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

    public List<HistoryHuseumContentTypeEntity> getSubclassList() {
        // Returns the live list rather than a copy, so adding or removing children changes what
        // the next writeToParcel sends.
        return subclassList;
    }

    public void setSubclassList(List<HistoryHuseumContentTypeEntity> subclassList) {
        this.subclassList = subclassList;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getCustom_status() {
        return custom_status;
    }

    public void setCustom_status(String custom_status) {
        this.custom_status = custom_status;
    }

    @Override
    public String toString() {
        // subclassList is printed through the list's toString, which calls each child's toString
        // in turn.
        return "HistoryHuseumTypeEntity{" +
                "history_type_id='" + history_type_id + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", isSelect=" + isSelect +
                ", isExpand=" + isExpand +
                ", updated_at='" + updated_at + '\'' +
                ", created_at='" + created_at + '\'' +
                ", custom_status='" + custom_status + '\'' +
                ", subclassList=" + subclassList +
                '}';
    }
}
