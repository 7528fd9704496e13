/*
 * Callbacks tied to an AlertDialog: one passes back a message string, and the rest receive the
 * dialog, with the click handlers also given the View that was tapped.
 */
package com.example.kstxservice.interfaces;

import android.app.AlertDialog;
import android.view.View;

public interface DialogCallBack {
    void callBackMsg(String msg);
    void onClick(AlertDialog dialog);
    void setCommitCallBack(AlertDialog dialog);

    void setCancelCallBack(AlertDialog dialog);

    void onClickContent(AlertDialog dialog, View v);

    void onClickLeftStr(AlertDialog dialog, View v);

    void onClickRightStr(AlertDialog dialog, View v);

    void onClickTips(AlertDialog dialog, View v);
}
