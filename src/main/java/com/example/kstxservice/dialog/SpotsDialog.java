/*
 * Shows a modal spinner with a message underneath. The layout is built in code, and touching
 * outside the dialog does not close it.
 */
package com.example.kstxservice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加提示文字。
 */
public class SpotsDialog extends Dialog {

    public SpotsDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels using the screen density; at density 3 that gives 72 px on each
        // side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);
        setContentView(layout);
        // This stops only outside touches. The back key can still cancel, because cancelable keeps
        // the Dialog default of true.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
