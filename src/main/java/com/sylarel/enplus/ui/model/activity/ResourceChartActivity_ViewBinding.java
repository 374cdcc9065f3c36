/*
 * Wires ResourceChartActivity's views: each field is looked up by id in the source view and cast
 * to its declared type. The sure, back and date-row views get click listeners that all call the
 * activity's onViewClicked. unbind undoes both, nulling the fields and detaching the listeners,
 * and may run only once.
 */
package com.sylarel.enplus.ui.model.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class ResourceChartActivity_ViewBinding<T extends ResourceChartActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listeners set on them; the activity has no field for the back
   * view or the date row.
   */
  private View sureView;
  private View backView;
  private View dateLayoutView;

  @UiThread
  public ResourceChartActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.resource_chart_date_tv, "field 'dateTv'", TextView.class);
    View view;
    // One lookup serves both the sureIv field and its click handler; the description text names
    // both for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.title_sure_iv, "field 'sureIv' and method 'onViewClicked'");
    target.sureIv = Utils.castView(view, R.id.title_sure_iv, "field 'sureIv'", ImageView.class);
    sureView = view;
    // DebouncingOnClickListener drops clicks arriving right after one already handled, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.resource_chart_rv, "field 'listview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.resource_chart_refresh, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.plusView = Utils.findRequiredViewAsType(source, R.id.move_view, "field 'plusView'", MoveMenuView.class);
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.resource_chart_date_layout, "method 'onViewClicked'");
    dateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.dateTv = null;
    target.sureIv = null;
    target.listview = null;
    target.refreshLayout = null;
    target.plusView = null;

    sureView.setOnClickListener(null);
    sureView = null;
    backView.setOnClickListener(null);
    backView = null;
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;

    this.target = null;
  }
}
