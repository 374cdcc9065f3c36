/*
 * Butter Knife binding for AddSignActivity. The constructor fills the two view fields and routes
 * debounced clicks on the add button to onClick. unbind releases those references.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class AddSignActivity_ViewBinding<T extends AddSignActivity> implements Unbinder {
  protected T target;

  private View addView;

  @UiThread
  public AddSignActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.displayTv = Utils.findRequiredViewAsType(source, R.id.add_sign_display_tv, "field 'displayTv'", TextView.class);
    target.destributeLv = Utils.findRequiredViewAsType(source, R.id.bill_addsign_lv, "field 'destributeLv'", RecyclerView.class);
    addView = Utils.findRequiredView(source, R.id.bill_addsign_add_iv, "method 'onClick'");
    addView.setOnClickListener(new DebouncingOnClickListener() {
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
    // Calling unbind a second time throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.displayTv = null;
    target.destributeLv = null;

    // The listener is cleared before the reference is dropped, so the button no longer calls into
    // the unbound activity.
    addView.setOnClickListener(null);
    addView = null;

    this.target = null;
  }
}
