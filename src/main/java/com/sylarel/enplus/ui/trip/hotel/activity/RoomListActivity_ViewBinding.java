/*
 * Connects RoomListActivity's annotated fields and click handler to views found in a given root
 * view, and later disconnects them. The constructor finds each required view by id and casts it to
 * its field's type, and the four clickable views get debouncing listeners that all forward to
 * onViewClicked, which tells them apart by view id. unbind nulls the fields, detaches the
 * listeners and clears target, so a second call throws.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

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
import com.sylarel.enplus.ui.common.customview.GestureViewPager;
import com.sylarel.enplus.ui.common.customview.bigimg.ImageWatcher;

public class RoomListActivity_ViewBinding<T extends RoomListActivity> implements Unbinder {
  protected T target;

  /**
   * The click-wired views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View viewHotelAddress;

  private View viewBackLayout;

  private View viewHotelDetail;

  private View viewDateLayout;

  @UiThread
  public RoomListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, if the id is missing or the view has
    // another type.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.room_list_content_layout, "field 'contentLayout'", LinearLayout.class);
    target.noPictureIv = Utils.findRequiredViewAsType(source, R.id.room_list_no_picture_iv, "field 'noPictureIv'", ImageView.class);
    target.hotelPictureVp = Utils.findRequiredViewAsType(source, R.id.room_list_hotel_picture_vp, "field 'hotelPictureVp'", GestureViewPager.class);
    target.hotelNameTv = Utils.findRequiredViewAsType(source, R.id.room_list_hotel_name_tv, "field 'hotelNameTv'", TextView.class);
    target.hotelTypeTv = Utils.findRequiredViewAsType(source, R.id.room_list_hotel_type_tv, "field 'hotelTypeTv'", TextView.class);
    target.pictureNumTv = Utils.findRequiredViewAsType(source, R.id.room_list_picture_num_tv, "field 'pictureNumTv'", TextView.class);
    // The address text is both a bound field and a click target, so it is found once and then
    // cast, and the same view serves both roles.
    view = Utils.findRequiredView(source, R.id.room_list_hotel_address_tv, "field 'hotelAddressTv' and method 'onViewClicked'");
    target.hotelAddressTv = Utils.castView(view, R.id.room_list_hotel_address_tv, "field 'hotelAddressTv'", TextView.class);
    viewHotelAddress = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.arrivalDateTv = Utils.findRequiredViewAsType(source, R.id.room_list_arrival_date_tv, "field 'arrivalDateTv'", TextView.class);
    target.arrivalWeekTv = Utils.findRequiredViewAsType(source, R.id.room_list_arrival_week_tv, "field 'arrivalWeekTv'", TextView.class);
    target.numberOfDaysTv = Utils.findRequiredViewAsType(source, R.id.room_list_number_of_days_tv, "field 'numberOfDaysTv'", TextView.class);
    target.departureDateTv = Utils.findRequiredViewAsType(source, R.id.room_list_departure_date_tv, "field 'departureDateTv'", TextView.class);
    target.departureWeekTv = Utils.findRequiredViewAsType(source, R.id.room_list_departure_week_tv, "field 'departureWeekTv'", TextView.class);
    target.roomListRv = Utils.findRequiredViewAsType(source, R.id.room_list_rv, "field 'roomListRv'", RecyclerView.class);
    target.noRoomTv = Utils.findRequiredViewAsType(source, R.id.room_list_no_room_tv, "field 'noRoomTv'", TextView.class);
    target.vImageWatcher = Utils.findRequiredViewAsType(source, R.id.v_image_watcher, "field 'vImageWatcher'", ImageWatcher.class);
    // The back, detail and date views are click targets only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.room_list_back_layout, "method 'onViewClicked'");
    viewBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.room_list_hotel_detail_tv, "method 'onViewClicked'");
    viewHotelDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.room_list_date_layout, "method 'onViewClicked'");
    viewDateLayout = view;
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
    // Guards against a second unbind, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.noPictureIv = null;
    target.hotelPictureVp = null;
    target.hotelNameTv = null;
    target.hotelTypeTv = null;
    target.pictureNumTv = null;
    target.hotelAddressTv = null;
    target.arrivalDateTv = null;
    target.arrivalWeekTv = null;
    target.numberOfDaysTv = null;
    target.departureDateTv = null;
    target.departureWeekTv = null;
    target.roomListRv = null;
    target.noRoomTv = null;
    target.vImageWatcher = null;

    // Listeners are removed so these views no longer call into the activity after unbinding.
    viewHotelAddress.setOnClickListener(null);
    viewHotelAddress = null;
    viewBackLayout.setOnClickListener(null);
    viewBackLayout = null;
    viewHotelDetail.setOnClickListener(null);
    viewHotelDetail = null;
    viewDateLayout.setOnClickListener(null);
    viewDateLayout = null;

    this.target = null;
  }
}
