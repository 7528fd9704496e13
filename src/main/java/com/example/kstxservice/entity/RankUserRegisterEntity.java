/*
 * Pairs a score with a nickname as two strings and lets the pair travel in an Android Parcel. The
 * Parcel constructor reads score then nickname, the same order writeToParcel writes them.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RankUserRegisterEntity implements Parcelable {

    /**
     * score is text, so any ordering or arithmetic by score needs parsing outside this class.
     */
    private String score;
    private String nickname;

    public RankUserRegisterEntity() {

    }

    public RankUserRegisterEntity(String score, String nickname) {
        this.score = score;
        this.nickname = nickname;
    }

    /**
     * Order matters here: swapping these two reads would put the nickname into score and the score
     * into nickname, with no error raised.
     */
    public RankUserRegisterEntity(Parcel in) {
        score = in.readString();
        nickname = in.readString();
    }

    public static final Creator<RankUserRegisterEntity> CREATOR = new Creator<RankUserRegisterEntity>() {
        @Override
        public RankUserRegisterEntity createFromParcel(Parcel source) {
            return new RankUserRegisterEntity(source);
        }

        @Override
        public RankUserRegisterEntity[] newArray(int size) {
            return new RankUserRegisterEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(score);
        dest.writeString(nickname);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are held.
        return 0;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "RankUserRegisterEntity{" +
                "score='" + score + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
