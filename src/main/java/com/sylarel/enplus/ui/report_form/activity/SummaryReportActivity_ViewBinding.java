/*
 * Binds the views of SummaryReportActivity from a root view by resource id, and routes clicks on
 * five of them to the activity's single onViewClicked handler. The constructor fills the
 * activity's fields and attaches debounced click listeners. It keeps its own references to the
 * clickable views so unbind() can detach those listeners later. unbind() nulls every bound field
 * and listener, and it may be called only once per binding.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.viewpager.VerticalViewPager;

public class SummaryReportActivity_ViewBinding<T extends SummaryReportActivity> implements Unbinder {
  /**
   * Cleared at the end of unbind(), where it also serves as the marker that the bindings are gone.
   */
  protected T target;

  /**
   * These five view references exist only so unbind() can remove the click listeners; the
   * activity's fields cover just some of them.
   */
  private View titleCancelView;

  private View titleFilterView;

  private View sumFieldView;

  private View titleBackView;

  private View changeChartTypeView;

  @UiThread
  public SummaryReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.title_cancel_iv, "field 'cancelIv' and method 'onViewClicked'");
    target.cancelIv = Utils.castView(view, R.id.title_cancel_iv, "field 'cancelIv'", ImageView.class);
    titleCancelView = view;
    // The debouncing listener filters rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view here goes to the same onViewClicked, so the activity must tell them
        // apart by the id of v.
        target.onViewClicked(v);
      }
    });
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_filter_iv, "field 'filterIv' and method 'onViewClicked'");
    target.filterIv = Utils.castView(view, R.id.title_filter_iv, "field 'filterIv'", ImageView.class);
    titleFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pathLayout = Utils.findRequiredViewAsType(source, R.id.summary_report_path_layout, "field 'pathLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.summary_report_sum_field_tv, "field 'sumFieldTv' and method 'onViewClicked'");
    target.sumFieldTv = Utils.castView(view, R.id.summary_report_sum_field_tv, "field 'sumFieldTv'", TextView.class);
    sumFieldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // chartLayout is bound as a plain View, with no cast to a narrower type.
    target.chartLayout = Utils.findRequiredView(source, R.id.summary_report_chart_layout, "field 'chartLayout'");
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.summary_report_tab_layout, "field 'tableLayout'", FrameLayout.class);
    target.pathSv = Utils.findRequiredViewAsType(source, R.id.summary_report_path_sv, "field 'pathSv'", HorizontalScrollView.class);
    target.changeLayout = Utils.findRequiredViewAsType(source, R.id.summary_report_change_layout, "field 'changeLayout'", LinearLayout.class);
    target.verticalViewPager = Utils.findRequiredViewAsType(source, R.id.summary_report_sv, "field 'verticalViewPager'", VerticalViewPager.class);
    // The back and chart-type views get a click listener but no field on the activity; this
    // binding holds the only reference to them.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.summary_report_change_chart_type_iv, "method 'onViewClicked'");
    changeChartTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind() hits this guard, because target is nulled at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the activity from holding its views after unbinding.
    target.cancelIv = null;
    target.titleNameTv = null;
    target.filterIv = null;
    target.pathLayout = null;
    target.sumFieldTv = null;
    target.chartLayout = null;
    target.tableLayout = null;
    target.pathSv = null;
    target.changeLayout = null;
    target.verticalViewPager = null;

    // The listeners capture target, so they are removed before the view references are dropped.
    titleCancelView.setOnClickListener(null);
    titleCancelView = null;
    titleFilterView.setOnClickListener(null);
    titleFilterView = null;
    sumFieldView.setOnClickListener(null);
    sumFieldView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    changeChartTypeView.setOnClickListener(null);
    changeChartTypeView = null;

    this.target = null;
  }
}
