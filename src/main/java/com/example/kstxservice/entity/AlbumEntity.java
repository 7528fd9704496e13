/*
 * Represents one item of an album, mapped to a LiteOrm table and passed as a Parcelable. It has
 * seven String fields plus an isSelect flag that is parcelled as a byte. writeToParcel and the
 * Parcel constructor share one field order. compareTo sorts items by photo_time parsed as
 * yyyy-MM-dd, earliest first, and breaks ties on the numeric item id.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@Table("AlbumEntity")
public class AlbumEntity implements Parcelable,Comparable<AlbumEntity> {
    /**
     * AssignType.BY_MYSELF means LiteOrm does not generate this key, so galary_item_id must be set
     * before saving. compareTo also parses it as an int.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String galary_item_id;
    private String galary_id;

    // 主键的列名
    public static String getGalary_Item_IdName(){
        // Returns the key column name as text. It must stay equal to the field name
        // galary_item_id, because nothing ties the two together.
        return "galary_item_id";
    }
    private String galary_item_title;
    private String galary_item_content;
    private String galary_item_create_time;
    private String photo_time;        //拍照日期，格式为 yyyy-MM-dd
    private String music_path;        //储存音频文件的地址
    /**
     * Parcelled as a single byte: 1 for true, 0 for false.
     */
    private boolean isSelect;

    public static Creator<AlbumEntity> CREATOR = new Creator<AlbumEntity>() {
        @Override
        public AlbumEntity createFromParcel(Parcel parcel) {
            return new AlbumEntity(parcel);
        }

        @Override
        public AlbumEntity[] newArray(int i) {
            return new AlbumEntity[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in writeToParcel's order. The last value is a byte, and any nonzero byte becomes true.
     */
    public AlbumEntity(Parcel in) {
        this.galary_item_id = in.readString();
        this.galary_id = in.readString();
        this.galary_item_title = in.readString();
        this.galary_item_content = in.readString();
        this.galary_item_create_time = in.readString();
        this.photo_time = in.readString();
        this.music_path = in.readString();
        this.isSelect = in.readByte()!=0;
    }

    /**
     * Writes seven strings, then the flag as a byte. The byte must stay last to match the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.galary_item_id);
        parcel.writeString(this.galary_id);
        parcel.writeString(this.galary_item_title);
        parcel.writeString(this.galary_item_content);
        parcel.writeString(this.galary_item_create_time);
        parcel.writeString(this.photo_time);
        parcel.writeString(this.music_path);
        parcel.writeByte((byte) (this.isSelect ? 1:0));
    }

    public AlbumEntity() {
    }

    /**
     * Takes the values in field declaration order; the seven String parameters compile even when
     * swapped.
     */
    public AlbumEntity(String galary_item_id, String galary_id, String galary_item_title,
                       String galary_item_content, String galary_item_create_time,
                       String photo_time, String music_path, boolean isSelect) {
        this.galary_item_id = galary_item_id;
        this.galary_id = galary_id;
        this.galary_item_title = galary_item_title;
        this.galary_item_content = galary_item_content;
        this.galary_item_create_time = galary_item_create_time;
        this.photo_time = photo_time;
        this.music_path = music_path;
        this.isSelect = isSelect;
    }

    public String getMusic_path() {
        return music_path;
    }

    public void setMusic_path(String music_path) {
        this.music_path = music_path;
    }

    public String getGalary_item_id() {
        return galary_item_id;
    }

    public void setGalary_item_id(String galary_item_id) {
        this.galary_item_id = galary_item_id;
    }

    public void setGalary_item_title(String galary_item_title) {
        this.galary_item_title = galary_item_title;
    }

    public void setGalary_item_content(String galary_item_content) {
        this.galary_item_content = galary_item_content;
    }

    public void setGalary_item_create_time(String galary_item_create_time) {
        this.galary_item_create_time = galary_item_create_time;
    }

    public String getGalary_item_title() {
        return galary_item_title;
    }

    public String getGalary_item_content() {
        return galary_item_content;
    }

    public String getGalary_item_create_time() {
        return galary_item_create_time;
    }

    /**
     * compareTo parses this value with the yyyy-MM-dd pattern, so a null or differently formatted
     * value makes that parse fail.
     */
    public String getPhoto_time() {

        return photo_time;
    }
    public void setPhoto_time(String photo_time) {
        this.photo_time = photo_time;
    }
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getGalary_id() {
        return galary_id;
    }

    public void setGalary_id(String galary_id) {
        this.galary_id = galary_id;
    }

    @Override
    public String toString() {
        return "AlbumEntity{" +
                "galary_item_id='" + galary_item_id + '\'' +
                ", galary_id='" + galary_id + '\'' +
                ", galary_item_title='" + galary_item_title + '\'' +
                ", galary_item_content='" + galary_item_content + '\'' +
                ", galary_item_create_time='" + galary_item_create_time + '\'' +
                ", photo_time='" + photo_time + '\'' +
                ", music_path='" + music_path + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    /**
     * Orders by photo day first: an earlier day returns -1 and a later day returns 1. On the same
     * day it falls back to the ids parsed as ints; for example, ids "12" and "7" give 1 because 12
     * > 7.
     */
    @Override
    public int compareTo(AlbumEntity a) {
        int mark = 0;
        // A new SimpleDateFormat is created on each call because that class is not thread-safe.
        // The pattern has no time fields, so two items from the same day reach the id tie-break.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(photo_time);
            Date dt2 = df.parse(a.getPhoto_time());
            if (dt1.getTime() > dt2.getTime()) {
                mark = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                mark = -1;
            } else {
                //日期相同时按id排序
                int idA = Integer.parseInt(galary_item_id);
                int idB = Integer.parseInt(a.getGalary_item_id());
                if (idA > idB) {
                    mark = 1;
                } else {
                    mark = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mark;
    }
}
