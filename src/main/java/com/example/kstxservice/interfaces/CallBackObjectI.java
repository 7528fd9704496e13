/*
 * Single callback carrying an untyped Object, which receivers must cast themselves.
 */
package com.example.kstxservice.interfaces;

public interface CallBackObjectI {
    void onCallBack(Object object);
}
