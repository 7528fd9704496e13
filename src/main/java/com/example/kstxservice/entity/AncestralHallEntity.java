/*
 * Wraps the name of one enshrined person behind a single getter and setter.
 */
package com.example.kstxservice.entity;

/**
 * 祠堂里供奉的先人 (/appFamilyTemple/getTempleMember 的 DieMember)
 */
public class AncestralHallEntity {
    private String die_name;

    public String getDie_name() {
        return die_name;
    }

    public void setDie_name(String die_name) {
        this.die_name = die_name;
    }
}
