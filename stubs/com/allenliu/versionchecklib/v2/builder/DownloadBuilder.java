// Stand-in for CheckVersionLib 2.0.x (not served by any registry here). excuteMission sends the version request
// on a background thread and gives the answer to the RequestVersionListener on the main thread; when that returns
// UIData, the custom dialog is shown, and its confirm view downloads the file from the download URL into the
// app's external files dir (again even if already there when forceRedownload is set). Nothing is installed.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadBuilder {
    private static final String TAG = "AllenVersionChecker";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final RequestVersionBuilder requestVersionBuilder;
    private UIData uiData;
    private boolean forceRedownload;
    private CustomVersionDialogListener customVersionDialogListener;
    private String downloadUrl;
    private String apkFileName;

    public DownloadBuilder(RequestVersionBuilder requestVersionBuilder, UIData uiData) {
        this.requestVersionBuilder = requestVersionBuilder;
        this.uiData = uiData;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public DownloadBuilder setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
        return this;
    }

    public void excuteMission(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = requestVersionBuilder.send();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            UIData answer = requestVersionBuilder.listener.onRequestVersionSuccess(result);
                            if (answer != null) {
                                uiData = answer;
                                showDialog(context);
                            }
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            requestVersionBuilder.listener.onRequestVersionFailure(e.getMessage());
                        }
                    });
                }
            }
        }, "version-check").start();
    }

    /**
     * A CustomVersionDialogListener must be set before the check runs, because this stub has no
     * dialog of its own to fall back on; the library shows its own update dialog when no custom
     * one is given.
     */
    private void showDialog(final Context context) {
        final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        String pkg = context.getPackageName();
        dialog.findViewById(context.getResources().getIdentifier("versionchecklib_version_dialog_commit", "id", pkg))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        download(context);
                    }
                });
        View cancel = dialog.findViewById(context.getResources().getIdentifier("versionchecklib_version_dialog_cancel", "id", pkg));
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
        dialog.show();
    }

    /** Downloads the file on a background thread. */
    public void download(Context context) {
        final String url = uiData != null && uiData.getDownloadUrl() != null ? uiData.getDownloadUrl() : downloadUrl;
        final File file = new File(context.getExternalFilesDir(null), new File(apkFileName != null ? apkFileName : url).getName());
        // The file is fetched silently, and only the log reports success or failure; the library
        // shows download progress to the user by default.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (file.exists() && !forceRedownload) {
                    Log.i(TAG, "already downloaded: " + file);
                    return;
                }
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    Log.i(TAG, "downloaded " + url + " to " + file);
                } catch (IOException e) {
                    Log.e(TAG, "download of " + url + " failed", e);
                }
            }
        }, "version-download").start();
    }
}
