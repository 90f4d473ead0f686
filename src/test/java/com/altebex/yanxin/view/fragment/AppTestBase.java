/*
 * Gives every test a server on the fixed port, a running MainActivity and helpers that drive the
 * main looper by hand. HttpView replies arrive from worker threads as posted messages, so tests
 * wait with await and tap with click, and both idle the main looper. assertStarts then reads the
 * intents that the taps started, one per call.
 */
package com.altebex.yanxin.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.altebex.yanxin.utils.LocalStorage;
import com.altebex.yanxin.view.activity.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.ApiServer;

/** Runs the app under Robolectric against the server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    ApiServer server;
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer("stubs/server/data.json");
    }

    @After
    public void stopServer() {
        // Stopping frees the port, so the next test's server can bind it again.
        server.stop();
    }

    /** Starts the launcher, signed in with the token unless it is null. */
    void launch(String token) {
        if (token != null) {
            // Stored before the activity is built, so the first requests already carry the token;
            // a null token leaves the store as it is.
            LocalStorage.set("phone_token", token);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Starts the launcher and waits for the home info, and for the user info when signed in. */
    HomePageFragment home(String token) throws InterruptedException {
        launch(token);
        HomePageFragment home = (HomePageFragment) tab();
        // tel_mobile marks the home info reply; is_apply_borrow, checked only with a token, marks
        // the user info reply.
        await(() -> LocalStorage.get("tel_mobile") != null && (token == null || home.is_apply_borrow != null));
        return home;
    }

    /** The tab that shows now. */
    Fragment tab() {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment that is not hidden, or null when all are hidden.
            if (!tab.isHidden()) {
                return tab;
            }
        }
        return null;
    }

    /** Lets the looper run until the replies that done waits for have arrived. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about 5 seconds), idling the looper each time so
        // posted replies get handled; the final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the app started, which must be screen. */
    static Intent assertStarts(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive starts; if nothing was started it gives null, and the line below throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
