/*
 * Drives the home tab against the local server. It checks what the tab stores from the home info,
 * how a signed-in user's credit and verification show, which toasts failures give, and where each
 * row leads depending on sign-in, verification, borrowing state and remaining amount.
 */
package com.altebex.yanxin.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.graphics.Color;
import android.view.View;

import com.altebex.yanxin.utils.LocalStorage;
import com.altebex.yanxin.view.activity.ApproveActivity;
import com.altebex.yanxin.view.activity.BorrowMoneyActivity;
import com.altebex.yanxin.view.activity.BorrowOrderActivity;
import com.altebex.yanxin.view.activity.EnterActivity;
import com.altebex.yanxin.view.activity.WebViewActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomePageFragmentTest extends AppTestBase {
    @Test
    public void storesHomeInfo() throws Exception {
        // Signed out, only the home info is awaited; its links are expected in the store under
        // these keys.
        home(null);
        assertEquals("400-800-1234", LocalStorage.get("tel_mobile"));
        assertEquals("http://127.0.0.1:8787/page/fee.html", LocalStorage.get("fee_mobile"));
        assertEquals("http://127.0.0.1:8787/page/contract.html", LocalStorage.get("contract_mobile"));
        assertEquals("http://127.0.0.1:8787/page/secret.html", LocalStorage.get("secret_mobile"));
        assertEquals("http://127.0.0.1:8787/page/privacy.html", LocalStorage.get("privacy_mobile"));
    }

    @Test
    public void signedInShowsCreditAndVerification() throws Exception {
        HomePageFragment home = home("token-1001");
        // These values come from the user that token-1001 names in the server's data file.
        assertEquals("5000", home.undrawn.getText().toString());
        assertEquals("3000", home.remainingUndrawn.getText().toString());
        assertEquals("完成认证", home.approveRenz.getText().toString());
        assertEquals(Color.parseColor("#04AE29"), home.approveRenz.getCurrentTextColor());
        assertEquals(View.GONE, home.approveO.getVisibility());
    }

    @Test
    public void failuresToast() throws Exception {
        // With the server down the connection fails, so HttpView sends 404 and the toast for that
        // message appears.
        server.stop();
        launch(null);
        await(() -> "请求失败,网络异常".equals(ShadowToast.getTextOfLatestToast()));
        // A new server takes the port again; an unknown token then gets a nonzero code from
        // user/get_info, and its msg is toasted.
        startServer();
        launch("token-unknown");
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tapsWithoutTokenOpenSignIn() throws Exception {
        HomePageFragment home = home(null);
        click(home.chaxun);
        // The query row opens the web screen with web_id "1" even when signed out, while the other
        // rows send the user to sign-in.
        assertEquals("1", assertStarts(WebViewActivity.class).getStringExtra("web_id"));
        for (View row : new View[]{home.huankuan, home.borrow_money_ok, home.approveO}) {
            click(row);
            assertStarts(EnterActivity.class);
        }
    }

    @Test
    public void tapsRouteByVerification() throws Exception {
        HomePageFragment home = home("token-1001");
        click(home.huankuan);
        assertStarts(BorrowOrderActivity.class);
        click(home.borrow_money_ok);
        assertStarts(BorrowMoneyActivity.class);
        // Fields set by hand steer the borrow tap; each of these cases is expected to toast, and
        // the next assertStarts confirms that they start nothing.
        home.is_apply_borrow = "no";
        click(home.borrow_money_ok);
        assertEquals("借款申请失败，如有疑问请联系客服！", ShadowToast.getTextOfLatestToast());
        home.can_borrow_amount = "0";
        click(home.borrow_money_ok);
        assertEquals("您的额度已用完，请先还款。", ShadowToast.getTextOfLatestToast());
        click(home.approveO);
        assertStarts(ApproveActivity.class);
        for (View row : new View[]{home.huankuan, home.borrow_money_ok}) {
            home.v_status = "none"; // set before each tap: borrow's refresh brings the server's back
            // Resetting makes the assertion see this tap's toast, since both rows give the same
            // text.
            ShadowToast.reset();
            click(row);
            assertEquals("您尚未完成认证，请先认证", ShadowToast.getTextOfLatestToast());
            assertStarts(ApproveActivity.class);
        }
    }

    @Test
    public void unbindClearsViewsAndListenersOnce() throws Exception {
        HomePageFragment home = home(null);
        // The view is kept in a local because the field is null after unbind.
        View chaxun = home.chaxun;
        // A fresh bind returns an Unbinder for the fragment's view; unbind nulls the bound fields
        // and removes the click listeners, and a second unbind throws.
        Unbinder unbinder = ButterKnife.bind(home, home.getView());
        unbinder.unbind();
        assertNull(home.chaxun);
        assertNull(home.approveO);
        assertFalse(chaxun.hasOnClickListeners());
        assertThrows(IllegalStateException.class, unbinder::unbind);
    }
}
