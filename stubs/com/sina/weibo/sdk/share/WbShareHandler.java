// Stand-in for the Weibo SDK 4.x (not served by any registry here). Weibo is not on this phone: a share is
// written to the log with what it carries and kept as a pending success, as when the user confirms it in Weibo.
// The answer goes to the activity on the main thread when it is a WbShareCallback, else to the next
// doResultIntent, once.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private static final String TAG = "WbShareHandler";
    private final Activity activity;
    private volatile boolean pending;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return WbSdk.getAuthInfo() != null;
    }

    /**
     * clientOnly is ignored here; in the SDK, false lets a share go through Weibo's web page
     * without the app.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        StringBuilder s = new StringBuilder();
        if (message.textObject != null) {
            s.append(" text=").append(message.textObject.text).append(" url=").append(message.textObject.actionUrl);
        }
        if (message.imageObject != null) {
            s.append(" image=").append(message.imageObject.imageData.length).append(" bytes");
        }
        if (message.mediaObject != null) {
            s.append(" webpage=").append(message.mediaObject.title).append(' ').append(message.mediaObject.actionUrl);
        }
        Log.i(TAG, "share to Weibo (app key " + WbSdk.getAuthInfo().getAppKey() + "):" + s);
        pending = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof WbShareCallback) {
                    doResultIntent(null, (WbShareCallback) activity);
                }
            }
        });
    }

    /**
     * The intent is ignored and only success is reported; the SDK reads success, cancel or fail
     * from it.
     */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (pending) {
            pending = false;
            callback.onWbShareSuccess();
        }
    }
}
