/*
 * Binds the three views of CustomActivity1 by id from the inflated layout, and clears them again.
 * The constructor looks up each view under source and casts it to the field's type, failing if a
 * required view is missing. unbind nulls those fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.SmartScrollView;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;

public class CustomActivity1_ViewBinding<T extends CustomActivity1> implements Unbinder {
  protected T target;

  @UiThread
  public CustomActivity1_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.custom_scrollview, "field 'scrollView'", SmartScrollView.class);
    target.moveView = Utils.findRequiredViewAsType(source, R.id.add_tab_move_view, "field 'moveView'", MoveMenuView.class);
    target.containLayout = Utils.findRequiredViewAsType(source, R.id.custom_table_contain_layout, "field 'containLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView = null;
    target.moveView = null;
    target.containLayout = null;

    this.target = null;
  }
}
