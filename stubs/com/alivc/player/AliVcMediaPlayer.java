// Stand-in for the Aliyun VOD player SDK (not served by any registry here): the global player set-up.
package com.alivc.player;

import android.content.Context;

public class AliVcMediaPlayer {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
