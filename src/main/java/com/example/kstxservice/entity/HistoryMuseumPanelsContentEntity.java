/*
 * A panel content item (story, photo, video or audio) holding a cover, id, title, type code and
 * time, carried as a Parcelable and ordered by compareTo. The type is kept as a string code that
 * getTypeEnum and setTypeEnum translate to and from ContentType. compareTo places stories first,
 * then photos, videos and audio. Within a type it breaks ties by id, and videos compare by date
 * first and then by id.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;

public class HistoryMuseumPanelsContentEntity implements Parcelable, Comparable<HistoryMuseumPanelsContentEntity>
{
	//封面照片
	private String cover_photo;
	//ID
	private String id;
	//内容名称
	private String title;
	//内容录入时间
	private String occurrence_time;
	//是否为最后添加项
	private boolean isAdd;
	/**
	 * 内容类型
	 *
	 */
	public enum ContentType{
	    /**
	     * NONE stands for any type code other than "1" to "4", including null.
	     */
	    STORY, PHOTO, VIDEO, AUDIO, NONE;
	}
	//内容类型 1 故事 2 照片 3 视频 4 音频
	private String type;

	public HistoryMuseumPanelsContentEntity(){}

	/**
	 * Reads type before occurrence_time, as writeToParcel writes them; this order differs from the
	 * field declarations, so both methods must change together.
	 */
	public HistoryMuseumPanelsContentEntity(Parcel in){
		cover_photo = in.readString();
		id = in.readString();
		title = in.readString();
		type = in.readString();
		occurrence_time = in.readString();
		// Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
		isAdd = (in.readByte() != 0);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cover_photo);
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(type);
		dest.writeString(occurrence_time);
		dest.writeByte((byte) (isAdd ? 1 : 0));
	}

	public static Parcelable.Creator<HistoryMuseumPanelsContentEntity> CREATOR = new Parcelable.Creator<HistoryMuseumPanelsContentEntity>() {
		@Override
		public HistoryMuseumPanelsContentEntity createFromParcel(Parcel source) {
			return new HistoryMuseumPanelsContentEntity(source);
		}

		@Override
		public HistoryMuseumPanelsContentEntity[] newArray(int size) {
			return new HistoryMuseumPanelsContentEntity[size];
		}
	};


	@Override
	public int describeContents() {
		return 0;
	}

	public HistoryMuseumPanelsContentEntity(String cover_photo, String id,
											String title, String type, String occurrence_time, boolean isAdd) {
		this.cover_photo = cover_photo;
		this.id = id;
		this.title = title;
		this.type = type;
		this.occurrence_time = occurrence_time;
		this.isAdd = isAdd;
	}
	public String getCover_photo() {
		return cover_photo;
	}
	public void setCover_photo(String cover_photo) {
		this.cover_photo = cover_photo;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getOccurrence_time() {
		return occurrence_time;
	}
	public void setOccurrence_time(String occurrence_time) {
		this.occurrence_time = occurrence_time;
	}
	public boolean isAdd() {
		return isAdd;
	}
	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public String getType() {
		return type;
	}

	public ContentType getTypeEnum()
	{
		// The literal is on the left of each equals call, so a null type yields NONE rather than
		// throwing; for example "3" gives VIDEO and "7" gives NONE.
		return "1".equals(type) ? ContentType.STORY :
			"2".equals(type) ? ContentType.PHOTO :
			"3".equals(type) ? ContentType.VIDEO :
			"4".equals(type) ? ContentType.AUDIO :
			ContentType.NONE;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Inverse of getTypeEnum: VIDEO stores "3", and NONE or null clears the code to null, which
	 * getTypeEnum then reads as NONE.
	 */
	public void setTypeEnum(ContentType type) {
		if (type == ContentType.STORY) {
			this.type = "1";
		} else if (type == ContentType.PHOTO) {
			this.type = "2";
		} else if (type == ContentType.VIDEO) {
			this.type = "3";
		} else if (type == ContentType.AUDIO) {
			this.type = "4";
		} else {
			this.type = null;
		}
	}

	@Override
	public String toString()
	{
		return "HistoryMuseumPanelsContentEntity{" +
				"cover_photo='" + cover_photo + '\'' +
				", id='" + id + '\'' +
				", title='" + title + '\'' +
				", type='" + type + '\'' +
				", occurrence_time='" + occurrence_time + '\'' +
				", isAdd=" + isAdd +
				'}';
	}

	@Override
	public int compareTo(HistoryMuseumPanelsContentEntity entity)
	{
		// Stays 0 only when no branch assigns it, for example when this item is NONE and the
		// argument is PHOTO, VIDEO or AUDIO.
		int i = 0;
		// Branches on the other item's type first. A STORY argument makes any other type
		// greater; two stories are ordered by id. A NONE argument always makes it smaller.
		switch (entity.getTypeEnum())
		{
			case STORY:
				// Two stories use Integer.compare on the ids read by StrUtil.getZeroInt, so ids
				// "3" against "7" give a negative result and equal ids give 0.
				i = this.getTypeEnum() == ContentType.STORY ? Integer.compare(StrUtil.getZeroInt(this.getId()), StrUtil.getZeroInt(entity.getId())) : 1;
				break;
			case PHOTO:
				if (this.getTypeEnum() == ContentType.STORY) {
					i = -1;
				} else if (this.getTypeEnum() == ContentType.PHOTO) {
					// An empty id on this item gives -1, and so do equal ids; for example "5"
					// against "3" gives 1, while "3" against "3" gives -1.
					if (!StrUtil.isEmpty(this.getId()) && StrUtil.getZeroInt(this.getId()) > StrUtil.getZeroInt(entity.getId())) {
						i = 1;
					} else {
						i = -1;
					}
				} else if (this.getTypeEnum() == ContentType.VIDEO || this.getTypeEnum() == ContentType.AUDIO) {
					i = 1;
				}
				break;
			case VIDEO:
				if (this.getTypeEnum() == ContentType.STORY || this.getTypeEnum() == ContentType.PHOTO) { //视频大于故事和照片
					i = -1;
				} else if (this.getTypeEnum() == ContentType.AUDIO) {
					i = 1;
				} else if (this.getTypeEnum() == ContentType.VIDEO) {
					// A video with an empty id sorts before the argument. Otherwise a missing date
					// on the argument puts this item after it, and a missing date on this item
					// puts it before.
					if (!StrUtil.isEmpty(this.getId())) {
						if (StrUtil.isEmpty(entity.getOccurrence_time())) {
							i = 1;
						} else if (!StrUtil.isEmpty(this.getOccurrence_time()))
						{
							// A strictly later date gives 1, a strictly earlier date -1. An equal
							// date falls through to the id comparison.
							if (DateUtils.getDateByNoHour(this.getOccurrence_time()).getTime() > DateUtils.getDateByNoHour(entity.getOccurrence_time()).getTime()) {
								i = 1;
							} else if (DateUtils.getDateByNoHour(this.getOccurrence_time()).getTime() < DateUtils.getDateByNoHour(entity.getOccurrence_time()).getTime()) {
								i = -1;
							} else {
								if (StrUtil.getZeroInt(this.getId()) > StrUtil.getZeroInt(entity.getId())) {
									i = 1;
								} else{
									i = -1;
								}
							}
						} else {
							i = -1;
						}
					} else {
						i = -1;
					}
				}
				break;
			case AUDIO:
				if (this.getTypeEnum() == ContentType.STORY || this.getTypeEnum() == ContentType.PHOTO || this.getTypeEnum() == ContentType.VIDEO) { //音频大于故事和照片和视频
					i = -1;
				}else if (this.getTypeEnum() == ContentType.AUDIO) { //判断两个音频
					// Same rule as for two photos: a larger non-empty id on this item gives 1, and
					// anything else, including equal ids, gives -1.
					if (!StrUtil.isEmpty(this.getId()) && StrUtil.getZeroInt(this.getId()) > StrUtil.getZeroInt(entity.getId()))
						i = 1;
					else
						i = -1;
				}
				break;
			case NONE:
				// The argument's type code is unrecognised, so this item is placed before it
				// whatever its own type.
				i = -1;
				break;
			default:
				break;
		}
		return i;
	}

	/**
	 * Returns the same fixed string on every call and reads no instance state.
	 */
	public static String getPanelsIdName()
	{
		String ret = "panels_id";
		return ret;
	}
}
