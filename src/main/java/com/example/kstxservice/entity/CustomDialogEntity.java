/*
 * Describes a dialog with a tips line, a content line and a left and a right button: the text,
 * color and size of each, each button's background drawable, its DialogCallBack and whether
 * clicking it should close the dialog. The public static defaults seed the instance fields when an
 * object is created. Constructors then fill different subsets of fields, and setters change the
 * rest before other code reads the entity through its getters. Nothing here calls the callbacks or
 * checks any value.
 */
package com.example.kstxservice.entity;

import com.example.kstxservice.interfaces.DialogCallBack;
import com.example.kstxservice.ui.R;

public class CustomDialogEntity {
    /**
     * Default sizes for the tips, content and button text. These statics are public and not final,
     * and each instance copies them when its field initializers run. Changing one therefore
     * affects only entities created afterwards.
     */
    public static int tipsSize_normal = 14;
    public static int contentSize_normal = 16;
    public static int leftBtnStrSize_normal = 16;
    public static int rightBtnStrSize_normal = 16;
    /**
     * Packed ARGB color ints; the top byte ff makes them fully opaque. Tips and content text
     * default to the first, and both button labels to the second.
     */
    public static int color_black_000000 = 0xff000000;
    public static int color_black_666666 = 0xff666666;
    public static int color_black_f54343 = 0xfff54343;
    private String tips;
    private int tipsColor = color_black_000000;
    private int tipsSize = tipsSize_normal;
    /**
     * Starts false and is set only by setShowTips or by the two constructors that take it. The
     * three- and five-argument constructors store tips but leave this false.
     */
    private boolean isShowTips = false;

    /**
     * Only the full constructor and setContent assign content; every other constructor leaves it
     * null.
     */
    private String content;
    private int contentColor = color_black_000000;
    private int contentSize = contentSize_normal;

    private String leftStr;
    private int leftStrColor = color_black_666666;
    private int leftStrSize = leftBtnStrSize_normal;
    /**
     * Both buttons start with the same drawable resource ID from the generated R class. The
     * six-argument constructor replaces only the left one; the full constructor replaces both.
     */
    private int leftBackgroundResID = R.drawable.shape8_ffffff_cccccc_bottom_half_selector;
    /**
     * Null unless a constructor or setter supplies it. The six-argument constructor stores only
     * the right callback, so the left one stays null there.
     */
    private DialogCallBack leftOnclickListener;
    /**
     * No constructor takes either close flag, so both stay true unless their setters are called
     * after construction.
     */
    private boolean clickLeftBtnNeedCloseDialog = true;

    private String rightStr;
    private int rightStrColor = color_black_666666;
    private int rightStrSize = rightBtnStrSize_normal;
    private int rightBackgroundResID = R.drawable.shape8_ffffff_cccccc_bottom_half_selector;
    private DialogCallBack rightOnclickListener;
    private boolean clickRightBtnNeedCloseDialog = true;

    /**
     * Every string and callback stays null and every style field keeps its static default, so all
     * content must come through setters.
     */
    public CustomDialogEntity() {
    }

    /**
     * Sets only the three texts. Tips stay flagged as hidden, and content and both callbacks stay
     * null.
     */
    public CustomDialogEntity(String tips, String leftStr, String rightStr) {
        this.tips = tips;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
    }

    public CustomDialogEntity(String tips, String leftStr, DialogCallBack leftOnclickListener, String rightStr, DialogCallBack rightOnclickListener) {
        this.tips = tips;
        this.leftStr = leftStr;
        this.leftOnclickListener = leftOnclickListener;
        this.rightStr = rightStr;
        this.rightOnclickListener = rightOnclickListener;
    }

    /**
     * Sets the tips flag and swaps in a caller-chosen left background, but takes only the right
     * callback.
     */
    public CustomDialogEntity(String tips, boolean isShowTips, String leftStr, int leftBackgroundResID, String rightStr, DialogCallBack rightOnclickListener) {
        this.tips = tips;
        this.isShowTips = isShowTips;
        this.leftStr = leftStr;
        this.leftBackgroundResID = leftBackgroundResID;
        this.rightStr = rightStr;
        this.rightOnclickListener = rightOnclickListener;
    }

