// Stand-in for CheckVersionLib 2.0.x (not served by any registry here): the answer to the version request, on
// the main thread. Returning UIData with a download URL offers the update; null offers none.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
