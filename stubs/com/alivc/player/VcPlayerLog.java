// Stand-in for the Aliyun VOD player SDK (not served by any registry here): its log.
package com.alivc.player;

import android.util.Log;

public class VcPlayerLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
