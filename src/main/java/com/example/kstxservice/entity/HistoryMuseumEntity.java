/*
 * Holds one museum record as a flat set of string fields plus one boolean purchase flag, and
 * carries it between Android components through Parcelable. The Parcel constructor and
 * writeToParcel must stay in lockstep. writeToParcel emits every field in declaration order, the
 * constructor reads them back in that same order, and CREATOR connects the constructor to the
 * framework. A few helpers turn string codes into typed values: charge, attention and creation
 * type are compared or mapped by their digit strings, and the theme string is handed to
 * HistoryMuseumThemeEnumFactory. compareTo orders records by numeric id, largest first, and three
 * public string constants serve as broadcast action names.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

/**
 * Comparable ordering looks only at official_history_id, so two records with different content but
 * the same parsed id compare as 0.
 */
public class HistoryMuseumEntity implements Parcelable, Comparable<HistoryMuseumEntity> {
    private String cover_photo;//封面;
    private String official_history_name;//博物馆名称;
    private String official_history_desc;//博物馆简介;
    private String updated_at;//修改时间;
    private String sys_account_id;//博物馆认证人id(用户id);
    /**
     * Kept apart from likeNumber; the two are set, parceled and printed independently, and nothing
     * here keeps them in sync.
     */
    private String num;//点赞数;
    private String skim_num;//浏览数;
    private String created_at;//创建时间;
    private String official_history_explain;//博物馆简介;
    private String shared_flg;//是否分享（0:未分享 1:已分享）;
    private String official_history_id;//博物馆id;
    private String cover_photo_desc;//博物馆简介;
    private String nickname;//用户名nickname;
    private String charge_type;//是否收费,1:否 2:是
    private String user_img;//账户查询接口中获取到的头像;
    private String panels_number;//展览期数;
    private String history_photo;//博物馆图片;
    private String buy_user_number;//购买数量;
    private String start_number;//票起售数量;
    private String official_history_type;//博物馆类型;
    private String official_type_subclass_id;//博物馆分类ID;
    private String history_type_name;//博物馆类型名称;
    private String subclass_name;//博物馆分类名称;
    private String construction_agent;//建设机构;
    private String construction_agent_name;//机构名称;
    private String official_history_theme;//主题;
    private String construction_agent_phone;//联系电话;
    private String verification_agent_code;//机构验证码;
    private String historyCode;//博物馆编号
    private String likeNumber;//点赞数目;
    /**
     * The only non-string field; it goes into the Parcel as one byte, 1 for true and 0 for false,
     * and is false by default in a record built with the no-arg constructor.
     */
    private boolean hadPay;//是否已经购买;
    private String isLike;//是否已点赞;
    private String reward;//是否有打赏功能;
    private String sys_desc;//博物馆简介;
    /**
     * 博物馆创建的类型:
     * "1" 自建、"2" 代建、"3" 联名;
     * 为空或无法识别时按 "1"（自建）处理。
     */
    private String create_type;
    private String isJoinTxsgEvents;//是否参与活动 0：否 1:是;
    private String leave_message_number;//留言数;
    private String isAttention;//是否已关注;0：未关注；1代表已关注;
    private String txsg_events_name;//参加的活动名称;
    private String txsg_events_id;//活动ID;
    private String template_id;//博物馆样式id;
    private String cover_path;//博物馆封面图;

    /**
     * Returns 0 because every field is a String or a boolean, so the parcel carries no file
     * descriptors that would need the CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every string null and hadPay false; the record is then filled through the setters.
     */
    public HistoryMuseumEntity() {
    }

    /**
     * These numbers match the digits stored in create_type, so "2" in create_type corresponds to
     * CREATE_BY_AGENT through getCreateTypeInt, setCreate_type(int) and getCreateTypeStr.
     */
    public static int CREATE_BY_MYSELF = 1;// 博物馆创建的类型:自己创建
    public static int CREATE_BY_AGENT = 2;// 博物馆创建的类型:代办机构代建
    public static int CREATE_BY_TOGETHER = 3;// 博物馆创建的类型:联名创建

