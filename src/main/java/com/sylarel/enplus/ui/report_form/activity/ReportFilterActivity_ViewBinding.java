/*
 * Binds the seven filter-screen views of ReportFilterActivity with ButterKnife. No click handlers
 * are attached, so unbind only clears the fields and the target reference.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.SwitchButton;

public class ReportFilterActivity_ViewBinding<T extends ReportFilterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReportFilterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the view or it has a different type, so the layout
    // must contain all seven ids.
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
    // Clearing target makes any later unbind call fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.topLayout = null;
    target.topBtn = null;
    target.sortLayout = null;
    target.sortTv = null;
    target.showLayout = null;
    target.showTv = null;

    this.target = null;
  }
}
