/*
 * Finds the eight account-screen views in the source view by id and stores them in the target
 * fragment's fields. Six of them get a debounced click listener that calls target.onViewClicked
 * with the clicked view. nav_my_dr and nav_my_tel are only looked up and get no listener. unbind
 * reverses this once: it nulls the fields, removes the six listeners and drops the target.
 */
package com.altebex.yanxin.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altebex.yanxin.R;

public class AccountFragment_ViewBinding<T extends AccountFragment> implements Unbinder {
    protected T target;

    /**
     * The binding keeps its own references to the six clickable views, so unbind can remove their
     * listeners after the target's fields have already been nulled.
     */
    private View navMyRzView;
    private View myApproveView;
    private View myFeilvchaxunView;
    private View myGuanyuView;
    private View myLianxiView;
    private View mySezhiView;

    @UiThread
    public AccountFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each clickable view is first found as a plain View, so one reference serves the cast
        // into the target field, the copy kept here and the listener.
        view = Utils.findRequiredView(source, R.id.nav_my_rz, "field 'navMyRz' and method 'onViewClicked'");
        target.navMyRz = Utils.castView(view, R.id.nav_my_rz, "field 'navMyRz'", TextView.class);
        navMyRzView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing p0 lets the single onViewClicked switch on the view's id. The debouncing
                // listener ignores clicks that arrive before the main thread runs the re-enable it
                // posts after a handled click, so a fast double tap opens one screen.
                target.onViewClicked(p0);
            }
        });
        // These two views only display the phone and name, so they are fetched by type without a
        // listener.
        target.navMyDr = Utils.findRequiredViewAsType(source, R.id.nav_my_dr, "field 'navMyDr'", TextView.class);
        target.navMyTel = Utils.findRequiredViewAsType(source, R.id.nav_my_tel, "field 'navMyTel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.my_approve, "field 'myApprove' and method 'onViewClicked'");
        target.myApprove = Utils.castView(view, R.id.my_approve, "field 'myApprove'", LinearLayout.class);
        myApproveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_feilvchaxun, "field 'myFeilvchaxun' and method 'onViewClicked'");
        target.myFeilvchaxun = Utils.castView(view, R.id.my_feilvchaxun, "field 'myFeilvchaxun'", LinearLayout.class);
        myFeilvchaxunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_guanyu, "field 'myGuanyu' and method 'onViewClicked'");
        target.myGuanyu = Utils.castView(view, R.id.my_guanyu, "field 'myGuanyu'", LinearLayout.class);
        myGuanyuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_lianxi, "field 'myLianxi' and method 'onViewClicked'");
        target.myLianxi = Utils.castView(view, R.id.my_lianxi, "field 'myLianxi'", LinearLayout.class);
        myLianxiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_sezhi, "field 'mySezhi' and method 'onViewClicked'");
        target.mySezhi = Utils.castView(view, R.id.my_sezhi, "field 'mySezhi'", LinearLayout.class);
        mySezhiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag. After one unbind it is null, so a second call throws
        // instead of calling setOnClickListener on the already nulled view copies.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.navMyRz = null;
        target.navMyDr = null;
        target.navMyTel = null;
        target.myApprove = null;
        target.myFeilvchaxun = null;
        target.myGuanyu = null;
        target.myLianxi = null;
        target.mySezhi = null;

        // Listeners are removed through the binding's own copies because the target's fields were
        // nulled above; each copy is then dropped too.
        navMyRzView.setOnClickListener(null);
        navMyRzView = null;
        myApproveView.setOnClickListener(null);
        myApproveView = null;
        myFeilvchaxunView.setOnClickListener(null);
        myFeilvchaxunView = null;
        myGuanyuView.setOnClickListener(null);
        myGuanyuView = null;
        myLianxiView.setOnClickListener(null);
        myLianxiView = null;
        mySezhiView.setOnClickListener(null);
        mySezhiView = null;

        this.target = null;
    }
}
