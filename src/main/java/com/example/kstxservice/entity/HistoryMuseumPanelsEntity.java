/*
 * Holds one history-museum panel record that is stored as a LiteOrm table row, passed between
 * Android components as a Parcelable, and sorted by event date. The Parcel constructor and
 * writeToParcel must read and write the fields in exactly the same sequence, ending with the two
 * flags, serial_number and the video list; if they ever differ, every field after the mismatch is
 * read into the wrong place. Sorting has two entry points that share one rule. compareTo gives the
 * natural ascending order, and the inner ComparatorHistoryPanels can also sort in descending
 * order. Both parse event_time as a yyyy-MM-dd date and break same-day ties by serial_number read
 * as an integer.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 历史馆首页展板数据
 */

@Table("HistoryMuseumPanelsEntity")
public class HistoryMuseumPanelsEntity  implements Parcelable,Comparable<HistoryMuseumPanelsEntity>{

    /**
     * Public, static and not final, so any code can reassign this shared key string; nothing in
     * this class reads it.
     */
    public static String IS_NEED_CREATE_NEW_PANELS = "is_need_create_new_panels";

    private String video_cover;
    private String galary_id;
    private String story_cover;
    private String story_id;
    private String galary_cover;
    private String created_at;
    private String shared_flg;

    private String official_history_id;

    private String event_scene;
    private String audio_id;

    private String video_title;
    private String updated_at;

    private String story_title;
    private String event_name;
    /**
     * BY_MYSELF means LiteOrm does not generate the key, so panels_id must be set by the caller
     * before the entity is saved; getPanelsIdName returns this field's name as a string.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String panels_id;
    private String galary_title;
    private String audio_title;
    private String event_time;
    private String video_id;
    private String nickname;
    private String charge_type;
    private String panels_number;
    private String panels_cover_photo;

    private String audio_temporary_UUID;
    private String sys_account_id;
    private String panels_username;
    /**
     * Fold state is kept with the data and written to the Parcel, so a panel rebuilt from a Parcel
     * keeps whether it was expanded.
     */
    private boolean isUnFold = false;//默认展板不是展开状态

    private boolean isNewCreatePanel;//是否是新创建的展板，默认为 false

    /**
     * Kept as a String but parsed with Integer.parseInt whenever two panels fall on the same event
     * day, so it must hold a plain decimal integer for those comparisons to give a sign instead of
     * falling back to 0.
     */
    private String serial_number;

    @Ignore
    private List<VideoEntity> video = new ArrayList<>();

    public HistoryMuseumPanelsEntity() {
    }

