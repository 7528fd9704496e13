/*
 * Records one video chosen for upload: its file path, title, description, cover, duration, sharing
 * flag, progress, upload status and the id assigned by the upload service. LiteOrm stores it in
 * the VideoUploadCacheInfo table with an auto-increment id, and Android passes it between
 * components as a Parcel. The status is kept as a numeric string. getStatusForEnum and
 * setStatus(UploadStateType) convert between that string and the upload SDK's UploadStateType.
 * writeToParcel and the Parcel constructor must list the thirteen fields in the same order and
 * with the same int or string types.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/*
  阿里云：视频上传实体类
 */
@Table("VideoUploadCacheInfo")
public class VideoUploadCacheInfo implements Parcelable{
    // 数据库自动生成的ID
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;

    //用户选择的文件路径
    private String filePath;

    //用户填写录入的·视频名称
    private String videoTitle;

    //用户填写录入的·视频描述
    private String videoDesc;

    //创建时自己生成的UUID
    private String temporary_UUID;

    // 该视频文件上传的进度
    private String progress;

    //该视频文件上传的状态（初始化：1；正在上传：2；上传成功：3；上传失败：4；已取消：5；正在暂停：6；上传暂停：7；已删除：8）
    private String status;

    //该文件的类型
    private int fileType;

    //该视频文件的封面图片
    private String coverImagePath;

    //该视频文件的时长
    private String duration;

    //是否和亲友们分享
    private String shared_flg;

    //是否已经取消更新的标记
    private int hadCancelUpdate;

    //阿里云提供的ID
    private String aliyunID;

    /**
     * Sets only the path; every other field keeps its default (0 for the int fields, null for the
     * strings) until it is filled.
     */
    public VideoUploadCacheInfo(String filePath) {
        this.filePath = filePath;
    }

    public VideoUploadCacheInfo() {
    }

    /**
     * Takes temporary_UUID before filePath, matching the parcel layout rather than the field
     * declaration order.
     */
    public VideoUploadCacheInfo(int id, String temporary_UUID, String filePath, String videoTitle,String videoDesc,
                                String progress, String status, int fileType,String coverImagePath,String duration,String shared_flg,int hadCancelUpdate,String aliyunID) {
        this.id = id;
        this.temporary_UUID = temporary_UUID;
        this.filePath = filePath;
        this.videoTitle = videoTitle;
        this.videoDesc=videoDesc;
        this.progress = progress;
        this.status = status;
        this.fileType=fileType;
        this.coverImagePath = coverImagePath;
        this.duration=duration;
        this.shared_flg=shared_flg;
        this.hadCancelUpdate=hadCancelUpdate;
        this.aliyunID=aliyunID;
    }




    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getTemporary_UUID() {
        return temporary_UUID;
    }

