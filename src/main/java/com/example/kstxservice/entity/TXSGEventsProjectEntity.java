/*
 * Holds one event project as strings (id, name, type code and timestamps), plus a selection flag,
 * and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must list the fields in the same order. The nested TXSGEventsProjectEnum turns the
 * type code text into a constant; nothing here turns a constant back into text.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

//赛事项目实体类
public class TXSGEventsProjectEntity implements Parcelable {
    private String updated_at;
    private String created_at;
    private String events_project_id;
    private String project_name;
    private String project_type;
    /**
     * Selection state that is parcelled as the last byte, 1 for true and 0 for false.
     */
    private boolean isSelect;

    public TXSGEventsProjectEntity() {
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }


    public String getEvents_project_id() {
        return events_project_id;
    }

    public void setEvents_project_id(String events_project_id) {
        this.events_project_id = events_project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_type() {
        return project_type;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TXSGEventsProjectEntity{" +
                "updated_at='" + updated_at + '\'' +
                ", created_at='" + created_at + '\'' +
                ", events_project_id='" + events_project_id + '\'' +
                ", project_name='" + project_name + '\'' +
                ", project_type='" + project_type + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    public enum TXSGEventsProjectEnum {
        /**
         * Each constant's position matches its numeric code, from 0 for defaultEnum to 4 for
         * historyMuseum, and the switch below spells that out.
         */
        defaultEnum, story, photo, video, historyMuseum;

        /**
         * Reads the type text through StrUtil.getZeroInt and maps the int to a constant; if that
         * int is 3 the result is video. An int outside 0 to 4 leaves defaultEnum, so the result is
         * never null.
         */
        public static TXSGEventsProjectEnum getEnumByStr(String type) {
            TXSGEventsProjectEnum enums = defaultEnum;
            int typeInt = StrUtil.getZeroInt(type);
            switch (typeInt) {
                case 0:
                    enums = defaultEnum;
                    break;
                case 1:
                    enums = story;
                    break;
                case 2:
                    enums = photo;
                    break;
                case 3:
                    enums = video;
                    break;
                case 4:
                    enums = historyMuseum;
                    break;
            }
            return enums;
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings and then the flag byte must keep this order, because the Parcel
        // constructor reads them back by position alone.
        dest.writeString(this.updated_at);
        dest.writeString(this.created_at);
        dest.writeString(this.events_project_id);
        dest.writeString(this.project_name);
        dest.writeString(this.project_type);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in writeToParcel's order; a byte other than 0 becomes true.
     */
    protected TXSGEventsProjectEntity(Parcel in) {
        this.updated_at = in.readString();
        this.created_at = in.readString();
        this.events_project_id = in.readString();
        this.project_name = in.readString();
        this.project_type = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TXSGEventsProjectEntity> CREATOR = new Parcelable.Creator<TXSGEventsProjectEntity>() {
        @Override
        public TXSGEventsProjectEntity createFromParcel(Parcel source) {
            return new TXSGEventsProjectEntity(source);
        }

        @Override
        public TXSGEventsProjectEntity[] newArray(int size) {
            return new TXSGEventsProjectEntity[size];
        }
    };
}
