/*
 * Binds the approver RecyclerView into the activity and sends clicks on the add icon to its
 * onClick through a debouncing listener. unbind clears the field, detaches that listener and drops
 * the target, and throws IllegalStateException if called twice.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class BillDestributeActivity_ViewBinding<T extends BillDestributeActivity> implements Unbinder {
  protected T target;

  private View viewAddSign;

  @UiThread
  public BillDestributeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.destributeLv = Utils.findRequiredViewAsType(source, R.id.bill_destribute_lv, "field 'destributeLv'", RecyclerView.class);
    // Only the click method is bound for this view, so no field receives it; viewAddSign keeps it
    // for unbind.
    view = Utils.findRequiredView(source, R.id.bill_addsign_add_iv, "method 'onClick'");
    viewAddSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.destributeLv = null;

    viewAddSign.setOnClickListener(null);
    viewAddSign = null;

    this.target = null;
  }
}
