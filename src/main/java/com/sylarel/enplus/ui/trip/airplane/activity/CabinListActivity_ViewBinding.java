/*
 * Copies the flight header, cabin list and title-bar views of a CabinListActivity from an inflated
 * layout into its package-visible fields. It also routes clicks on the title bar's back area to
 * the activity's OnClick method. unbind reverses both steps, clearing the fields and detaching the
 * listener, and may be called only once.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

public class CabinListActivity_ViewBinding<T extends CabinListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.backLayout so that unbind can still reach the view to detach its
   * listener after the activity's field has been nulled.
   */
  private View backLayoutView;

  @UiThread
  public CabinListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here, with the field named in the message, so
    // a layout mismatch surfaces as soon as the binding is built.
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.airplane_price_airlines_logo_iv, "field 'logoIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_flight_number_tv, "field 'nameTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_flight_date_tv, "field 'dateTv'", TextView.class);
    target.weekTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_flight_week_tv, "field 'weekTv'", TextView.class);
    target.goTimeTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_depart_time_tv, "field 'goTimeTv'", TextView.class);
    target.goAirportTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_depart_airport_tv, "field 'goAirportTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_duration_tv, "field 'durationTv'", TextView.class);
    target.backTimeTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_arrive_time_tv, "field 'backTimeTv'", TextView.class);
    target.backAirportTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_arrive_airport_tv, "field 'backAirportTv'", TextView.class);
    target.otherTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_actual_airline_tv, "field 'otherTv'", TextView.class);
    target.moreThanADayTxt = Utils.findRequiredViewAsType(source, R.id.more_than_a_day_txt, "field 'moreThanADayTxt'", TextView.class);
    target.stopCityTxt = Utils.findRequiredViewAsType(source, R.id.airplane_stopcity_tv, "field 'stopCityTxt'", TextView.class);
    target.airplanePriceLv = Utils.findRequiredViewAsType(source, R.id.airplane_price_lv, "field 'airplanePriceLv'", ScrollListView.class);
    target.mainTitleTxt = Utils.findRequiredViewAsType(source, R.id.base_title_maintitle_txt, "field 'mainTitleTxt'", TextView.class);
    target.subTitleTxt = Utils.findRequiredViewAsType(source, R.id.base_title_maintitle_right_txt, "field 'subTitleTxt'", TextView.class);
    target.centerIv = Utils.findRequiredViewAsType(source, R.id.base_title_center_iv, "field 'centerIv'", ImageView.class);
    View view;
    // The back area is looked up once and used twice, cast into the LinearLayout field and given
    // the click listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.base_title_back_layout, "field 'backLayout' and method 'OnClick'");
    target.backLayout = Utils.castView(view, R.id.base_title_back_layout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    // The debouncing listener drops quick repeat taps before they reach OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logoIv = null;
    target.nameTv = null;
    target.dateTv = null;
    target.weekTv = null;
    target.goTimeTv = null;
    target.goAirportTv = null;
    target.durationTv = null;
    target.backTimeTv = null;
    target.backAirportTv = null;
    target.otherTv = null;
    target.moreThanADayTxt = null;
    target.stopCityTxt = null;
    target.airplanePriceLv = null;
    target.mainTitleTxt = null;
    target.subTitleTxt = null;
    target.centerIv = null;
    target.backLayout = null;

    // Detaching the listener drops the anonymous listener's hold on target, which would otherwise
    // keep the activity reachable from the view.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;

    this.target = null;
  }
}
