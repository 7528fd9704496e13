/*
 * Holds one record of eleven text fields describing an awarded work's activity, and lets it be
 * passed between Android components as a Parcel. Values come in through the full constructor, the
 * setters or the Parcel constructor. They go out through the getters, toString or writeToParcel.
 * The Parcel constructor and writeToParcel must handle the fields in the same order, because a
 * Parcel carries no field names and values are matched only by position. CREATOR links reading
 * back to the Parcel constructor.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PrizeWorksActivityEntity implements Parcelable {

    /**
     * Every field is a String, including ranking and whether_to_accept, so this class does no
     * number or flag parsing; callers interpret the text themselves.
     */
    private String reward_id;
    private String activity_name;
    private String activities_for_short;
    private String ranking;
    private String whether_to_accept;
    private String type;
    private String picture;
    private String title;
    private String event_id;
    private String activity_id;
    private String activity_account_id;

    /**
     * Leaves every field null, so a record can be filled in later through the setters.
     */
    public PrizeWorksActivityEntity() {
    }

    /**
     * Stores each argument as given, with no checks; null is accepted for any of them.
     */
    public PrizeWorksActivityEntity(String reward_id, String activity_name, String activities_for_short, String ranking, String whether_to_accept, String type, String picture, String title, String event_id, String activity_id, String activity_account_id) {
        this.reward_id = reward_id;
        this.activity_name = activity_name;
        this.activities_for_short = activities_for_short;
        this.ranking = ranking;
        this.whether_to_accept = whether_to_accept;
        this.type = type;
        this.picture = picture;
        this.title = title;
        this.event_id = event_id;
        this.activity_id = activity_id;
        this.activity_account_id = activity_account_id;
    }

    /**
     * Reads the eleven strings back in exactly the order writeToParcel wrote them. Adding,
     * removing or reordering a field here without the same change in writeToParcel shifts every
     * later value into the wrong field without any error.
     */
    public PrizeWorksActivityEntity(Parcel in) {
        reward_id = in.readString();
        activity_name = in.readString();
        activities_for_short = in.readString();
        ranking = in.readString();
        whether_to_accept = in.readString();
        type = in.readString();
        picture = in.readString();
        title = in.readString();
        event_id = in.readString();
        activity_id = in.readString();
        activity_account_id = in.readString();
    }

    /**
     * Android uses this object to rebuild instances from a Parcel through the Parcel constructor,
     * and to allocate arrays of them; newArray returns an array of null slots of the requested
     * size.
     */
    public static Creator<PrizeWorksActivityEntity> CREATOR = new Creator<PrizeWorksActivityEntity>() {
        @Override
        public PrizeWorksActivityEntity createFromParcel(Parcel source) {
            return new PrizeWorksActivityEntity(source);
        }

        @Override
        public PrizeWorksActivityEntity[] newArray(int size) {
            return new PrizeWorksActivityEntity[size];
        }
    };

    public String getReward_id() {
        return reward_id;
    }

    public void setReward_id(String reward_id) {
        this.reward_id = reward_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivities_for_short() {
        return activities_for_short;
    }

    public void setActivities_for_short(String activities_for_short) {
        this.activities_for_short = activities_for_short;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getWhether_to_accept() {
        return whether_to_accept;
    }

    public void setWhether_to_accept(String whether_to_accept) {
        this.whether_to_accept = whether_to_accept;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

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

    @Override
    public String toString() {
        // Builds a debug string with each value in single quotes; a null field shows as 'null'.
        return "PrizeWorksActivityEntity{" +
                "reward_id='" + reward_id + '\'' +
                ", activity_name='" + activity_name + '\'' +
                ", activities_for_short='" + activities_for_short + '\'' +
                ", ranking='" + ranking + '\'' +
                ", whether_to_accept='" + whether_to_accept + '\'' +
                ", type='" + type + '\'' +
                ", picture='" + picture + '\'' +
                ", title='" + title + '\'' +
                ", event_id='" + event_id + '\'' +
                ", activity_id='" + activity_id + '\'' +
                ", activity_account_id='" + activity_account_id + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the record holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in declaration order, which the Parcel constructor mirrors. writeString also
        // accepts null, and readString then gives null back, so unset fields survive the round
        // trip.
        dest.writeString(reward_id);
        dest.writeString(activity_name);
        dest.writeString(activities_for_short);
        dest.writeString(ranking);
        dest.writeString(whether_to_accept);
        dest.writeString(type);
        dest.writeString(picture);
        dest.writeString(title);
        dest.writeString(event_id);
        dest.writeString(activity_id);
        dest.writeString(activity_account_id);
    }
}
