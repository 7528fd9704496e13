/*
 * Carries one tribute record: who offered it, the item name, its price and when it was made, all
 * kept as strings.
 */
package com.example.kstxservice.entity;

/**
 * 祠堂的祭品记录 (/appTempleTribute/getTempleProp)
 */
public class AncestralGiftEntity {
    private String username;
    private String tribute_name;
    /**
     * price stays a string, so it must be parsed before any sum or comparison; it is null until
     * set.
     */
    private String price;
    private String created_at;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTribute_name() {
        return tribute_name;
    }

    public void setTribute_name(String tribute_name) {
        this.tribute_name = tribute_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
