/*
 * Holds an order ID and the signed WeChat Pay parameters from an order response, as strings with
 * plain getters and setters.
 */
package com.example.kstxservice.entity;

/**
 * 微信支付下单返回 (/appWeiXin/*Number)
 */
public class PayModel {
    private String orderID;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * The WeChat Pay signature covers the exact values of appid, partnerid, prepayid, package,
     * noncestr and timestamp. Changing any of them, even the timestamp string's format, makes sign
     * stop matching.
     */
    private String timestamp;
    private String packAge;  //微信的 package
    /**
     * sign is only carried here; nothing in this class computes or checks it.
     */
    private String sign;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackAge() {
        return packAge;
    }

    public void setPackAge(String packAge) {
        this.packAge = packAge;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
