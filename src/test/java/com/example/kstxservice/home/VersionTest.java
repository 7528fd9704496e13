/*
 * Tests VersionUtil.checkVersion, using a bare FragmentActivity only as the host for its dialogs
 * and toasts. The first test stores a newer version row and its package file with the backend,
 * waits for the update dialog, checks that it shows the version and notes, taps commit, and waits
 * for the package to land in the app's external files directory. The second test runs the check
 * without inserting any version row and waits for the up-to-date toast.
 */
package com.example.kstxservice.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestRunner;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.VersionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

@RunWith(AppTestRunner.class)
public class VersionTest {
    private Activity host;

    @Before
    public void setUp() {
        Users.reset();
        // A plain FragmentActivity is enough, because checkVersion only needs an activity to show
        // its UI on.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** A newer version is offered with its notes; updating downloads the package. */
    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        // This two-argument insert names no key field, unlike the other inserts in these tests.
        Backend.start().store().insert("version", new JSONObject().fluentPut("version_id", "1.1").fluentPut("upload_url", "/apk/app-1.1.apk")
                .fluentPut("version_content", "新增家谱导出").fluentPut("created_at", "2026-02-01 00:00:00").fluentPut("updated_at", "2026-02-01 00:00:00"));
        // The package is stored under upload_url without its leading slash, and the downloaded
        // bytes checked below are these three bytes.
        Backend.start().putFile("apk/app-1.1.apk", "APK".getBytes(StandardCharsets.UTF_8));
        VersionUtil.checkVersion(host, true, "检查中..");
        // The wait looks for a dialog carrying new_version, not just any dialog, because the
        // latest dialog may be a different one shown while the check runs.
        assertTrue(Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.new_version) != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：1.1", ((TextView) dialog.findViewById(R.id.new_version)).getText().toString());
        assertEquals("新增家谱导出", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        // The expected file name is the last path segment of upload_url, placed in the app's
        // external files directory.
        File apk = new File(host.getExternalFilesDir(null), "app-1.1.apk");
        // 3 is the UTF-8 length of "APK"; waiting for the full length lets the download finish
        // before the bytes are read.
        assertTrue(Waits.until(() -> apk.length() == 3, 10000));
        assertEquals("APK", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    /** The same version as the phone's is not offered. */
    @Test
    public void sameVersionIsNotOffered() {
        // This test inserts no version row, so the check should report that the installed version
        // is current.
        VersionUtil.checkVersion(host, false, "");
        assertTrue(Waits.until(() -> "当前已是最新版本了".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
