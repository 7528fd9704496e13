/*
 * Holds one theme together with two music records for it, a default one and a selected one, as a
 * parcelable data object. Each music record is spread over six flat string fields with the prefix
 * defult or select, covering id, name, description, path and the created and updated times, rather
 * than held in a nested object. The Parcel constructor and writeToParcel move the seventeen
 * strings and then two boolean flags in one shared order, and CREATOR rebuilds instances through
 * that constructor. Unlike ThemeContentMusicEntity, the path getters here return the stored value
 * unchanged, with no host prefix added.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeMusicEntitty implements Parcelable {
    private String subject_content;        //背景音乐主题
    private String theme_id;               //该主题所属id
    private String theme_picture;          //该主题所属图片
    private String themeCreated;           //主题创建时间
    private String themeUpdated;           //主题修改时间
    private String defultMusicID;          //默认背景音乐id
    private String defultMusicName;        //默认背景音乐名称
    private String defultMusicDesc;        //默认背景音乐描述
    /**
     * getDefultMusicPath returns this exactly as stored; no prefix is added anywhere in this
     * class.
     */
    private String defultMusicPath;        //默认背景音乐链接,需拼接后台地址
    private String defultCreated;          //默认背景音乐创建时间
    private String defultUpdated;          //默认背景音乐修改时间
    private String selectMusicDesc;        //选中背景音乐描述
    private String selectMusicID;          //选中背景音乐id
    /**
     * Like the default path, this is returned unchanged by its getter, so a relative value stays
     * relative.
     */
    private String selectMusicPath;        //选中背景音乐链接,需拼接后台地址
    private String selectMusicName;        //选中背景音乐名称
    private String selectCreated;          //选中背景音乐创建时间
    private String selectUpdated;          //选中背景音乐修改时间
    /**
     * The two flags are parcelled last, one byte each, after every string field.
     */
    private boolean isSelect;              //选择默认主题为“自定义”时，该主题item是否被选中
    private boolean isMoreOption;          //是否处于长按的选中状态

    /**
     * Reads in the same positional order writeToParcel writes: the theme fields, then the
     * default-music fields, then the selected-music fields, then the two flags. A mismatch between
     * the two methods shifts every later value into the wrong field.
     */
    public ThemeMusicEntitty(Parcel in) {
        subject_content = in.readString();
        theme_id = in.readString();
        theme_picture = in.readString();
        themeCreated = in.readString();
        themeUpdated = in.readString();
        defultMusicID = in.readString();
        defultMusicName = in.readString();
        defultMusicDesc = in.readString();
        defultMusicPath = in.readString();
        defultCreated = in.readString();
        defultUpdated = in.readString();
        // In the selected block the description is read before the id, while the default block
        // reads the id first; writeToParcel keeps the same order, so both sides must change
        // together.
        selectMusicDesc = in.readString();
        selectMusicID = in.readString();
        selectMusicPath = in.readString();
        selectMusicName = in.readString();
        selectCreated = in.readString();
        selectUpdated = in.readString();
        // writeToParcel stores true as 1 and false as 0; any nonzero byte reads back as true.
        isSelect = in.readByte() != 0;
        isMoreOption = in.readByte() != 0;
    }

    /**
     * Mirrors the Parcel constructor: the strings first in the same order, then isSelect and
     * isMoreOption as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subject_content);
        dest.writeString(theme_id);
        dest.writeString(theme_picture);
        dest.writeString(themeCreated);
        dest.writeString(themeUpdated);
        dest.writeString(defultMusicID);
        dest.writeString(defultMusicName);
        dest.writeString(defultMusicDesc);
        dest.writeString(defultMusicPath);
        dest.writeString(defultCreated);
        dest.writeString(defultUpdated);
        dest.writeString(selectMusicDesc);
        dest.writeString(selectMusicID);
        dest.writeString(selectMusicPath);
        dest.writeString(selectMusicName);
        dest.writeString(selectCreated);
        dest.writeString(selectUpdated);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isMoreOption ? 1 : 0));
    }

    /**
     * Returns 0, so the parcel declares no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unparcelling this type; createFromParcel hands the
     * parcel to the Parcel constructor, and newArray returns an array of nulls of the given size.
     */
    public static Creator<ThemeMusicEntitty> CREATOR = new Creator<ThemeMusicEntitty>() {
        @Override
        public ThemeMusicEntitty createFromParcel(Parcel in) {
            return new ThemeMusicEntitty(in);
        }

        @Override
        public ThemeMusicEntitty[] newArray(int size) {
            return new ThemeMusicEntitty[size];
        }
    };

    /**
     * Leaves all seventeen strings null and both flags false.
     */
    public ThemeMusicEntitty() {

    }

    /**
     * Takes the values in field declaration order, including selectMusicDesc before selectMusicID,
     * and stores each one without checks, so nulls are kept as given.
     */
    public ThemeMusicEntitty(String subject_content, String theme_id, String theme_picture, String themeCreated,
                             String themeUpdated, String defultMusicID, String defultMusicName, String defultMusicDesc,
                             String defultMusicPath, String defultCreated, String defultUpdated, String selectMusicDesc,
                             String selectMusicID, String selectMusicPath, String selectMusicName, String selectCreated,
                             String selectUpdated, boolean isSelect, boolean isMoreOption) {
        this.subject_content = subject_content;
        this.theme_id = theme_id;
        this.theme_picture = theme_picture;
        this.themeCreated = themeCreated;
        this.themeUpdated = themeUpdated;
        this.defultMusicID = defultMusicID;
        this.defultMusicName = defultMusicName;
        this.defultMusicDesc = defultMusicDesc;
        this.defultMusicPath = defultMusicPath;
        this.defultCreated = defultCreated;
        this.defultUpdated = defultUpdated;
        this.selectMusicDesc = selectMusicDesc;
        this.selectMusicID = selectMusicID;
        this.selectMusicPath = selectMusicPath;
        this.selectMusicName = selectMusicName;
        this.selectCreated = selectCreated;
        this.selectUpdated = selectUpdated;
        this.isSelect = isSelect;
        this.isMoreOption = isMoreOption;
    }

    public String getSubject_content() {
        return subject_content;
    }

    public void setSubject_content(String subject_content) {
        this.subject_content = subject_content;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getTheme_picture() {
        return theme_picture;
    }

    public void setTheme_picture(String theme_picture) {
        this.theme_picture = theme_picture;
    }

    public String getThemeCreated() {
        return themeCreated;
    }

    public void setThemeCreated(String themeCreated) {
        this.themeCreated = themeCreated;
    }

    public String getThemeUpdated() {
        return themeUpdated;
    }

    public void setThemeUpdated(String themeUpdated) {
        this.themeUpdated = themeUpdated;
    }

    public String getDefultMusicID() {
        return defultMusicID;
    }

    public void setDefultMusicID(String defultMusicID) {
        this.defultMusicID = defultMusicID;
    }

    public String getDefultMusicName() {
        return defultMusicName;
    }

    public void setDefultMusicName(String defultMusicName) {
        this.defultMusicName = defultMusicName;
    }

    public String getDefultMusicDesc() {
        return defultMusicDesc;
    }

    public void setDefultMusicDesc(String defultMusicDesc) {
        this.defultMusicDesc = defultMusicDesc;
    }

    /**
     * Returns the stored link as is; any prefix the path may need is not applied here.
     */
    public String getDefultMusicPath() {
        return defultMusicPath;
    }

    public void setDefultMusicPath(String defultMusicPath) {
        this.defultMusicPath = defultMusicPath;
    }

    public String getDefultCreated() {
        return defultCreated;
    }

    public void setDefultCreated(String defultCreated) {
        this.defultCreated = defultCreated;
    }

    public String getDefultUpdated() {
        return defultUpdated;
    }

    public void setDefultUpdated(String defultUpdated) {
        this.defultUpdated = defultUpdated;
    }

    public String getSelectMusicDesc() {
        return selectMusicDesc;
    }

    public void setSelectMusicDesc(String selectMusicDesc) {
        this.selectMusicDesc = selectMusicDesc;
    }

    public String getSelectMusicID() {
        return selectMusicID;
    }

    public void setSelectMusicID(String selectMusicID) {
        this.selectMusicID = selectMusicID;
    }

    /**
     * Returns the stored link unchanged, so a relative path is handed back relative.
     */
    public String getSelectMusicPath() {
        return selectMusicPath;
    }

    public void setSelectMusicPath(String selectMusicPath) {
        this.selectMusicPath = selectMusicPath;
    }

    public String getSelectMusicName() {
        return selectMusicName;
    }

    public void setSelectMusicName(String selectMusicName) {
        this.selectMusicName = selectMusicName;
    }

    public String getSelectCreated() {
        return selectCreated;
    }

    public void setSelectCreated(String selectCreated) {
        this.selectCreated = selectCreated;
    }

    public String getSelectUpdated() {
        return selectUpdated;
    }

    public void setSelectUpdated(String selectUpdated) {
        this.selectUpdated = selectUpdated;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isMoreOption() {
        return isMoreOption;
    }

    public void setMoreOption(boolean moreOption) {
        isMoreOption = moreOption;
    }

    /**
     * Lists every field in declaration order with its raw value; a null string field prints as
     * 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ThemeMusicEntitty{" +
                "subject_content='" + subject_content + '\'' +
                ", theme_id='" + theme_id + '\'' +
                ", theme_picture='" + theme_picture + '\'' +
                ", themeCreated='" + themeCreated + '\'' +
                ", themeUpdated='" + themeUpdated + '\'' +
                ", defultMusicID='" + defultMusicID + '\'' +
                ", defultMusicName='" + defultMusicName + '\'' +
                ", defultMusicDesc='" + defultMusicDesc + '\'' +
                ", defultMusicPath='" + defultMusicPath + '\'' +
                ", defultCreated='" + defultCreated + '\'' +
                ", defultUpdated='" + defultUpdated + '\'' +
                ", selectMusicDesc='" + selectMusicDesc + '\'' +
                ", selectMusicID='" + selectMusicID + '\'' +
                ", selectMusicPath='" + selectMusicPath + '\'' +
                ", selectMusicName='" + selectMusicName + '\'' +
                ", selectCreated='" + selectCreated + '\'' +
                ", selectUpdated='" + selectUpdated + '\'' +
                ", isSelect=" + isSelect +
                ", isMoreOption=" + isMoreOption +
                '}';
    }
}
