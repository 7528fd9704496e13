/*
 * ARGB colour ints, where the leading FF means fully opaque.
 */
package com.example.kstxservice.constans;

public interface MyColorConstans {
    int BLACK_FF999999 = 0XFF999999;

    int BLACK_FF666666 = 0XFF666666;

    int BLACK_FF000000 = 0XFF000000;

    //红色
    int RED_FFF54343 = 0XFFF54343;
}
