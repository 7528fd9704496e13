/*
 * Holds one background-music entry of a theme as a plain data object that Android can pass between
 * components inside a Parcel. The Parcel constructor and writeToParcel move the fourteen string
 * fields and then the three boolean flags in one shared order, and CREATOR rebuilds instances
 * through that constructor. Getters and setters store and return values as given, with one
 * exception: getMusicPath turns a stored relative path into a full address each time it is read.
 * Two public string constants are also declared at the end of the class.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

public class ThemeContentMusicEntity implements Parcelable {
    private String background_music_id;    //背景音乐id
    private String author;              //背景音乐创建者
    private String subject_content;      //背景音乐主题
    private String themeMusicPicture;    //该背景音乐的图片
    private String duration;            //背景音乐时长
    private String musicDesc;            //背景音乐描述
    private String theme_id;             //所属主题id
    private String created;              //创建时间
    private String updated;              //更新时间
    private String type;                 //背景音乐类型
    /**
     * isDefault is a String, not a boolean, so it travels through the parcel as text and
     * getIsDefault returns it exactly as stored.
     */
    private String isDefault;            //是否为默认主题
    private String musicName;            //背景音乐名称
    /**
     * Holds the raw value as set or unparcelled; only getMusicPath adds the host prefix, so
     * toString and writeToParcel always carry the unexpanded value.
     */
    private String musicPath;            //背景音乐地址，相对路径时需拼接后台地址
    private String account_id;           //该主题是由哪个用户产生的
    /**
     * The three flags are not strings; they are parcelled last, one byte each, after every string
     * field.
     */
    private boolean isSelect;            //是否被选中
    private boolean isCollect;           //是否收藏该音乐
    private boolean isPause;             //是否暂停

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values are positional,
     * so moving, adding or dropping a read here without the matching write shifts every later
     * value into the wrong field.
     */
    public ThemeContentMusicEntity(Parcel in) {
        background_music_id = in.readString();
        author = in.readString();
        subject_content = in.readString();
        themeMusicPicture = in.readString();
        duration = in.readString();
        musicDesc = in.readString();
        theme_id = in.readString();
        created = in.readString();
        updated = in.readString();
        type = in.readString();
        isDefault = in.readString();
        musicName = in.readString();
        musicPath = in.readString();
        account_id = in.readString();
        // writeToParcel stores true as 1 and false as 0; here any nonzero byte reads back as true.
        isSelect = in.readByte() != 0;
        isCollect = in.readByte() != 0;
        isPause = in.readByte() != 0;
    }

    /**
     * Mirrors the Parcel constructor: the fourteen strings first, then isSelect, isCollect and
     * isPause as single bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(background_music_id);
        dest.writeString(author);
        dest.writeString(subject_content);
        dest.writeString(themeMusicPicture);
        dest.writeString(duration);
        dest.writeString(musicDesc);
        dest.writeString(theme_id);
        dest.writeString(created);
        dest.writeString(updated);
        dest.writeString(type);
        dest.writeString(isDefault);
        dest.writeString(musicName);
        dest.writeString(musicPath);
        dest.writeString(account_id);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isCollect ? 1 : 0));
        dest.writeByte((byte) (isPause ? 1 : 0));
    }

    /**
     * Returns 0, so the parcel declares no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when rebuilding parcelled instances; createFromParcel
     * hands the parcel to the Parcel constructor, and newArray only allocates an array of nulls of
     * the requested size.
     */
    public static Creator<ThemeContentMusicEntity> CREATOR = new Creator<ThemeContentMusicEntity>() {
        @Override
        public ThemeContentMusicEntity createFromParcel(Parcel in) {
            return new ThemeContentMusicEntity(in);
        }

        @Override
        public ThemeContentMusicEntity[] newArray(int size) {
            return new ThemeContentMusicEntity[size];
        }
    };

    /**
     * Leaves every string null and every flag false, ready to be filled through the setters.
     */
    public ThemeContentMusicEntity() {
    }

    /**
     * Assigns each argument to the field of the same name with no checks, so null values are
     * stored as given.
     */
    public ThemeContentMusicEntity(String background_music_id, String author, String subject_content, String themeMusicPicture,
                                   String duration, String musicDesc, String theme_id, String created, String updated,
                                   String type, String isDefault, String musicName, String musicPath, String account_id,
                                   boolean isSelect, boolean isCollect, boolean isPause) {
        this.background_music_id = background_music_id;
        this.author = author;
        this.subject_content = subject_content;
        this.themeMusicPicture = themeMusicPicture;
        this.duration = duration;
        this.musicDesc = musicDesc;
        this.theme_id = theme_id;
        this.created = created;
        this.updated = updated;
        this.type = type;
        this.isDefault = isDefault;
        this.musicName = musicName;
        this.musicPath = musicPath;
        this.account_id = account_id;
        this.isSelect = isSelect;
        this.isCollect = isCollect;
        this.isPause = isPause;
    }

    public String getBackground_music_id() {
        return background_music_id;
    }

    public void setBackground_music_id(String background_music_id) {
        this.background_music_id = background_music_id;
    }

    public String getThemeMusicPicture() {
        return themeMusicPicture;
    }

    public void setThemeMusicPicture(String themeMusicPicture) {
        this.themeMusicPicture = themeMusicPicture;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMusicDesc() {
        return musicDesc;
    }

    public void setMusicDesc(String musicDesc) {
        this.musicDesc = musicDesc;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicPath() {
        if (StrUtil.isEmpty(musicPath)) {
            return null;
        } else {
            // The prefix is added on every read and never written back to the field, so repeated
            // calls do not stack it.
            return musicPath.startsWith("http") ? musicPath : "http://www.media-host.example" + musicPath;
        }
    }

    /**
     * Stores the raw value; a relative path stays relative in the field and is only expanded by
     * getMusicPath.
     */
    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSubject_content() {
        return subject_content;
    }

    public void setSubject_content(String subject_content) {
        this.subject_content = subject_content;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    /**
     * Prints the raw musicPath field rather than the expanded result of getMusicPath, followed by
     * the three flags.
     */
    @Override
    public String toString() {
        return "ThemeContentMusicEntity{" +
                "background_music_id='" + background_music_id + '\'' +
                ", author='" + author + '\'' +
                ", subject_content='" + subject_content + '\'' +
                ", themeMusicPicture='" + themeMusicPicture + '\'' +
                ", duration='" + duration + '\'' +
                ", musicDesc='" + musicDesc + '\'' +
                ", theme_id='" + theme_id + '\'' +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                ", type='" + type + '\'' +
                ", isDefault='" + isDefault + '\'' +
                ", musicName='" + musicName + '\'' +
                ", musicPath='" + musicPath + '\'' +
                ", account_id='" + account_id + '\'' +
                ", isSelect=" + isSelect +
                ", isCollect=" + isCollect +
                ", isPause=" + isPause +
                '}';
    }

    public static final String COLLECT_OR_CANCEL_MUSIC = "collect_or_cancel_music"; //点击收藏和取消收藏
    public static final String USE_MUSIC = "use_music";                  //使用背景音乐
}
