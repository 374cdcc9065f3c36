/*
 * Wires a GetAddressActivity to its layout. The constructor looks up each required view by id and
 * stores it in the matching activity field. Clicks on the city label, the back area and the close
 * icon go to onViewClicked(View), which gets the clicked view so that its id can choose the
 * action. unbind clears all those fields and detaches the three listeners; calling it a second
 * time throws.
 */
package com.sylarel.enplus.ui.trip.car_rental.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class GetAddressActivity_ViewBinding<T extends GetAddressActivity> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so that unbind can detach their click listeners; the close
   * icon has no field on the activity.
   */
  private View cityTvView;

  private View backLayoutView;

  private View closePageView;

  @UiThread
  public GetAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.get_address_city_tv, "field 'cityTv' and method 'onViewClicked'");
    target.cityTv = Utils.castView(view, R.id.get_address_city_tv, "field 'cityTv'", TextView.class);
    cityTvView = view;
    // The debouncing listener passes the clicked view on to the activity, and the view's id
    // selects the branch in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.keyWordEt = Utils.findRequiredViewAsType(source, R.id.get_address_key_word_et, "field 'keyWordEt'", ClearableEditText.class);
    target.contentRv = Utils.findRequiredViewAsType(source, R.id.get_address_content_rv, "field 'contentRv'", RecyclerView.class);
    target.historyRv = Utils.findRequiredViewAsType(source, R.id.get_address_history_rv, "field 'historyRv'", RecyclerView.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.get_address_history_layout, "field 'historyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.get_address_back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.get_address_back_layout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.activity_flight_content, "field 'contentLayout'", LinearLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.get_address_search_layout, "field 'searchLayout'", LinearLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.get_address_back_img, "field 'backImg'", ImageView.class);
    // This view is looked up only for its click, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.get_address_close_page_iv, "method 'onViewClicked'");
    closePageView = view;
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
    // target is set to null at the end of unbind, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cityTv = null;
    target.keyWordEt = null;
    target.contentRv = null;
    target.historyRv = null;
    target.historyLayout = null;
    target.backLayout = null;
    target.contentLayout = null;
    target.searchLayout = null;
    target.backImg = null;

    cityTvView.setOnClickListener(null);
    cityTvView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    closePageView.setOnClickListener(null);
    closePageView = null;

    this.target = null;
  }
}
