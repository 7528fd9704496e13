/*
 * Carries one article entry: its id, title, content, creation time and user id, plus an int page
 * counter. It travels between Android components as a Parcel. writeToParcel writes five strings
 * and then the int, and the Parcel constructor reads them back in the same order. The field-based
 * constructors fill the same state directly, and the getters and setters read and replace single
 * fields.
 */
package com.example.kstxservice.entity.MemberRelationInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：文章标题
 */
public class HelpListTitle  implements Parcelable {
    private String article_id;
    private String article_title;
    private String article_content;
    private String created_at;
    private String user_id;
    private int nextPage;

    /**
     * Reads article_id, article_title, article_content, created_at, user_id and finally nextPage,
     * mirroring writeToParcel step by step. A change to either side must be made to both, or every
     * later value shifts into the wrong field.
     */
    public HelpListTitle(Parcel in) {
        this.article_id = in.readString();
        this.article_title = in.readString();
        this.article_content = in.readString();
        this.created_at = in.readString();

        this.user_id = in.readString();
        // nextPage is read with readInt because it was written with writeInt; it is the last
        // value, so any extra field must come before or after it consistently on both sides.
        this.nextPage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.article_id);
        dest.writeString(this.article_title);
        dest.writeString(this.article_content);
        dest.writeString(this.created_at);
        dest.writeString(this.user_id);
        dest.writeInt(this.nextPage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public HelpListTitle() {
    }

    /**
     * This constructor never sets created_at, so it stays null until setCreated_at is called.
     */
    public HelpListTitle(String article_id, String article_title, String article_content, String user_id, int nextPage) {
        this.article_id = article_id;
        this.article_title = article_title;
        this.article_content = article_content;
        this.user_id = user_id;
        this.nextPage = nextPage;
    }

    /**
     * Takes user_id before created_at, which differs from the parcel order; callers passing two
     * strings in the wrong place will not get a compile error.
     */
    public HelpListTitle(String article_id, String article_title, String article_content, String user_id,String created_at, int nextPage) {
        this.article_id = article_id;
        this.article_title = article_title;
        this.article_content = article_content;
        this.user_id = user_id;
        this.created_at = created_at;
        this.nextPage = nextPage;

    }

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_content() {
        return article_content;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    @Override
    public String toString() {
        // Includes the full article_content, so the output grows with the article text.
        return "HelpListTitle{" +
                "article_id='" + article_id + '\'' +
                ", article_title='" + article_title + '\'' +
                ", article_content='" + article_content + '\'' +
                ", user_id='" + user_id + '\'' +
                ", created_at='" + created_at + '\'' +
                ", nextPage=" + nextPage +
                '}';
    }


    /**
     * Android resolves this static field by name when it unparcels a HelpListTitle, and calls
     * createFromParcel with the Parcel positioned at this object's data.
     */
    public static final Creator<HelpListTitle> CREATOR = new Creator<HelpListTitle>() {
        @Override
        public HelpListTitle createFromParcel(Parcel source) {
            return new HelpListTitle(source);
        }

        @Override
        public HelpListTitle[] newArray(int size) {
            return new HelpListTitle[size];
        }
    };
}
