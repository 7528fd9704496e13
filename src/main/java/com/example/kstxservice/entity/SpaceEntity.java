/*
 * Holds four text figures about storage space, usable, total, residue and a used percentage, and
 * moves them between Android components as a Parcel. No arithmetic links the four values in this
 * class. They are stored as received, so keeping them consistent with each other is up to whoever
 * fills them. The Parcel constructor and writeToParcel use the same field order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SpaceEntity implements Parcelable {

    /**
     * Each figure is a String, so its units and number format are whatever the supplier sent.
     */
    private String usable_space;
    private String total_space;
    private String residue_space;
    private String used_percent;

    public SpaceEntity() {}

    public SpaceEntity(String usable_space, String total_space, String residue_space, String used_percent) {
        this.usable_space = usable_space;
        this.total_space = total_space;
        this.residue_space = residue_space;
        this.used_percent = used_percent;
    }

    /**
     * Reads the fields in writeToParcel's order: usable_space, total_space, residue_space,
     * used_percent.
     */
    public SpaceEntity(Parcel in) {
        usable_space = in.readString();
        total_space = in.readString();
        residue_space = in.readString();
        used_percent = in.readString();
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor and allocates arrays of null
     * slots.
     */
    public static Creator<SpaceEntity> CREATOR = new Creator<SpaceEntity>() {
        @Override
        public SpaceEntity createFromParcel(Parcel source) {
            return new SpaceEntity(source);
        }

        @Override
        public SpaceEntity[] newArray(int size) {
            return new SpaceEntity[size];
        }
    };

    public String getUsable_space() {
        return usable_space;
    }

    public void setUsable_space(String usable_space) {
        this.usable_space = usable_space;
    }

    public String getTotal_space() {
        return total_space;
    }

    public void setTotal_space(String total_space) {
        this.total_space = total_space;
    }

    public String getResidue_space() {
        return residue_space;
    }

    public void setResidue_space(String residue_space) {
        this.residue_space = residue_space;
    }

    public String getUsed_percent() {
        return used_percent;
    }

    public void setUsed_percent(String used_percent) {
        this.used_percent = used_percent;
    }

    @Override
    public String toString() {
        return "SpaceEntity{" +
                "usable_space='" + usable_space + '\'' +
                ", total_space='" + total_space + '\'' +
                ", residue_space='" + residue_space + '\'' +
                ", used_percent='" + used_percent + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, or values land in the
        // wrong fields.
        dest.writeString(usable_space);
        dest.writeString(total_space);
        dest.writeString(residue_space);
        dest.writeString(used_percent);
    }
}
