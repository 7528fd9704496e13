package com.example.kstxservice.familyatlasutils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 家谱页面的提示对话框（如权限说明）
 */
public class DefaultAlertDialog extends AlertDialog {
    public DefaultAlertDialog(Context context) {
        super(context);
    }
}
