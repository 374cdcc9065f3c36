/*
 * Looks up the hotel info screen's eight views by id under the given root and stores them in the
 * activity's fields. unbind clears those same fields. No listeners are attached, so unbind only
 * nulls fields and then the target, and a second call throws because the target is already gone.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ExpandableTextView;

public class HotelInfoActivity_ViewBinding<T extends HotelInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HotelInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that message.
    target.hotelInfoRoomFacilityGv = Utils.findRequiredViewAsType(source, R.id.hotel_info_room_facility_gv, "field 'hotelInfoRoomFacilityGv'", GridView.class);
    target.hotelInfoIntroduceTv = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'hotelInfoIntroduceTv'", TextView.class);
    target.expandTextView = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'expandTextView'", ExpandableTextView.class);
    target.tvHotelName = Utils.findRequiredViewAsType(source, R.id.tv_hotel_name, "field 'tvHotelName'", TextView.class);
    // descLine is bound as a plain View, so no class check applies to it.
    target.descLine = Utils.findRequiredView(source, R.id.desc_line, "field 'descLine'");
    target.loadMoreFacility = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMoreFacility'", LinearLayout.class);
    target.loadTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_load_tips, "field 'loadTipsTv'", TextView.class);
    target.loadTipsIv = Utils.findRequiredViewAsType(source, R.id.load_tips_iv, "field 'loadTipsIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checking the target first makes a repeated unbind fail here instead of nulling fields on an
    // activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hotelInfoRoomFacilityGv = null;
    target.hotelInfoIntroduceTv = null;
    target.expandTextView = null;
    target.tvHotelName = null;
    target.descLine = null;
    target.loadMoreFacility = null;
    target.loadTipsTv = null;
    target.loadTipsIv = null;

    this.target = null;
  }
}
