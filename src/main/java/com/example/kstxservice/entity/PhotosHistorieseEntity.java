/*
 * Holds one gallery record of twenty-seven String fields, sent between Android components as a
 * Parcelable and sorted by its numeric galary_id. writeToParcel and the protected Parcel
 * constructor must walk the fields in the same order, and the framework reaches that constructor
 * through CREATOR. Some string fields also act as flags: the boolean accessors compare them to
 * fixed text and the boolean setters write that text back. Code can therefore mix the String and
 * boolean forms on the same field. compareTo turns each id into an int through StrUtil.getZeroInt
 * before comparing.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

/**
 * Ordering uses galary_id only, and equals is not overridden. A TreeSet or TreeMap of these
 * therefore treats two records with the same id as one, while equals still compares identity.
 * Integer.compare avoids the overflow that subtracting two large ids could cause. A null argument
 * to compareTo throws a NullPointerException when another.getGalary_id() is called.
 */
public class PhotosHistorieseEntity implements Parcelable, Comparable<PhotosHistorieseEntity> {

    private String galary_id;
    private String galary_title;
    private String galary_desc;
    private String upload_file_path;
    private String shared_flg;
    private String upload_thumb_path;
    private String created_at;
    private String updated_at;
    private String skim_num;
    private String num;
    private String nickname;
    private String count;
    private String user_img;
    private String ranking;
    private String occurrence_time;
    private String music_path;
    private String collect_id;
    private String account_id;
    /**
     * Read by getIsDownload, which treats "0" as true, not "1".
     */
    private String is_download;
    private String likeNumber;
    private String transmitNumber;
    private String rewardNumber;
    /**
     * Read by isReward as true only for "1". The reward setters leave either the caller's text or
     * "1"/"2" here.
     */
    private String reward;
    /**
     * Flag text for isLike(): "1" means true. setIsLike(boolean) writes "1" or "0".
     */
    private String isLike;
    /**
     * Follows the same "1"/"0" convention as isLike, through isAttention() and
     * setIsAttention(boolean).
     */
    private String isAttention;
    private String txsg_events_name;
    private String txsg_events_id;

