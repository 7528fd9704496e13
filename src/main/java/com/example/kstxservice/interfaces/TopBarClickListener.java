/*
 * Pair of no-argument callbacks, one for the left button and one for the right.
 */
package com.example.kstxservice.interfaces;

public interface TopBarClickListener {
    void leftBtnClick();

    void rightBtnClick();
}
