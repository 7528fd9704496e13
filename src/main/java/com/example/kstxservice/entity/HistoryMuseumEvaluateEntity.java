/*
 * Holds one user's evaluation of a museum (star level, text, author, avatar and time, all as
 * strings) and passes it between Android components as a Parcelable.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryMuseumEvaluateEntity implements Parcelable {
	/**
	 * The star level is kept as a string, so any numeric use has to parse it first.
	 */
	private String star_level;//星级
	private String sys_account_id;//用户ID
	private String evaluate_content;//评论内容
	private String nickname;//昵称
	private String created_at;//评价时间
	private String user_img;//用户头像;

	/**
	 * Reads the six strings in the order writeToParcel writes them; a new field must be added at
	 * the same position in both methods, or later values land in the wrong fields.
	 */
	public HistoryMuseumEvaluateEntity(Parcel in) {
		this.star_level = in.readString();
		this.sys_account_id = in.readString();
		this.evaluate_content = in.readString();
		this.nickname = in.readString();
		this.created_at = in.readString();
		this.user_img = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.star_level);
		dest.writeString(this.sys_account_id);
		dest.writeString(this.evaluate_content);
		dest.writeString(this.nickname);
		dest.writeString(this.created_at);
		dest.writeString(this.user_img);
	}

	/**
	 * Returns 0 because only strings are parceled, so no file descriptors are involved.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public HistoryMuseumEvaluateEntity() {
	}

	/**
	 * Builds records through the Parcel constructor; newArray returns an array whose slots are all
	 * null.
	 */
	public static Creator<HistoryMuseumEvaluateEntity> CREATOR = new Creator<HistoryMuseumEvaluateEntity>() {

		@Override
		public HistoryMuseumEvaluateEntity createFromParcel(Parcel source) {
			return new HistoryMuseumEvaluateEntity(source);
		}

		@Override
		public HistoryMuseumEvaluateEntity[] newArray(int size) {
			return new HistoryMuseumEvaluateEntity[size];
		}
	};

	public String getStar_level() {
		return star_level;
	}

	public void setStar_level(String star_level) {
		this.star_level = star_level;
	}

	public String getSys_account_id() {
		return sys_account_id;
	}

	public void setSys_account_id(String sys_account_id) {
		this.sys_account_id = sys_account_id;
	}

	public String getEvaluate_content() {
		return evaluate_content;
	}

	public void setEvaluate_content(String evaluate_content) {
		this.evaluate_content = evaluate_content;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	/**
	 * Prints all six fields in single quotes, with null fields shown as the word null.
	 */
	@Override
	public String toString() {
		return "HistoryMuseumEvaluateEntity{" +
				"star_level='" + star_level + '\'' +
				", sys_account_id='" + sys_account_id + '\'' +
				", evaluate_content='" + evaluate_content + '\'' +
				", nickname='" + nickname + '\'' +
				", created_at='" + created_at + '\'' +
				", user_img='" + user_img + '\'' +
				'}';
	}
}
