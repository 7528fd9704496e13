/*
 * Holds a user profile that serves three roles: a LiteOrm row in the table named UserEntity, keyed
 * by sys_account_id; a Parcelable passed between Android components; and plain data behind getters
 * and setters. The Parcel constructor and writeToParcel share one fixed order of thirty-five
 * values, thirty-three strings plus two booleans sent as bytes, and CREATOR rebuilds instances
 * from that order. Counts and flags stay strings, so callers compare them by value or parse them
 * first.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 登录的用户 (/applogin/login 等返回), 由 DataCache 用 LiteOrm 存在 User.db; 也用于别人的主页信息
 */
@Table("UserEntity")
public class UserEntity implements Parcelable {
    /**
     * With AssignType.BY_MYSELF, LiteOrm does not generate this key, so the app must set
     * sys_account_id itself before the object is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String sys_account_id;  //用户id
    private String username;  //真实姓名
    private String nickname;
    private String sex;
    private String user_img;  //头像
    private String phone;
    private String sys_account_email;
    private String sys_desc;  //个人简介
    private String birth_place;  //所在地
    /**
     * province_code, city_code and county_code are stored apart from birth_place, and nothing here
     * derives one from the other, so changing the place means setting both.
     */
    private String province_code;
    private String city_code;
    private String county_code;
    private String family_tree_id;  //默认家谱
    private String timeline_id;
    private String star;
    private String wx_open_id;
    private String wx_nickname;
    private String hadPwd;  //"1" 已设置密码
    private String isPaymentCode;  //"1" 已设置支付密码
    /**
     * isVIP and isWaterMark are the only non-string fields, which is why they are parcelled as
     * bytes.
     */
    private boolean isVIP;
    /**
     * Kept as the received string; nothing here parses or compares it against the current time.
     */
    private String end_time_finalStr;  //VIP 到期时间
    private boolean isWaterMark;  //分享时加水印
    private String rank;  //史官星级
    private String historiographer_status;
    private String historiographer_disable;  //空或"1" 正常, "2" 禁用
    private String construction_agent_id;
    /**
     * All ids sit in one string, so callers split on commas to get each one.
     * userGoodHistoryTypeName is set separately, and nothing here keeps the two in step.
     */
    private String userGoodHistoryType;  //擅长的史馆类型id, 逗号分隔
    private String userGoodHistoryTypeName;
    /**
     * attention_number through historier_evaluate_number are counts held as strings: parse them
     * before incrementing or comparing, and expect null when they were never set.
     */
    private String attention_number;
    private String bean_number;  //粉丝数
    private String collect_number;
    private String visitor_number;
    private String historier_evaluate_number;
    /**
     * Also a string count, so it must be parsed before use as a number.
     */
    private String unreadNumber;  //未读消息数
    private String isAttention;  //我是否关注了该用户

    /**
     * Leaves every string null and both booleans false.
     */
    public UserEntity() {
    }

    /**
     * Reads in writeToParcel's exact order. A shifted string read does not throw but moves values
     * into the wrong fields, and a shift across the two byte fields garbles everything after them.
     */
    protected UserEntity(Parcel in) {
        sys_account_id = in.readString();
        username = in.readString();
        nickname = in.readString();
        sex = in.readString();
        user_img = in.readString();
        phone = in.readString();
        sys_account_email = in.readString();
        sys_desc = in.readString();
        birth_place = in.readString();
        province_code = in.readString();
        city_code = in.readString();
        county_code = in.readString();
        family_tree_id = in.readString();
        timeline_id = in.readString();
        star = in.readString();
        wx_open_id = in.readString();
        wx_nickname = in.readString();
        hadPwd = in.readString();
        isPaymentCode = in.readString();
        // Decodes the byte written for isVIP; any non-zero value counts as true.
        isVIP = in.readByte() != 0;
        end_time_finalStr = in.readString();
        // Same decoding for isWaterMark, which comes right after end_time_finalStr.
        isWaterMark = in.readByte() != 0;
        rank = in.readString();
        historiographer_status = in.readString();
        historiographer_disable = in.readString();
        construction_agent_id = in.readString();
        userGoodHistoryType = in.readString();
        userGoodHistoryTypeName = in.readString();
        attention_number = in.readString();
        bean_number = in.readString();
        collect_number = in.readString();
        visitor_number = in.readString();
        historier_evaluate_number = in.readString();
        unreadNumber = in.readString();
        isAttention = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling a UserEntity.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };

    public String getSys_account_id() {
        return sys_account_id;
    }

    /**
     * sys_account_id is the LiteOrm primary key, so changing it changes which row this object maps
     * to.
     */
    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSys_account_email() {
        return sys_account_email;
    }

    public void setSys_account_email(String sys_account_email) {
        this.sys_account_email = sys_account_email;
    }

    public String getSys_desc() {
        return sys_desc;
    }

    public void setSys_desc(String sys_desc) {
        this.sys_desc = sys_desc;
    }

    public String getBirth_place() {
        return birth_place;
    }

    public void setBirth_place(String birth_place) {
        this.birth_place = birth_place;
    }

    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCounty_code() {
        return county_code;
    }

