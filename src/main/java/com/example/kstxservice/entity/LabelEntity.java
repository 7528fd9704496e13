/*
 * Represents a label with its id, text, creation and update times and creator id. It also carries
 * three interface flags: selection, the add-new-label entry, and system label. It is Parcelable:
 * the five strings are written first in field order, then the three flags as single bytes, and the
 * parcel constructor reads them back in that same order. The eight-argument constructor and the
 * setters fill the same fields for code that builds labels directly.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标签实体详情类
 *
 */

public class LabelEntity implements Parcelable{
    /** 标签的 id*/
    private String label_id;
    /** 内容*/
    private String content;
    /** 记录的创建时间*/
    private String created_at;
    /** 记录的修改时间*/
    private String updated_at;
    /** 创建者的 id*/
    private String sys_account_id;
    /** 记录的操作 parcel writer or reader 依次为: isSelect isAddTarget isSysLabel*/
    /** 选择此标签*/
    private boolean isSelect;
    /** 添加新的标签*/
    private boolean isAddTarget;
    /** 是否是系统标签*/
    private boolean isSysLabel;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label_id);
        dest.writeString(this.content);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.sys_account_id);
        // Each flag goes out as one byte, 1 for true and 0 for false, after all five strings.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAddTarget ? (byte) 1 : (byte) 0);
        dest.writeByte((byte) (this.isSysLabel ? 1 : 0));
    }

    /**
     * Android finds this public static field by name to recreate labels from a parcel;
     * createFromParcel delegates to the parcel constructor.
     */
    public static Creator<LabelEntity> CREATOR = new Creator<LabelEntity>() {
        @Override
        public LabelEntity createFromParcel(Parcel source) {
            return new LabelEntity(source);
        }

        @Override
        public LabelEntity[] newArray(int size) {
            return new LabelEntity[size];
        }
    };

    /**
     * All strings start null and all three flags start false.
     */
    public LabelEntity() {
    }

    public LabelEntity(Parcel in) {
        this.label_id = in.readString();
        this.content = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.sys_account_id = in.readString();
        // Any nonzero byte reads back as true, and only 0 gives false.
        this.isSelect = in.readByte() != 0;
        this.isAddTarget = in.readByte() != 0;
        this.isSysLabel = in.readByte() != 0;
    }

    /**
     * Parameters follow the same order as the parcel layout: five strings, then isSelect,
     * isAddTarget and isSysLabel.
     */
    public LabelEntity(String label_id, String content, String created_at, String updated_at, String sys_account_id, boolean isSelect, boolean isAddTarget, boolean isSysLabel) {
        this.label_id = label_id;
        this.content = content;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.sys_account_id = sys_account_id;
        this.isSelect = isSelect;
        this.isAddTarget = isAddTarget;
        this.isSysLabel = isSysLabel;
    }

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The flag setters drop the is prefix, so setSelect, setAddTarget and setSysLabel write
     * isSelect, isAddTarget and isSysLabel.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isAddTarget() {
        return isAddTarget;
    }

    public void setAddTarget(boolean addTarget) {
        isAddTarget = addTarget;
    }

    public boolean isSysLabel() {
        return isSysLabel;
    }

    public void setSysLabel(boolean sysLabel) {
        isSysLabel = sysLabel;
    }

    /**
     * Prints all eight fields, with strings quoted and flags unquoted.
     */
    @Override
    public String toString() {
        return "LabelEntity{" +
                "label_id='" + label_id + '\'' +
                ", content='" + content + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", isSelect=" + isSelect +
                ", isAddTarget=" + isAddTarget +
                ", isSysLabel=" + isSysLabel +
                '}';
    }
}