    /**
     * Assigns every field, including both flags; the video list reference is kept as passed and
     * not copied, so later changes made through the caller's reference show up in this panel too.
     */
    public HistoryMuseumPanelsEntity(String panels_id,String video_cover, String galary_id, String story_cover, String story_id,
                 String galary_cover, String created_at, String shared_flg, String official_history_id,
        String event_scene, String audio_id,
        String video_title, String updated_at,String story_title, String event_name,
        String galary_title, String audio_title, String event_time, String video_id,
        String nickname, String charge_type, String panels_number, String panels_cover_photo,
                                     String audio_temporary_UUID,String sys_account_id,String panels_username,
                             boolean isUnFold,boolean isNewCreatePanel,String serial_number,
                             List<VideoEntity> video) {
        this.panels_id = panels_id;
        this.video_cover = video_cover;
        this.galary_id = galary_id;
        this.story_cover = story_cover;
        this.story_id = story_id;
        this.galary_cover = galary_cover;
        this.created_at = created_at;
        this.shared_flg = shared_flg;
        this.official_history_id = official_history_id;
        this.event_scene = event_scene;
        this.audio_id = audio_id;
        this.video_title = video_title;
        this.updated_at = updated_at;
        this.story_title = story_title;
        this.event_name = event_name;
        this.galary_title = galary_title;
        this.audio_title = audio_title;
        this.event_time = event_time;
        this.video_id = video_id;
        this.nickname = nickname;
        this.charge_type = charge_type;
        this.panels_number = panels_number;
        this.panels_cover_photo = panels_cover_photo;
        this.audio_temporary_UUID = audio_temporary_UUID;
        this.sys_account_id = sys_account_id;
        this.panels_username = panels_username;
        this.isUnFold = isUnFold;
        this.isNewCreatePanel = isNewCreatePanel;
        this.serial_number = serial_number;
        this.video = video;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, and any non-zero byte becomes
     * true; readTypedList appends into the list already created by the field initializer.
     */
    public HistoryMuseumPanelsEntity(Parcel in) {
        panels_id = in.readString();
        video_cover = in.readString();
        galary_id = in.readString();
        story_cover = in.readString();
        story_id = in.readString();
        galary_cover = in.readString();
        created_at = in.readString();
        shared_flg = in.readString();
        official_history_id = in.readString();
        event_scene = in.readString();
        audio_id = in.readString();
        video_title = in.readString();
        updated_at = in.readString();
        story_title = in.readString();
        event_name = in.readString();
        galary_title = in.readString();
        audio_title = in.readString();
        event_time = in.readString();
        video_id = in.readString();
        nickname = in.readString();
        charge_type = in.readString();
        panels_number = in.readString();
        panels_cover_photo = in.readString();
        audio_temporary_UUID = in.readString();
        sys_account_id = in.readString();
        panels_username = in.readString();
        isUnFold = in.readByte() != 0;
        isNewCreatePanel = in.readByte() != 0;
        serial_number = in.readString();
        in.readTypedList(video,VideoEntity.CREATOR);
    }

    /**
     * Writes 26 strings, then the two flags as bytes 1 or 0, then serial_number and the video
     * list; the Parcel constructor rebuilds the list through VideoEntity.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(panels_id);
        dest.writeString(video_cover);
        dest.writeString(galary_id);
        dest.writeString(story_cover);
        dest.writeString(story_id);
        dest.writeString(galary_cover);
        dest.writeString(created_at);
        dest.writeString(shared_flg);
        dest.writeString(official_history_id);
        dest.writeString(event_scene);
        dest.writeString(audio_id);
        dest.writeString(video_title);
        dest.writeString(updated_at);
        dest.writeString(story_title);
        dest.writeString(event_name);
        dest.writeString(galary_title);
        dest.writeString(audio_title);
        dest.writeString(event_time);
        dest.writeString(video_id);
        dest.writeString(nickname);
        dest.writeString(charge_type);
        dest.writeString(panels_number);
        dest.writeString(panels_cover_photo);
        dest.writeString(audio_temporary_UUID);
        dest.writeString(sys_account_id);
        dest.writeString(panels_username);
        dest.writeByte((byte) (isUnFold ? 1 : 0));
        dest.writeByte((byte) (isNewCreatePanel ? 1 : 0));
        dest.writeString(serial_number);
        dest.writeTypedList(video);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild panels from a Parcel, and to create arrays of
     * panels through newArray.
     */
    public static Creator<HistoryMuseumPanelsEntity> CREATOR = new Creator<HistoryMuseumPanelsEntity>() {
        @Override
        public HistoryMuseumPanelsEntity createFromParcel(Parcel in) {
            return new HistoryMuseumPanelsEntity(in);
        }

        @Override
        public HistoryMuseumPanelsEntity[] newArray(int size) {
            return new HistoryMuseumPanelsEntity[size];
        }
    };

    /**
     * 按照举办时间（event_time）进行排序
     *
     */
    public class ComparatorHistoryPanels implements Comparator<HistoryMuseumPanelsEntity> {

        /**
         * Any value other than exactly "asc", null included, flips the sign of every result below,
         * so "desc" or any other string gives descending order.
         */
        private String sortMode = "asc";//升序

        /**
         * A non-static inner class, so this and the other constructor can only be called through
         * an existing panel, e.g. panel.new ComparatorHistoryPanels("desc").
         */
        public ComparatorHistoryPanels() {

        }

        public ComparatorHistoryPanels(String sortMode) {
            this.sortMode = sortMode;
        }

        /**
         * Takes effect on the next compare call, so set it before a sort starts rather than
         * partway through one.
         */
        public void setSortMode(String sortMode) {
            this.sortMode = sortMode;
        }

        /**
         * Example in ascending mode: an event_time of 2021-05-02 against 2021-04-30 returns 1. On
         * the same day with serial_number "3" against "5", the test 3 > 5 is false, so it returns
         * -1. In any other mode these results become -1 and 1.
         */
        @Override
        public int compare(HistoryMuseumPanelsEntity o1, HistoryMuseumPanelsEntity o2) {
            // This value is returned only when something throws, such as a null or unparseable
            // event_time or a non-numeric serial_number; the stack trace is printed and the pair
            // counts as equal.
            int compareValue = 0;
            // A new SimpleDateFormat is made per call because that class keeps parse state in the
            // instance. parse reads only the leading yyyy-MM-dd, so any time of day after it is
            // ignored and same-day panels go on to the serial-number test.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try{
                //时间排序
                Date dt1 = df.parse(o1.event_time);
                Date dt2 = df.parse(o2.getEvent_time());
                if (dt1.getTime() > dt2.getTime()) {
                    return "asc".equals(sortMode) ? 1 : -1;
                } else if (dt1.getTime() < dt2.getTime()) {
                    return "asc".equals(sortMode) ? -1 : 1;
                } else {
                    //相同天的展板按照serial_number序列号排序
                    if (Integer.parseInt(o1.serial_number) > Integer.parseInt(o2.getSerial_number())) {
                        return "asc".equals(sortMode) ? 1 : -1;
                    } else {
                        return "asc".equals(sortMode) ? -1 : 1;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return compareValue;
        }
    }


    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getGalary_id() {
        return galary_id;
    }

    public void setGalary_id(String galary_id) {
        this.galary_id = galary_id;
    }

    public String getStory_cover() {
        return story_cover;
    }

    public void setStory_cover(String story_cover) {
        this.story_cover = story_cover;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getGalary_cover() {
        return galary_cover;
    }

    public void setGalary_cover(String galary_cover) {
        this.galary_cover = galary_cover;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public String getEvent_scene() {
        return event_scene;
    }

    public void setEvent_scene(String event_scene) {
        this.event_scene = event_scene;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getStory_title() {
        return story_title;
    }

    public void setStory_title(String story_title) {
        this.story_title = story_title;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getPanels_id() {
        return panels_id;
    }

    public void setPanels_id(String panels_id) {
        this.panels_id = panels_id;
    }

    public String getGalary_title() {
        return galary_title;
    }

    public void setGalary_title(String galary_title) {
        this.galary_title = galary_title;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getPanels_number() {
        return panels_number;
    }

    public void setPanels_number(String panels_number) {
        this.panels_number = panels_number;
    }

    public String getPanels_cover_photo() {
        return panels_cover_photo;
    }

    public void setPanels_cover_photo(String panels_cover_photo) {
        this.panels_cover_photo = panels_cover_photo;
    }

    public List<VideoEntity> getVideo() {
        return video;
    }

    public void setVideo(List<VideoEntity> video) {
        this.video = video;
    }

    public String getAudio_temporary_UUID() {
        return audio_temporary_UUID;
    }

    public void setAudio_temporary_UUID(String audio_temporary_UUID) {
        this.audio_temporary_UUID = audio_temporary_UUID;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getPanels_username() {
        return panels_username;
    }

    public void setPanels_username(String panels_username) {
        this.panels_username = panels_username;
    }

    public void setUnFold(boolean unFold) {
        isUnFold = unFold;
    }

    public boolean isUnFold() {
        return isUnFold;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public boolean isNewCreatePanel() {
        return isNewCreatePanel;
    }

    public void setNewCreatePanel(boolean newCreatePanel) {
        isNewCreatePanel = newCreatePanel;
    }

    /**
     * Returns the primary-key field name as a literal, so renaming panels_id means changing this
     * string as well.
     */
    public static String getPanelsIdName(){
        return "panels_id";
    }


    /**
     * Includes the nested video list through the list's own toString.
     */
    @Override
    public String toString() {
        return "HistoryMuseumPanelsEntity{" +
                "panels_id='" + panels_id + '\'' +
                ", video_cover='" + video_cover + '\'' +
                ", galary_id='" + galary_id + '\'' +
                ", story_cover='" + story_cover + '\'' +
                ", story_id='" + story_id + '\'' +
                ", galary_cover='" + galary_cover + '\'' +
                ", created_at='" + created_at + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", official_history_id='" + official_history_id + '\'' +
                ", event_scene='" + event_scene + '\'' +
                ", audio_id='" + audio_id + '\'' +
                ", video_title='" + video_title + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", story_title='" + story_title + '\'' +
                ", event_name='" + event_name + '\'' +
                ", galary_title='" + galary_title + '\'' +
                ", audio_title='" + audio_title + '\'' +
                ", event_time='" + event_time + '\'' +
                ", video_id='" + video_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", charge_type='" + charge_type + '\'' +
                ", panels_number='" + panels_number + '\'' +
                ", panels_cover_photo='" + panels_cover_photo + '\'' +
                ", audio_temporary_UUID='" + audio_temporary_UUID + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", panels_username='" + panels_username + '\'' +
                ", isUnFold=" + isUnFold +
                ", isNewCreatePanel=" + isNewCreatePanel +
                ", serial_number='" + serial_number + '\'' +
                ", video=" + video +
                '}';
    }


    /**
     * Uses the same rule as ComparatorHistoryPanels in ascending mode, with this panel as the
     * first argument, so sorting a list of panels by natural order puts them by event day and then
     * serial number. It also returns 0 when parsing throws.
     */
    @Override
    public int compareTo(HistoryMuseumPanelsEntity other) {
            int compareValue = 0;
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dt1 = df.parse(this.event_time);
                Date dt2 = df.parse(other.getEvent_time());
                if (dt1.getTime() > dt2.getTime()) {
                    return 1;
                } else if (dt1.getTime() < dt2.getTime()) {
                    return -1;
                } else {
                    //相同天的展板按照serial_number序列号排序
                    if (Integer.parseInt(this.serial_number)> Integer.parseInt(other.getSerial_number())) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return compareValue;
    }
}
