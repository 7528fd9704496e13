/*
 * Holds one payment record as received: goods name, finish time, type, flag, number and amount,
 * all strings with plain accessors.
 */
package com.example.kstxservice.entity;

/**
 * 支付记录 (/appWeiXin/selectOrder)
 */
public class PayRecordEntity {
    private String goodsName;
    /**
     * The field and accessor names keep this spelling, and renaming them changes the bean property
     * name.
     */
    private String finsh_time;
    private String type;
    private String flag;
    private String number;
    /**
     * money is a string; it must be parsed before amounts are summed or compared.
     */
    private String money;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getFinsh_time() {
        return finsh_time;
    }

    public void setFinsh_time(String finsh_time) {
        this.finsh_time = finsh_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
