/*
 * Carries one activity as a Parcelable: 27 String fields covering its text, rules, schedule,
 * contact, fee, audit state and linked account and sponsor ids. writeToParcel and the Parcel
 * constructor walk the fields in declaration order, and CREATOR lets Android rebuild the object on
 * the receiving side. Every value stays a String, including times, counts and money, so callers
 * must parse them themselves. The accessors and toString add no logic.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

// 要展示的活动实体类
public class ActivityEntity implements Parcelable {
    /**
     * activity_id and the two keys that point to other records are stored exactly as given and
     * never checked here.
     */
    private String activity_id;  //活动id
    private String activity_account_id; //与用户表关联的外键
    private String activity_name; //活动名字
    private String activity_desc;  //活动描述
    private String activity_rule;  //活动规则
    private String sponsor_website; //主办网址
    private String activity_picture; //活动图片
    private String reward_rule;  //奖励规则
    private String activity_scope; // 活动范围
    /**
     * start_time, end_time and activity_duration are unparsed text with no format enforced, so any
     * date comparison has to parse them first.
     */
    private String start_time;   //开始时间
    private String end_time;  //截止时间
    private String activity_duration; //活动举办日期
    private String appraise_rule; //评价规则
    private String activity_contact; //联系人
    private String activity_contact_phone; // 联系电话
    /**
     * appraise_number, money and number_people hold numbers as text. Arithmetic needs parsing
     * first, so a null or non-numeric value fails at the caller, not in this class.
     */
    private String appraise_number; //评价数量
    private String activity_status;  //活动状态
    private String money;            // 申请费用
    private String sponsor_id;      // 外键  表明是属于哪一个主办方
    private String audit_status; //活动审核状态
    /**
     * created_at, updated_at, activities_for_short and comparison_state have no comment. The class
     * only stores, parcels and prints them, like every other field.
     */
    private String created_at;
    private String updated_at;
    private String activities_for_short;
    private String comparison_state;

    /**
     * These three fields come after the others and are also written and read last in the parcel. A
     * newly added field must take the same position in both parcel methods.
     */
    private String sys_account_id;      // 系统账号id
    private String organizer;           //主办方名称
    private String number_people;       // 申请人数
    /**
     * The static factory Android uses to unmarshal. createFromParcel calls the Parcel constructor,
     * and newArray returns an array of nulls of the given size.
     */
    public static Creator<ActivityEntity> CREATOR = new Creator<ActivityEntity>() {
        @Override
        public ActivityEntity createFromParcel(Parcel source) {
            return new ActivityEntity(source);
        }

        @Override
        public ActivityEntity[] newArray(int size) {
            return new ActivityEntity[size];
        }
    };

    /**
     * Reads 27 strings in declaration order, matching writeToParcel one for one. A missing or
     * extra read shifts every later value; for example, skipping the activity_rule read would put
     * the rule text into sponsor_website and shift every later field.
     */
    public ActivityEntity(Parcel in) {
        this.activity_id = in.readString();
        this.activity_account_id = in.readString();
        this.activity_name = in.readString();
        this.activity_desc = in.readString();
        this.activity_rule = in.readString();
        this.sponsor_website = in.readString();
        this.activity_picture = in.readString();
        this.reward_rule = in.readString();
        this.activity_scope = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.activity_duration = in.readString();
        this.appraise_rule = in.readString();
        this.activity_contact = in.readString();
        this.activity_contact_phone = in.readString();
        this.appraise_number = in.readString();
        this.activity_status = in.readString();
        this.money = in.readString();
        this.sponsor_id = in.readString();
        this.audit_status = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.activities_for_short = in.readString();
        this.comparison_state = in.readString();
        this.sys_account_id = in.readString();
        this.organizer = in.readString();
        this.number_people = in.readString();
    }

    /**
     * Writes the same 27 fields in the same order. flags are ignored because every value is a
     * plain string, and null strings are written so they read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activity_id);
        dest.writeString(this.activity_account_id);
        dest.writeString(this.activity_name);
        dest.writeString(this.activity_desc);
        dest.writeString(this.activity_rule);
        dest.writeString(this.sponsor_website);
        dest.writeString(this.activity_picture);
        dest.writeString(this.reward_rule);
        dest.writeString(this.activity_scope);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.activity_duration);
        dest.writeString(this.appraise_rule);
        dest.writeString(this.activity_contact);
        dest.writeString(this.activity_contact_phone);
        dest.writeString(this.appraise_number);
        dest.writeString(this.activity_status);
        dest.writeString(this.money);
        dest.writeString(this.sponsor_id);
        dest.writeString(this.audit_status);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.activities_for_short);
        dest.writeString(this.comparison_state);
        dest.writeString(this.sys_account_id);
        dest.writeString(this.organizer);
        dest.writeString(this.number_people);
    }

    /**
     * Leaves all 27 fields null, for code that fills the object through setters.
     */
    public ActivityEntity() {
    }

    /**
     * Positional constructor for all 27 fields in declaration order. Every parameter is a String,
     * so a swapped argument compiles and lands in the wrong field; keep this list in step whenever
     * a field is added or moved.
     */
    public ActivityEntity(String activity_id, String activity_account_id, String activity_name, String activity_desc,
                          String activity_rule, String sponsor_website, String activity_picture, String reward_rule,
                          String activity_scope, String start_time, String end_time, String activity_duration, String appraise_rule,
                          String activity_contact, String activity_contact_phone, String appraise_number, String activity_status, String money,
                          String sponsor_id, String audit_status, String created_at, String updated_at, String activities_for_short,
                          String comparison_state, String sys_account_id, String organizer, String number_people) {
        this.activity_id = activity_id;
        this.activity_account_id = activity_account_id;
        this.activity_name = activity_name;
        this.activity_desc = activity_desc;
        this.activity_rule = activity_rule;
        this.sponsor_website = sponsor_website;
        this.activity_picture = activity_picture;
        this.reward_rule = reward_rule;
        this.activity_scope = activity_scope;
        this.start_time = start_time;
        this.end_time = end_time;
        this.activity_duration = activity_duration;
        this.appraise_rule = appraise_rule;
        this.activity_contact = activity_contact;
        this.activity_contact_phone = activity_contact_phone;
        this.appraise_number = appraise_number;
        this.activity_status = activity_status;
        this.money = money;
        this.sponsor_id = sponsor_id;
        this.audit_status = audit_status;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.activities_for_short = activities_for_short;
        this.comparison_state = comparison_state;
        this.sys_account_id = sys_account_id;
        this.organizer = organizer;
        this.number_people = number_people;
    }

    /**
     * 0 means the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getters and setters that follow are one-liners with no validation or copying, so any
     * value, null included, is stored and returned as given.
     */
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

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_desc() {
        return activity_desc;
    }

    public void setActivity_desc(String activity_desc) {
        this.activity_desc = activity_desc;
    }

    public String getActivity_rule() {
        return activity_rule;
    }

    public void setActivity_rule(String activity_rule) {
        this.activity_rule = activity_rule;
    }

    public String getSponsor_website() {
        return sponsor_website;
    }

    public void setSponsor_website(String sponsor_website) {
        this.sponsor_website = sponsor_website;
    }

    public String getActivity_picture() {
        return activity_picture;
    }

    public void setActivity_picture(String activity_picture) {
        this.activity_picture = activity_picture;
    }

    public String getReward_rule() {
        return reward_rule;
    }

    public void setReward_rule(String reward_rule) {
        this.reward_rule = reward_rule;
    }

    public String getActivity_scope() {
        return activity_scope;
    }

    public void setActivity_scope(String activity_scope) {
        this.activity_scope = activity_scope;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getActivity_duration() {
        return activity_duration;
    }

    public void setActivity_duration(String activity_duration) {
        this.activity_duration = activity_duration;
    }

    public String getAppraise_rule() {
        return appraise_rule;
    }

    public void setAppraise_rule(String appraise_rule) {
        this.appraise_rule = appraise_rule;
    }

    public String getActivity_contact() {
        return activity_contact;
    }

    public void setActivity_contact(String activity_contact) {
        this.activity_contact = activity_contact;
    }

    public String getActivity_contact_phone() {
        return activity_contact_phone;
    }

    public void setActivity_contact_phone(String activity_contact_phone) {
        this.activity_contact_phone = activity_contact_phone;
    }

    public String getAppraise_number() {
        return appraise_number;
    }

    public void setAppraise_number(String appraise_number) {
        this.appraise_number = appraise_number;
    }

    public String getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(String activity_status) {
        this.activity_status = activity_status;
    }

    /**
     * money comes back exactly as it was set; for example, "99.5" stays text, and callers doing
     * sums must parse it and handle null.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSponsor_id() {
        return sponsor_id;
    }

    public void setSponsor_id(String sponsor_id) {
        this.sponsor_id = sponsor_id;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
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

    public String getActivities_for_short() {
        return activities_for_short;
    }

    public void setActivities_for_short(String activities_for_short) {
        this.activities_for_short = activities_for_short;
    }

    public String getComparison_state() {
        return comparison_state;
    }

    public void setComparison_state(String comparison_state) {
        this.comparison_state = comparison_state;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    /**
     * number_people is text too: "30" has to be parsed to 30 before any numeric comparison.
     */
    public String getNumber_people() {
        return number_people;
    }

    public void setNumber_people(String number_people) {
        this.number_people = number_people;
    }

    @Override
    public String toString() {
        // Prints all 27 fields on one line in declaration order, with nulls shown as the word null
        // and long text fields printed in full.
        return "ActivityEntity{" +
                "activity_id='" + activity_id + '\'' +
                ", activity_account_id='" + activity_account_id + '\'' +
                ", activity_name='" + activity_name + '\'' +
                ", activity_desc='" + activity_desc + '\'' +
                ", activity_rule='" + activity_rule + '\'' +
                ", sponsor_website='" + sponsor_website + '\'' +
                ", activity_picture='" + activity_picture + '\'' +
                ", reward_rule='" + reward_rule + '\'' +
                ", activity_scope='" + activity_scope + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", activity_duration='" + activity_duration + '\'' +
                ", appraise_rule='" + appraise_rule + '\'' +
                ", activity_contact='" + activity_contact + '\'' +
                ", activity_contact_phone='" + activity_contact_phone + '\'' +
                ", appraise_number='" + appraise_number + '\'' +
                ", activity_status='" + activity_status + '\'' +
                ", money='" + money + '\'' +
                ", sponsor_id='" + sponsor_id + '\'' +
                ", audit_status='" + audit_status + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", activities_for_short='" + activities_for_short + '\'' +
                ", comparison_state='" + comparison_state + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", organizer='" + organizer + '\'' +
                ", number_people='" + number_people + '\'' +
                '}';
    }
}
