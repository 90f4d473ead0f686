/*
 * Wires HomePageFragment's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view in source, assigns it to the target's field, and gives the four
 * clickable views a debouncing listener that forwards to onViewClicked. unbind reverses this,
 * nulling the fields and listeners, and may run only once.
 */
package com.altebex.yanxin.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altebex.yanxin.R;

public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept so unbind can detach their listeners after the target's fields
   * are cleared.
   */
  private View chaxunView;
  private View huankuanView;
  private View approveOView;
  private View borrowMoneyOkView;

  @UiThread
  public HomePageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws, naming the field and method, when the id is missing from the
    // layout, and castView checks the view type. A layout change therefore fails at bind time
    // rather than at click time.
    View chaxun = Utils.findRequiredView(source, R.id.chaxun, "field 'chaxun' and method 'onViewClicked'");
    target.chaxun = Utils.castView(chaxun, R.id.chaxun, "field 'chaxun'", LinearLayout.class);
    chaxunView = chaxun;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so a
    // double tap does not start two activities.
    chaxun.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View huankuan = Utils.findRequiredView(source, R.id.huankuan, "field 'huankuan' and method 'onViewClicked'");
    target.huankuan = Utils.castView(huankuan, R.id.huankuan, "field 'huankuan'", LinearLayout.class);
    huankuanView = huankuan;
    huankuan.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding are looked up and cast in one call.
    target.undrawn = Utils.findRequiredViewAsType(source, R.id.undrawn, "field 'undrawn'", TextView.class);
    target.approveRenz = Utils.findRequiredViewAsType(source, R.id.approve_renz, "field 'approveRenz'", TextView.class);
    View approve_o = Utils.findRequiredView(source, R.id.approve_o, "field 'approveO' and method 'onViewClicked'");
    target.approveO = Utils.castView(approve_o, R.id.approve_o, "field 'approveO'", Button.class);
    approveOView = approve_o;
    approve_o.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.remainingUndrawn = Utils.findRequiredViewAsType(source, R.id.remaining_undrawn, "field 'remainingUndrawn'", TextView.class);
    View borrow_money_ok = Utils.findRequiredView(source, R.id.borrow_money_ok, "field 'borrow_money_ok' and method 'onViewClicked'");
    target.borrow_money_ok = Utils.castView(borrow_money_ok, R.id.borrow_money_ok, "field 'borrow_money_ok'", LinearLayout.class);
    borrowMoneyOkView = borrow_money_ok;
    borrow_money_ok.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, after which target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chaxun = null;
    target.huankuan = null;
    target.undrawn = null;
    target.approveRenz = null;
    target.approveO = null;
    target.remainingUndrawn = null;
    target.borrow_money_ok = null;

    // The listeners are removed so the views no longer reach the fragment through onViewClicked.
    chaxunView.setOnClickListener(null);
    chaxunView = null;
    huankuanView.setOnClickListener(null);
    huankuanView = null;
    approveOView.setOnClickListener(null);
    approveOView = null;
    borrowMoneyOkView.setOnClickListener(null);
    borrowMoneyOkView = null;

    this.target = null;
  }
}
