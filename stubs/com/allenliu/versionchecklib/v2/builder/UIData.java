// Stand-in for CheckVersionLib 2.0.x (not served by any registry here): what the update dialog shows, and the
// download URL.
package com.allenliu.versionchecklib.v2.builder;

import android.os.Bundle;

public class UIData {
    private final Bundle versionBundle = new Bundle();
    private String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public Bundle getVersionBundle() {
        return versionBundle;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
