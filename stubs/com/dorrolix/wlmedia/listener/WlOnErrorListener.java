// Stand-in for the wlmedia player (not served by any registry here): an error.
package com.dorrolix.wlmedia.listener;

public interface WlOnErrorListener {
    void onError(int code, String msg);
}
