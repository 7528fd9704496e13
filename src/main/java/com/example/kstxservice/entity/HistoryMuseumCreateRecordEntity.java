/*
 * A plain data holder for one creation or edit record of a history museum, carrying twelve string
 * fields that name the event, the acting account and the linked records. It can be passed between
 * Android components as a Parcelable: writeToParcel flattens the fields in a fixed order, and
 * CREATOR rebuilds an instance through the protected Parcel constructor, which reads them back in
 * that same order. Two switch methods turn the numeric operation code and event code into short
 * display labels. getOperationEventContent joins those two labels into one phrase.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

public class HistoryMuseumCreateRecordEntity implements Parcelable {

    private String event_id;        //记录Id
    private String event_type;        //事件类型  0\1-展板  2-记事  3-相册  4-视频  5-音频
    private String updated_at;     //记录修改时间
    private String operation_event_type;     //操作事件类型  0-操作  1-添加  2-修改  3-删除
    private String sys_account_id;     //发起人Id
    private String common_record_id;     //事件关联记录ID
    private String nickname;     //用户昵称
    private String event_name;     //事件名称
    private String created_at;     //记录创建时间
    private String panels_id;     //事件展板ID
    private String user_img;     //用户头像
    private String official_history_id;     //官微历史记录Id  官微历史InfoId


    /**
     * Arguments are taken in the same order as the fields are declared, so a swapped pair of
     * strings compiles silently and lands in the wrong field.
     */
    public HistoryMuseumCreateRecordEntity(String event_id, String event_type, String updated_at, String operation_event_type, String sys_account_id, String common_record_id, String nickname, String event_name, String created_at, String panels_id, String user_img, String official_history_id) {
        this.event_id = event_id;
        this.event_type = event_type;
        this.updated_at = updated_at;
        this.operation_event_type = operation_event_type;
        this.sys_account_id = sys_account_id;
        this.common_record_id = common_record_id;
        this.nickname = nickname;
        this.event_name = event_name;
        this.created_at = created_at;
        this.panels_id = panels_id;
        this.user_img = user_img;
        this.official_history_id = official_history_id;
    }

    @Override
    public int describeContents() {
        // Only strings are written to the parcel and no file descriptors, so there are no special
        // contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is a contract with the Parcel constructor below. Adding, removing
        // or reordering a field on one side only shifts every later value into the wrong field
        // when the object is rebuilt.
        dest.writeString(this.event_id);
        dest.writeString(this.event_type);
        dest.writeString(this.updated_at);
        dest.writeString(this.operation_event_type);
        dest.writeString(this.sys_account_id);
        dest.writeString(this.common_record_id);
        dest.writeString(this.nickname);
        dest.writeString(this.event_name);
        dest.writeString(this.created_at);
        dest.writeString(this.panels_id);
        dest.writeString(this.user_img);
        dest.writeString(this.official_history_id);
    }

    /**
     * Reads the twelve strings back in exactly the order writeToParcel wrote them. Parcel's
     * writeString and readString carry null, so a null field stays null after the round trip.
     */
    protected HistoryMuseumCreateRecordEntity(Parcel in) {
        this.event_id = in.readString();
        this.event_type = in.readString();
        this.updated_at = in.readString();
        this.operation_event_type = in.readString();
        this.sys_account_id = in.readString();
        this.common_record_id = in.readString();
        this.nickname = in.readString();
        this.event_name = in.readString();
        this.created_at = in.readString();
        this.panels_id = in.readString();
        this.user_img = in.readString();
        this.official_history_id = in.readString();
    }

    /**
     * Leaves every field null until a setter fills it, so callers of the getters must allow for
     * null.
     */
    public HistoryMuseumCreateRecordEntity() {

    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    //操作事件类型  0-操作  1-添加  2-修改  3-删除
    public String getOperation_event_type() {
        return operation_event_type;
    }

    public void setOperation_event_type(String operation_event_type) {
        this.operation_event_type = operation_event_type;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getCommon_record_id() {
        return common_record_id;
    }

    public void setCommon_record_id(String common_record_id) {
        this.common_record_id = common_record_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPanels_id() {
        return panels_id;
    }

    public void setPanels_id(String panels_id) {
        this.panels_id = panels_id;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getOfficial_history_id() {
        return official_history_id;
    }

    public void setOfficial_history_id(String official_history_id) {
        this.official_history_id = official_history_id;
    }

    //获取操作事件类型文案
    public String getOperationEventTypeStr() {
        String operationEventTypeStr;
        // The string code is turned into an int by StrUtil.getZeroInt before the switch. Codes 0
        // to 3 each get their own label, and any other int falls to default, which reuses the case
        // 0 label. The method therefore never returns null.
        switch (StrUtil.getZeroInt(operation_event_type)) {
            case 0:
                operationEventTypeStr = "操作了";
                break;
            case 1:
                operationEventTypeStr = "添加了";
                break;
            case 2:
                operationEventTypeStr = "修改了";
                break;
            case 3:
                operationEventTypeStr = "删除了";
                break;
            default:
                operationEventTypeStr = "操作了";
                break;
        }
        return operationEventTypeStr;
    }

    //获取事件类型文案
    public String getEventTypeStr() {
        String eventTypeStr;
        // Codes 0 and 1 both map to the panel label, and so does any int outside 0 to 5 through
        // default. For example, 1 and 9 give the same text as 0, so the label alone cannot tell
        // those codes apart.
        switch (StrUtil.getZeroInt(event_type)) {
            case 0:
                eventTypeStr = "展板";
                break;
            case 1:
                eventTypeStr = "展板";
                break;
            case 2:
                eventTypeStr = "记事";
                break;
            case 3:
                eventTypeStr = "相册";
                break;
            case 4:
                eventTypeStr = "视频";
                break;
            case 5:
                eventTypeStr = "音频";
                break;
            default:
                eventTypeStr = "展板";
                break;
        }
        return eventTypeStr;
    }

    //获取 事件内容文案
    public String getOperationEventContent() {
        // The operation label comes first and the event label is appended with no separator. For
        // example, an operation switch value of 2 and an event switch value of 4 give "修改了" + "视频"
        // = "修改了视频".
        return getOperationEventTypeStr() + getEventTypeStr();
    }

    /**
     * Android looks for this static CREATOR field by name when it unparcels the class, so it must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<HistoryMuseumCreateRecordEntity> CREATOR = new Parcelable.Creator<HistoryMuseumCreateRecordEntity>() {
        @Override
        public HistoryMuseumCreateRecordEntity createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which keeps the read order in one place.
            return new HistoryMuseumCreateRecordEntity(source);
        }

        @Override
        public HistoryMuseumCreateRecordEntity[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, and Android fills
            // them afterwards.
            return new HistoryMuseumCreateRecordEntity[size];
        }
    };


    @Override
    public String toString() {
        // Lists all twelve fields in declaration order. A null field prints as the text null
        // inside the quotes.
        return "HistoryMuseumCreateRecordEntity{" +
                "event_id='" + event_id + '\'' +
                ", event_type='" + event_type + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", operation_event_type='" + operation_event_type + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", common_record_id='" + common_record_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", event_name='" + event_name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", panels_id='" + panels_id + '\'' +
                ", user_img='" + user_img + '\'' +
                ", official_history_id='" + official_history_id + '\'' +
                '}';
    }
}
