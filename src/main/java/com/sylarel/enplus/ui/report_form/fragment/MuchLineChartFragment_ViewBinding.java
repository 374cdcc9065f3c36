/*
 * Butter Knife binding for MuchLineChartFragment. The constructor looks up the view with id
 * line_chart in the inflated layout and stores it in the target's mChart, failing if it is missing
 * or has the wrong type. unbind clears that field and drops the target.
 */
package com.sylarel.enplus.ui.report_form.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.charting.charts.LineChart;

public class MuchLineChartFragment_ViewBinding<T extends MuchLineChartFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MuchLineChartFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mChart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChart = null;

    this.target = null;
  }
}
