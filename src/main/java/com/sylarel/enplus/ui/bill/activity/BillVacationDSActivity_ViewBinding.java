/*
 * Connects BillVacationDSActivity's bound fields to views found under source by id, and routes
 * clicks on the back, cancel and confirm title icons to the activity's onClick. Lookups use
 * Utils.findRequiredViewAsType, or findRequiredView plus castView, which fail with the quoted
 * field description when a view is missing or of the wrong type. unbind reverses this: it nulls
 * each field, detaches the three click listeners and drops the target, so a second call throws.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class BillVacationDSActivity_ViewBinding<T extends BillVacationDSActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept here so that unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View backIvView;

  private View cancelIvView;

  private View sureIvView;

  @UiThread
  public BillVacationDSActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused for each clickable icon: it is looked up once, cast into the field,
    // remembered, then given a listener.
    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_search_layout, "field 'searchLayout'", LinearLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.title_back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    // ButterKnife's DebouncingOnClickListener drops repeat clicks that arrive too close together,
    // then calls doClick, which forwards to the shared onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_cancel_iv, "field 'cancelIv' and method 'onClick'");
    target.cancelIv = Utils.castView(view, R.id.title_cancel_iv, "field 'cancelIv'", ImageView.class);
    cancelIvView = view;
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
    target.contentRefresh = Utils.findRequiredViewAsType(source, R.id.bill_common_content_refresh, "field 'contentRefresh'", PullToRefreshLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_listview, "field 'listview'", ListView.class);
    target.searchRefresh = Utils.findRequiredViewAsType(source, R.id.bill_common_search_refresh, "field 'searchRefresh'", PullToRefreshLayout.class);
    target.searchLv = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_search_lv, "field 'searchLv'", ListView.class);
    target.pathLayout = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_path_layout, "field 'pathLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check makes a second call throw instead
    // of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.searchLayout = null;
    target.searchEdit = null;
    target.backIv = null;
    target.cancelIv = null;
    target.sureIv = null;
    target.titleTxt = null;
    target.contentRefresh = null;
    target.listview = null;
    target.searchRefresh = null;
    target.searchLv = null;
    target.pathLayout = null;

    // Removing the listeners stops the views from holding the anonymous classes, which reference
    // the target.
    backIvView.setOnClickListener(null);
    backIvView = null;
    cancelIvView.setOnClickListener(null);
    cancelIvView = null;
    sureIvView.setOnClickListener(null);
    sureIvView = null;

    this.target = null;
  }
}
