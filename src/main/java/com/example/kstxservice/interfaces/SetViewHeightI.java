/*
 * Single callback that passes an int height value.
 */
package com.example.kstxservice.interfaces;

public interface SetViewHeightI {
    void setViewHeight(int height);
}
