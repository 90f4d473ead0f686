/*
 * Looks up the four views of a web-page screen by id in the source view, stores them in the target
 * activity's fields, and sends debounced clicks on the pact_ok button to the target's no-argument
 * onViewClicked. unbind reverses this once: it clears the fields, detaches the listener and drops
 * the target, so a second call throws.
 */
package com.altebex.yanxin.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altebex.yanxin.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
    protected T target;

    private View pactOkView;

    @UiThread
    public WebViewActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.biaoti = Utils.findRequiredViewAsType(source, R.id.biaoti, "field 'biaoti'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        View view;
        // The button is found as a plain View first, so one reference is both cast into
        // target.pactOk and kept in pactOkView for unbind.
        view = Utils.findRequiredView(source, R.id.pact_ok, "field 'pactOk' and method 'onViewClicked'");
        target.pactOk = Utils.castView(view, R.id.pact_ok, "field 'pactOk'", Button.class);
        pactOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.pactWeb = Utils.findRequiredViewAsType(source, R.id.pact_web, "field 'pactWeb'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.biaoti = null;
        target.webView = null;
        target.pactOk = null;
        target.pactWeb = null;

        // The listener is detached through pactOkView, not target.pactOk, because that field was
        // nulled just above.
        pactOkView.setOnClickListener(null);
        pactOkView = null;

        this.target = null;
    }
}
