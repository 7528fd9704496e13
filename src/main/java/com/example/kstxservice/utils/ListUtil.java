/*
 * Deduplicates a list in place by the value of a named field, which is read through reflection.
 */
package com.example.kstxservice.utils;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表工具。
 */
public class ListUtil {

    /**
     * 按字段 fieldName 的值去重：留在第一次出现的位置，内容换成后出现（较新）的那一条
     */
    public static <T> void removeDuplicateAndSetValue(List<T> list, String fieldName) {
        if (list == null || list.size() < 2) {
            return;
        }
        // LinkedHashMap keeps a key's first insertion position when put replaces its value, so
        // [A(id=1), B(id=2), C(id=1)] becomes [C, B]. A null field value also works as a key.
        Map<Object, T> map = new LinkedHashMap<>();
        try {
            for (T item : list) {
                map.put(getField(item.getClass(), fieldName).get(item), item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
        list.clear();
        list.addAll(map.values());
    }

    private static Field getField(Class<?> cls, String name) throws NoSuchFieldException {
        // Walks up the superclasses so that fields declared in a parent class are found. The first
        // declaration met, starting from the item's own class, wins.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