    /**
     * Rebuilds a record from a Parcel written by writeToParcel. Each readString consumes the next
     * value, so the read order here must match the write order exactly, or every later field
     * shifts into the wrong slot. A new field has to be added at the same position in both
     * methods.
     */
    public HistoryMuseumEntity(Parcel in) {
        this.cover_photo = in.readString();
        this.official_history_name = in.readString();
        this.official_history_desc = in.readString();
        this.updated_at = in.readString();
        this.sys_account_id = in.readString();
        this.num = in.readString();
        this.skim_num = in.readString();
        this.created_at = in.readString();
        this.official_history_explain = in.readString();
        this.shared_flg = in.readString();
        this.official_history_id = in.readString();
        this.cover_photo_desc = in.readString();
        this.nickname = in.readString();
        this.charge_type = in.readString();
        this.user_img = in.readString();
        this.panels_number = in.readString();
        this.history_photo = in.readString();
        this.buy_user_number = in.readString();
        this.start_number = in.readString();
        this.official_history_type = in.readString();
        this.official_type_subclass_id = in.readString();
        this.history_type_name = in.readString();
        this.subclass_name = in.readString();
        this.construction_agent = in.readString();
        this.construction_agent_name = in.readString();
        this.official_history_theme = in.readString();
        this.construction_agent_phone = in.readString();
        this.verification_agent_code = in.readString();
        this.historyCode = in.readString();
        this.likeNumber = in.readString();
        // hadPay was written as a single byte; any nonzero byte reads back as true.
        this.hadPay = in.readByte() != 0;
        this.isLike = in.readString();
        this.reward = in.readString();
        this.sys_desc = in.readString();
        // The raw string is restored without normalising, so a parceled "5" stays "5" until
        // getCreateTypeInt maps it.
        this.create_type = in.readString();
        this.isJoinTxsgEvents = in.readString();
        this.leave_message_number = in.readString();
        this.isAttention = in.readString();
        this.txsg_events_name = in.readString();
        this.txsg_events_id = in.readString();
        this.template_id = in.readString();
        this.cover_path = in.readString();
    }

