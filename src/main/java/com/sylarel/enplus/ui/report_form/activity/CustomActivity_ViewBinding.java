/*
 * Binds three views from an inflated layout into fields of a CustomActivity and clears them again.
 * The constructor looks up each id under the given root view and assigns the typed result to the
 * target; unbind nulls those fields and drops the target, so each binding can be released only
 * once.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.SmartScrollView;
import com.sylarel.enplus.ui.report_form.customview.tableview.TableView;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;

public class CustomActivity_ViewBinding<T extends CustomActivity> implements Unbinder {
  protected T target;

  @android.support.annotation.UiThread
  public CustomActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.tableView = Utils.findRequiredViewAsType(view, R.id.custom_tableview, "field 'tableView'", TableView.class);
    target.scrollView = Utils.findRequiredViewAsType(view, R.id.custom_scrollview, "field 'scrollView'", SmartScrollView.class);
    target.moveView = Utils.findRequiredViewAsType(view, R.id.add_tab_move_view, "field 'moveView'", MoveMenuView.class);
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tableView = null;
    target.scrollView = null;
    target.moveView = null;

    this.target = null;
  }
}
