/*
 * Listener that hands back two untyped objects plus an int type.
 */
package com.example.kstxservice.internets;

public interface OnCallBackTypeTwoObJectLisenter {
    public void callBack(Object backObj,Object backObj2, int type);
}
