/*
 * A dialog that applies a theme and sets its layout in the constructor, so its views can be looked
 * up right after construction.
 */
package com.example.kstxservice.viewutils;

import android.app.Dialog;
import android.content.Context;

/**
 * 用给定样式和布局的对话框，创建后即可 findViewById
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
