/*
 * Connects the seven views that FixReportctivity uses for its table, chart, drill-down path strip,
 * scroll paging and skinning to the activity's fields, then clears them on unbind. The constructor
 * resolves each view by id under the given root and casts it to the field's type; construction
 * fails if any required view is absent. After unbind the binding holds no target, so the
 * activity's fields must not be used, and a second unbind throws.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.SmartScrollView;

public class FixReportctivity_ViewBinding<T extends FixReportctivity> implements Unbinder {
  protected T target;

  @android.support.annotation.UiThread
  public FixReportctivity_ViewBinding(T target, View view) {
    this.target = target;

    target.fixContantLayout = Utils.findRequiredViewAsType(view, R.id.fix_report_contant, "field 'fixContantLayout'", LinearLayout.class);
    target.chartLayout = Utils.findRequiredViewAsType(view, R.id.fix_chart_contant, "field 'chartLayout'", LinearLayout.class);
    target.fixChartLayout = Utils.findRequiredViewAsType(view, R.id.fix_chart_layout, "field 'fixChartLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(view, R.id.report_main_scroll, "field 'scrollView'", SmartScrollView.class);
    // pathLayout and pathSv hold the drill-down path items that onValueSelected adds and
    // onBackPressed removes.
    target.pathLayout = Utils.findRequiredViewAsType(view, R.id.fix_report_path_layout, "field 'pathLayout'", LinearLayout.class);
    target.pathSv = Utils.findRequiredViewAsType(view, R.id.fix_report_path_sv, "field 'pathSv'", HorizontalScrollView.class);
    target.mainLayout = Utils.findRequiredViewAsType(view, R.id.report_filter_main_layout, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fixContantLayout = null;
    target.chartLayout = null;
    target.fixChartLayout = null;
    target.scrollView = null;
    target.pathLayout = null;
    target.pathSv = null;
    target.mainLayout = null;

    this.target = null;
  }
}
