/*
 * Variant of the T-to-T lookup that takes an extra int type selector.
 */
package com.example.kstxservice.interfaces;

public interface GetParentObjectByType<T> {
    T getParentObject(T object,int type);
}
