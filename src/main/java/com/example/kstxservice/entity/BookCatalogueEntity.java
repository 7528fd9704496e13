/*
 * Represents one catalogue entry of an e-book, an id and a title plus an isReading flag, as an
 * object that can travel in a Parcel and be sorted. compareTo orders entries by the integer
 * StrUtil.getZeroInt gives for each id. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.example.kstxservice.utils.StrUtil;

public class BookCatalogueEntity implements Parcelable, Comparable<BookCatalogueEntity> {

    private String ebook_item_id;
    private String ebook_item_title;
    private boolean isReading;

    public BookCatalogueEntity() {
    }

    public boolean isReading() {
        return isReading;
    }

    public void setReading(boolean reading) {
        isReading = reading;
    }

    /**
     * Reads id, then title, then one byte for isReading, matching writeToParcel; any nonzero byte
     * counts as true.
     */
    public BookCatalogueEntity(Parcel in) {
        ebook_item_id = in.readString();
        ebook_item_title = in.readString();
        isReading = in.readByte() != 0;
    }

    public static Creator<BookCatalogueEntity> CREATOR = new Creator<BookCatalogueEntity>() {
        @Override
        public BookCatalogueEntity createFromParcel(Parcel source) {
            return new BookCatalogueEntity(source);
        }

        @Override
        public BookCatalogueEntity[] newArray(int size) {
            return new BookCatalogueEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ebook_item_id);
        dest.writeString(ebook_item_title);
        dest.writeByte((byte) (isReading ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * isReading is left at its default false.
     */
    public BookCatalogueEntity(String ebook_item_id, String ebook_item_title) {
        this.ebook_item_id = ebook_item_id;
        this.ebook_item_title = ebook_item_title;
    }

    public BookCatalogueEntity(String ebook_item_id, String ebook_item_title, boolean isReading) {
        this.ebook_item_id = ebook_item_id;
        this.ebook_item_title = ebook_item_title;
        this.isReading = isReading;
    }

    public String getEbook_item_id() {
        return ebook_item_id;
    }

    public void setEbook_item_id(String ebook_item_id) {
        this.ebook_item_id = ebook_item_id;
    }

    public String getEbook_item_title() {
        return ebook_item_title;
    }

    public void setEbook_item_title(String ebook_item_title) {
        this.ebook_item_title = ebook_item_title;
    }

    @Override
    public String toString() {
        return "BookCatalogueEntity{" +
                "ebook_item_id='" + ebook_item_id + '\'' +
                ", ebook_item_title='" + ebook_item_title + '\'' +
                ", isReading=" + isReading +
                '}';
    }

    /**
     * Returns 1 when this id's value is greater than or equal to the other's and -1 otherwise, so
     * it never returns 0: values 5 and 3 give 1, values 3 and 5 give -1, and values 4 and 4 give 1
     * in either direction.
     */
    @Override
    public int compareTo(@NonNull BookCatalogueEntity o) {
        return StrUtil.getZeroInt(ebook_item_id) >= StrUtil.getZeroInt(o.getEbook_item_id()) ? 1 : -1;
    }
}
