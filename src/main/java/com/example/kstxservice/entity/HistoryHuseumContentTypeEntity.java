/*
 * Represents one entry of six string values and two boolean flags, stored by LiteOrm in the table
 * HistoryHuseumContentTypeEntity and carried between components as a Parcelable. writeToParcel and
 * the protected Parcel constructor use one shared field order, with the flags last as single
 * bytes. HistoryHuseumTypeEntity keeps a list of these and rebuilds it through this class's
 * CREATOR, so this layout is nested inside that type's parcel.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * The table name is fixed by this string rather than taken from the class name.
 */
@Table("HistoryHuseumContentTypeEntity")
public class HistoryHuseumContentTypeEntity implements Parcelable {
    /**
     * BY_MYSELF means LiteOrm does not generate the key, so official_type_subclass_id must be set
     * before the entity is saved; two instances with the same id share one row key.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String official_type_subclass_id;
    private String customUpdated_at;
    private String customCreated_at;
    private String history_type_id;
    private String subclass_name;
    private String systemOrCustom;
    private boolean isSelect;
    private boolean isAddMore;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.official_type_subclass_id);
        dest.writeString(this.customUpdated_at);
        dest.writeString(this.customCreated_at);
        dest.writeString(this.history_type_id);
        dest.writeString(this.subclass_name);
        dest.writeString(this.systemOrCustom);
        // Booleans are written as byte 1 or 0, and the reader treats any nonzero byte as true, so
        // the two steps must stay paired with readByte.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAddMore ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves the strings null and both flags false.
     */
    public HistoryHuseumContentTypeEntity() {
    }

    /**
     * Reads the six strings and then the two flag bytes in the same order writeToParcel uses;
     * changing one side alone corrupts every later value.
     */
    protected HistoryHuseumContentTypeEntity(Parcel in) {
        this.official_type_subclass_id = in.readString();
        this.customUpdated_at = in.readString();
        this.customCreated_at = in.readString();
        this.history_type_id = in.readString();
        this.subclass_name = in.readString();
        this.systemOrCustom = in.readString();
        this.isSelect = in.readByte() != 0;
        this.isAddMore = in.readByte() != 0;
    }

    /**
     * Assigns every argument directly without checks, including the primary key, which may be null
     * here.
     */
    public HistoryHuseumContentTypeEntity(String official_type_subclass_id,
                                          String customUpdated_at, String customCreated_at,
                                          String history_type_id, String subclass_name,
                                          String systemOrCustom, boolean isSelect, boolean isAddMore) {
        this.official_type_subclass_id = official_type_subclass_id;
        this.customUpdated_at = customUpdated_at;
        this.customCreated_at = customCreated_at;
        this.history_type_id = history_type_id;
        this.subclass_name = subclass_name;
        this.systemOrCustom = systemOrCustom;
        this.isSelect = isSelect;
        this.isAddMore = isAddMore;
    }

    public String getOfficial_type_subclass_id() {
        return official_type_subclass_id;
    }

    public void setOfficial_type_subclass_id(String official_type_subclass_id) {
        this.official_type_subclass_id = official_type_subclass_id;
    }

    public String getCustomUpdated_at() {
        return customUpdated_at;
    }

    public void setCustomUpdated_at(String customUpdated_at) {
        this.customUpdated_at = customUpdated_at;
    }

    public String getCustomCreated_at() {
        return customCreated_at;
    }

    public void setCustomCreated_at(String customCreated_at) {
        this.customCreated_at = customCreated_at;
    }

    public String getHistory_type_id() {
        return history_type_id;
    }

    public void setHistory_type_id(String history_type_id) {
        this.history_type_id = history_type_id;
    }

    public String getSubclass_name() {
        return subclass_name;
    }

    public void setSubclass_name(String subclass_name) {
        this.subclass_name = subclass_name;
    }

    public String getSystemOrCustom() {
        return systemOrCustom;
    }

    public void setSystemOrCustom(String systemOrCustom) {
        this.systemOrCustom = systemOrCustom;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isAddMore() {
        return isAddMore;
    }

    public void setAddMore(boolean addMore) {
        isAddMore = addMore;
    }

    @Override
    public String toString() {
        return "HistoryHuseumContentTypeEntity{" +
                "official_type_subclass_id='" + official_type_subclass_id + '\'' +
                ", customUpdated_at='" + customUpdated_at + '\'' +
                ", customCreated_at='" + customCreated_at + '\'' +
                ", history_type_id='" + history_type_id + '\'' +
                ", subclass_name='" + subclass_name + '\'' +
                ", systemOrCustom='" + systemOrCustom + '\'' +
                ", isSelect=" + isSelect +
                ", isAddMore=" + isAddMore +
                '}';
    }

    /**
     * HistoryHuseumTypeEntity passes this creator to readTypedList to rebuild each child;
     * createFromParcel calls the protected Parcel constructor.
     */
    public static final Creator<HistoryHuseumContentTypeEntity> CREATOR =
            new Creator<HistoryHuseumContentTypeEntity>() {
                public HistoryHuseumContentTypeEntity createFromParcel(Parcel source) {
                    return new HistoryHuseumContentTypeEntity(source);
                }

                public HistoryHuseumContentTypeEntity[] newArray(int size) {
                    return new HistoryHuseumContentTypeEntity[size];
                }
            };
}
