/*
 * Describes one channel entry that is stored as a table row through the LiteOrm annotations and is
 * also Parcelable. Six String fields sit beside an auto-increment id, a selection flag and a sort
 * position. writeToParcel and the protected Parcel constructor mirror each other field for field.
 * CREATOR routes unparceling to that constructor. The full constructor and the setters let callers
 * set the id, the flag and the position directly.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("MyChannelEntity")
public class MyChannelEntity implements Parcelable {
    /**
     * AUTO_INCREMENT lets the ORM assign id when the row is inserted. An object created with the
     * no-argument constructor keeps the int default of 0 until that happens.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String updated_at;
    private String history_type_id;
    private String history_type_name;
    private String created_at;
    private String head_child_type;
    private String history_type_child_id;
    /**
     * Besides id, isSelect and sortIndex are the only fields that are not Strings, and they are
     * the only ones written to the parcel with non-string calls.
     */
    private boolean isSelect;
    private int sortIndex;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is int id, six strings, one byte, then int sortIndex. The boolean is packed as a
     * byte, 1 for true and 0 for false, because the read side expects exactly one byte at that
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.updated_at);
        dest.writeString(this.history_type_id);
        dest.writeString(this.history_type_name);
        dest.writeString(this.created_at);
        dest.writeString(this.head_child_type);
        dest.writeString(this.history_type_child_id);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sortIndex);
    }

    public MyChannelEntity() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. The byte is turned back into a
     * boolean by comparing it with 0, so any nonzero byte gives true. This constructor is
     * protected and is reached through CREATOR.
     */
    protected MyChannelEntity(Parcel in) {
        this.id = in.readInt();
        this.updated_at = in.readString();
        this.history_type_id = in.readString();
        this.history_type_name = in.readString();
        this.created_at = in.readString();
        this.head_child_type = in.readString();
        this.history_type_child_id = in.readString();
        this.isSelect = in.readByte() != 0;
        this.sortIndex = in.readInt();
    }

    /**
     * Sets id directly as well. A value passed here competes with the ORM's auto-increment
     * assignment, so new rows usually leave it at 0.
     */
    public MyChannelEntity(int id, String updated_at, String history_type_id, String history_type_name, String created_at, String head_child_type, String history_type_child_id, boolean isSelect, int sortIndex) {
        this.id = id;
        this.updated_at = updated_at;
        this.history_type_id = history_type_id;
        this.history_type_name = history_type_name;
        this.created_at = created_at;
        this.head_child_type = head_child_type;
        this.history_type_child_id = history_type_child_id;
        this.isSelect = isSelect;
        this.sortIndex = sortIndex;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getHistory_type_id() {
        return history_type_id;
    }

    public void setHistory_type_id(String history_type_id) {
        this.history_type_id = history_type_id;
    }

    public String getHistory_type_name() {
        return history_type_name;
    }

    public void setHistory_type_name(String history_type_name) {
        this.history_type_name = history_type_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getHead_child_type() {
        return head_child_type;
    }

    public void setHead_child_type(String head_child_type) {
        this.head_child_type = head_child_type;
    }

    public String getHistory_type_child_id() {
        return history_type_child_id;
    }

    public void setHistory_type_child_id(String history_type_child_id) {
        this.history_type_child_id = history_type_child_id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Prints id, isSelect and sortIndex without quotes and the strings inside single quotes, for
     * example sortIndex=2 next to history_type_name='null' when that field is unset.
     */
    @Override
    public String toString() {
        return "MyChannelEntity{" +
                "id=" + id +
                ", updated_at='" + updated_at + '\'' +
                ", history_type_id='" + history_type_id + '\'' +
                ", history_type_name='" + history_type_name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", head_child_type='" + head_child_type + '\'' +
                ", history_type_child_id='" + history_type_child_id + '\'' +
                ", isSelect=" + isSelect +
                ", sortIndex=" + sortIndex +
                '}';
    }

    /**
     * Declared final, so this creator cannot be replaced at runtime. It rebuilds entries through
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<MyChannelEntity> CREATOR = new Parcelable.Creator<MyChannelEntity>() {
        @Override
        public MyChannelEntity createFromParcel(Parcel source) {
            return new MyChannelEntity(source);
        }

        @Override
        public MyChannelEntity[] newArray(int size) {
            return new MyChannelEntity[size];
        }
    };
}
