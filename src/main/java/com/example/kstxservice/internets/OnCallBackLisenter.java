/*
 * Single-method listener that hands back one untyped result object.
 */
package com.example.kstxservice.internets;

public interface OnCallBackLisenter {
    public void callBack(Object backObj);
}
