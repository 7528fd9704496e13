// Stand-in for the Aliyun OSS Android SDK's log (not needed from the registry for one call).
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public class OSSLog {
    public static void logError(String msg) {
        // This stub logs every call, while the SDK's OSSLog writes only after logging has been
        // switched on with enableLog.
        Log.e("OSS-Android-SDK", msg);
    }
}
