/*
 * Holds one record of seventeen values, sixteen strings and one nested
 * HistoriographerGradeStandard, and carries it between Android components as a Parcelable.
 * writeToParcel writes the values in a fixed order, and the Parcel constructor reads them back in
 * that same order, with grade in twelfth place. CREATOR joins the two, so the field list in both
 * methods must change together. is_recommend can be set from a string or a boolean, and
 * isRecommand reads it back as a boolean.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoriographerRankDetailEntity implements Parcelable {
    /**
     * Every value except grade is stored as a String, even where the name suggests a count, so
     * callers must parse it and handle null or non-numeric text themselves.
     */
    private String historiographer_status;
    private String need_skim_number;
    private String comment_number;
    private String need_panels_number;
    private String skim_number;
    private String invite_register_number;
    private String sys_account_id;
    private String user_img;
    private String construction_agent_id;
    private String panels_number;
    private String need_invite_register_number;
    /**
     * grade is the only non-string field; it travels as a nested Parcelable, so its own write and
     * read order is embedded inside this object's parcel.
     */
    private HistoriographerGradeStandard grade;
    private String rank;
    private String history_number;
    private String applyFiveGrade;
    private String status;
    private String is_recommend;

    /**
     * Leaves every field null until setters fill it; isRecommand still returns true on such an
     * instance because null is not "2".
     */
    public HistoriographerRankDetailEntity() {
        super();
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them; if a field is added to one
     * method but not the other, every later value shifts into the wrong field.
     */
    public HistoriographerRankDetailEntity(Parcel in) {
        historiographer_status = in.readString();
        need_skim_number = in.readString();
        comment_number = in.readString();
        need_panels_number = in.readString();
        skim_number = in.readString();
        invite_register_number = in.readString();
        sys_account_id = in.readString();
        user_img = in.readString();
        construction_agent_id = in.readString();
        panels_number = in.readString();
        need_invite_register_number = in.readString();
        // The grade class's loader is passed so the Parcel can resolve the nested object's class
        // while unmarshalling; a grade written as null comes back as null.
        grade = in.readParcelable(HistoriographerGradeStandard.class.getClassLoader());
        rank = in.readString();
        history_number = in.readString();
        applyFiveGrade = in.readString();
        status = in.readString();
        is_recommend = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the contract the Parcel constructor relies on: sixteen strings
        // around one nested Parcelable.
        dest.writeString(historiographer_status);
        dest.writeString(need_skim_number);
        dest.writeString(comment_number);
        dest.writeString(need_panels_number);
        dest.writeString(skim_number);
        dest.writeString(invite_register_number);
        dest.writeString(sys_account_id);
        dest.writeString(user_img);
        dest.writeString(construction_agent_id);
        dest.writeString(panels_number);
        dest.writeString(need_invite_register_number);
        // flags are passed on so the nested grade is written under the same conditions as this
        // object.
        dest.writeParcelable(grade, flags);
        dest.writeString(rank);
        dest.writeString(history_number);
        dest.writeString(applyFiveGrade);
        dest.writeString(status);
        dest.writeString(is_recommend);
    }

    /**
     * Copies each argument straight into its field with no checks; grade is kept by reference, so
     * later changes to that object show through here.
     */
    public HistoriographerRankDetailEntity(String historiographer_status,
                                           String need_skim_number, String comment_number,
                                           String need_panels_number, String skim_number,
                                           String invite_register_number, String sys_account_id,
                                           String user_img, String construction_agent_id,
                                           String panels_number, String need_invite_register_number,
                                           HistoriographerGradeStandard grade,
                                           String rank, String history_number,
                                           String applyFiveGrade, String status, String is_recommend) {
        super();
        this.historiographer_status = historiographer_status;
        this.need_skim_number = need_skim_number;
        this.comment_number = comment_number;
        this.need_panels_number = need_panels_number;
        this.skim_number = skim_number;
        this.invite_register_number = invite_register_number;
        this.sys_account_id = sys_account_id;
        this.user_img = user_img;
        this.construction_agent_id = construction_agent_id;
        this.panels_number = panels_number;
        this.need_invite_register_number = need_invite_register_number;
        this.grade = grade;
        this.rank = rank;
        this.history_number = history_number;
        this.applyFiveGrade = applyFiveGrade;
        this.status = status;
        this.is_recommend = is_recommend;
    }

    /**
     * Android's Parcel looks up this field by the name CREATOR to rebuild instances;
     * createFromParcel delegates to the Parcel constructor and newArray only allocates an array of
     * nulls of the given size.
     */
    public static Creator<HistoriographerRankDetailEntity> CREATOR = new Creator<HistoriographerRankDetailEntity>() {
        @Override
        public HistoriographerRankDetailEntity createFromParcel(Parcel in) {
            return new HistoriographerRankDetailEntity(in);
        }

        @Override
        public HistoriographerRankDetailEntity[] newArray(int size) {
            return new HistoriographerRankDetailEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getHistoriographer_status() {
        return historiographer_status;
    }

    public void setHistoriographer_status(String historiographer_status) {
        this.historiographer_status = historiographer_status;
    }

    public String getNeed_skim_number() {
        return need_skim_number;
    }

    public void setNeed_skim_number(String need_skim_number) {
        this.need_skim_number = need_skim_number;
    }

    public String getComment_number() {
        return comment_number;
    }

    public void setComment_number(String comment_number) {
        this.comment_number = comment_number;
    }

    public String getNeed_panels_number() {
        return need_panels_number;
    }

    public void setNeed_panels_number(String need_panels_number) {
        this.need_panels_number = need_panels_number;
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

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getConstruction_agent_id() {
        return construction_agent_id;
    }

    public void setConstruction_agent_id(String construction_agent_id) {
        this.construction_agent_id = construction_agent_id;
    }

    public String getPanels_number() {
        return panels_number;
    }

    public void setPanels_number(String panels_number) {
        this.panels_number = panels_number;
    }

    public String getNeed_invite_register_number() {
        return need_invite_register_number;
    }

    public void setNeed_invite_register_number(String need_invite_register_number) {
        this.need_invite_register_number = need_invite_register_number;
    }

    public HistoriographerGradeStandard getGrade() {
        return grade;
    }

    public void setGrade(HistoriographerGradeStandard grade) {
        this.grade = grade;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getHistory_number() {
        return history_number;
    }

    public void setHistory_number(String history_number) {
        this.history_number = history_number;
    }

    public String getApplyFiveGrade() {
        return applyFiveGrade;
    }

    public void setApplyFiveGrade(String applyFiveGrade) {
        this.applyFiveGrade = applyFiveGrade;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    // "2" marks not recommended; any other value counts as recommended
    public boolean isRecommand(){
        // Because the literal is on the left of equals, a null is_recommend returns true without
        // throwing. Example: after setIs_recommend(false) the field is "2" and this returns false;
        // after setIs_recommend(true) it is "1" and this returns true.
        return !"2".equals(is_recommend);
    }

    /**
     * Stores the text exactly as given; only "2" reads as not recommended in isRecommand, so a
     * value such as "0" or "false" still counts as recommended.
     */
    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    /**
     * Maps the boolean onto the two strings isRecommand understands: true becomes "1" and false
     * becomes "2".
     */
    public void setIs_recommend(boolean is_recommend) {
        if (is_recommend)
            this.is_recommend = "1";
        else
            this.is_recommend = "2";
    }

    @Override
    public String toString() {
        // Prints each field by name, with grade shown through its own toString and the static
        // CREATOR appended at the end.
        return "HistoriographerRankDetailEntity{" +
                "historiographer_status='" + historiographer_status + '\'' +
                ", need_skim_number='" + need_skim_number + '\'' +
                ", comment_number='" + comment_number + '\'' +
                ", need_panels_number='" + need_panels_number + '\'' +
                ", skim_number='" + skim_number + '\'' +
                ", invite_register_number='" + invite_register_number + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", user_img='" + user_img + '\'' +
                ", construction_agent_id='" + construction_agent_id + '\'' +
                ", panels_number='" + panels_number + '\'' +
                ", need_invite_register_number='" + need_invite_register_number + '\'' +
                ", grade=" + grade +
                ", rank='" + rank + '\'' +
                ", history_number='" + history_number + '\'' +
                ", applyFiveGrade='" + applyFiveGrade + '\'' +
                ", status='" + status + '\'' +
                ", is_recommend='" + is_recommend + '\'' +
                ", CREATOR=" + CREATOR +
                '}';
    }
}
