/*
 * Keeps one contact's name and phone as two strings, with plain getters and setters and no checks.
 */
package com.example.kstxservice.entity;

/**
 * 授权联系人
 */
public class AuthoriContacts {
    private String link_name;
    private String link_phone;

    public String getLink_name() {
        return link_name;
    }

    public void setLink_name(String link_name) {
        this.link_name = link_name;
    }

    public String getLink_phone() {
        return link_phone;
    }

    public void setLink_phone(String link_phone) {
        this.link_phone = link_phone;
    }
}
