/*
 * Butter Knife binding for AttendanceReportActivity. The constructor looks up each required view
 * in source and assigns it to the activity's fields. Utils throws if a view is missing or of the
 * wrong type. Clicks on the back, cancel and filter icons go through debouncing listeners to
 * OnClick. unbind clears those fields and listeners, and it can run only once.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.NoScrollGridView;
import com.sylarel.enplus.ui.common.customview.SmartScrollView;

public class AttendanceReportActivity_ViewBinding<T extends AttendanceReportActivity> implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind. A null value is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * The click-bound views are kept here so that unbind can remove their listeners.
   */
  private View titleCancelView;

  private View titleBackView;

  private View titleFilterView;

  @UiThread
  public AttendanceReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'title'", TextView.class);
    // The cancel icon is both a field and a click source, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.title_cancel_iv, "field 'cancelImg' and method 'OnClick'");
    target.cancelImg = Utils.castView(view, R.id.title_cancel_iv, "field 'cancelImg'", ImageView.class);
    titleCancelView = view;
    // DebouncingOnClickListener drops a click that arrives right after another bound click, so a
    // quick double tap reaches OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.pathLayout = Utils.findRequiredViewAsType(source, R.id.summary_report_path_layout, "field 'pathLayout'", LinearLayout.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.summary_report_tab_layout, "field 'tableLayout'", FrameLayout.class);
    target.chartLayout = Utils.findRequiredViewAsType(source, R.id.summary_report_chart_layout, "field 'chartLayout'", FrameLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.attendance_report_gridview, "field 'gridView'", NoScrollGridView.class);
    target.chartMainLayout = Utils.findRequiredViewAsType(source, R.id.summary_report_chart_mainlayout, "field 'chartMainLayout'", LinearLayout.class);
    target.smartScrollView = Utils.findRequiredViewAsType(source, R.id.summary_report_tab_scrollview, "field 'smartScrollView'", SmartScrollView.class);
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'OnClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_filter_iv, "method 'OnClick'");
    titleFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind must not be called twice. The second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.cancelImg = null;
    target.pathLayout = null;
    target.tableLayout = null;
    target.chartLayout = null;
    target.gridView = null;
    target.chartMainLayout = null;
    target.smartScrollView = null;

    // Removing the listeners stops the views from keeping the activity reachable through them
    // after unbinding.
    titleCancelView.setOnClickListener(null);
    titleCancelView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleFilterView.setOnClickListener(null);
    titleFilterView = null;

    this.target = null;
  }
}
