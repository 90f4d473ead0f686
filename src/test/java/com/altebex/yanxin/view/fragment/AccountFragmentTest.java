/*
 * Drives the account tab against the local server. Without a token the tab offers sign-in; after a
 * login through EnterActivity it shows the user's phone and name; and each row starts its own
 * screen. Every test goes through account(), which launches MainActivity and taps the account tab.
 */
package com.altebex.yanxin.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.altebex.yanxin.R;
import com.altebex.yanxin.utils.LocalStorage;
import com.altebex.yanxin.view.activity.AboutUsActivity;
import com.altebex.yanxin.view.activity.ApproveActivity;
import com.altebex.yanxin.view.activity.ContactUsActivity;
import com.altebex.yanxin.view.activity.EnterActivity;
import com.altebex.yanxin.view.activity.InstallActivity;
import com.altebex.yanxin.view.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AccountFragmentTest extends AppTestBase {
    /**
     * A null token launches signed out; tab() then returns the account fragment, because the tap
     * has hidden home.
     */
    private AccountFragment account(String token) {
        launch(token);
        click(main.findViewById(R.id.tab_account));
        return (AccountFragment) tab();
    }

    @Test
    public void withoutTokenShowsSignInEntry() {
        AccountFragment account = account(null);
        assertEquals(View.VISIBLE, account.navMyRz.getVisibility());
        assertEquals(View.GONE, account.navMyTel.getVisibility());
        // Both the sign-in entry and the verification row lead to EnterActivity while signed out;
        // each assertStarts consumes one started intent.
        click(account.navMyRz);
        assertStarts(EnterActivity.class);
        click(account.myApprove);
        assertStarts(EnterActivity.class);
    }

    @Test
    public void signInShowsPhoneAndNameAndSignOutClearsToken() throws Exception {
        AccountFragment account = account(null);
        ActivityController<EnterActivity> enter = Robolectric.buildActivity(EnterActivity.class).setup();
        ((TextView) enter.get().findViewById(R.id.mobile)).setText("13800001002");
        ((TextView) enter.get().findViewById(R.id.password)).setText("wrong");
        click(enter.get().findViewById(R.id.enter));
        // A wrong password gets a nonzero code from the server, which HttpView turns into message
        // 888 and EnterActivity toasts.
        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) enter.get().findViewById(R.id.password)).setText("pass1002");
        click(enter.get().findViewById(R.id.enter));
        // Success shows as the activity finishing, which EnterActivity does only after storing the
        // token.
        await(() -> enter.get().isFinishing());
        assertEquals("token-1002", LocalStorage.get("phone_token"));

        // The separately built EnterActivity never paused MainActivity, so the test cycles it
        // through stop and back to resume and expects the account tab to show the user on that
        // pass.
        controller.pause().stop().restart().start().resume();
        await(() -> account.navMyTel.getVisibility() == View.VISIBLE);
        assertEquals("13800001002", account.navMyTel.getText().toString());
        assertEquals("李四", account.navMyDr.getText().toString());
        assertEquals(View.GONE, account.navMyRz.getVisibility());

        InstallActivity settings = Robolectric.setupActivity(InstallActivity.class);
        // The settings screen's only content is its sign-out button.
        click(((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("", LocalStorage.get("phone_token"));
    }

    @Test
    public void tapsOpenTheirScreens() throws Exception {
        AccountFragment account = account("token-1001");
        // Waits for the home info, so that tel_mobile is stored before the contact screen reads
        // it.
        await(() -> LocalStorage.get("tel_mobile") != null);
        click(account.myApprove);
        assertStarts(ApproveActivity.class);
        click(account.myGuanyu);
        assertStarts(AboutUsActivity.class);
        click(account.myLianxi);
        // The contact and web screens are built from the intents the taps started, so they see the
        // same extras.
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class,
                assertStarts(ContactUsActivity.class)).setup().get();
        assertEquals("400-800-1234", ((TextView) ((ViewGroup) contact.findViewById(android.R.id.content))
                .getChildAt(0)).getText().toString());
        click(account.mySezhi);
        assertStarts(InstallActivity.class);
        click(account.myFeilvchaxun);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                assertStarts(WebViewActivity.class)).setup().get();
        assertEquals("费率查询", ((TextView) page.findViewById(R.id.biaoti)).getText().toString());
        WebView webView = page.findViewById(R.id.webView);
        // The fee row is expected to open the web screen on the fee address stored from the home
        // info.
        assertEquals("http://127.0.0.1:8787/page/fee.html", shadowOf(webView).getLastLoadedUrl());
        click(page.findViewById(R.id.pact_ok));
        assertTrue(page.isFinishing());
    }
}
