/*
 * Binds the fragment's mChart field to the BarChart with id bar_chart in the inflated view, and
 * fails if that view is missing or of another type. unbind clears the field, and a second unbind
 * throws IllegalStateException.
 */
package com.sylarel.enplus.ui.report_form.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.charting.charts.BarChart;

public class BarChartFragment_ViewBinding<T extends BarChartFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BarChartFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field \'mChart\'", BarChart.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChart = null;

    this.target = null;
  }
}
