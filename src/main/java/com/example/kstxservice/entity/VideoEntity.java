/*
 * Describes one work with its owner, counts, status codes and follow and like flags, almost all
 * kept as strings. It serves three uses at once. LiteOrm maps it to the VideoEntity table with id
 * as an auto-increment key. Parcel support writes and reads the other fields in one fixed order so
 * instances can pass between Android components. compareTo lets lists of it be sorted by video_id.
 * The three string flags is_introduced, isAttention and isLike each have a boolean reader and a
 * boolean writer, and these use "1" for true and "0" for false.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 视频全部详情
 */
@Table("VideoEntity")
public class VideoEntity implements Parcelable, Comparable<VideoEntity> {
    /**
     * No constructor here sets this key, so a new instance holds 0 until setId or the ORM supplies
     * a value.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    /**
     * compareTo orders by this value, which is separate from the table key id.
     */
    private String video_id;//作品ID",
    private String temporary_UUID;//"临时身份标识",
    private String aliyun_videoId;//"阿里云视频ID",
    private String upload_type;//"视频上传方式 0 服务端上传，1 客户端上传",
    private String video_refer_url;//"视频引用路径",
    /**
     * Like the other counts in this class it is a string, so a caller must parse it before doing
     * arithmetic.
     */
    private String num;//"投稿量",
    private String upload_equipment;//"上传设备 0 手机，1 网页",
    private String video_status;//"作品状态 0 基础数据 1 私密 2 公开 3 未通过 4 等待审核 5 待发布 6 已发布 7 不予收录 8 进入回收站",
    private String created_at;//创建时间",
    private String type;//"作品类型  0 视频 1 短视频 2 图集",
    private String shared_flg;//"是否允许转发 0否 1是",
    private String video_cover_path;//"封面路径",
    private String updated_at;//最后编辑时间",
    private String skim_num;//浏览量",
    private String nickname;//"用户名",
    private String video_desc;//"作品标题",
    /**
     * The only boolean among the data fields; in the parcel it travels as one byte placed between
     * video_desc and user_img.
     */
    private boolean isSelect;
    private String user_img;//"用户头像",
    private String ranking;//排名",
    private String occurrence_time;//发生时间",
    private String panels_id;//板块ID",
    private String duration;//"视频时长",
    private String collect_id;//作品拍摄地点",
    private String account_id;//账号ID",
    private String txsg_events_name;//赛事名称",
    private String txsg_events_id;//"赛事ID",
    private String reward;//"赞赏",
    private String sys_desc;//"简介",
    private String play_url;//播放地址",
    private String is_introduced;//是否引用",
    private String isAttention;//"是否已关注",
    private String isLike;//"是否已赞",
    private String likeNumber;//点赞数量",
    private String transmitNumber;//转赠数量",

