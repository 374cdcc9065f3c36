/*
 * ButterKnife binding for PieSignChartFragment. The constructor finds the pie_chart view in the
 * inflated layout and stores it in mChart, and unbind sets that field to null and drops the
 * target.
 */
package com.sylarel.enplus.ui.report_form.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.charting.charts.PieChart;

public class PieSignChartFragment_ViewBinding<T extends PieSignChartFragment> implements Unbinder {
    protected T target;

    @UiThread
    public PieSignChartFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'mChart'", PieChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mChart = null;

        this.target = null;
    }
}
