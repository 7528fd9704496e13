/*
 * Starts an update download by passing the download path to the given VersionUpdateImpl's
 * bindService, with no other logic.
 */
package com.example.kstxservice.Verison.utils;

import com.example.kstxservice.Verison.presenter.VersionUpdateImpl;

public class VersionUpdate {

    /**
     * 更新下载
     * @param downloadPath 下载地址
     */
    public static void checkVersion(VersionUpdateImpl versionUpdateImpl, String downloadPath){
        versionUpdateImpl.bindService(downloadPath);
    }
}
