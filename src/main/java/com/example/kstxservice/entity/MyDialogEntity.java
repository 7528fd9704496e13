/*
 * Holds display and behaviour settings for a dialog with four parts: tips, content, a left string
 * and a right string. Each part has the same set of fields: text, size, color, click background
 * drawable, callback, a clickable flag, a shown flag and a close-on-click flag. Every non-text
 * setting starts with a default, so a caller sets only what differs. The class only stores values:
 * no field is validated or parceled, and the getters and setters are plain. toString lists every
 * field.
 */
package com.example.kstxservice.entity;

import com.example.kstxservice.interfaces.DialogCallBack;
import com.example.kstxservice.ui.R;

public class MyDialogEntity {

    public MyDialogEntity() {
    }

    /**
     * The tips part starts hidden and not clickable, because isShowTips and canTipsClick default
     * to false. The tips text is therefore not shown unless setShowTips(true) is called.
     */
    private String tips;
    private int tipsSize = 14;
    /**
     * Colors are ARGB ints, so 0xff000000 is opaque black. As a signed int it equals -16777216,
     * which is how toString prints it.
     */
    private int tipsColor = 0xff000000;
    /**
     * Background values are drawable resource ids taken from R, stored as plain ints.
     */
    private int tipsClickBackgroundRes = R.drawable.white_gray_btn_selector;
    private DialogCallBack tipsCallback;
    private boolean canTipsClick;
    private boolean isShowTips;
    /**
     * Every part's close-on-click flag starts true. Only an explicit setter call with false
     * changes that behaviour.
     */
    private boolean clickTipsNeedCloseDialog = true;

    /**
     * The content part starts shown but not clickable, with size 16, which is larger than the tips
     * default of 14.
     */
    private String content;
    private int contentSize = 16;
    private int contentColor = 0xff000000;
    private int contentClickBackgroundRes = R.drawable.white_gray_btn_selector;
    private DialogCallBack contentCallback;
    private boolean canContentClick;
    private boolean isShowContent = true;
    private boolean clickContentNeedCloseDialog = true;

    /**
     * The left string starts shown and clickable, with its own color, while the content part does
     * not start clickable.
     */
    private String leftStr;
    private int leftStrSize = 16;
    private int leftStrCorlor = 0xff666666;
    private int leftStrClickBackgroundRes = R.drawable.shape8_ffffff_cccccc_bottom_half_selector;
    private DialogCallBack leftCallback;
    private boolean canleftStrClick = true;
    private boolean isShowleftStr = true;
    private boolean clickLeftStrNeedCloseDialog = true;

    /**
     * The right string has the same defaults as the left except its color. Both use the same
     * bottom-half selector drawable.
     */
    private String rightStr;
    private int rightSize = 16;
    private int rightColor = 0xfff54343;
    private int rightStrClickBackgroundRes = R.drawable.shape8_ffffff_cccccc_bottom_half_selector;
    private DialogCallBack rightCallback;
    private boolean canRightStrClick = true;
    private boolean isShowRightStr = true;
    private boolean clickRightStrNeedCloseDialog = true;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getTipsSize() {
        return tipsSize;
    }

    /**
     * Size, color and resource setters accept any int. Zero or negative values are stored as
     * given, because this class does no range checking.
     */
    public void setTipsSize(int tipsSize) {
        this.tipsSize = tipsSize;
    }

    public int getTipsColor() {
        return tipsColor;
    }

    public void setTipsColor(int tipsColor) {
        this.tipsColor = tipsColor;
    }

    public DialogCallBack getTipsCallback() {
        return tipsCallback;
    }

    public void setTipsCallback(DialogCallBack tipsCallback) {
        this.tipsCallback = tipsCallback;
    }

    public boolean isCanTipsClick() {
        return canTipsClick;
    }

    public void setCanTipsClick(boolean canTipsClick) {
        this.canTipsClick = canTipsClick;
    }

    public boolean isShowTips() {
        return isShowTips;
    }

