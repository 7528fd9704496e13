/*
 * Generic lookup that maps a T to another value of the same type T.
 */
package com.example.kstxservice.interfaces;

public interface GetParentObject<T> {
    T getParentObject(T t);
}
