/*
 * One callback receives a constant from the nested enum and an untyped Object payload, whose type
 * the sender and receiver must agree on.
 */
package com.example.kstxservice.interfaces;

public interface AliyunPlayI {


    // 阿里云视频回调
    void callBack(AliyunPlayEventType type, Object object);

    enum AliyunPlayEventType {
        // 播放阿里云视频
        PLAYVIDEO,

        // 暂停阿里云视频
        PAUSEVIDEO,

        PROGRESSING,

        SECONDARYPROGRESS,

        PROGRESSMAX,

        DURATION,

        PLAYTIME,

        ONWIFITO4G

    }
}
