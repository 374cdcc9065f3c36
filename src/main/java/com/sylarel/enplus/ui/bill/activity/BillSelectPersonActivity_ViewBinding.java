/*
 * Connects BillSelectPersonActivity's fields to views in its layout by id, and routes the back and
 * cancel icons to the activity's onClick. Every lookup is a required one, so a missing view fails
 * at bind time. unbind reverses the work: it nulls the fields, detaches both click listeners and
 * drops the target, after which a second unbind throws.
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
import com.sylarel.enplus.ui.common.customview.DataErrorView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class BillSelectPersonActivity_ViewBinding<T extends BillSelectPersonActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept apart from the target's fields so that unbind can still
   * remove their listeners after nulling those fields.
   */
  private View backIvView;

  private View cancelIvView;

  @UiThread
  public BillSelectPersonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    // Fetched as a plain View first, because the same view both fills backIv and receives the
    // click listener; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.title_back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    // ButterKnife's DebouncingOnClickListener passes a click to doClick unless it comes right
    // after another. onClick then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_cancel_iv, "field 'cancelIv' and method 'onClick'");
    target.cancelIv = Utils.castView(view, R.id.title_cancel_iv, "field 'cancelIv'", ImageView.class);
    cancelIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The sure icon, search field and both refresh layouts are bound as fields only, with no
    // listener attached here.
    target.sureIv = Utils.findRequiredViewAsType(source, R.id.title_sure_iv, "field 'sureIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_title_txt, "field 'titleTv'", TextView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEt'", ClearableEditText.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_listview, "field 'listview'", ListView.class);
    target.pathLayout = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_path_layout, "field 'pathLayout'", LinearLayout.class);
    target.contentRefreshLayout = Utils.findRequiredViewAsType(source, R.id.bill_common_content_refresh, "field 'contentRefreshLayout'", PullToRefreshLayout.class);
    target.searchRefreshLayout = Utils.findRequiredViewAsType(source, R.id.bill_common_search_refresh, "field 'searchRefreshLayout'", PullToRefreshLayout.class);
    target.dataErrorLayout = Utils.findRequiredViewAsType(source, R.id.data_error_layout, "field 'dataErrorLayout'", DataErrorView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.titleLayout = null;
    target.backIv = null;
    target.cancelIv = null;
    target.sureIv = null;
    target.titleTv = null;
    target.searchEt = null;
    target.listview = null;
    target.pathLayout = null;
    target.contentRefreshLayout = null;
    target.searchRefreshLayout = null;
    target.dataErrorLayout = null;

    // Detaching the listeners stops a later click from reaching the released activity through
    // doClick.
    backIvView.setOnClickListener(null);
    backIvView = null;
    cancelIvView.setOnClickListener(null);
    cancelIvView = null;

    this.target = null;
  }
}
