/*
 * Connects HotelMapListFragment's annotated fields and its onClick method to views found in a
 * source view, and undoes the link in unbind. The constructor looks up seven required views by id;
 * the back icon, the landmark label and the switch icon also get a debouncing click listener that
 * calls target.onClick. Those three views are kept in fields so unbind can remove their listeners.
 * unbind sets all seven fields to null, and a second call throws IllegalStateException.
 */
package com.sylarel.enplus.ui.trip.hotel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.sylarel.enplus.R;

public class HotelMapListFragment_ViewBinding<T extends HotelMapListFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these three fields holds one clickable view so unbind can detach its listener later.
   */
  private View view2131757226;

  private View view2131757231;

  private View view2131757235;

  @UiThread
  public HotelMapListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception ButterKnife throws if the view is missing or
    // of the wrong type.
    view = Utils.findRequiredView(source, R.id.hotel_list_back_iv, "field 'hotelListBackIv' and method 'onClick'");
    target.hotelListBackIv = Utils.castView(view, R.id.hotel_list_back_iv, "field 'hotelListBackIv'", ImageView.class);
    view2131757226 = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one tap reaches onClick
    // once; all three views share the same onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_list_landmark_tv, "field 'landmarkTv' and method 'onClick'");
    target.landmarkTv = Utils.castView(view, R.id.hotel_list_landmark_tv, "field 'landmarkTv'", TextView.class);
    view2131757231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_list_switch_iv, "field 'hotelListSwitchIv' and method 'onClick'");
    target.hotelListSwitchIv = Utils.castView(view, R.id.hotel_list_switch_iv, "field 'hotelListSwitchIv'", ImageView.class);
    view2131757235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four views are only assigned to fields; none of them gets a listener.
    target.hotelListTitleLayout = Utils.findRequiredViewAsType(source, R.id.hotel_list_title_layout, "field 'hotelListTitleLayout'", LinearLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.hotel_list_map_view, "field 'mMapView'", MapView.class);
    target.hotelListCheckInTv = Utils.findRequiredViewAsType(source, R.id.hotel_list_check_in_tv, "field 'hotelListCheckInTv'", TextView.class);
    target.hotelListLeaveDateTv = Utils.findRequiredViewAsType(source, R.id.hotel_list_leave_date_tv, "field 'hotelListLeaveDateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hotelListBackIv = null;
    target.landmarkTv = null;
    target.hotelListSwitchIv = null;
    target.hotelListTitleLayout = null;
    target.mMapView = null;
    target.hotelListCheckInTv = null;
    target.hotelListLeaveDateTv = null;

    // The listeners are removed before the references are dropped, so the views no longer call
    // into the fragment.
    view2131757226.setOnClickListener(null);
    view2131757226 = null;
    view2131757231.setOnClickListener(null);
    view2131757231 = null;
    view2131757235.setOnClickListener(null);
    view2131757235 = null;

    this.target = null;
  }
}
