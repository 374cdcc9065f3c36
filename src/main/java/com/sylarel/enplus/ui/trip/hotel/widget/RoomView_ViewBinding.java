/*
 * Connects RoomView to its layout. It fills the name text, add button and passenger list fields
 * from the view tree, and routes add-button clicks to onViewClicked through a debouncing listener.
 * unbind clears those fields, detaches the listener, and can run only once.
 */
package com.sylarel.enplus.ui.trip.hotel.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

public class RoomView_ViewBinding<T extends RoomView> implements Unbinder {
  protected T target;

  private View addPassengerView;

  @UiThread
  public RoomView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.roomNameTv = Utils.findRequiredViewAsType(source, R.id.room_passenger_room_name_tv, "field 'roomNameTv'", TextView.class);
    // The add button is both a field and a click target, so it is found once, cast to ImageView,
    // and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.room_passenger_add_passenger_iv, "field 'addPassengerIv' and method 'onViewClicked'");
    target.addPassengerIv = Utils.castView(view, R.id.room_passenger_add_passenger_iv, "field 'addPassengerIv'", ImageView.class);
    addPassengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.contentLv = Utils.findRequiredViewAsType(source, R.id.room_passenger_content_lv, "field 'contentLv'", ScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roomNameTv = null;
    target.addPassengerIv = null;
    target.contentLv = null;

    // Removing the listener drops the anonymous class that holds target, so the view no longer
    // refers to the RoomView.
    addPassengerView.setOnClickListener(null);
    addPassengerView = null;

    this.target = null;
  }
}
