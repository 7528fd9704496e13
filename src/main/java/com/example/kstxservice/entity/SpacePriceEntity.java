/*
 * Pairs a price with a space amount, both as strings with plain accessors, so both must be parsed
 * before any arithmetic.
 */
package com.example.kstxservice.entity;

/**
 * 空间购买价格
 */
public class SpacePriceEntity {
    private String money;
    private String space;  //空间大小 MB

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }
}