    /**
     * Writes the 41 strings and the hadPay byte in declaration order, the same order the Parcel
     * constructor reads them; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cover_photo);
        dest.writeString(this.official_history_name);
        dest.writeString(this.official_history_desc);
        dest.writeString(this.updated_at);
        dest.writeString(this.sys_account_id);
        dest.writeString(this.num);
        dest.writeString(this.skim_num);
        dest.writeString(this.created_at);
        dest.writeString(this.official_history_explain);
        dest.writeString(this.shared_flg);
        dest.writeString(this.official_history_id);
        dest.writeString(this.cover_photo_desc);
        dest.writeString(this.nickname);
        dest.writeString(this.charge_type);
        dest.writeString(this.user_img);
        dest.writeString(this.panels_number);
        dest.writeString(this.history_photo);
        dest.writeString(this.buy_user_number);
        dest.writeString(this.start_number);
        dest.writeString(this.official_history_type);
        dest.writeString(this.official_type_subclass_id);
        dest.writeString(this.history_type_name);
        dest.writeString(this.subclass_name);
        dest.writeString(this.construction_agent);
        dest.writeString(this.construction_agent_name);
        dest.writeString(this.official_history_theme);
        dest.writeString(this.construction_agent_phone);
        dest.writeString(this.verification_agent_code);
        dest.writeString(this.historyCode);
        dest.writeString(this.likeNumber);
        // A byte stands in for the boolean because the constructor reads it back with readByte and
        // treats nonzero as true.
        dest.writeByte(this.hadPay ? (byte) 1 : (byte) 0);
        dest.writeString(this.isLike);
        dest.writeString(this.reward);
        dest.writeString(this.sys_desc);
        dest.writeString(this.create_type);
        dest.writeString(this.isJoinTxsgEvents);
        dest.writeString(this.leave_message_number);
        dest.writeString(this.isAttention);
        dest.writeString(this.txsg_events_name);
        dest.writeString(this.txsg_events_id);
        dest.writeString(this.template_id);
        dest.writeString(this.cover_path);
    }

    /**
     * Sets every field from its matching argument except cover_path, which is not a parameter and
     * stays null until setCover_path is called. The arguments are positional and all but hadPay
     * are Strings, so two swapped arguments still compile.
     */
    public HistoryMuseumEntity(String cover_photo, String official_history_name, String official_history_desc,
                               String updated_at, String sys_account_id, String num, String skim_num, String created_at, String official_history_explain,
                               String shared_flg, String official_history_id, String cover_photo_desc,
                               String nickname, String charge_type, String user_img, String panels_number,
                               String history_photo, String buy_user_number, String start_number, String official_history_type,
                               String official_type_subclass_id, String history_type_name, String subclass_name, String construction_agent,
                               String construction_agent_name, String official_history_theme,
                               String construction_agent_phone, String verification_agent_code,
                               String historyCode, String likeNumber, boolean hadPay, String isLike,
                               String reward, String sys_desc, String create_type, String isJoinTxsgEvents,
                               String leave_message_number, String isAttention, String txsg_events_name,
                               String txsg_events_id, String template_id
    ) {
        this.cover_photo = cover_photo;
        this.official_history_name = official_history_name;
        this.official_history_desc = official_history_desc;
        this.updated_at = updated_at;
        this.sys_account_id = sys_account_id;
        this.num = num;
        this.skim_num = skim_num;
        this.created_at = created_at;
        this.official_history_explain = official_history_explain;
        this.shared_flg = shared_flg;
        this.official_history_id = official_history_id;
        this.cover_photo_desc = cover_photo_desc;
        this.nickname = nickname;
        this.charge_type = charge_type;
        this.user_img = user_img;
        this.panels_number = panels_number;
        this.history_photo = history_photo;
        this.buy_user_number = buy_user_number;
        this.start_number = start_number;
        this.official_history_type = official_history_type;
        this.official_type_subclass_id = official_type_subclass_id;
        this.history_type_name = history_type_name;
        this.subclass_name = subclass_name;
        this.construction_agent = construction_agent;
        this.construction_agent_name = construction_agent_name;
        this.official_history_theme = official_history_theme;
        this.construction_agent_phone = construction_agent_phone;
        this.verification_agent_code = verification_agent_code;
        this.historyCode = historyCode;
        this.likeNumber = likeNumber;
        this.hadPay = hadPay;
        this.isLike = isLike;
        this.reward = reward;
        this.sys_desc = sys_desc;
        // Stored exactly as passed, with no mapping to "1", "2" or "3".
        this.create_type = create_type;
        this.isJoinTxsgEvents = isJoinTxsgEvents;
        this.leave_message_number = leave_message_number;
        this.isAttention = isAttention;
        this.txsg_events_name = txsg_events_name;
        this.txsg_events_id = txsg_events_id;
        this.template_id = template_id;
    }

    /**
     * Parcelable needs this static CREATOR. createFromParcel delegates to the Parcel constructor,
     * and newArray only allocates an array whose slots are null.
     */
    public static Creator<HistoryMuseumEntity> CREATOR = new Creator<HistoryMuseumEntity>() {

        @Override
        public HistoryMuseumEntity createFromParcel(Parcel source) {
            return new HistoryMuseumEntity(source);
        }

        @Override
        public HistoryMuseumEntity[] newArray(int size) {
            return new HistoryMuseumEntity[size];
        }
    };

    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public String getOfficial_history_name() {
        return official_history_name;
    }

