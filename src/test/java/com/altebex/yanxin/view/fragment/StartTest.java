/*
 * Checks the launcher: home shows first and the tabs switch. It also checks that the update dialog
 * shows for a newer server version and not for the same one.
 */
package com.altebex.yanxin.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.altebex.yanxin.R;
import com.altebex.yanxin.utils.LocalStorage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {
    @Test
    public void opensOnHomeAndSwitchesTabs() {
        launch(null);
        assertTrue(tab() instanceof HomePageFragment);
        click(main.findViewById(R.id.tab_account));
        assertTrue(tab() instanceof AccountFragment);
        click(main.findViewById(R.id.tab_home));
        assertTrue(tab() instanceof HomePageFragment);
    }

    @Test
    public void newerServerVersionShowsUpdateDialog() throws Exception {
        launch(null);
        // The dialog can only follow the home info reply, so the test waits for it rather than
        // checking at once.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本2.0：修复已知问题", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        // Raising the installed versionCode to 2 before launch makes MainActivity store "2", which
        // the test expects to match the server's version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.altebex.yanxin").versionCode = 2;
        launch(null);
        // Waiting for the home info gives the version comparison its chance to run before the test
        // asserts that no dialog appeared.
        await(() -> LocalStorage.get("tel_mobile") != null);
        assertEquals("2", LocalStorage.get("versionCode_packInfo"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
