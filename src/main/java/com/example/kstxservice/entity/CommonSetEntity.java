/*
 * Bundles one set of values as nine leading strings, two LabelEntity lists, two
 * HistoryMuseumPanelsEntity lists and five trailing strings, and carries it across Android
 * components as a Parcelable. writeToParcel and the Parcel constructor share one fixed layout: the
 * nine strings, then sysLabelArr, customLabelArr, panelsArr and prePanelsArr, then the five
 * trailing strings. That layout differs from the field declaration order, because prePanelsArr is
 * declared last but travels with the other lists. The lists start empty and are filled in place
 * when reading, while the setters and the full constructor replace them by reference.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CommonSetEntity implements Parcelable {

    /**
     * Only the string is defined here; no method in this class sends or receives a broadcast with
     * it.
     */
    public static String COMMONSETENTITY_BROADCAST_INTENTFILTER =
            "commonsetentity_broadcast_intentfilter";

    private String timeline_event_time;
    private String upload_file_path;
    private String custom_label;
    private String theme_id;
    private String subject_content;
    private String music_name;
    private String label;
    private String shared_flg;
    private String background_music_id;

    /**
     * Initialized here so that the Parcel constructor, whose body runs after these initializers,
     * has existing lists for readTypedList to fill. The no-argument constructor also yields empty
     * lists rather than null.
     */
    private List<LabelEntity> sysLabelArr = new ArrayList<LabelEntity>();
    private List<LabelEntity> customLabelArr = new ArrayList<LabelEntity>();
    private List<HistoryMuseumPanelsEntity> panelsArr = new ArrayList<HistoryMuseumPanelsEntity>();

    private String txsg_events_name;
    private String txsg_events_id;
    private String charge_type;
    private String reward;
    private String is_download;
    /**
     * Declared after the trailing strings but parceled as the fourth list, right after panelsArr.
     * When changing the layout, follow writeToParcel rather than this declaration order.
     */
    private List<HistoryMuseumPanelsEntity> prePanelsArr = new ArrayList<HistoryMuseumPanelsEntity>();

    /**
     * Found by the framework through the name CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static Creator<CommonSetEntity> CREATOR = new Creator<CommonSetEntity>() {
        @Override
        public CommonSetEntity createFromParcel(Parcel source) {

            return new CommonSetEntity(source);
        }

        @Override
        public CommonSetEntity[] newArray(int size) {

            return new CommonSetEntity[size];
        }
    };

    /**
     * Every string field stays null; only the four lists exist, empty, from their initializers.
     */
    public CommonSetEntity() {
    }

    /**
     * The nine leading strings must be read first, in the same order writeToParcel writes them,
     * before the lists.
     */
    public CommonSetEntity(Parcel in) {
        this.timeline_event_time = in.readString();
        this.upload_file_path = in.readString();
        this.custom_label = in.readString();
        this.theme_id = in.readString();
        this.subject_content = in.readString();
        this.music_name = in.readString();
        this.label = in.readString();
        this.shared_flg = in.readString();
        this.background_music_id = in.readString();

        // readTypedList fills the list passed in instead of returning a new one, so these four
        // calls depend on the field initializers. Each list is read with the creator of its
        // element type, and the four calls must follow the same order as the writeTypedList calls.
        in.readTypedList(sysLabelArr, LabelEntity.CREATOR);
        in.readTypedList(customLabelArr, LabelEntity.CREATOR);
        in.readTypedList(panelsArr, HistoryMuseumPanelsEntity.CREATOR);
        in.readTypedList(prePanelsArr, HistoryMuseumPanelsEntity.CREATOR);

        // On both sides these five strings follow the lists. Reading them before the lists would
        // misalign every value that follows.
        this.txsg_events_name = in.readString();
        this.txsg_events_id = in.readString();
        this.charge_type = in.readString();
        this.reward = in.readString();
        this.is_download = in.readString();
    }

    /**
     * Parameter order follows the parcel layout, with the lists before the five trailing strings,
     * not the field declaration order. The list arguments are stored by reference rather than
     * copied, so later changes through the caller's list or through the getters are seen by both,
     * and a null argument replaces the empty default with null.
     */
    public CommonSetEntity(String timeline_event_time, String upload_file_path, String custom_label,
                           String theme_id, String subject_content, String music_name,
                           String label, String shared_flg, String background_music_id,
                           List<LabelEntity> sysLabelArr, List<LabelEntity> customLabelArr,
                           List<HistoryMuseumPanelsEntity> panelsArr,
                           List<HistoryMuseumPanelsEntity> prePanelsArr,
                           String txsg_events_name, String txsg_events_id,String charge_type,
                           String reward,String is_download) {
        this.timeline_event_time = timeline_event_time;
        this.upload_file_path = upload_file_path;
        this.custom_label = custom_label;
        this.theme_id = theme_id;
        this.subject_content = subject_content;
        this.music_name = music_name;
        this.label = label;
        this.shared_flg = shared_flg;
        this.background_music_id = background_music_id;

        this.sysLabelArr = sysLabelArr;
        this.customLabelArr = customLabelArr;
        this.panelsArr = panelsArr;
        this.prePanelsArr = prePanelsArr;

        this.txsg_events_name = txsg_events_name;
        this.txsg_events_id = txsg_events_id;
        this.charge_type = charge_type;
        this.reward = reward;
        this.is_download = is_download;
    }

    /**
     * flags is unused. writeTypedList records each list's element count before its elements, and
     * the Parcel constructor reads back the same sequence of nine strings, four lists and five
     * strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.timeline_event_time);
        dest.writeString(this.upload_file_path);
        dest.writeString(this.custom_label);
        dest.writeString(this.theme_id);
        dest.writeString(this.subject_content);
        dest.writeString(this.music_name);
        dest.writeString(this.label);
        dest.writeString(this.shared_flg);
        dest.writeString(this.background_music_id);
        // Each element's own writeToParcel defines its part of the stream, so a change to
        // LabelEntity or HistoryMuseumPanelsEntity parceling also changes this object's layout.
        dest.writeTypedList(sysLabelArr);
        dest.writeTypedList(customLabelArr);
        dest.writeTypedList(panelsArr);
        dest.writeTypedList(prePanelsArr);

        dest.writeString(this.txsg_events_name);
        dest.writeString(this.txsg_events_id);
        dest.writeString(this.charge_type);
        dest.writeString(this.reward);
        dest.writeString(this.is_download);
    }

    /**
     * Returns zero for the whole object, without asking the nested list elements.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    public String getTimeline_event_time() {
        return timeline_event_time;
    }

    public void setTimeline_event_time(String timeline_event_time) {
        this.timeline_event_time = timeline_event_time;
    }

    public String getUpload_file_path() {
        return upload_file_path;
    }

    public void setUpload_file_path(String upload_file_path) {
        this.upload_file_path = upload_file_path;
    }

    public String getCustom_label() {
        return custom_label;
    }

    public void setCustom_label(String custom_label) {
        this.custom_label = custom_label;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getSubject_content() {
        return subject_content;
    }

    public void setSubject_content(String subject_content) {
        this.subject_content = subject_content;
    }

    public String getMusic_name() {
        return music_name;
    }

    public void setMusic_name(String music_name) {
        this.music_name = music_name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getBackground_music_id() {
        return background_music_id;
    }

    public void setBackground_music_id(String background_music_id) {
        this.background_music_id = background_music_id;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes what writeToParcel will
     * later send; the other list getters behave the same way.
     */
    public List<LabelEntity> getSysLabelArr() {
        return sysLabelArr;
    }

    /**
     * Stores the given list as it is. Passing null removes the empty default that the field
     * initializer provided.
     */
    public void setSysLabelArr(List<LabelEntity> sysLabelArr) {
        this.sysLabelArr = sysLabelArr;
    }

    public List<LabelEntity> getCustomLabelArr() {
        return customLabelArr;
    }

    public void setCustomLabelArr(List<LabelEntity> customLabelArr) {
        this.customLabelArr = customLabelArr;
    }

    public List<HistoryMuseumPanelsEntity> getPanelsArr() {
        return panelsArr;
    }

    public void setPanelsArr(List<HistoryMuseumPanelsEntity> panelsArr) {
        this.panelsArr = panelsArr;
    }

    public List<HistoryMuseumPanelsEntity> getPrePanelsArr() {
        return prePanelsArr;
    }

    public void setPrePanelsArr(List<HistoryMuseumPanelsEntity> prePanelsArr) {
        this.prePanelsArr = prePanelsArr;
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

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getIs_download() {
        return is_download;
    }

    public void setIs_download(String is_download) {
        this.is_download = is_download;
    }

    /**
     * Lists are printed through their own toString, so the output includes every element and grows
     * with list size.
     */
    @Override
    public String toString() {
        return "CommonSetEntity{" +
                "timeline_event_time='" + timeline_event_time + '\'' +
                ", upload_file_path='" + upload_file_path + '\'' +
                ", custom_label='" + custom_label + '\'' +
                ", theme_id='" + theme_id + '\'' +
                ", subject_content='" + subject_content + '\'' +
                ", music_name='" + music_name + '\'' +
                ", label='" + label + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", background_music_id='" + background_music_id + '\'' +
                ", sysLabelArr=" + sysLabelArr +
                ", customLabelArr=" + customLabelArr +
                ", panelsArr=" + panelsArr +
                ", prePanelsArr=" + prePanelsArr +
                ", txsg_events_name='" + txsg_events_name + '\'' +
                ", txsg_events_id='" + txsg_events_id + '\'' +
                ", charge_type='" + charge_type + '\'' +
                ", reward='" + reward + '\'' +
                ", is_download='" + is_download + '\'' +
                '}';
    }
}
