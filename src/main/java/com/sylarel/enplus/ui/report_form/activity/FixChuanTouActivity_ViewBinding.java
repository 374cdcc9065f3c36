/*
 * Fills five layout fields of a FixChuanTouActivity from an inflated view and releases them later.
 * Each lookup is by resource id, with the field name passed along for the error message, and a
 * missing view makes the lookup fail during construction. unbind must follow the constructor
 * exactly once: it clears every bound field and the stored target.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.SmartScrollView;

public class FixChuanTouActivity_ViewBinding<T extends FixChuanTouActivity> implements Unbinder {
  protected T target;

  @android.support.annotation.UiThread
  public FixChuanTouActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.chartLayout = Utils.findRequiredViewAsType(view, R.id.fix_chart_contant, "field 'chartLayout'", LinearLayout.class);
    target.fixChartLayout = Utils.findRequiredViewAsType(view, R.id.fix_chart_layout, "field 'fixChartLayout'", LinearLayout.class);
    target.tableLayout = Utils.findRequiredViewAsType(view, R.id.fix_report_contant, "field 'tableLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(view, R.id.report_main_scroll, "field 'scrollView'", SmartScrollView.class);
    target.mainLayout = Utils.findRequiredViewAsType(view, R.id.report_filter_main_layout, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chartLayout = null;
    target.fixChartLayout = null;
    target.tableLayout = null;
    target.scrollView = null;
    target.mainLayout = null;

    this.target = null;
  }
}