    /**
     * Leaves every string null, id 0 and isSelect false, for the setters to fill.
     */
    public VideoEntity() {}
    /**
     * Reads 33 strings and one byte in exactly the order writeToParcel writes them. A Parcel
     * carries positions and not names, so adding a field to one method and not the other shifts
     * every value that follows it.
     */
    public VideoEntity(Parcel in) {
         this.video_id = in.readString();
         this.temporary_UUID = in.readString();
         this.aliyun_videoId = in.readString();
         this.upload_type = in.readString();
         this.video_refer_url = in.readString();
         this.num = in.readString();
         this.upload_equipment = in.readString();
         this.video_status = in.readString();
         this.created_at = in.readString();
         this.type = in.readString();
         this.shared_flg = in.readString();
         this.video_cover_path = in.readString();
         this.updated_at = in.readString();
         this.skim_num = in.readString();
         this.nickname = in.readString();
         this.video_desc = in.readString();
         // This is the one byte in the stream, and any non-zero value reads as true.
         this.isSelect = in.readByte() != 0;
         this.user_img = in.readString();
         this.ranking = in.readString();
         this.occurrence_time = in.readString();
         this.panels_id = in.readString();
         this.duration = in.readString();
         this.collect_id = in.readString();
         this.account_id = in.readString();
         this.txsg_events_name = in.readString();
         this.txsg_events_id = in.readString();
         this.reward = in.readString();
         this.sys_desc = in.readString();
         this.play_url = in.readString();
         this.is_introduced = in.readString();
         this.isAttention = in.readString();
         this.isLike = in.readString();
         this.likeNumber = in.readString();
         this.transmitNumber = in.readString();
    }
    /**
     * This must mirror the Parcel constructor above, field for field. writeString accepts null, so
     * fields left unset survive the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.video_id);
        dest.writeString(this.temporary_UUID);
        dest.writeString(this.aliyun_videoId);
        dest.writeString(this.upload_type);
        dest.writeString(this.video_refer_url);
        dest.writeString(this.num);
        dest.writeString(this.upload_equipment);
        dest.writeString(this.video_status);
        dest.writeString(this.created_at);
        dest.writeString(this.type);
        dest.writeString(this.shared_flg);
        dest.writeString(this.video_cover_path);
        dest.writeString(this.updated_at);
        dest.writeString(this.skim_num);
        dest.writeString(this.nickname);
        dest.writeString(this.video_desc);
        // Written as a byte in the same slot the constructor reads it: true as 1, false as 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.user_img);
        dest.writeString(this.ranking);
        dest.writeString(this.occurrence_time);
        dest.writeString(this.panels_id);
        dest.writeString(this.duration);
        dest.writeString(this.collect_id);
        dest.writeString(this.account_id);
        dest.writeString(this.txsg_events_name);
        dest.writeString(this.txsg_events_id);
        dest.writeString(this.reward);
        dest.writeString(this.sys_desc);
        dest.writeString(this.play_url);
        dest.writeString(this.is_introduced);
        dest.writeString(this.isAttention);
        dest.writeString(this.isLike);
        dest.writeString(this.likeNumber);
        dest.writeString(this.transmitNumber);
    }



    /**
     * The platform uses this to turn a Parcel back into a VideoEntity through the Parcel
     * constructor; newArray only allocates a null-filled array of the given size.
     */
    public static Parcelable.Creator<VideoEntity> CREATOR = new Parcelable.Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel source) {
            return new VideoEntity(source);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };

    /**
     * Fills only the fields it takes. video_id, temporary_UUID, aliyun_videoId, upload_type,
     * video_refer_url, num, upload_equipment, video_status, created_at, likeNumber and
     * transmitNumber stay null. All the arguments are positional strings apart from isSelect, so
     * swapping two neighbouring arguments still compiles.
     */
    public VideoEntity(String type, String shared_flg, String video_cover_path, String updated_at, String skim_num, String nickname, String video_desc, boolean isSelect, String user_img, String ranking, String occurrence_time, String panels_id, String duration, String collect_id, String account_id, String txsg_events_name, String txsg_events_id, String reward, String sys_desc, String play_url, String is_introduced, String isAttention, String isLike) {
        this.type = type;
        this.shared_flg = shared_flg;
        this.video_cover_path = video_cover_path;
        this.updated_at = updated_at;
        this.skim_num = skim_num;
        this.nickname = nickname;
        this.video_desc = video_desc;
        this.isSelect = isSelect;
        this.user_img = user_img;
        this.ranking = ranking;
        this.occurrence_time = occurrence_time;
        this.panels_id = panels_id;
        this.duration = duration;
        this.collect_id = collect_id;
        this.account_id = account_id;
        this.txsg_events_name = txsg_events_name;
        this.txsg_events_id = txsg_events_id;
        this.reward = reward;
        this.sys_desc = sys_desc;
        this.play_url = play_url;
        this.is_introduced = is_introduced;
        this.isAttention = isAttention;
        this.isLike = isLike;
    }
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getTemporary_UUID() {
        return temporary_UUID;
    }

    public void setTemporary_UUID(String temporary_UUID) {
        this.temporary_UUID = temporary_UUID;
    }

    public String getAliyun_videoId() {
        return aliyun_videoId;
    }

    public void setAliyun_videoId(String aliyun_videoId) {
        this.aliyun_videoId = aliyun_videoId;
    }

    public String getUpload_type() {
        return upload_type;
    }

    public void setUpload_type(String upload_type) {
        this.upload_type = upload_type;
    }

    public String getVideo_refer_url() {
        return video_refer_url;
    }

    public void setVideo_refer_url(String video_refer_url) {
        this.video_refer_url = video_refer_url;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUpload_equipment() {
        return upload_equipment;
    }

    public void setUpload_equipment(String upload_equipment) {
        this.upload_equipment = upload_equipment;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getVideo_cover_path() {
        return video_cover_path;
    }

    public void setVideo_cover_path(String video_cover_path) {
        this.video_cover_path = video_cover_path;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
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

    public String getPanels_id() {
        return panels_id;
    }

    public void setPanels_id(String panels_id) {
        this.panels_id = panels_id;
    }

    /**
     * Backed by the auto-increment key, not by video_id, which is what compareTo sorts on.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getIs_introduced() {
        return is_introduced;
    }

    /**
     * True only for exactly "1"; "0", null or any other text such as "true" gives false.
     */
    public boolean isIntroduced() {
        return "1".equals(is_introduced);
    }

    public void setIs_introduced(String is_introduced) {
        this.is_introduced = is_introduced;
    }

    /**
     * This boolean overload always stores "1" or "0", so isIntroduced() reads back the same value
     * that was passed in.
     */
    public void setIs_introduced(boolean isIntroduced) {
        if(isIntroduced)
            this.is_introduced ="1";
        else
            this.is_introduced = "0";
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    /**
     * Follows the same "1"-only rule as isIntroduced, so a null isAttention, as left by the
     * no-argument constructor, reads as false.
     */
    public boolean isAttention() {
        return "1".equals(isAttention);
    }


    /**
     * The overload is picked by argument type. setIsAttention(true) stores "1", while
     * setIsAttention("true") stores the text as given, and isAttention() then returns false.
     */
    public void setIsAttention(boolean isAttention) {
        if(isAttention)
            this.isAttention = "1";
        else
            this.isAttention = "0";
    }

    public String getIsLike() {
        return isLike;
    }

    /**
     * For example, isLike "1" gives true, and "0" or null gives false.
     */
    public boolean isLike() {
        return "1".equals(isLike);
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    /**
     * Writes "1" or "0" so that getIsLike and isLike agree. It leaves likeNumber unchanged, so a
     * caller that toggles a like must update the count separately.
     */
    public void setIsLike(boolean like) {
        if(like)
            this.isLike = "1";
        else
            this.isLike = "0";
    }

    /**
     * Returns the stored string as it is, with no parsing or default applied, so it may be null.
     */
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

    /**
     * Prints every field, including id and isSelect, and shows unset strings as null; string
     * values are wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "VideoEntity{" +
                "id=" + id +
                ", video_id='" + video_id + '\'' +
                ", temporary_UUID='" + temporary_UUID + '\'' +
                ", aliyun_videoId='" + aliyun_videoId + '\'' +
                ", upload_type='" + upload_type + '\'' +
                ", video_refer_url='" + video_refer_url + '\'' +
                ", num='" + num + '\'' +
                ", upload_equipment='" + upload_equipment + '\'' +
                ", video_status='" + video_status + '\'' +
                ", created_at='" + created_at + '\'' +
                ", type='" + type + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", video_cover_path='" + video_cover_path + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", skim_num='" + skim_num + '\'' +
                ", nickname='" + nickname + '\'' +
                ", video_desc='" + video_desc + '\'' +
                ", isSelect=" + isSelect +
                ", user_img='" + user_img + '\'' +
                ", ranking='" + ranking + '\'' +
                ", occurrence_time='" + occurrence_time + '\'' +
                ", panels_id='" + panels_id + '\'' +
                ", duration='" + duration + '\'' +
                ", collect_id='" + collect_id + '\'' +
                ", account_id='" + account_id + '\'' +
                ", txsg_events_name='" + txsg_events_name + '\'' +
                ", txsg_events_id='" + txsg_events_id + '\'' +
                ", reward='" + reward + '\'' +
                ", sys_desc='" + sys_desc + '\'' +
                ", play_url='" + play_url + '\'' +
                ", is_introduced='" + is_introduced + '\'' +
                ", isAttention='" + isAttention + '\'' +
                ", isLike='" + isLike + '\'' +
                ", likeNumber='" + likeNumber + '\'' +
                ", transmitNumber='" + transmitNumber + '\'' +
                '}';
    }
    /**
     * 保证视频id()按照从大到小排序
     */
    @Override
    public int compareTo(VideoEntity entity) {
        // Orders by numeric video_id, largest first. For ids "12" and "5", 12 > 5 gives -1, so
        // "12" sorts ahead of "5". When this id is smaller, the result is 1; equal ids give 0.
        return   StrUtil.getZeroInt(getVideo_id())>StrUtil.getZeroInt(entity.getVideo_id()) ?-1:
                (StrUtil.getZeroInt(getVideo_id())<StrUtil.getZeroInt(entity.getVideo_id()) ?1:0);
    }
}
