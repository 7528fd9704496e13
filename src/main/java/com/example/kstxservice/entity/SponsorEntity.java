/*
 * Describes one sponsor linked to an activity, with eleven text fields plus an isSelect flag, and
 * makes it transportable as an Android Parcel. The strings travel with writeString and the flag as
 * a single byte. The Parcel constructor reads them back in the same positions. isSelect is the
 * only non-text field and the only one with an is/set accessor pair; otherwise it goes through the
 * constructor, the Parcel and toString like the rest.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SponsorEntity implements Parcelable {

    private String sponsor_id;
    private String sponsor_name;
    private String sponsor_desc;
    private String sponsor_website;
    private String sponsor_logo;
    private String sponsor_picture;
    private String sponsor_phone;
    private String activity_id;
    private String activity_account_id;
    private String created_at;
    private String updated_at;
    /**
     * Defaults to false until the full constructor, setSelect or the Parcel constructor sets it.
     */
    private boolean isSelect;

    /**
     * Leaves all strings null and isSelect false.
     */
    public SponsorEntity() {
    }

    /**
     * Stores every argument unchanged; no field is validated and null strings are accepted.
     */
    public SponsorEntity(String sponsor_id, String sponsor_name, String sponsor_desc, String sponsor_website, String sponsor_logo, String sponsor_picture, String sponsor_phone, String activity_id, String activity_account_id, String created_at, String updated_at, boolean isSelect) {
        this.sponsor_id = sponsor_id;
        this.sponsor_name = sponsor_name;
        this.sponsor_desc = sponsor_desc;
        this.sponsor_website = sponsor_website;
        this.sponsor_logo = sponsor_logo;
        this.sponsor_picture = sponsor_picture;
        this.sponsor_phone = sponsor_phone;
        this.activity_id = activity_id;
        this.activity_account_id = activity_account_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.isSelect = isSelect;
    }

    /**
     * Reads the eleven strings first and then the flag byte, mirroring writeToParcel. The flag
     * must stay last on both sides, or later values would land in the wrong fields.
     */
    public SponsorEntity(Parcel in) {
        sponsor_id = in.readString();
        sponsor_name = in.readString();
        sponsor_desc = in.readString();
        sponsor_website = in.readString();
        sponsor_logo = in.readString();
        sponsor_picture = in.readString();
        sponsor_phone = in.readString();
        activity_id = in.readString();
        activity_account_id = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        // Any nonzero byte counts as true, so the 1 written for true and the 0 written for false
        // round-trip exactly.
        isSelect = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances through the Parcel constructor and to allocate arrays
     * of null slots.
     */
    public static Creator<SponsorEntity> CREATOR = new Creator<SponsorEntity>() {
        @Override
        public SponsorEntity createFromParcel(Parcel source) {
            return new SponsorEntity(source);
        }

        @Override
        public SponsorEntity[] newArray(int size) {
            return new SponsorEntity[size];
        }
    };

    public String getSponsor_id() {
        return sponsor_id;
    }

    public void setSponsor_id(String sponsor_id) {
        this.sponsor_id = sponsor_id;
    }

    public String getSponsor_name() {
        return sponsor_name;
    }

    public void setSponsor_name(String sponsor_name) {
        this.sponsor_name = sponsor_name;
    }

    public String getSponsor_desc() {
        return sponsor_desc;
    }

    public void setSponsor_desc(String sponsor_desc) {
        this.sponsor_desc = sponsor_desc;
    }

    public String getSponsor_website() {
        return sponsor_website;
    }

    public void setSponsor_website(String sponsor_website) {
        this.sponsor_website = sponsor_website;
    }

    public String getSponsor_logo() {
        return sponsor_logo;
    }

    public void setSponsor_logo(String sponsor_logo) {
        this.sponsor_logo = sponsor_logo;
    }

    public String getSponsor_picture() {
        return sponsor_picture;
    }

    public void setSponsor_picture(String sponsor_picture) {
        this.sponsor_picture = sponsor_picture;
    }

    public String getSponsor_phone() {
        return sponsor_phone;
    }

    public void setSponsor_phone(String sponsor_phone) {
        this.sponsor_phone = sponsor_phone;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_account_id() {
        return activity_account_id;
    }

    public void setActivity_account_id(String activity_account_id) {
        this.activity_account_id = activity_account_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Follows the isX naming for booleans, so the accessor pair is isSelect and setSelect rather
     * than a getter named after the field.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // Strings appear in single quotes, with null shown as 'null'; the flag is printed bare as
        // true or false.
        return "SponsorEntity{" +
                "sponsor_id='" + sponsor_id + '\'' +
                ", sponsor_name='" + sponsor_name + '\'' +
                ", sponsor_desc='" + sponsor_desc + '\'' +
                ", sponsor_website='" + sponsor_website + '\'' +
                ", sponsor_logo='" + sponsor_logo + '\'' +
                ", sponsor_picture='" + sponsor_picture + '\'' +
                ", sponsor_phone='" + sponsor_phone + '\'' +
                ", activity_id='" + activity_id + '\'' +
                ", activity_account_id='" + activity_account_id + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are held.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in declaration order, matching the Parcel constructor.
        dest.writeString(sponsor_id);
        dest.writeString(sponsor_name);
        dest.writeString(sponsor_desc);
        dest.writeString(sponsor_website);
        dest.writeString(sponsor_logo);
        dest.writeString(sponsor_picture);
        dest.writeString(sponsor_phone);
        dest.writeString(activity_id);
        dest.writeString(activity_account_id);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        // The flag is encoded as byte 1 for true and 0 for false, and the != 0 check in the Parcel
        // constructor decodes it.
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }
}
