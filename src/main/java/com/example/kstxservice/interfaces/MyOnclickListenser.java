/*
 * Single onClick callback that takes no arguments.
 */
package com.example.kstxservice.interfaces;

public interface MyOnclickListenser {
    void onClick();
}
