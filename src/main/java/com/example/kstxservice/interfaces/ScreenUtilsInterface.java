/*
 * Single no-argument callback; it carries no data beyond the fact that it was called.
 */
package com.example.kstxservice.interfaces;

public interface ScreenUtilsInterface {
    void animFinishCallBack();
}