    /**
     * Parameters follow field order in four groups: tips, content, left button, right button. The
     * ten int parameters mix colors, sizes and drawable IDs, so a swapped pair still compiles. The
     * two close flags are not parameters and keep their true default.
     */
    public CustomDialogEntity(String tips, int tipsColor, int tipsSize, boolean isShowTips, String content, int contentColor, int contentSize, String leftStr, int leftStrColor, int leftStrSize, int leftBackgroundResID, DialogCallBack leftOnclickListener, String rightStr, int rightStrColor, int rightStrSize, int rightBackgroundResID, DialogCallBack rightOnclickListener) {
        this.tips = tips;
        this.tipsColor = tipsColor;
        this.tipsSize = tipsSize;
        this.isShowTips = isShowTips;
        this.content = content;
        this.contentColor = contentColor;
        this.contentSize = contentSize;
        this.leftStr = leftStr;
        this.leftStrColor = leftStrColor;
        this.leftStrSize = leftStrSize;
        this.leftBackgroundResID = leftBackgroundResID;
        this.leftOnclickListener = leftOnclickListener;
        this.rightStr = rightStr;
        this.rightStrColor = rightStrColor;
        this.rightStrSize = rightStrSize;
        this.rightBackgroundResID = rightBackgroundResID;
        this.rightOnclickListener = rightOnclickListener;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getTipsColor() {
        return tipsColor;
    }

    public void setTipsColor(int tipsColor) {
        this.tipsColor = tipsColor;
    }

    public int getTipsSize() {
        return tipsSize;
    }

    public void setTipsSize(int tipsSize) {
        this.tipsSize = tipsSize;
    }

    public boolean isShowTips() {
        return isShowTips;
    }

    public void setShowTips(boolean showTips) {
        isShowTips = showTips;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public int getContentSize() {
        return contentSize;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public String getLeftStr() {
        return leftStr;
    }

    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
    }

    public int getLeftStrColor() {
        return leftStrColor;
    }

    public void setLeftStrColor(int leftStrColor) {
        this.leftStrColor = leftStrColor;
    }

    public int getLeftStrSize() {
        return leftStrSize;
    }

    public void setLeftStrSize(int leftStrSize) {
        this.leftStrSize = leftStrSize;
    }

    public int getLeftBackgroundResID() {
        return leftBackgroundResID;
    }

    public void setLeftBackgroundResID(int leftBackgroundResID) {
        this.leftBackgroundResID = leftBackgroundResID;
    }

    public DialogCallBack getLeftOnclickListener() {
        return leftOnclickListener;
    }

    public void setLeftOnclickListener(DialogCallBack leftOnclickListener) {
        this.leftOnclickListener = leftOnclickListener;
    }

    public String getRightStr() {
        return rightStr;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
    }

    public int getRightStrColor() {
        return rightStrColor;
    }

    public void setRightStrColor(int rightStrColor) {
        this.rightStrColor = rightStrColor;
    }

    public int getRightStrSize() {
        return rightStrSize;
    }

    public void setRightStrSize(int rightStrSize) {
        this.rightStrSize = rightStrSize;
    }

    public int getRightBackgroundResID() {
        return rightBackgroundResID;
    }

    public void setRightBackgroundResID(int rightBackgroundResID) {
        this.rightBackgroundResID = rightBackgroundResID;
    }

    public DialogCallBack getRightOnclickListener() {
        return rightOnclickListener;
    }

    public void setRightOnclickListener(DialogCallBack rightOnclickListener) {
        this.rightOnclickListener = rightOnclickListener;
    }

    public boolean isClickLeftBtnNeedCloseDialog() {
        return clickLeftBtnNeedCloseDialog;
    }

    public void setClickLeftBtnNeedCloseDialog(boolean clickLeftBtnNeedCloseDialog) {
        this.clickLeftBtnNeedCloseDialog = clickLeftBtnNeedCloseDialog;
    }

    public boolean isClickRightBtnNeedCloseDialog() {
        return clickRightBtnNeedCloseDialog;
    }

    public void setClickRightBtnNeedCloseDialog(boolean clickRightBtnNeedCloseDialog) {
        this.clickRightBtnNeedCloseDialog = clickRightBtnNeedCloseDialog;
    }

    @Override
    public String toString() {
        // Concatenates all nineteen instance fields in declaration order. Null strings and null
        // callbacks print as null, and non-null callbacks print through their own toString.
        return "CustomDialogEntity{" +
                "tips='" + tips + '\'' +
                ", tipsColor=" + tipsColor +
                ", tipsSize=" + tipsSize +
                ", isShowTips=" + isShowTips +
                ", content='" + content + '\'' +
                ", contentColor=" + contentColor +
                ", contentSize=" + contentSize +
                ", leftStr='" + leftStr + '\'' +
                ", leftStrColor=" + leftStrColor +
                ", leftStrSize=" + leftStrSize +
                ", leftBackgroundResID=" + leftBackgroundResID +
                ", leftOnclickListener=" + leftOnclickListener +
                ", clickLeftBtnNeedCloseDialog=" + clickLeftBtnNeedCloseDialog +
                ", rightStr='" + rightStr + '\'' +
                ", rightStrColor=" + rightStrColor +
                ", rightStrSize=" + rightStrSize +
                ", rightBackgroundResID=" + rightBackgroundResID +
                ", rightOnclickListener=" + rightOnclickListener +
                ", clickRightBtnNeedCloseDialog=" + clickRightBtnNeedCloseDialog +
                '}';
    }
}
