// Stand-in for CheckVersionLib 2.0.x (not served by any registry here): the app's own update dialog. Its
// confirm view has the id versionchecklib_version_dialog_commit and its cancel view (if any)
// versionchecklib_version_dialog_cancel.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
