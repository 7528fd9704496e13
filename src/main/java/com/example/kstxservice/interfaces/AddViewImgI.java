/*
 * Callback pair: add() takes no argument, and delete() receives a path string.
 */
package com.example.kstxservice.interfaces;

public interface AddViewImgI {
    void add();

    void delete(String path);
}
