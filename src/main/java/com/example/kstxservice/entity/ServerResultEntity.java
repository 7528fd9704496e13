/*
 * Holds the success flag, the payload and the message of one server response.
 */
package com.example.kstxservice.entity;

/**
 * 接口统一返回 {"result":..,"data":..,"message":..}, data 再按需解析
 */
public class ServerResultEntity {
    /**
     * Defaults to false until set.
     */
    private boolean result;
    /**
     * Kept as a raw string so each caller can parse it into its own type; it is null until set.
     */
    private String data;
    private String message;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
