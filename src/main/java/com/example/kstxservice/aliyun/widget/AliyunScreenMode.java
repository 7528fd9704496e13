package com.example.kstxservice.aliyun.widget;

/**
 * 界面状态
 *
 */
public enum AliyunScreenMode {
    /**
     * 小屏
     */
    Small,
    /**
     * 全屏
     */
    Full,
}
