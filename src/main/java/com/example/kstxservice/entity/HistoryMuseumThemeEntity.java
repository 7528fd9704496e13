/*
 * Holds one history-museum theme template and moves it between Android components as a Parcelable.
 * Two extra flags mark whether the entry is selected and whether it is the add-theme button.
 * writeToParcel and the protected Parcel constructor handle the ten strings and then the two flags
 * in the same order, and CREATOR calls that constructor to rebuild an instance. isVipUse is the
 * only method that interprets a field, turning the string is_vip_use into a boolean.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryMuseumThemeEntity implements Parcelable {

    /**
     * Android reads this static field to rebuild themes; createFromParcel can reach the protected
     * constructor because CREATOR is nested inside the class.
     */
    public static final Creator<HistoryMuseumThemeEntity> CREATOR = new Creator<HistoryMuseumThemeEntity>() {
        @Override
        public HistoryMuseumThemeEntity createFromParcel(Parcel source) {
            return new HistoryMuseumThemeEntity(source);
        }

        @Override
        public HistoryMuseumThemeEntity[] newArray(int size) {
            return new HistoryMuseumThemeEntity[size];
        }
    };
    /**
     * Fields stay as the Strings they were given; only is_vip_use is interpreted, by isVipUse.
     */
    private String template_id;
    private String system_template_type;
    private String type;
    private String sys_account_id;
    private String thumb_cover_path;
    private String cover_path;
    private String is_vip_use;
    private String status;
    private String created_at;
    private String updated_at;

    private boolean isSelect;//是否选中
    private boolean isAddBtn;//是否是添加主题button

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here must match the Parcel constructor field for field; the two booleans go out as
     * bytes 1 or 0 after the ten strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(template_id);
        dest.writeString(system_template_type);
        dest.writeString(type);
        dest.writeString(sys_account_id);
        dest.writeString(thumb_cover_path);
        dest.writeString(cover_path);
        dest.writeString(is_vip_use);
        dest.writeString(status);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isAddBtn ? 1 : 0));
    }



    public HistoryMuseumThemeEntity() {
    }

    /**
     * Reads in writeToParcel's order; any non-zero byte becomes true.
     */
    protected HistoryMuseumThemeEntity(Parcel in) {
        template_id = in.readString();
        system_template_type = in.readString();
        type = in.readString();
        sys_account_id = in.readString();
        thumb_cover_path = in.readString();
        cover_path = in.readString();
        is_vip_use = in.readString();
        status = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        isSelect = in.readByte() != 0;
        isAddBtn = in.readByte() != 0;
    }

    /**
     * Sets all twelve fields, flags included, with no checks; any String may be null, and
     * writeString and readString carry null through the Parcel unchanged.
     */
    public HistoryMuseumThemeEntity(String template_id, String system_template_type, String type,
                                    String sys_account_id, String thumb_cover_path, String cover_path,
                                    String is_vip_use, String status, String created_at,
                                    String updated_at, boolean isSelect, boolean isAddBtn) {
        this.template_id = template_id;
        this.system_template_type = system_template_type;
        this.type = type;
        this.sys_account_id = sys_account_id;
        this.thumb_cover_path = thumb_cover_path;
        this.cover_path = cover_path;
        this.is_vip_use = is_vip_use;
        this.status = status;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.isSelect = isSelect;
        this.isAddBtn = isAddBtn;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getSystem_template_type() {
        return system_template_type;
    }

    public void setSystem_template_type(String system_template_type) {
        this.system_template_type = system_template_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getThumb_cover_path() {
        return thumb_cover_path;
    }

    public void setThumb_cover_path(String thumb_cover_path) {
        this.thumb_cover_path = thumb_cover_path;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getIs_vip_use() {
        return is_vip_use;
    }

    /**
     * True only when is_vip_use is exactly "1"; null, "0", "true" or any other value give false,
     * and calling equals on the literal avoids a NullPointerException when the field is null.
     */
    public boolean isVipUse() {
        return "1".equals(getIs_vip_use())?true:false;
    }

    public void setIs_vip_use(String is_vip_use) {
        this.is_vip_use = is_vip_use;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isAddBtn() {
        return isAddBtn;
    }

    public void setAddBtn(boolean addBtn) {
        isAddBtn = addBtn;
    }

    @Override
    public String toString() {
        return "HistoryMuseumThemeEntity{" +
                "template_id='" + template_id + '\'' +
                ", system_template_type='" + system_template_type + '\'' +
                ", type='" + type + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", thumb_cover_path='" + thumb_cover_path + '\'' +
                ", cover_path='" + cover_path + '\'' +
                ", is_vip_use='" + is_vip_use + '\'' +
                ", status='" + status + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", isSelect=" + isSelect +
                ", isAddBtn=" + isAddBtn +
                '}';
    }
}
