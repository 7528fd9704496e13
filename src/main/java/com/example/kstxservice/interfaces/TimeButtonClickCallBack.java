/*
 * Single no-argument callback that carries no data beyond the call itself.
 */
package com.example.kstxservice.interfaces;

public interface TimeButtonClickCallBack {
    void callBack();
}