    public PhotosHistorieseEntity() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all twenty-seven fields in declaration order, and the protected constructor reads
        // the same sequence. A new field needs a write here and a read at the same position there,
        // or every later field is shifted by one.
        dest.writeString(galary_id);
        dest.writeString(galary_title);
        dest.writeString(galary_desc);
        dest.writeString(upload_file_path);
        dest.writeString(shared_flg);
        dest.writeString(upload_thumb_path);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeString(skim_num);
        dest.writeString(num);
        dest.writeString(nickname);
        dest.writeString(count);
        dest.writeString(user_img);
        dest.writeString(ranking);
        dest.writeString(occurrence_time);
        dest.writeString(music_path);
        dest.writeString(collect_id);
        dest.writeString(account_id);
        dest.writeString(is_download);
        dest.writeString(likeNumber);
        dest.writeString(transmitNumber);
        dest.writeString(rewardNumber);
        dest.writeString(reward);
        dest.writeString(isLike);
        dest.writeString(isAttention);
        dest.writeString(txsg_events_name);
        dest.writeString(txsg_events_id);
    }

    /**
     * Protected, so code in other packages can rebuild an instance from a Parcel only through
     * CREATOR or a subclass. A null written by writeString reads back as null, so null fields
     * survive the round trip.
     */
    protected PhotosHistorieseEntity(Parcel in) {
        galary_id = in.readString();
        galary_title = in.readString();
        galary_desc = in.readString();
        upload_file_path = in.readString();
        shared_flg = in.readString();
        upload_thumb_path = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        skim_num = in.readString();
        num = in.readString();
        nickname = in.readString();
        count = in.readString();
        user_img = in.readString();
        ranking = in.readString();
        occurrence_time = in.readString();
        music_path = in.readString();
        collect_id = in.readString();
        account_id = in.readString();
        is_download = in.readString();
        likeNumber= in.readString();
        transmitNumber =in.readString();
        rewardNumber = in.readString();
        reward = in.readString();
        isLike = in.readString();
        isAttention = in.readString();
        txsg_events_name = in.readString();
        txsg_events_id = in.readString();

    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and there are no file descriptors to flag.
        return 0;
    }



    /**
     * Static and not final, so there is one shared value that any code can reassign. Its text is
     * the same as its name.
     */
    public static String photoRewardPayOkBroadCast = "photoRewardPayOkBroadCast";

    /**
     * All twenty-seven arguments are String and follow the field declaration order. Swapping
     * neighbours such as likeNumber and transmitNumber compiles and silently misplaces both
     * values.
     */
    public PhotosHistorieseEntity(String galary_id, String galary_title, String galary_desc, String upload_file_path, String shared_flg, String upload_thumb_path, String created_at, String updated_at, String skim_num, String num, String nickname, String count, String user_img, String ranking, String occurrence_time, String music_path, String collect_id, String account_id, String is_download, String likeNumber, String transmitNumber, String rewardNumber, String reward, String isLike,String isAttention,String txsg_events_name, String txsg_events_id) {
        this.galary_id = galary_id;
        this.galary_title = galary_title;
        this.galary_desc = galary_desc;
        this.upload_file_path = upload_file_path;
        this.shared_flg = shared_flg;
        this.upload_thumb_path = upload_thumb_path;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.skim_num = skim_num;
        this.num = num;
        this.nickname = nickname;
        this.count = count;
        this.user_img = user_img;
        this.ranking = ranking;
        this.occurrence_time = occurrence_time;
        this.music_path = music_path;
        this.collect_id = collect_id;
        this.account_id = account_id;
        this.is_download = is_download;
        this.likeNumber = likeNumber;
        this.transmitNumber = transmitNumber;
        this.rewardNumber = rewardNumber;
        this.reward = reward;
        this.isLike = isLike;
        this.isAttention = isAttention;
        this.txsg_events_name = txsg_events_name;
        this.txsg_events_id = txsg_events_id;
    }

    public String getGalary_id() {
        return galary_id;
    }

    public void setGalary_id(String galary_id) {
        this.galary_id = galary_id;
    }

    public String getGalary_title() {
        return galary_title;
    }

    public void setGalary_title(String galary_title) {
        this.galary_title = galary_title;
    }

    public String getGalary_desc() {
        return galary_desc;
    }

    public void setGalary_desc(String galary_desc) {
        this.galary_desc = galary_desc;
    }

    public String getUpload_file_path() {
        return upload_file_path;
    }

    public void setUpload_file_path(String upload_file_path) {
        this.upload_file_path = upload_file_path;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getUpload_thumb_path() {
        return upload_thumb_path;
    }

    public void setUpload_thumb_path(String upload_thumb_path) {
        this.upload_thumb_path = upload_thumb_path;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getSkim_num() {
        return skim_num;
    }

    public void setSkim_num(String skim_num) {
        this.skim_num = skim_num;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getOccurrence_time() {
        return occurrence_time;
    }

    public void setOccurrence_time(String occurrence_time) {
        this.occurrence_time = occurrence_time;
    }

    public String getMusic_path() {
        return music_path;
    }

    public void setMusic_path(String music_path) {
        this.music_path = music_path;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getIs_download() {
        return is_download;
    }
    /**
     * Returns true only when is_download equals "0". The values "1", null and any other text all
     * give false. The constant is placed first so a null field gives false instead of throwing.
     */
    public boolean getIsDownload() {
        return "0".equals(is_download);
    }
    public void setIs_download(String is_download) {
        this.is_download = is_download;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public String getTransmitNumber() {
        return transmitNumber;
    }

    public void setTransmitNumber(String transmitNumber) {
        this.transmitNumber = transmitNumber;
    }

    public String getRewardNumber() {
        return rewardNumber;
    }

    public void setRewardNumber(String rewardNumber) {
        this.rewardNumber = rewardNumber;
    }

    public String getReward() {
        return reward;
    }

    /**
     * True only for "1". A null reward, "2" as written by setIsReward(false), or "0" passed
     * through setReward all read as false.
     */
    public boolean isReward(){
        return "1".equals(reward);
    }
    public void setReward(String reward) {
        this.reward = reward;
    }
    /**
     * Writes "1" or "2" into reward. With "2", isReward() then reads false.
     */
    public void setIsReward (boolean isReward) {
        if (isReward) {
            this.reward = "1";
        }else {
            this.reward = "2";
        }
    }

    public String getIsLike() {
        return isLike;
    }

    /**
     * True only for "1". Placing the constant first lets a null isLike read as false instead of
     * throwing.
     */
    public boolean isLike() {
        return "1".equals(isLike);
    }
    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    /**
     * Writes "0" for false, whereas setIsReward writes "2". Each flag field keeps its own text for
     * false. Calling setIsLike(null) picks the String overload, because null cannot be a boolean.
     */
    public void setIsLike(boolean isLike) {
        if (isLike) {
            this.isLike = "1";
        }else {
            this.isLike = "0";
        }
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    /**
     * True only for "1". A null or any other text reads as false.
     */
    public boolean isAttention() {
        return "1".equals(isAttention);
    }
    /**
     * Writes "1" or "0", matching setIsLike(boolean). A literal null argument goes to the String
     * overload instead.
     */
    public void setIsAttention(boolean isAttention) {
        if (isAttention) {
            this.isAttention = "1";
        }else {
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

    @Override
    public String toString() {
        // Prints all twenty-seven fields in the same order as the parcel, each in single quotes,
        // so a null shows as 'null'.
        return "PhotosHistorieseEntity{" +
                "galary_id='" + galary_id + '\'' +
                ", galary_title='" + galary_title + '\'' +
                ", galary_desc='" + galary_desc + '\'' +
                ", upload_file_path='" + upload_file_path + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", upload_thumb_path='" + upload_thumb_path + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", skim_num='" + skim_num + '\'' +
                ", num='" + num + '\'' +
                ", nickname='" + nickname + '\'' +
                ", count='" + count + '\'' +
                ", user_img='" + user_img + '\'' +
                ", ranking='" + ranking + '\'' +
                ", occurrence_time='" + occurrence_time + '\'' +
                ", music_path='" + music_path + '\'' +
                ", collect_id='" + collect_id + '\'' +
                ", account_id='" + account_id + '\'' +
                ", is_download='" + is_download + '\'' +
                ", likeNumber='" + likeNumber + '\'' +
                ", transmitNumber='" + transmitNumber + '\'' +
                ", rewardNumber='" + rewardNumber + '\'' +
                ", reward='" + reward + '\'' +
                ", isLike='" + isLike + '\'' +
                ", isAttention='" + isAttention + '\'' +
                ", txsg_events_name='" + txsg_events_name + '\'' +
                ", txsg_events_id='" + txsg_events_id + '\'' +
                '}';
    }

    /**
     * The framework looks up this field by the exact name CREATOR when rebuilding instances, and
     * final keeps it from being replaced.
     */
    public static final Creator<PhotosHistorieseEntity> CREATOR = new Creator<PhotosHistorieseEntity>() {
        @Override
        public PhotosHistorieseEntity createFromParcel(Parcel source) {
            return new PhotosHistorieseEntity(source);
        }

        @Override
        public PhotosHistorieseEntity[] newArray(int size) {
            // Only allocates the array, so every slot starts as null.
            return new PhotosHistorieseEntity[size];
        }
    };

    /**
     * Sorts in descending order of galary_id as parsed by StrUtil.getZeroInt. For example, ids
     * "12" and "7" give -1, so 12 comes first. Equal ids give 0.
     */
    @Override
    public int compareTo(PhotosHistorieseEntity another) {
        // larger galary_id sorts first
        return Integer.compare(StrUtil.getZeroInt(another.getGalary_id()), StrUtil.getZeroInt(this.getGalary_id()));
    }
}
