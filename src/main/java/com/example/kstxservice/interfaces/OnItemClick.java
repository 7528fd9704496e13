/*
 * Generic callback passing an item, its position and an int type code.
 */
package com.example.kstxservice.interfaces;

public interface OnItemClick<T> {
    void callBack(T t,int position,int type);
}
