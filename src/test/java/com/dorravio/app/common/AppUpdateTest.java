/*
 * Checks the update prompt that follows login. The installed version name is lowered so that the
 * server's version counts as newer and a dialog holding tv_version_code appears. Tapping its
 * upgrade button downloads the package to external storage and hands it to the installer through a
 * content URI. The test polls the intents sent outside the app, then opens the saved file as a zip
 * to confirm it is the package served. When the installed version is already current, no such
 * dialog is found.
 */
package com.dorravio.app.common;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App update: the version row (model 49) read on the main screen; a newer one is downloaded and installed. */
public class AppUpdateTest extends AppTest {

    /**
     * Returns the showing dialog that contains the version text view, or null when none is up. The
     * second test relies on the null.
     */
    static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_version_code) != null) return d;
        }
        return null;
    }

    /**
     * The installer intent is recognised by the VIEW action together with the Android package MIME
     * type. It is null until the download has finished.
     */
    static Intent installIntent() {
        for (Intent i : AppHost.outsideIntents()) {
            if (Intent.ACTION_VIEW.equals(i.getAction()) && "application/vnd.android.package-archive".equals(i.getType())) return i;
        }
        return null;
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the installed versionName to 0.9 before login makes the server's 1.0 newer;
        // without it no dialog is offered.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        login(PHONE, PASSWORD);

        Dialog dialog = updateDialog();
        assertNotNull("the update is offered", dialog);
        assertEquals("当前版本0.9  更新版本1.0", ((TextView) dialog.findViewById(R.id.tv_version_code)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_version_message)).getText().toString().contains("优化加油付款流程"));

        dialog.findViewById(R.id.but_shengji_version).performClick();
        // The download is asynchronous, so this waits at most 40 × 250 ms for the install intent.
        for (int i = 0; i < 40 && installIntent() == null; i++) AppHost.settle(250);

        Intent install = installIntent();
        assertNotNull("the package goes to the installer", install);
        assertEquals("content", install.getData().getScheme());
        // the provider's "external" path is the external storage, where DownLoadServer saved the package
        assertEquals("/external/exampleapp1.0.apk", install.getData().getPath());
        File saved = new File(Environment.getExternalStorageDirectory(), "exampleapp1.0.apk");
        // The saved file must open as a zip whose first entry, version.txt, names version 1.0,
        // i.e. it is the package the server returned.
        try (InputStream in = new FileInputStream(saved);
             ZipInputStream zip = new ZipInputStream(in)) {
            assertEquals("version.txt", zip.getNextEntry().getName());
            String text = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("APP_VERSION=1.0"));
        }
    }

    @Test
    public void theNewestVersionIsNotOfferedAgain() {
        login(PHONE, PASSWORD);
        assertNull(updateDialog());
    }
}
