/*
 * Binds BudgetReportActivity's views for ButterKnife and clears them again. The constructor looks
 * up each view by id, casts it and stores it in the target's fields. It sends clicks on the
 * cancel, back and filter icons to onViewClicked. unbind reverses all of this.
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
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideScrollView;

public class BudgetReportActivity_ViewBinding<T extends BudgetReportActivity> implements Unbinder {
  protected T target;

  private View cancelView;
  /**
   * The back and filter views have no field on the target. They are kept here only so unbind can
   * remove their listeners.
   */
  private View backView;
  private View filterView;

  @UiThread
  public BudgetReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.title_cancel_iv, "field 'cancelIv' and method 'onViewClicked'");
    target.cancelIv = Utils.castView(view, R.id.title_cancel_iv, "field 'cancelIv'", ImageView.class);
    cancelView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.budget_report_sv, "field 'scrollView'", SlideScrollView.class);
    target.pathLayout = Utils.findRequiredViewAsType(source, R.id.budget_report_path_layout, "field 'pathLayout'", LinearLayout.class);
    target.chartLayout = Utils.findRequiredViewAsType(source, R.id.budget_report_chart_layout, "field 'chartLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    backView = view;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_filter_iv, "method 'onViewClicked'");
    filterView = view;
    filterView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancelIv = null;
    target.titleNameTv = null;
    target.scrollView = null;
    target.pathLayout = null;
    target.chartLayout = null;

    // Removing the listeners drops their references to target, so the activity can be
    // garbage-collected.
    cancelView.setOnClickListener(null);
    cancelView = null;
    backView.setOnClickListener(null);
    backView = null;
    filterView.setOnClickListener(null);
    filterView = null;

    this.target = null;
  }
}
