/*
 * Binds LandmarkActivity's annotated view fields by id and sends back-arrow clicks to
 * onViewClicked, and unbind undoes both. The constructor looks up each view in source and fails if
 * an id is missing or the view has the wrong type, so the layout must contain all six ids. The
 * back view is kept in a field so unbind can detach its listener later. unbind clears every bound
 * field and the target, and a second call throws.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.more.view.EditTextWithDel;

public class LandmarkActivity_ViewBinding<T extends LandmarkActivity> implements Unbinder {
  protected T target;

  private View view2131755939;

  @UiThread
  public LandmarkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    // One lookup serves both the backIv field and the click handler.
    view = Utils.findRequiredView(source, R.id.landmark_back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.landmark_back_iv, "field 'backIv'", ImageView.class);
    view2131755939 = view;
    // The debouncing listener filters rapid repeat taps before onViewClicked sees them, so a
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.landmark_search_et, "field 'searchEt'", EditTextWithDel.class);
    target.searchResultRv = Utils.findRequiredViewAsType(source, R.id.landmark_search_result_rv, "field 'searchResultRv'", RecyclerView.class);
    target.historyRv = Utils.findRequiredViewAsType(source, R.id.landmark_history_rv, "field 'historyRv'", RecyclerView.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.landmark_history_layout, "field 'historyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.backIv = null;
    target.searchEt = null;
    target.searchResultRv = null;
    target.historyRv = null;
    target.historyLayout = null;

    // The listener is removed so the back view no longer refers to the activity.
    view2131755939.setOnClickListener(null);
    view2131755939 = null;

    this.target = null;
  }
}
