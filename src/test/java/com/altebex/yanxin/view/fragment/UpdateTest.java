/*
 * Follows the update from the dialog's positive button. With storage permission granted, one
 * download of the offered APK is enqueued into Downloads, and its completion broadcast starts one
 * install through the app's file provider. Without the permission nothing is enqueued.
 */
package com.altebex.yanxin.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

public class UpdateTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowDownloadManager updateNow() throws Exception {
        // The host's part: Downloads lies under the external storage root, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        launch(null);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Returns the download manager's shadow, so the tests can read the enqueued requests.
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void grantedDownloadsThenInstalls() throws Exception {
        // The permission request emits true only when this permission is already granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File earlier = new File(Environment.getExternalStorageDirectory(), "Download/com.altebex.yanxin1.6.apk");
        earlier.getParentFile().mkdirs();
        earlier.createNewFile(); // an earlier update's APK must not stand in for the offered version
        ShadowDownloadManager downloads = updateNow();
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("http://127.0.0.1:8787/download/yanxin-2.apk", request.getUri().toString());
        // The destination name is expected to be the package name followed by the offered version.
        assertEquals("com.altebex.yanxin2.apk", request.getDestination().getLastPathSegment());

        // The completion broadcast is sent by hand and the looper idled, so the app's receiver
        // runs before the started intent is read.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over as a content URI under the fileprovider authority, with the
        // package-archive type.
        assertEquals("content://com.altebex.yanxin.fileprovider/download/com.altebex.yanxin2.apk",
                install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // There is no second activity: one completion starts exactly one install.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deniedEnqueuesNothing() throws Exception {
        // Nothing was granted here, so the permission request emits false.
        assertEquals(0, updateNow().getRequestCount());
    }
}
