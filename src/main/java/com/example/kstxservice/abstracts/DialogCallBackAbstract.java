/*
 * Adapter for DialogCallBack whose click and message hooks do nothing, so subclasses override only
 * what they need. The cancel and commit callbacks both close the passed dialog, if there is one,
 * and then call MyDialog.cancelDilog.
 */
package com.example.kstxservice.abstracts;

import android.app.AlertDialog;
import android.view.View;

import com.example.kstxservice.interfaces.DialogCallBack;
import com.example.kstxservice.internets.MyDialog;

public abstract class DialogCallBackAbstract implements DialogCallBack {
    @Override
    public void onClickTips(AlertDialog alertDialog, View view) {

    }

    @Override
    public void onClickContent(AlertDialog alertDialog, View view) {

    }

    @Override
    public void onClickLeftStr(AlertDialog alertDialog, View view) {

    }

    @Override
    public void setCancelCallBack(AlertDialog alertDialog) {
        // A null dialog skips dismiss and cancel, but MyDialog.cancelDilog still runs.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        MyDialog.cancelDilog();
    }

    @Override
    public void onClickRightStr(AlertDialog alertDialog, View view) {

    }

    /**
     * Closes the dialog exactly as cancel does; an override that skips super leaves the dialog
     * open.
     */
    @Override
    public void setCommitCallBack(AlertDialog alertDialog) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        MyDialog.cancelDilog();
    }

    @Override
    public void onClick(AlertDialog alertDialog) {

    }

    @Override
    public void callBackMsg(String message) {

    }
}
