/*
 * Callback that receives an untyped info object together with a fromLogin flag.
 */
package com.example.kstxservice.interfaces;

public interface LoginUtilsInterface {
    void callBackMethod(Object info, boolean fromLogin);
}
