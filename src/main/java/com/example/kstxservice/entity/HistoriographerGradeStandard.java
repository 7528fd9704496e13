/*
 * Holds one grade entry as six strings: grade_id, grade, three number-named fields and created_at.
 * It passes that entry between Android components as a Parcelable. CREATOR rebuilds an object
 * through the Parcel constructor, which must read the six strings in the order writeToParcel
 * writes them. Nothing in the class parses, compares or checks the values.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoriographerGradeStandard implements Parcelable {
    /**
     * createFromParcel hands the whole parcel to the Parcel constructor; newArray returns an array
     * of the given length with every slot null.
     */
    public static Creator<HistoriographerGradeStandard> CREATOR = new Creator<HistoriographerGradeStandard>() {
        @Override
        public HistoriographerGradeStandard[] newArray(int size) {
            return new HistoriographerGradeStandard[size];
        }

        @Override
        public HistoriographerGradeStandard createFromParcel(Parcel source) {
            return new HistoriographerGradeStandard(source);
        }
    };
    private String grade_id;
    /**
     * The three number-named fields are strings, so any numeric comparison between grades needs
     * parsing by the caller.
     */
    private String skim_number;
    private String invite_register_number;
    private String panels_number;
    private String grade;
    private String created_at;

    /**
     * Leaves all six fields null, for callers that fill them through setters.
     */
    public HistoriographerGradeStandard() {

    }

    /**
     * The read order is grade_id, skim_number, invite_register_number, panels_number, grade,
     * created_at, mirroring writeToParcel. One read out of place silently shifts every later
     * value.
     */
    public HistoriographerGradeStandard(Parcel in) {
        grade_id = in.readString();
        skim_number = in.readString();
        invite_register_number = in.readString();
        panels_number = in.readString();
        grade = in.readString();
        created_at = in.readString();
    }

    /**
     * Zero declares that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(grade_id);
        dest.writeString(skim_number);
        dest.writeString(invite_register_number);
        dest.writeString(panels_number);
        dest.writeString(grade);
        dest.writeString(created_at);
    }

    /**
     * Takes the six fields in the same order as the parcel layout. All are String, so a misplaced
     * argument is not caught at compile time.
     */
    public HistoriographerGradeStandard(String grade_id, String skim_number, String invite_register_number, String panels_number, String grade, String created_at) {
        this.grade_id = grade_id;
        this.skim_number = skim_number;
        this.invite_register_number = invite_register_number;
        this.panels_number = panels_number;
        this.grade = grade;
        this.created_at = created_at;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getSkim_number() {
        return skim_number;
    }

    public void setSkim_number(String skim_number) {
        this.skim_number = skim_number;
    }

    public String getInvite_register_number() {
        return invite_register_number;
    }

    public void setInvite_register_number(String invite_register_number) {
        this.invite_register_number = invite_register_number;
    }

    public String getPanels_number() {
        return panels_number;
    }

    public void setPanels_number(String panels_number) {
        this.panels_number = panels_number;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public String toString() {
        // Every field is quoted; a null field prints as null inside its quotes.
        return "HistoriographerGradeStandard{" +
                "grade_id='" + grade_id + '\'' +
                ", skim_number='" + skim_number + '\'' +
                ", invite_register_number='" + invite_register_number + '\'' +
                ", panels_number='" + panels_number + '\'' +
                ", grade='" + grade + '\'' +
                ", created_at='" + created_at + '\'' +
                '}';
    }
}
