// Stand-in for the QQ Open SDK (not served by any registry here). QQ is not on this phone: each share is written
// to the log with what it carries and answered on the main thread through the listener, as when the user
// confirms it in QQ. No result comes back through onActivityResult.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.Collections;

public class Tencent {
    private static final String TAG = "Tencent";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("Qzone", params, listener);
    }

    private void share(String target, Bundle params, final IUiListener listener) {
        StringBuilder s = new StringBuilder();
        for (String key : params.keySet()) {
            s.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, "share to " + target + " (app " + appId + "):" + s);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener always gets onComplete with a ret of 0, and never onError or
                // onCancel, whatever the Bundle holds; the real SDK reports an error or a cancel
                // through those methods when the share does not go through.
                listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
            }
        });
    }
}
