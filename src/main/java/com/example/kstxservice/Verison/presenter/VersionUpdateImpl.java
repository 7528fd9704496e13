package com.example.kstxservice.Verison.presenter;

/**
 * Implementations receive the download address and start the download service for it.
 */
public interface VersionUpdateImpl {
    /**
     * 下载服务
     * @param downloadPath 下载地址
     */
    void bindService(String downloadPath);
}
