/*
 * Adds a thank text and an action type to the fields inherited from LikesDetailEntity. In the
 * parcel the parent's data comes first, then these two strings, on both the write side and the
 * read side.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

//感谢实体类
public class ThankEntity extends LikesDetailEntity {
    private String thank_content;
    private String action_type;//感谢类型

    /**
     * Sets only the two fields of this class; inherited fields keep whatever the parent's no-arg
     * constructor leaves.
     */
    public ThankEntity(String thank_content, String action_type) {
        this.thank_content = thank_content;
        this.action_type = action_type;
    }

    public ThankEntity() {
    }

    public String getThank_content() {
        return thank_content;
    }

    public void setThank_content(String thank_content) {
        this.thank_content = thank_content;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints only the two fields of this class; inherited values do not appear.
        return "ThankEntity{" +
                "thank_content='" + thank_content + '\'' +
                ", action_type='" + action_type + '\'' +
                '}';
    }

    /**
     * super(in) must run first, so the parent reads its own part before the two strings of this
     * class, matching the order in writeToParcel.
     */
    public ThankEntity(Parcel in) {
        super(in);
        thank_content=in.readString();
        action_type=in.readString();
    }

    /**
     * Android looks up CREATOR on the concrete class, so this field makes unparcelling return a
     * ThankEntity that carries both parts.
     */
    public static final Parcelable.Creator<ThankEntity> CREATOR = new Parcelable.Creator<ThankEntity>() {
        @Override
        public ThankEntity createFromParcel(Parcel source) {
            return new ThankEntity(source);
        }

        @Override
        public ThankEntity[] newArray(int size) {
            return new ThankEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first so that the layout matches the Parcel constructor; the two
        // strings of this class follow in the order they are read.
        super.writeToParcel(dest, flags);
        dest.writeString(thank_content);
        dest.writeString(action_type);
    }
}
