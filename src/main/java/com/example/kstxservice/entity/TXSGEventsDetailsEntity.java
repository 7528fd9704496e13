/*
 * Holds one event's details as strings, plus a selection flag, so the object can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor use one fixed field
 * order, and that order is the only thing that keeps the two sides in step. The nested
 * TXSGEventsStatusEnums turns the status code text kept in events_status into an enum constant and
 * a display label, and can also turn a constant back into its code text.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

//赛事主体实体类
public class TXSGEventsDetailsEntity implements Parcelable{
    /**
     * Class-wide strings "1" and "2" that every instance shares; nothing in this class reads them,
     * so any meaning they carry is set by the code that uses them.
     */
    public static String type_join="1";
    public static String type_create="2";

    /**
     * Counts come in as text and are stored as received; nothing here parses or checks that they
     * are numbers.
     */
    private String join_works_number;//参赛作品的个数
    private String txsg_events_theme;//赛事主题
    private String events_photo;//赛事图片
    private String txsg_events_introduce;//赛事简介
    private String join_user_number;//参加赛事的用户个数
    private String sys_account_id;//系统账号
    private String txsg_events_name;//赛事名称
    private String txsg_events_sponsor;//主办单位
    /**
     * Time fields are kept as plain strings; their format is never parsed or checked in this
     * class.
     */
    private String created_at;//创建时间
    private String tsxg_events_principal;//赛事负责人
    private String txsg_events_appraise_reward;//点评奖励
    private String project_name;//名称
    private String user_img;//头像
    private String project_type;//类型
    private String txsg_events_id;//赛事ID
    private String updated_at;//更新时间
    private String txsg_events_rule;//赛事规则
    private String txsg_events_end_time;//结束时间
    private String txsg_events_start_time;//开始时间
    private String txsg_events_hostunit;//承办单位
    private String txsg_events_address;//赛事地址
    /**
     * Holds a status code; TXSGEventsStatusEnums.getEnumsByStr and getStatusNameByStr read it, and
     * getStringByEnum produces codes "0" to "5" to store here.
     */
    private String events_status;//赛事状态
    private String audit_pass_time;//审核通过时间
    private String txsg_events_project;//赛事项目

    /**
     * Selection state that is not one of the event's own details; it still travels through the
     * parcel as the last value written.
     */
    private boolean isSelect;

    /**
     * Leaves every string field null and isSelect false until setters or unparcelling fill them.
     */
    public TXSGEventsDetailsEntity() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because all fields are strings or a boolean, so no file descriptors need
        // special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The 24 strings are written in declaration order, and the Parcel constructor must read
        // them in exactly this order. A parcel carries no field names, so swapping two lines on
        // one side only would quietly put, for example, the theme into events_photo. Null strings
        // go through Parcel.writeString and come back as null.
        dest.writeString(this.join_works_number);
        dest.writeString(this.txsg_events_theme);
        dest.writeString(this.events_photo);
        dest.writeString(this.txsg_events_introduce);
        dest.writeString(this.join_user_number);
        dest.writeString(this.sys_account_id);
        dest.writeString(this.txsg_events_name);
        dest.writeString(this.txsg_events_sponsor);
        dest.writeString(this.created_at);
        dest.writeString(this.tsxg_events_principal);
        dest.writeString(this.txsg_events_appraise_reward);
        dest.writeString(this.project_name);
        dest.writeString(this.user_img);
        dest.writeString(this.project_type);
        dest.writeString(this.txsg_events_id);
        dest.writeString(this.updated_at);
        dest.writeString(this.txsg_events_rule);
        dest.writeString(this.txsg_events_end_time);
        dest.writeString(this.txsg_events_start_time);
        dest.writeString(this.txsg_events_hostunit);
        dest.writeString(this.txsg_events_address);
        dest.writeString(this.events_status);
        dest.writeString(this.audit_pass_time);
        dest.writeString(this.txsg_events_project);
        // A boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true, so it must stay the last item on both sides.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an instance by reading the strings and then the flag byte in the same order
     * writeToParcel wrote them; only CREATOR calls it here.
     */
    protected TXSGEventsDetailsEntity(Parcel in) {
        this.join_works_number = in.readString();
        this.txsg_events_theme = in.readString();
        this.events_photo = in.readString();
        this.txsg_events_introduce = in.readString();
        this.join_user_number = in.readString();
        this.sys_account_id = in.readString();
        this.txsg_events_name = in.readString();
        this.txsg_events_sponsor = in.readString();
        this.created_at = in.readString();
        this.tsxg_events_principal = in.readString();
        this.txsg_events_appraise_reward = in.readString();
        this.project_name = in.readString();
        this.user_img = in.readString();
        this.project_type = in.readString();
        this.txsg_events_id = in.readString();
        this.updated_at = in.readString();
        this.txsg_events_rule = in.readString();
        this.txsg_events_end_time = in.readString();
        this.txsg_events_start_time = in.readString();
        this.txsg_events_hostunit = in.readString();
        this.txsg_events_address = in.readString();
        this.events_status = in.readString();
        this.audit_pass_time = in.readString();
        this.txsg_events_project = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Android finds this public static final field by its name CREATOR when unparcelling, so it
     * must keep that name and type.
     */
    public static final Parcelable.Creator<TXSGEventsDetailsEntity> CREATOR = new Parcelable.Creator<TXSGEventsDetailsEntity>() {
        @Override
        public TXSGEventsDetailsEntity createFromParcel(Parcel source) {
            return new TXSGEventsDetailsEntity(source);
        }

        @Override
        public TXSGEventsDetailsEntity[] newArray(int size) {
            // Returns an array whose slots are all null; the parcel code fills them in afterwards.
            return new TXSGEventsDetailsEntity[size];
        }
    };

    /**
     * Parameters follow field declaration order, which is also the parcel order. All 24 data
     * parameters are String, so passing two of them in the wrong places still compiles and simply
     * stores the values under the wrong fields.
     */
    public TXSGEventsDetailsEntity(String join_works_number, String txsg_events_theme, String events_photo, String txsg_events_introduce, String join_user_number, String sys_account_id, String txsg_events_name, String txsg_events_sponsor, String created_at, String tsxg_events_principal, String txsg_events_appraise_reward, String project_name, String user_img, String project_type, String txsg_events_id, String updated_at, String txsg_events_rule, String txsg_events_end_time, String txsg_events_start_time, String txsg_events_hostunit, String txsg_events_address, String events_status, String audit_pass_time, String txsg_events_project, boolean isSelect) {
        this.join_works_number = join_works_number;
        this.txsg_events_theme = txsg_events_theme;
        this.events_photo = events_photo;
        this.txsg_events_introduce = txsg_events_introduce;
        this.join_user_number = join_user_number;
        this.sys_account_id = sys_account_id;
        this.txsg_events_name = txsg_events_name;
        this.txsg_events_sponsor = txsg_events_sponsor;
        this.created_at = created_at;
        this.tsxg_events_principal = tsxg_events_principal;
        this.txsg_events_appraise_reward = txsg_events_appraise_reward;
        this.project_name = project_name;
        this.user_img = user_img;
        this.project_type = project_type;
        this.txsg_events_id = txsg_events_id;
        this.updated_at = updated_at;
        this.txsg_events_rule = txsg_events_rule;
        this.txsg_events_end_time = txsg_events_end_time;
        this.txsg_events_start_time = txsg_events_start_time;
        this.txsg_events_hostunit = txsg_events_hostunit;
        this.txsg_events_address = txsg_events_address;
        this.events_status = events_status;
        this.audit_pass_time = audit_pass_time;
        this.txsg_events_project = txsg_events_project;
        this.isSelect = isSelect;
    }

    /**
     * The getters and setters return or store the value as given, with no trimming, null check or
     * validation.
     */
    public String getJoin_works_number() {
        return join_works_number;
    }

    public void setJoin_works_number(String join_works_number) {
        this.join_works_number = join_works_number;
    }

    public String getTxsg_events_theme() {
        return txsg_events_theme;
    }

    public void setTxsg_events_theme(String txsg_events_theme) {
        this.txsg_events_theme = txsg_events_theme;
    }

    public String getEvents_photo() {
        return events_photo;
    }

    public void setEvents_photo(String events_photo) {
        this.events_photo = events_photo;
    }

    public String getTxsg_events_introduce() {
        return txsg_events_introduce;
    }

    public void setTxsg_events_introduce(String txsg_events_introduce) {
        this.txsg_events_introduce = txsg_events_introduce;
    }

    public String getJoin_user_number() {
        return join_user_number;
    }

    public void setJoin_user_number(String join_user_number) {
        this.join_user_number = join_user_number;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getTxsg_events_name() {
        return txsg_events_name;
    }

    public void setTxsg_events_name(String txsg_events_name) {
        this.txsg_events_name = txsg_events_name;
    }

    public String getTxsg_events_sponsor() {
        return txsg_events_sponsor;
    }

    public void setTxsg_events_sponsor(String txsg_events_sponsor) {
        this.txsg_events_sponsor = txsg_events_sponsor;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTsxg_events_principal() {
        return tsxg_events_principal;
    }

    public void setTsxg_events_principal(String tsxg_events_principal) {
        this.tsxg_events_principal = tsxg_events_principal;
    }

    public String getTxsg_events_appraise_reward() {
        return txsg_events_appraise_reward;
    }

    public void setTxsg_events_appraise_reward(String txsg_events_appraise_reward) {
        this.txsg_events_appraise_reward = txsg_events_appraise_reward;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getProject_type() {
        return project_type;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    public String getTxsg_events_id() {
        return txsg_events_id;
    }

    public void setTxsg_events_id(String txsg_events_id) {
        this.txsg_events_id = txsg_events_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getTxsg_events_rule() {
        return txsg_events_rule;
    }

    public void setTxsg_events_rule(String txsg_events_rule) {
        this.txsg_events_rule = txsg_events_rule;
    }

    public String getTxsg_events_end_time() {
        return txsg_events_end_time;
    }

    public void setTxsg_events_end_time(String txsg_events_end_time) {
        this.txsg_events_end_time = txsg_events_end_time;
    }

    public String getTxsg_events_start_time() {
        return txsg_events_start_time;
    }

    public void setTxsg_events_start_time(String txsg_events_start_time) {
        this.txsg_events_start_time = txsg_events_start_time;
    }

    public String getTxsg_events_hostunit() {
        return txsg_events_hostunit;
    }

    public void setTxsg_events_hostunit(String txsg_events_hostunit) {
        this.txsg_events_hostunit = txsg_events_hostunit;
    }

    public String getTxsg_events_address() {
        return txsg_events_address;
    }

    public void setTxsg_events_address(String txsg_events_address) {
        this.txsg_events_address = txsg_events_address;
    }

    public String getEvents_status() {
        return events_status;
    }

    public void setEvents_status(String events_status) {
        this.events_status = events_status;
    }

    public String getAudit_pass_time() {
        return audit_pass_time;
    }

    public void setAudit_pass_time(String audit_pass_time) {
        this.audit_pass_time = audit_pass_time;
    }

    public String getTxsg_events_project() {
        return txsg_events_project;
    }

    public void setTxsg_events_project(String txsg_events_project) {
        this.txsg_events_project = txsg_events_project;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // Prints every field, including the selection flag; a null string shows up as the text
        // null inside quotes, for example txsg_events_name='null'.
        return "TXSGEventsDetailsEntity{" +
                "join_works_number='" + join_works_number + '\'' +
                ", txsg_events_theme='" + txsg_events_theme + '\'' +
                ", events_photo='" + events_photo + '\'' +
                ", txsg_events_introduce='" + txsg_events_introduce + '\'' +
                ", join_user_number='" + join_user_number + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", txsg_events_name='" + txsg_events_name + '\'' +
                ", txsg_events_sponsor='" + txsg_events_sponsor + '\'' +
                ", created_at='" + created_at + '\'' +
                ", tsxg_events_principal='" + tsxg_events_principal + '\'' +
                ", txsg_events_appraise_reward='" + txsg_events_appraise_reward + '\'' +
                ", project_name='" + project_name + '\'' +
                ", user_img='" + user_img + '\'' +
                ", project_type='" + project_type + '\'' +
                ", txsg_events_id='" + txsg_events_id + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", txsg_events_rule='" + txsg_events_rule + '\'' +
                ", txsg_events_end_time='" + txsg_events_end_time + '\'' +
                ", txsg_events_start_time='" + txsg_events_start_time + '\'' +
                ", txsg_events_hostunit='" + txsg_events_hostunit + '\'' +
                ", txsg_events_address='" + txsg_events_address + '\'' +
                ", events_status='" + events_status + '\'' +
                ", audit_pass_time='" + audit_pass_time + '\'' +
                ", txsg_events_project='" + txsg_events_project + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    //赛事状态
    public enum TXSGEventsStatusEnums {
        /**
         * Constants are listed so that each one's position matches its code: defaultstatus is 0
         * and events_forbidden is 5. The switches below spell out each mapping, so the mapping
         * does not depend on ordinal().
         */
        defaultstatus, events_save, events_commit, events_ING, events_finished, events_forbidden;

        /**
         * Maps a constant to its code text, for example events_ING gives "3" and events_forbidden
         * gives "5". Switching on a null enum throws NullPointerException, so callers must pass a
         * non-null value.
         */
        public static String getStringByEnum(TXSGEventsStatusEnums statusEnums) {
            // "0" is the starting value; every constant has its own case, so for any non-null
            // argument this value is replaced or set to "0" again.
            String status = "0";
            switch (statusEnums) {
                case defaultstatus:
                    status = "0";
                    break;
                case events_save:
                    status = "1";
                    break;
                case events_commit:
                    status = "2";
                    break;
                case events_ING:
                    status = "3";
                    break;
                case events_finished:
                    status = "4";
                    break;
                case events_forbidden:
                    status = "5";
                    break;

            }
            return status;
        }

        /**
         * Reverses getStringByEnum. The text becomes an int through StrUtil.getZeroInt and that
         * int picks the constant. It never returns null, because it starts from defaultstatus and
         * each case assigns a constant.
         */
        public static TXSGEventsStatusEnums getEnumsByStr(String statusEnums) {
            TXSGEventsStatusEnums status = defaultstatus;
            int statusInt = StrUtil.getZeroInt(statusEnums);
            // If getZeroInt yields 4, the result is events_finished; any int outside 0 to 5, such
            // as 7 or -1, matches no case and leaves defaultstatus.
            switch (statusInt) {
                case 0:
                    status = defaultstatus;
                    break;
                case 1:
                    status = events_save;
                    break;
                case 2:
                    status = events_commit;
                    break;
                case 3:
                    status = events_ING;
                    break;
                case 4:
                    status = events_finished;
                    break;
                case 5:
                    status = events_forbidden;
                    break;
            }
            return status;
        }

        /**
         * Gives the display label for a constant: not submitted, under review, in progress, ended
         * or disabled. defaultstatus gets the same invalid-status label as the starting value. A
         * null argument throws NullPointerException in the switch.
         */
        public static String getStatusNameByEnum(TXSGEventsStatusEnums statusEnums) {
            String name = "非法状态";
            switch (statusEnums) {
                case defaultstatus:
                    name = "非法状态";
                    break;
                case events_save:
                    name = "未提交";
                    break;
                case events_commit:
                    name = "审核中";
                    break;
                case events_ING:
                    name = "进行中";
                    break;
                case events_finished:
                    name = "已结束";
                    break;
                case events_forbidden:
                    name = "已禁用";
                    break;
            }
            return name;
        }

        /**
         * Chains the two lookups, so code text becomes a constant and then a label; for example
         * "2" becomes events_commit and then the under-review label. Any code that maps to no
         * status ends at the invalid-status label. Because getEnumsByStr never returns null, the
         * second switch does not throw here.
         */
        public static String getStatusNameByStr(String statusEnums) {
            TXSGEventsStatusEnums status = getEnumsByStr(statusEnums);
            return getStatusNameByEnum(status);
        }
    }
}
