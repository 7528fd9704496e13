/*
 * Models one chapter of an e-book, holding the owning account id, timestamps, id, title, full text
 * content and a long begin value, as a Parcelable that can also be sorted. writeToParcel and the
 * Parcel constructor handle the seven fields in one shared order, ending with begin as a long, and
 * CREATOR links the two for Android. compareTo sorts chapters by the integer StrUtil.getZeroInt
 * yields for ebook_item_id.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.example.kstxservice.utils.StrUtil;

public class BookChapter implements Parcelable, Comparable<BookChapter> {

    private String account_id;
    private String updated_at;
    private String ebook_item_id;
    private String ebook_item_title;
    private String created_at;
    private String ebook_content;
    /**
     * A primitive long, so it is 0 whenever no constructor or setter assigns it.
     */
    private long begin;

    public BookChapter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format, six strings and then begin as a long, and the Parcel
     * constructor reads it back step for step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.account_id);
        dest.writeString(this.updated_at);
        dest.writeString(this.ebook_item_id);
        dest.writeString(this.ebook_item_title);
        dest.writeString(this.created_at);
        dest.writeString(this.ebook_content);
        dest.writeLong(this.begin);
    }

    /**
     * Must read in writeToParcel's order; reading begin with anything but readLong would misread
     * the Parcel.
     */
    public BookChapter(Parcel in) {
        this.account_id = in.readString();
        this.updated_at = in.readString();
        this.ebook_item_id = in.readString();
        this.ebook_item_title = in.readString();
        this.created_at = in.readString();
        this.ebook_content = in.readString();
        this.begin = in.readLong();
    }

    public static final Parcelable.Creator<BookChapter> CREATOR = new Parcelable.Creator<BookChapter>() {
        @Override
        public BookChapter createFromParcel(Parcel source) {
            return new BookChapter(source);
        }

        @Override
        public BookChapter[] newArray(int size) {
            return new BookChapter[size];
        }
    };

    /**
     * Leaves begin at 0.
     */
    public BookChapter(String account_id, String updated_at, String ebook_item_id, String ebook_item_title, String created_at, String ebook_content) {
        this.account_id = account_id;
        this.updated_at = updated_at;
        this.ebook_item_id = ebook_item_id;
        this.ebook_item_title = ebook_item_title;
        this.created_at = created_at;
        this.ebook_content = ebook_content;
    }

    /**
     * begin is a boxed Long that is unboxed on assignment, so passing null throws a
     * NullPointerException.
     */
    public BookChapter(String account_id, String updated_at, String ebook_item_id, String ebook_item_title, String created_at, String ebook_content, Long begin) {
        this.account_id = account_id;
        this.updated_at = updated_at;
        this.ebook_item_id = ebook_item_id;
        this.ebook_item_title = ebook_item_title;
        this.created_at = created_at;
        this.ebook_content = ebook_content;
        this.begin = begin;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getEbook_content() {
        return ebook_content;
    }

    public void setEbook_content(String ebook_content) {
        this.ebook_content = ebook_content;
    }

    public long getBegin() {
        return begin;
    }

    /**
     * Unboxes like the constructor does, so a null argument throws NullPointerException, while
     * getBegin returns a primitive long.
     */
    public void setBegin(Long begin) {
        this.begin = begin;
    }

    @Override
    public String toString() {
        return "BookChapter{" +
                "account_id='" + account_id + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", ebook_item_id='" + ebook_item_id + '\'' +
                ", ebook_item_title='" + ebook_item_title + '\'' +
                ", created_at='" + created_at + '\'' +
                ", ebook_content='" + ebook_content + '\'' +
                ", begin='" + begin + '\'' +
                '}';
    }

    /**
     * Returns 1 only when this id's value is strictly greater than the other's, and equal values
     * give -1. It never returns 0, so two chapters with the same id each sort before the other:
     * values 2 and 2 give -1 both ways, and 7 and 2 give 1.
     */
    @Override
    public int compareTo(@NonNull BookChapter o) {
        return StrUtil.getZeroInt(ebook_item_id) > StrUtil.getZeroInt(o.getEbook_item_id()) ? 1 : -1;
    }
}
