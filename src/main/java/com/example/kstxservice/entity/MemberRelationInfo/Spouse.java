/*
 * Holds one spouse's id and name and passes them between Android components as a Parcel. The
 * Parcel constructor reads the id and then the name, the same order writeToParcel writes them.
 * CREATOR builds instances through that constructor.
 */
package com.example.kstxservice.entity.MemberRelationInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：配偶
 */
public class Spouse  implements Parcelable {
    private String spouse_id;
    private String spousename;



    public Spouse() {
    }
    /**
     * Reads spouse_id before spousename to match writeToParcel; both are strings, so a swapped
     * order would go unnoticed at runtime.
     */
    public Spouse(Parcel in) {
        this.spouse_id = in.readString();
        this.spousename = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spouse_id);
        dest.writeString(this.spousename);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Spouse(String spouse_id, String spousename) {
        this.spouse_id = spouse_id;
        this.spousename = spousename;
    }



    public String getSpouse_id() {
        return spouse_id;
    }

    public String getSpousename() {
        return spousename;
    }

    public void setSpouse_id(String spouse_id) {
        this.spouse_id = spouse_id;
    }

    public void setSpousename(String spousename) {
        this.spousename = spousename;
    }

    @Override
    public String toString() {
        return "spouse{" +
                "spouse_id='" + spouse_id + '\'' +
                ", spousename='" + spousename + '\'' +
                '}';
    }

    /**
     * Android looks up this static field by name to recreate Spouse objects, including the
     * elements of parcelled lists.
     */
    public static final Creator<Spouse> CREATOR = new Creator<Spouse>() {
        @Override
        public Spouse createFromParcel(Parcel source) {
            return new Spouse(source);
        }

        @Override
        public Spouse[] newArray(int size) {
            return new Spouse[size];
        }
    };
}
