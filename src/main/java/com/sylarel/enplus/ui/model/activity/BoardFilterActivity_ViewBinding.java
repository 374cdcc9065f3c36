/*
 * Binds the seven filter-screen views of a BoardFilterActivity by resource ID and clears them
 * again. The constructor looks each view up in the inflated source view and stores it in the
 * target's field with that field's type. unbind nulls the same fields and then drops the target,
 * so a binding can be unbound once.
 */
package com.sylarel.enplus.ui.model.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.SwitchButton;

public class BoardFilterActivity_ViewBinding<T extends BoardFilterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BoardFilterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from source or the view has another
    // class, and the quoted string names the field in that error.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.report_filter_contant_layout, "field 'contentLayout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.report_filter_tap_layout, "field 'topLayout'", LinearLayout.class);
    target.topBtn = Utils.findRequiredViewAsType(source, R.id.report_filter_tap_switch_btn, "field 'topBtn'", SwitchButton.class);
    target.sortLayout = Utils.findRequiredViewAsType(source, R.id.bill_field_sort_layout, "field 'sortLayout'", LinearLayout.class);
    target.sortTv = Utils.findRequiredViewAsType(source, R.id.bill_field_sort_value_edit, "field 'sortTv'", TextView.class);
    target.showLayout = Utils.findRequiredViewAsType(source, R.id.bill_field_show_layout, "field 'showLayout'", LinearLayout.class);
    target.showTv = Utils.findRequiredViewAsType(source, R.id.bill_field_show_value_edit, "field 'showTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.topLayout = null;
    target.topBtn = null;
    target.sortLayout = null;
    target.sortTv = null;
    target.showLayout = null;
    target.showTv = null;

    // target is cleared only after every field, so the null check above catches any repeated call.
    this.target = null;
  }
}