    public void setTemporary_UUID(String temporary_UUID) {
        this.temporary_UUID = temporary_UUID;
    }


    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getStatus() {
        return status;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAliyunID() {
        return aliyunID;
    }

    public void setAliyunID(String aliyunID) {
        this.aliyunID = aliyunID;
    }

    //从本地数据中获取状态，并转换成枚举返回
    public UploadStateType getStatusForEnum() {
        // The stored string is turned into an int by StrUtil.getZeroInt, and the switch maps it
        // back to the enum. For example, "6" gives PAUSING. Any number outside 1 to 8 falls to the
        // default and reads as INIT.
        int temp = StrUtil.getZeroInt(getStatus());
        switch (temp) {
            case 1:
                return UploadStateType.INIT;
            case 2:
                return UploadStateType.UPLOADING;
            case 3:
                return UploadStateType.SUCCESS;
            case 4:
                return UploadStateType.FAIlURE;
            case 5:
                return UploadStateType.CANCELED;
            case 6:
                return UploadStateType.PAUSING;
            case 7:
                return UploadStateType.PAUSED;
            case 8:
                return UploadStateType.DELETED;
            default:
                // The "0" that setStatus writes for an unlisted enum value ends up here, so such a
                // state comes back as INIT.
                return UploadStateType.INIT;
        }
    }

    /**
     * Stores the text as given, with no check that it is one of the codes that getStatusForEnum
     * understands.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    //将枚举转换成String,并存入本地数据库
    public void setStatus(UploadStateType uploadStateType) {
        // Switching on a null argument throws NullPointerException, so callers must pass a real
        // UploadStateType.
        switch (uploadStateType) {
            case INIT:
                this.setStatus("1");
                break;
            case UPLOADING:
                this.setStatus("2");
                break;
            case SUCCESS:
                this.setStatus("3");
                break;
            case FAIlURE:
                this.setStatus("4");
                break;
            case CANCELED:
                this.setStatus("5");
                break;
            case PAUSING:
                this.setStatus("6");
                break;
            case PAUSED:
                this.setStatus("7");
                break;
            case DELETED:
                this.setStatus("8");
                break;
            default:
                // Writes "0" for any enum constant not listed above; getStatusForEnum later reads
                // this as INIT.
                this.setStatus("0");
                break;
        }

    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public int getHadCancelUpdate() {
        return hadCancelUpdate;
    }

    public void setHadCancelUpdate(int hadCancelUpdate) {
        this.hadCancelUpdate = hadCancelUpdate;
    }

    @Override
    public String toString() {
        return "VideoUploadCacheInfo{" +
                "id=" + id +
                ", temporary_UUID='" + temporary_UUID + '\'' +
                ", filePath='" + filePath + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoDesc='" + videoDesc + '\'' +
                ", progress='" + progress + '\'' +
                ", status='" + status + '\'' +
                ", fileType=" + fileType +
                ", coverImagePath='" + coverImagePath + '\'' +
                ", duration='" + duration + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", hadCancelUpdate=" + hadCancelUpdate +
                ", aliyunID='" + aliyunID + '\'' +
                '}';
    }



    /**
     * Android looks up this static field by name and calls createFromParcel, which delegates to
     * the Parcel constructor below.
     */
    public static Parcelable.Creator<VideoUploadCacheInfo> CREATOR = new Parcelable.Creator<VideoUploadCacheInfo>() {
        @Override
        public VideoUploadCacheInfo[] newArray(int size) {
            return new VideoUploadCacheInfo[size];
        }

        @Override
        public VideoUploadCacheInfo createFromParcel(Parcel source) {
            return new VideoUploadCacheInfo(source);
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, temporary_UUID, filePath, title, description, progress, status, fileType,
        // cover path, duration, shared flag, cancel flag and aliyunID. The three int fields (id,
        // fileType, hadCancelUpdate) use writeInt, and the Parcel constructor must read them with
        // readInt at the same positions.
        dest.writeInt(this.id);
        dest.writeString(this.temporary_UUID);
        dest.writeString(this.filePath);
        dest.writeString(this.videoTitle);
        dest.writeString(this.videoDesc);
        dest.writeString(this.progress);
        dest.writeString(this.status);
        dest.writeInt(this.fileType);
        dest.writeString(this.coverImagePath);
        dest.writeString(this.duration);
        dest.writeString(this.shared_flg);
        dest.writeInt(this.hadCancelUpdate);
        dest.writeString(this.aliyunID);
    }

    /**
     * Reads the fields in the same sequence and with the same types used by writeToParcel. Reading
     * a string where an int was written, or the reverse, misaligns every later value.
     */
    public VideoUploadCacheInfo(Parcel in) {
        this.id = in.readInt();
        this.temporary_UUID = in.readString();
        this.filePath = in.readString();
        this.videoTitle = in.readString();
        this.videoDesc = in.readString();
        this.progress = in.readString();
        this.status = in.readString();
        this.fileType = in.readInt();
        this.coverImagePath = in.readString();
        this.duration = in.readString();
        this.shared_flg = in.readString();
        this.hadCancelUpdate = in.readInt();
        this.aliyunID=in.readString();
    }


}
