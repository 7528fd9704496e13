/*
 * Holds the details of one authorization order as received: number, name, a list of regions, type
 * and status codes, and start and end times, all exposed through getters and setters.
 */
package com.example.kstxservice.entity;

import java.util.List;

/**
 * 授权订单详情 (/appSubscriber/selectAuthMessage)
 */
public class AuthoriOrderInfo {
    private String number;
    private String name;
    /**
     * Null until set. The getter returns this same list, not a copy, so changes made through it
     * also change the entity.
     */
    private List<String> address;  //授权的区域
    private String type;  //1 加盟 2 买断
    private String status;  //1 预订中
    /**
     * start_time and end_time are strings; they must be parsed before comparing dates or computing
     * durations.
     */
    private String start_time;
    private String end_time;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getAddress() {
        return address;
    }

    public void setAddress(List<String> address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
