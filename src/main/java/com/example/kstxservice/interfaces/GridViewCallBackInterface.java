/*
 * Grid callbacks: one passes a count as a String, the other an int value and a zoom flag.
 */
package com.example.kstxservice.interfaces;

public interface GridViewCallBackInterface {
    void setChooseNum(String str);

    void setView(int path, boolean zoom);
}
