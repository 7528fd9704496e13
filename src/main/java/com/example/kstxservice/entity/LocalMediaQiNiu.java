/*
 * Adds two strings, the Qiniu upload path and a size, to the PictureSelector library's LocalMedia.
 * A file already held on the server can then travel wherever a LocalMedia is expected. Parcelling
 * runs through the superclass first: writeToParcel and the parcel constructor both handle the
 * parent's data, then qiNiuPath, then qiNiuSize.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * 服务器路径的 localMedia,关联到 Picture Selector 的拍照/录视频等在本地显示.
 * @see LocalMedia
 */

public class LocalMediaQiNiu extends LocalMedia {

    /** 七牛云上传的路径*/
    private String qiNiuPath;
    /** 文件大小*/
    private String qiNiuSize;

    /**
     * Sets only the path; every LocalMedia field keeps the value from the parent's no-argument
     * constructor.
     */
    public LocalMediaQiNiu(String qiNiuPath)
    {
        this.qiNiuPath = qiNiuPath;
    }

    public LocalMediaQiNiu(String qiNiuPath, String qiNiuSize)
    {
        this.qiNiuPath = qiNiuPath;
        this.qiNiuSize = qiNiuSize;
    }

    public LocalMediaQiNiu()
    {

    }

    @Override
    public int describeContents() {
        // Returns 0 regardless of what the parent would report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first because the parcel constructor calls super(in) before reading
        // the two extra strings; reordering either side corrupts both.
        super.writeToParcel(dest, flags);
        dest.writeString(this.qiNiuPath);
        dest.writeString(this.qiNiuSize);
    }

    protected LocalMediaQiNiu(Parcel in) {
        super(in);
        this.qiNiuPath = in.readString();
        this.qiNiuSize = in.readString();
    }

    /**
     * Declared here so that reading from a parcel yields a LocalMediaQiNiu with its two extra
     * fields rather than a plain LocalMedia.
     */
    public static final Parcelable.Creator<LocalMediaQiNiu> CREATOR = new Parcelable.Creator<LocalMediaQiNiu>() {
        @Override
        public LocalMediaQiNiu createFromParcel(Parcel source) {
            return new LocalMediaQiNiu(source);
        }

        @Override
        public LocalMediaQiNiu[] newArray(int size) {
            return new LocalMediaQiNiu[size];
        }
    };


    public String getQiNiuPath() {
        return qiNiuPath;
    }

    public void setQiNiuPath(String qiNiuPath) {
        this.qiNiuPath = qiNiuPath;
    }

    public String getQiNiuSize() {
        return qiNiuSize;
    }

    public void setQiNiuSize(String qiNiuSize) {
        this.qiNiuSize = qiNiuSize;
    }


    @Override
    public String toString() {
        // Appends this class's two fields directly after the parent's toString output, with no
        // separator.
        return super.toString() +
                "LocalMediaQiNiu{" +
                "qiNiuPath='" + qiNiuPath + '\'' +
                ", qiNiuSize='" + qiNiuSize + '\'' +
                '}';
    }
}
