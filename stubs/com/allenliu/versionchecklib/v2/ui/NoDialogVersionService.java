// Stand-in for CheckVersionLib 2.0.x (not served by any registry here): downloads without asking.
package com.allenliu.versionchecklib.v2.ui;

import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;

public class NoDialogVersionService {
    public static void enqueueWork(Context context, DownloadBuilder builder) {
        builder.download(context);
    }
}
