/*
 * Binds the bill common data-selection screen's views into its activity fields with ButterKnife
 * helpers, and wires the back and cancel icons to the activity's onClick through debouncing
 * listeners. The constructor does every lookup at once. unbind reverses it by nulling each field
 * it set, detaching both click listeners and clearing target, so a second unbind call throws
 * IllegalStateException.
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

/**
 * Generic over T so a subclass of the activity can reuse the same binding; target holds the
 * activity until unbind clears it.
 */
public class BillCommonDSActivity_ViewBinding<T extends BillCommonDSActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener attached here; the same view is also stored
   * in target.backIv.
   */
  private View viewBackIv;

  private View viewCancelIv;

  @UiThread
  public BillCommonDSActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing from the layout, and the quoted
    // description names the field in that error.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_search_layout, "field 'searchLayout'", LinearLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);
    // Looked up as a plain View first because the same view serves both the field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.title_back_iv, "field 'backIv'", ImageView.class);
    viewBackIv = view;
    // The debouncing listener drops clicks that arrive in quick succession, so rapid repeated taps
    // do not each run onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_cancel_iv, "field 'cancelIv' and method 'onClick'");
    target.cancelIv = Utils.castView(view, R.id.title_cancel_iv, "field 'cancelIv'", ImageView.class);
    viewCancelIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sureIv = Utils.findRequiredViewAsType(source, R.id.title_sure_iv, "field 'sureIv'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_title_txt, "field 'titleTxt'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_listview, "field 'listview'", ListView.class);
    target.searchLv = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_search_lv, "field 'searchLv'", ListView.class);
    target.pathLayout = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_path_layout, "field 'pathLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.searchLayout = null;
    target.searchEdit = null;
    target.backIv = null;
    target.cancelIv = null;
    target.sureIv = null;
    target.titleTxt = null;
    target.listview = null;
    target.searchLv = null;
    target.pathLayout = null;

    // Listeners are cleared before the references are dropped so the views stop calling into the
    // activity.
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
    viewCancelIv.setOnClickListener(null);
    viewCancelIv = null;

    this.target = null;
  }
}
