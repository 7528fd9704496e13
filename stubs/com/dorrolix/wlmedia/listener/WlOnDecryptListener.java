// Stand-in for the wlmedia player (not served by any registry here): decrypting the source's data.
package com.dorrolix.wlmedia.listener;

public interface WlOnDecryptListener {
    byte[] decrypt(byte[] encryptData);
}