    public void setOfficial_history_name(String official_history_name) {
        this.official_history_name = official_history_name;
    }

    public String getOfficial_history_desc() {
        return official_history_desc;
    }

    public void setOfficial_history_desc(String official_history_desc) {
        this.official_history_desc = official_history_desc;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSkim_num() {
        return skim_num;
    }

    public void setSkim_num(String skim_num) {
        this.skim_num = skim_num;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getOfficial_history_explain() {
        return official_history_explain;
    }

    public void setOfficial_history_explain(String official_history_explain) {
        this.official_history_explain = official_history_explain;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getOfficial_history_id() {
        return official_history_id;
    }

    public void setOfficial_history_id(String official_history_id) {
        this.official_history_id = official_history_id;
    }

    public String getCover_photo_desc() {
        return cover_photo_desc;
    }

    public void setCover_photo_desc(String cover_photo_desc) {
        this.cover_photo_desc = cover_photo_desc;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the raw code; isCharge_type gives the boolean reading of the same field.
     */
    public String getCharge_type() {
        return charge_type;
    }

    /**
     * True only when charge_type is exactly "2"; "1", null or any other text gives false, so a
     * record with no charge code counts as free.
     */
    public boolean isCharge_type() {
        return "2".equals(charge_type);//1:否 2:是
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getPanels_number() {
        return panels_number;
    }

    public void setPanels_number(String panels_number) {
        this.panels_number = panels_number;
    }

    public String getHistory_photo() {
        return history_photo;
    }

    public void setHistory_photo(String history_photo) {
        this.history_photo = history_photo;
    }

    public String getBuy_user_number() {
        return buy_user_number;
    }

    public void setBuy_user_number(String buy_user_number) {
        this.buy_user_number = buy_user_number;
    }

    public String getStart_number() {
        return start_number;
    }

    public void setStart_number(String start_number) {
        this.start_number = start_number;
    }

    public String getOfficial_history_type() {
        return official_history_type;
    }

    public void setOfficial_history_type(String official_history_type) {
        this.official_history_type = official_history_type;
    }

    public String getConstruction_agent() {
        return construction_agent;
    }

    public void setConstruction_agent(String construction_agent) {
        this.construction_agent = construction_agent;
    }

    public String getConstruction_agent_name() {
        return construction_agent_name;
    }

    public void setConstruction_agent_name(String construction_agent_name) {
        this.construction_agent_name = construction_agent_name;
    }

    public String getOfficial_history_theme() {
        return official_history_theme;
    }

    /**
     * Passes the theme string to HistoryMuseumThemeEnumFactory and returns its resource id; this
     * class does no mapping of its own, and the factory decides what an unknown or null theme
     * gives.
     */
    public int getThemeLocalResourceID() {
        return HistoryMuseumThemeEnumFactory.getLocalResourceID(getOfficial_history_theme());
    }

    /**
     * Uses the same theme string as getThemeLocalResourceID but asks the factory for the enum
     * value instead of a resource id.
     */
    public HistoryMuseumThemeEnum getThemeEnum() {
        return HistoryMuseumThemeEnumFactory.getThemeEnum(getOfficial_history_theme());
    }

    public void setOfficial_history_theme(String official_history_theme) {
        this.official_history_theme = official_history_theme;
    }

    public String getConstruction_agent_phone() {
        return construction_agent_phone;
    }

    public void setConstruction_agent_phone(String construction_agent_phone) {
        this.construction_agent_phone = construction_agent_phone;
    }

    public String getVerification_agent_code() {
        return verification_agent_code;
    }

    public void setVerification_agent_code(String verification_agent_code) {
        this.verification_agent_code = verification_agent_code;
    }

    public String getHistory_type_name() {
        return history_type_name;
    }

    public void setHistory_type_name(String history_type_name) {
        this.history_type_name = history_type_name;
    }

    public String getOfficial_type_subclass_id() {
        return official_type_subclass_id;
    }

    public void setOfficial_type_subclass_id(String official_type_subclass_id) {
        this.official_type_subclass_id = official_type_subclass_id;
    }

    public String getSubclass_name() {
        return subclass_name;
    }

    public void setSubclass_name(String subclass_name) {
        this.subclass_name = subclass_name;
    }

    public String getHistoryCode() {
        return historyCode;
    }

    public void setHistoryCode(String historyCode) {
        this.historyCode = historyCode;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public boolean isHadPay() {
        return hadPay;
    }

    public void setHadPay(boolean hadPay) {
        this.hadPay = hadPay;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getSys_desc() {
        return sys_desc;
    }

    public void setSys_desc(String sys_desc) {
        this.sys_desc = sys_desc;
    }

    public String getCreate_type() {
        return create_type;
    }

    /**
     * Stores the string as given with no checks, so values outside "1" to "3" can end up here;
     * getCreateTypeInt later maps them to CREATE_BY_MYSELF.
     */
    public void setCreate_type(String create_type) {
        this.create_type = create_type;
    }

    /**
     * Normalises an int code to its digit string. For example, 2 stores "2", while 0 or 7 fall to
     * the default branch and store "1", so after this setter create_type is always "1", "2" or
     * "3".
     */
    public void setCreate_type(int create_type) {
        switch (create_type) {
            case 1:
                this.create_type = "1";
                break;
            case 2:
                this.create_type = "2";
                break;
            case 3:
                this.create_type = "3";
                break;
            default:
                this.create_type = "1";
                break;
        }
    }

    /**
     * Parses create_type with StrUtil.getZeroInt and maps 1, 2 and 3 to the matching constants.
     * Any other result, including whatever that helper returns for null or non-numeric text,
     * reaches the default branch and gives CREATE_BY_MYSELF. For example, "3" gives
     * CREATE_BY_TOGETHER and "9" gives CREATE_BY_MYSELF.
     */
    public int getCreateTypeInt() {
        switch (StrUtil.getZeroInt(create_type)) {
            case 1:
                return CREATE_BY_MYSELF;
            case 2:
                return CREATE_BY_AGENT;
            case 3:
                return CREATE_BY_TOGETHER;
            default:
                return CREATE_BY_MYSELF;
        }
    }

    /**
     * Static form of the int-to-string mapping in setCreate_type(int), for building a create_type
     * value without an instance; 3 returns "3" and anything outside 1 to 3 returns "1".
     */
    public static String getCreateTypeStr(int create_type) {
        switch (create_type) {
            case 1:
                return "1";
            case 2:
                return "2";
            case 3:
                return "3";
            default:
                return "1";
        }
    }

    /**
     * Returns the literal key "official_history_id", spelled the same as the field, so callers
     * share one copy of that name.
     */
    public static String getOfficial_history_idStrName() {
        return "official_history_id";
    }

    public String getIsJoinTxsgEvents() {
        return isJoinTxsgEvents;
    }

    public void setIsJoinTxsgEvents(String isJoinTxsgEvents) {
        this.isJoinTxsgEvents = isJoinTxsgEvents;
    }

    public String getLeave_message_number() {
        return leave_message_number;
    }

    public void setLeave_message_number(String leave_message_number) {
        this.leave_message_number = leave_message_number;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    /**
     * True only for the string "1"; "0", null or any other text reads as not followed.
     */
    public boolean isAttention() {
        return "1".equals(isAttention);
    }

    /**
     * Writes the same "1" and "0" codes that isAttention() tests, so a value set here round-trips
     * through the boolean getter.
     */
    public void setIsAttention(boolean isAttention) {
        if (isAttention) {
            this.isAttention = "1";
        } else {
            this.isAttention = "0";
        }
    }

    public String getTxsg_events_name() {
        return txsg_events_name;
    }

    public void setTxsg_events_name(String txsg_events_name) {
        this.txsg_events_name = txsg_events_name;
    }

    public String getTxsg_events_id() {
        return txsg_events_id;
    }

    public void setTxsg_events_id(String txsg_events_id) {
        this.txsg_events_id = txsg_events_id;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    /**
     * Lists every field in declaration order, with strings in single quotes and hadPay bare; null
     * fields print as the word null.
     */
    @Override
    public String toString() {
        return "HistoryMuseumEntity{" +
                "cover_photo='" + cover_photo + '\'' +
                ", official_history_name='" + official_history_name + '\'' +
                ", official_history_desc='" + official_history_desc + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", num='" + num + '\'' +
                ", skim_num='" + skim_num + '\'' +
                ", created_at='" + created_at + '\'' +
                ", official_history_explain='" + official_history_explain + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", official_history_id='" + official_history_id + '\'' +
                ", cover_photo_desc='" + cover_photo_desc + '\'' +
                ", nickname='" + nickname + '\'' +
                ", charge_type='" + charge_type + '\'' +
                ", user_img='" + user_img + '\'' +
                ", panels_number='" + panels_number + '\'' +
                ", history_photo='" + history_photo + '\'' +
                ", buy_user_number='" + buy_user_number + '\'' +
                ", start_number='" + start_number + '\'' +
                ", official_history_type='" + official_history_type + '\'' +
                ", official_type_subclass_id='" + official_type_subclass_id + '\'' +
                ", history_type_name='" + history_type_name + '\'' +
                ", subclass_name='" + subclass_name + '\'' +
                ", construction_agent='" + construction_agent + '\'' +
                ", construction_agent_name='" + construction_agent_name + '\'' +
                ", official_history_theme='" + official_history_theme + '\'' +
                ", construction_agent_phone='" + construction_agent_phone + '\'' +
                ", verification_agent_code='" + verification_agent_code + '\'' +
                ", historyCode='" + historyCode + '\'' +
                ", likeNumber='" + likeNumber + '\'' +
                ", hadPay=" + hadPay +
                ", isLike='" + isLike + '\'' +
                ", reward='" + reward + '\'' +
                ", sys_desc='" + sys_desc + '\'' +
                ", create_type='" + create_type + '\'' +
                ", isJoinTxsgEvents='" + isJoinTxsgEvents + '\'' +
                ", leave_message_number='" + leave_message_number + '\'' +
                ", isAttention='" + isAttention + '\'' +
                ", txsg_events_name='" + txsg_events_name + '\'' +
                ", txsg_events_id='" + txsg_events_id + '\'' +
                ", template_id='" + template_id + '\'' +
                ", cover_path='" + cover_path + '\'' +
                '}';
    }

    /**
     * Orders by numeric official_history_id, descending. For ids "12" and "5", 12 > 5 so this
     * returns -1 and "12" sorts first, and equal parsed values return 0. Using > and == instead of
     * subtracting the two ints avoids overflow when the ids are far apart.
     */
    @Override
    public int compareTo(HistoryMuseumEntity another) {
        int thisId = StrUtil.getZeroInt(this.getOfficial_history_id());
        // another must be non-null, because its getter is called without a check.
        int anotherId = StrUtil.getZeroInt(another.getOfficial_history_id());
        return thisId > anotherId ? -1 : (thisId == anotherId ? 0 : 1);
    }

    /**
     * Each action string equals its own field name; a sender and a receiver must use the same
     * constant for the action to match.
     */
    public static String historyMuseumRewardPayOkBroadCast = "historyMuseumRewardPayOkBroadCast";//打赏支付成功广播
    public static String historyMuseumCteatetTotherBroadCast = "historyMuseumCteatetTotherBroadCast";//联名创建广播
    public static String historyMuseumPanelsPayOkBroadCast = "historyMuseumPanelsPayOkBroadCast";//展期支付成功广播
}
