/*
 * Butter Knife binding for ReportCommonDsActivity: writes its @BindView fields and routes clicks
 * on the cancel, confirm and title back views to its onClick. The constructor looks up each view
 * in source, fails if a required id is missing or has the wrong type, and keeps the three
 * clickable views. unbind clears the activity's fields and those views' listeners, and it may run
 * only once.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class ReportCommonDsActivity_ViewBinding<T extends ReportCommonDsActivity> implements Unbinder {
  protected T target;

  private View cancelIvView;

  private View sureIvView;

  private View backIvView;

  @UiThread
  public ReportCommonDsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.title_cancel_iv, "field 'cancelIv' and method 'onClick'");
    target.cancelIv = Utils.castView(view, R.id.title_cancel_iv, "field 'cancelIv'", ImageView.class);
    cancelIvView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a double tap on confirm does not
    // handle the result twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_sure_iv, "field 'sureIv' and method 'onClick'");
    target.sureIv = Utils.castView(view, R.id.title_sure_iv, "field 'sureIv'", ImageView.class);
    sureIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_title_txt, "field 'titleTxt'", TextView.class);
    target.hscrollView = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_path_scrollview, "field 'hscrollView'", HorizontalScrollView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_listview, "field 'listview'", ListView.class);
    target.pathLayout = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_path_layout, "field 'pathLayout'", LinearLayout.class);
    target.contentRefresh = Utils.findRequiredViewAsType(source, R.id.bill_common_content_refresh, "field 'contentRefresh'", PullToRefreshLayout.class);
    target.searchRefresh = Utils.findRequiredViewAsType(source, R.id.bill_common_search_refresh, "field 'searchRefresh'", PullToRefreshLayout.class);
    // The title back view is looked up only to receive clicks; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.cancelIv = null;
    target.sureIv = null;
    target.titleTxt = null;
    target.hscrollView = null;
    target.listview = null;
    target.pathLayout = null;
    target.contentRefresh = null;
    target.searchRefresh = null;

    // Removing the listeners means the views no longer hold a reference back to the activity
    // through the click handlers.
    cancelIvView.setOnClickListener(null);
    cancelIvView = null;
    sureIvView.setOnClickListener(null);
    sureIvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;

    this.target = null;
  }
}
