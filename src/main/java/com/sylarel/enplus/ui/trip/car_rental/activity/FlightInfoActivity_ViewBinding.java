/*
 * Wires a FlightInfoActivity to its layout: the constructor looks up the time label, the search
 * field and the content list by id, stores them in the activity's fields, and sends clicks on the
 * time label to onViewClicked. unbind reverses this once, clearing the fields and the listener; a
 * second call throws.
 */
package com.sylarel.enplus.ui.trip.car_rental.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class FlightInfoActivity_ViewBinding<T extends FlightInfoActivity> implements Unbinder {
  protected T target;

  private View timeTvView;

  @UiThread
  public FlightInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so the error raised for a missing
    // view says what needed it.
    view = Utils.findRequiredView(source, R.id.flight_info_time_tv, "field 'timeTv' and method 'onViewClicked'");
    target.timeTv = Utils.castView(view, R.id.flight_info_time_tv, "field 'timeTv'", TextView.class);
    // Kept only so that unbind can detach the click listener.
    timeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.flight_info_search_et, "field 'searchEt'", EditText.class);
    target.contentRv = Utils.findRequiredViewAsType(source, R.id.flight_info_content_rv, "field 'contentRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a repeated unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeTv = null;
    target.searchEt = null;
    target.contentRv = null;

    timeTvView.setOnClickListener(null);
    timeTvView = null;

    this.target = null;
  }
}
