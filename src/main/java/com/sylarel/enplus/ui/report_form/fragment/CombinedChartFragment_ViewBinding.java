/*
 * Binds the fragment's mChart field to the CombinedChart with id combined_chart, and fails if that
 * view is missing or of another type. unbind sets the field to null, and a second unbind throws
 * IllegalStateException because the target has already been cleared.
 */
package com.sylarel.enplus.ui.report_form.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.charting.charts.CombinedChart;

public class CombinedChartFragment_ViewBinding<T extends CombinedChartFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CombinedChartFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mChart = Utils.findRequiredViewAsType(source, R.id.combined_chart, "field \'mChart\'", CombinedChart.class);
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
