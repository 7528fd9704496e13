// Stand-in for the Aliyun VOD upload SDK (not served by any registry here): the upload client.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

public interface VODUploadClient {
    void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime, VODUploadCallback callback);

    void setPartSize(long partSize);

    void addFile(String filePath, VodInfo vodInfo);

    void clearFiles();

    void start();

    void stop();

    void pause();

    void resume();

    VodUploadStateType getStatus();
}
