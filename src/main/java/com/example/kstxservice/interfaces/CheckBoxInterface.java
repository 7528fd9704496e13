/*
 * Generic callback pair reporting that an item of type T was checked or unchecked.
 */
package com.example.kstxservice.interfaces;

public interface CheckBoxInterface<T> {
    void checked(T data);

    void unCheck(T data);
}
