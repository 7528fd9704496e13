// Stand-in for the Aliyun VOD upload SDK (not served by any registry here): the state of one file (spelling as in the SDK).
package com.alibaba.sdk.android.vod.upload.common;

public enum UploadStateType { INIT, UPLOADING, SUCCESS, FAIlURE, CANCELED, PAUSING, PAUSED, DELETED }
