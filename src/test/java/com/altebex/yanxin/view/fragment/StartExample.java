/*
 * Starts MainActivity through home(), then walks the window's view tree, and any showing dialog's,
 * printing each visible non-empty text in tree order.
 */
package com.altebex.yanxin.view.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.ApiServer;

/**
 * README's start, not part of the test run: the launcher under Robolectric against the server
 * stand-in (-Ddata=FILE gives it another data file, -Dtoken=TOKEN signs in first), then prints
 * the texts that the screen shows once the home info has arrived.
 */
public class StartExample extends AppTestBase {
    @Test
    public void start() throws Exception {
        if (System.getProperty("data") != null) {
            // The default server holds the port, so it must stop before one with the named file
            // can start.
            server.stop();
            server = new ApiServer(System.getProperty("data"));
        }
        // Without -Dtoken the property is null and the run stays signed out.
        home(System.getProperty("token"));
        print(main.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // Buttons are TextViews too, so their labels print as well; the walk never looks inside a
        // TextView.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
