package com.example.kstxservice.familyatlasutils;

import android.widget.Toast;

import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.utils.MyToast;

/**
 * 不需要 Context 的短提示。
 */
public class ToastMaster {

    public static void toast(String msg) {
        MyToast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }
}