    /**
     * The boolean fields named with an is prefix use setters without it. For example, setShowTips
     * writes isShowTips and isShowTips() reads it.
     */
    public void setShowTips(boolean showTips) {
        isShowTips = showTips;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentSize() {
        return contentSize;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public DialogCallBack getContentCallback() {
        return contentCallback;
    }

    public void setContentCallback(DialogCallBack contentCallback) {
        this.contentCallback = contentCallback;
    }

    public boolean isCanContentClick() {
        return canContentClick;
    }

    public void setCanContentClick(boolean canContentClick) {
        this.canContentClick = canContentClick;
    }

    public boolean isShowContent() {
        return isShowContent;
    }

    public void setShowContent(boolean showContent) {
        isShowContent = showContent;
    }

    public String getLeftStr() {
        return leftStr;
    }

    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
    }

    public int getLeftStrSize() {
        return leftStrSize;
    }

    public void setLeftStrSize(int leftStrSize) {
        this.leftStrSize = leftStrSize;
    }

    public int getLeftStrCorlor() {
        return leftStrCorlor;
    }

    public void setLeftStrCorlor(int leftStrCorlor) {
        this.leftStrCorlor = leftStrCorlor;
    }

    public DialogCallBack getLeftCallback() {
        return leftCallback;
    }

    public void setLeftCallback(DialogCallBack leftCallback) {
        this.leftCallback = leftCallback;
    }

    public boolean isCanleftStrClick() {
        return canleftStrClick;
    }

    public void setCanleftStrClick(boolean canleftStrClick) {
        this.canleftStrClick = canleftStrClick;
    }

    public boolean isShowleftStr() {
        return isShowleftStr;
    }

    public void setShowleftStr(boolean showleftStr) {
        isShowleftStr = showleftStr;
    }

    public String getRightStr() {
        return rightStr;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
    }

    public int getRightSize() {
        return rightSize;
    }

    public void setRightSize(int rightSize) {
        this.rightSize = rightSize;
    }

    public int getRightColor() {
        return rightColor;
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
    }

    public DialogCallBack getRightCallback() {
        return rightCallback;
    }

    public void setRightCallback(DialogCallBack rightCallback) {
        this.rightCallback = rightCallback;
    }

    public boolean isCanRightStrClick() {
        return canRightStrClick;
    }

    public void setCanRightStrClick(boolean canRightStrClick) {
        this.canRightStrClick = canRightStrClick;
    }

    public boolean isShowRightStr() {
        return isShowRightStr;
    }

    public void setShowRightStr(boolean showRightStr) {
        isShowRightStr = showRightStr;
    }

    public boolean isClickTipsNeedCloseDialog() {
        return clickTipsNeedCloseDialog;
    }

    public void setClickTipsNeedCloseDialog(boolean clickTipsNeedCloseDialog) {
        this.clickTipsNeedCloseDialog = clickTipsNeedCloseDialog;
    }

    public boolean isClickContentNeedCloseDialog() {
        return clickContentNeedCloseDialog;
    }

    public void setClickContentNeedCloseDialog(boolean clickContentNeedCloseDialog) {
        this.clickContentNeedCloseDialog = clickContentNeedCloseDialog;
    }

    public boolean isClickLeftStrNeedCloseDialog() {
        return clickLeftStrNeedCloseDialog;
    }

    public void setClickLeftStrNeedCloseDialog(boolean clickLeftStrNeedCloseDialog) {
        this.clickLeftStrNeedCloseDialog = clickLeftStrNeedCloseDialog;
    }

    public boolean isClickRightStrNeedCloseDialog() {
        return clickRightStrNeedCloseDialog;
    }

    public void setClickRightStrNeedCloseDialog(boolean clickRightStrNeedCloseDialog) {
        this.clickRightStrNeedCloseDialog = clickRightStrNeedCloseDialog;
    }

    public int getTipsClickBackgroundRes() {
        return tipsClickBackgroundRes;
    }

    /**
     * Any int is accepted here. The class does not check that it refers to a real drawable.
     */
    public void setTipsClickBackgroundRes(int tipsClickBackgroundRes) {
        this.tipsClickBackgroundRes = tipsClickBackgroundRes;
    }

    public int getContentClickBackgroundRes() {
        return contentClickBackgroundRes;
    }

    public void setContentClickBackgroundRes(int contentClickBackgroundRes) {
        this.contentClickBackgroundRes = contentClickBackgroundRes;
    }

    public int getLeftStrClickBackgroundRes() {
        return leftStrClickBackgroundRes;
    }

    public void setLeftStrClickBackgroundRes(int leftStrClickBackgroundRes) {
        this.leftStrClickBackgroundRes = leftStrClickBackgroundRes;
    }

    public int getRightStrClickBackgroundRes() {
        return rightStrClickBackgroundRes;
    }

    public void setRightStrClickBackgroundRes(int rightStrClickBackgroundRes) {
        this.rightStrClickBackgroundRes = rightStrClickBackgroundRes;
    }

    /**
     * Callbacks are printed through their own toString, and null prints as null. Ints such as
     * colors print in signed decimal, so 0xff000000 appears as -16777216.
     */
    @Override
    public String toString() {
        return "MyDialogEntity{" +
                "tips='" + tips + '\'' +
                ", tipsSize=" + tipsSize +
                ", tipsColor=" + tipsColor +
                ", tipsClickBackgroundRes=" + tipsClickBackgroundRes +
                ", tipsCallback=" + tipsCallback +
                ", canTipsClick=" + canTipsClick +
                ", isShowTips=" + isShowTips +
                ", clickTipsNeedCloseDialog=" + clickTipsNeedCloseDialog +
                ", content='" + content + '\'' +
                ", contentSize=" + contentSize +
                ", contentColor=" + contentColor +
                ", contentClickBackgroundRes=" + contentClickBackgroundRes +
                ", contentCallback=" + contentCallback +
                ", canContentClick=" + canContentClick +
                ", isShowContent=" + isShowContent +
                ", clickContentNeedCloseDialog=" + clickContentNeedCloseDialog +
                ", leftStr='" + leftStr + '\'' +
                ", leftStrSize=" + leftStrSize +
                ", leftStrCorlor=" + leftStrCorlor +
                ", leftStrClickBackgroundRes=" + leftStrClickBackgroundRes +
                ", leftCallback=" + leftCallback +
                ", canleftStrClick=" + canleftStrClick +
                ", isShowleftStr=" + isShowleftStr +
                ", clickLeftStrNeedCloseDialog=" + clickLeftStrNeedCloseDialog +
                ", rightStr='" + rightStr + '\'' +
                ", rightSize=" + rightSize +
                ", rightColor=" + rightColor +
                ", rightStrClickBackgroundRes=" + rightStrClickBackgroundRes +
                ", rightCallback=" + rightCallback +
                ", canRightStrClick=" + canRightStrClick +
                ", isShowRightStr=" + isShowRightStr +
                ", clickRightStrNeedCloseDialog=" + clickRightStrNeedCloseDialog +
                '}';
    }
}
