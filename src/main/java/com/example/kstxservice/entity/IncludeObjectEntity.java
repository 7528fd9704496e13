/*
 * Wraps a single result object, a result list, or both, so that one return type can carry either
 * shape of result.
 */
package com.example.kstxservice.entity;

import java.util.List;

/**
 * 获取获取结果时,用来封装对象成或列表.
 */
public class IncludeObjectEntity {
    /** 对象*/
    private Object object;
    /** 列表*/
    private List list;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * The raw List type means elements come out as Object, and callers cast them.
     */
    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    /**
     * Any field a constructor does not take stays null.
     */
    public IncludeObjectEntity(Object object, List list) {
        this.object = object;
        this.list = list;
    }

    public IncludeObjectEntity(List list) {
        this.list = list;
    }

    public IncludeObjectEntity(Object object) {
        this.object = object;
    }

    public IncludeObjectEntity() {

    }

    @Override
    public String toString() {
        return "IncludeObjectEntity{" +
                "object=" + object +
                ", list=" + list +
                '}';
    }
}
