/*
 * Listener that hands back an untyped object together with an int type.
 */
package com.example.kstxservice.internets;

public interface OnCallBackTypeLisenter {
    public void callBack(Object backObj, int type);
}
