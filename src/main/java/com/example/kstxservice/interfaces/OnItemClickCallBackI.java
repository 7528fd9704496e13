/*
 * Generic callback that hands one item of type T to the listener.
 */
package com.example.kstxservice.interfaces;

public interface OnItemClickCallBackI<T> {
    void callFirstBack(T data);
}
