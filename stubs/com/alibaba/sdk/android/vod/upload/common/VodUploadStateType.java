// Stand-in for the Aliyun VOD upload SDK (not served by any registry here): the state of the upload client.
package com.alibaba.sdk.android.vod.upload.common;

public enum VodUploadStateType { INIT, STARTED, PAUSED, STOPED }
