/*
 * Wires SignListActivity's three view fields to their layout views by id and sends clicks on the
 * range layout to the activity's onClick. unbind reverses all of this. Every lookup is required,
 * so a missing id or a view of the wrong type fails while the binding is being built.
 */
package com.sylarel.enplus.ui.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class SignListActivity_ViewBinding<T extends SignListActivity> implements Unbinder {
  protected T target;

  /**
   * The range layout is kept here so that unbind can still detach its click listener after the
   * target's fields are cleared.
   */
  private View rangeLayoutView;

  @UiThread
  public SignListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.signLv = Utils.findRequiredViewAsType(source, R.id.sign_exception_list_lv, "field 'signLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.sign_exception_range_layout, "field 'rangeLayout' and method 'onClick'");
    target.rangeLayout = Utils.castView(view, R.id.sign_exception_range_layout, "field 'rangeLayout'", LinearLayout.class);
    rangeLayoutView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not
    // open two calendars.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rangeTv = Utils.findRequiredViewAsType(source, R.id.sign_exception_range_time, "field 'rangeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.signLv = null;
    target.rangeLayout = null;
    target.rangeTv = null;

    rangeLayoutView.setOnClickListener(null);
    rangeLayoutView = null;

    this.target = null;
  }
}
