/*
 * Single callback that passes an int position to the listener.
 */
package com.example.kstxservice.interfaces;

public interface CallBackI {
    void onClick(int position);
}
