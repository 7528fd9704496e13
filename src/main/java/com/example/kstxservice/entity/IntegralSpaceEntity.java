/*
 * Carries one points-for-space exchange option as three strings, integarl, integarlId and space.
 * It can be passed between Android components as a Parcelable. writeToParcel and the parcel
 * constructor must handle the fields in the same order. Changing that order on only one side would
 * shift every value into the wrong field.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分兑换空间实体类.
 *
 */

public class IntegralSpaceEntity implements Parcelable{
    private String integarl;
    private String integarlId;
    private String space;

    public IntegralSpaceEntity() {
    }

    /**
     * CREATOR calls this constructor; it reads integarl, integarlId, then space, exactly as
     * writeToParcel writes them.
     */
    public IntegralSpaceEntity(Parcel in) {
        integarl = in.readString();
        integarlId = in.readString();
        space = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in field order; any new field must be appended here and read at the same position
        // in the parcel constructor.
        dest.writeString(integarl);
        dest.writeString(integarlId);
        dest.writeString(space);
    }

    @Override
    public int describeContents() {
        // Writes no file descriptors, so no content flags are reported.
        return 0;
    }


    /**
     * Android looks up this public static field to rebuild instances from a parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<IntegralSpaceEntity> CREATOR = new Creator<IntegralSpaceEntity>() {
        @Override
        public IntegralSpaceEntity createFromParcel(Parcel in) {
            return new IntegralSpaceEntity(in);
        }

        @Override
        public IntegralSpaceEntity[] newArray(int size) {
            return new IntegralSpaceEntity[size];
        }
    };

    /**
     * Takes the three fields in the same order they are parcelled.
     */
    public IntegralSpaceEntity(String integarl, String integarlId, String space) {
        this.integarl = integarl;
        this.integarlId = integarlId;
        this.space = space;
    }

    public String getIntegarl() {
        return integarl;
    }

    public void setIntegarl(String integarl) {
        this.integarl = integarl;
    }

    public String getIntegarlId() {
        return integarlId;
    }

    public void setIntegarlId(String integarlId) {
        this.integarlId = integarlId;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    @Override
    public String toString() {
        return "IntegralSpaceEntity{" +
                "integarl='" + integarl + '\'' +
                ", integarlId='" + integarlId + '\'' +
                ", space='" + space + '\'' +
                '}';
    }
}