    public void setCounty_code(String county_code) {
        this.county_code = county_code;
    }

    public String getFamily_tree_id() {
        return family_tree_id;
    }

    public void setFamily_tree_id(String family_tree_id) {
        this.family_tree_id = family_tree_id;
    }

    public String getTimeline_id() {
        return timeline_id;
    }

    public void setTimeline_id(String timeline_id) {
        this.timeline_id = timeline_id;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getWx_open_id() {
        return wx_open_id;
    }

    public void setWx_open_id(String wx_open_id) {
        this.wx_open_id = wx_open_id;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }

    public void setWx_nickname(String wx_nickname) {
        this.wx_nickname = wx_nickname;
    }

    public String getHadPwd() {
        return hadPwd;
    }

    public void setHadPwd(String hadPwd) {
        this.hadPwd = hadPwd;
    }

    public String getIsPaymentCode() {
        return isPaymentCode;
    }

    public void setIsPaymentCode(String isPaymentCode) {
        this.isPaymentCode = isPaymentCode;
    }

    public boolean isVIP() {
        return isVIP;
    }

    /**
     * setVIP and setWaterMark drop the "is" of their fields, so bean-style tools see properties
     * named VIP and waterMark, not isVIP and isWaterMark.
     */
    public void setVIP(boolean isVIP) {
        this.isVIP = isVIP;
    }

    public String getEnd_time_finalStr() {
        return end_time_finalStr;
    }

    public void setEnd_time_finalStr(String end_time_finalStr) {
        this.end_time_finalStr = end_time_finalStr;
    }

    public boolean isWaterMark() {
        return isWaterMark;
    }

    public void setWaterMark(boolean isWaterMark) {
        this.isWaterMark = isWaterMark;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getHistoriographer_status() {
        return historiographer_status;
    }

    public void setHistoriographer_status(String historiographer_status) {
        this.historiographer_status = historiographer_status;
    }

    public String getHistoriographer_disable() {
        return historiographer_disable;
    }

    public void setHistoriographer_disable(String historiographer_disable) {
        this.historiographer_disable = historiographer_disable;
    }

    public String getConstruction_agent_id() {
        return construction_agent_id;
    }

    public void setConstruction_agent_id(String construction_agent_id) {
        this.construction_agent_id = construction_agent_id;
    }

    public String getUserGoodHistoryType() {
        return userGoodHistoryType;
    }

    public void setUserGoodHistoryType(String userGoodHistoryType) {
        this.userGoodHistoryType = userGoodHistoryType;
    }

    public String getUserGoodHistoryTypeName() {
        return userGoodHistoryTypeName;
    }

    public void setUserGoodHistoryTypeName(String userGoodHistoryTypeName) {
        this.userGoodHistoryTypeName = userGoodHistoryTypeName;
    }

    public String getAttention_number() {
        return attention_number;
    }

    public void setAttention_number(String attention_number) {
        this.attention_number = attention_number;
    }

    public String getBean_number() {
        return bean_number;
    }

    public void setBean_number(String bean_number) {
        this.bean_number = bean_number;
    }

    public String getCollect_number() {
        return collect_number;
    }

    public void setCollect_number(String collect_number) {
        this.collect_number = collect_number;
    }

    public String getVisitor_number() {
        return visitor_number;
    }

    public void setVisitor_number(String visitor_number) {
        this.visitor_number = visitor_number;
    }

    public String getHistorier_evaluate_number() {
        return historier_evaluate_number;
    }

    public void setHistorier_evaluate_number(String historier_evaluate_number) {
        this.historier_evaluate_number = historier_evaluate_number;
    }

    public String getUnreadNumber() {
        return unreadNumber;
    }

    public void setUnreadNumber(String unreadNumber) {
        this.unreadNumber = unreadNumber;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sys_account_id);
        dest.writeString(username);
        dest.writeString(nickname);
        dest.writeString(sex);
        dest.writeString(user_img);
        dest.writeString(phone);
        dest.writeString(sys_account_email);
        dest.writeString(sys_desc);
        dest.writeString(birth_place);
        dest.writeString(province_code);
        dest.writeString(city_code);
        dest.writeString(county_code);
        dest.writeString(family_tree_id);
        dest.writeString(timeline_id);
        dest.writeString(star);
        dest.writeString(wx_open_id);
        dest.writeString(wx_nickname);
        dest.writeString(hadPwd);
        dest.writeString(isPaymentCode);
        // true becomes 1 and false becomes 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (isVIP ? 1 : 0));
        dest.writeString(end_time_finalStr);
        dest.writeByte((byte) (isWaterMark ? 1 : 0));
        dest.writeString(rank);
        dest.writeString(historiographer_status);
        dest.writeString(historiographer_disable);
        dest.writeString(construction_agent_id);
        dest.writeString(userGoodHistoryType);
        dest.writeString(userGoodHistoryTypeName);
        dest.writeString(attention_number);
        dest.writeString(bean_number);
        dest.writeString(collect_number);
        dest.writeString(visitor_number);
        dest.writeString(historier_evaluate_number);
        dest.writeString(unreadNumber);
        dest.writeString(isAttention);
    }
}
