// Stand-in for the Weibo SDK 4.x (not served by any registry here): the answer to a Weibo share.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareFail();

    void onWbShareCancel();
}
