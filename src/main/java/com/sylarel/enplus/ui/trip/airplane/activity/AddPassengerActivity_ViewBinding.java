/*
 * Connects AddPassengerActivity's view fields and its single onClick handler to the views of an
 * inflated layout, following ButterKnife's Unbinder contract. The constructor looks up each view
 * by id, casts it to the field's type and assigns it to the target. Four views (type layout,
 * birthday text, scan icon, linkman icon) also get a debouncing click listener that forwards to
 * target.onClick, and they are kept in fields so unbind can detach them. unbind is meant to run
 * once after construction: it nulls the target's fields and listeners, then drops the target, so a
 * second call throws.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class AddPassengerActivity_ViewBinding<T extends AddPassengerActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept, like the three view fields below, only so unbind can remove the click listener set on
   * it.
   */
  private View typeLayoutView;

  private View birthdayTxtView;

  private View scanIvView;

  private View linkmanIvView;

  @UiThread
  public AddPassengerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.add_passenger_name_edit, "field 'nameEdit'", ClearableEditText.class);
    target.typeTxt = Utils.findRequiredViewAsType(source, R.id.add_passenger_type_txt, "field 'typeTxt'", TextView.class);
    // Shared local for views that need both a field assignment and a click listener.
    View view;
    // findRequiredView throws if the id is absent from source; the description string only feeds
    // that error message.
    view = Utils.findRequiredView(source, R.id.add_passenger_type_layout, "field 'typeLayout' and method 'onClick'");
    target.typeLayout = Utils.castView(view, R.id.add_passenger_type_layout, "field 'typeLayout'", LinearLayout.class);
    typeLayoutView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks before passing one on to doClick, so
    // onClick is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.numberEdit = Utils.findRequiredViewAsType(source, R.id.add_passenger_number_edit, "field 'numberEdit'", EditText.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.add_passenger_phone_edit, "field 'phoneEdit'", ClearableEditText.class);
    target.memoEdit = Utils.findRequiredViewAsType(source, R.id.add_passenger_memo_edit, "field 'memoEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_passenger_birthday_txt, "field 'birthdayTxt' and method 'onClick'");
    target.birthdayTxt = Utils.castView(view, R.id.add_passenger_birthday_txt, "field 'birthdayTxt'", TextView.class);
    birthdayTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.birthdayLayout = Utils.findRequiredViewAsType(source, R.id.add_passenger_birthday_layout, "field 'birthdayLayout'", LinearLayout.class);
    target.airTicektPriceInfoTv = Utils.findRequiredViewAsType(source, R.id.add_passenger_air_ticket_price_info_tv, "field 'airTicektPriceInfoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_passenger_scan_iv, "field 'scanIv' and method 'onClick'");
    target.scanIv = Utils.castView(view, R.id.add_passenger_scan_iv, "field 'scanIv'", ImageView.class);
    scanIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The linkman icon has no field on the target, so only its listener is bound.
    view = Utils.findRequiredView(source, R.id.add_passenger_linkman_iv, "method 'onClick'");
    linkmanIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of hitting the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameEdit = null;
    target.typeTxt = null;
    target.typeLayout = null;
    target.numberEdit = null;
    target.phoneEdit = null;
    target.memoEdit = null;
    target.birthdayTxt = null;
    target.birthdayLayout = null;
    target.airTicektPriceInfoTv = null;
    target.scanIv = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // activity.
    typeLayoutView.setOnClickListener(null);
    typeLayoutView = null;
    birthdayTxtView.setOnClickListener(null);
    birthdayTxtView = null;
    scanIvView.setOnClickListener(null);
    scanIvView = null;
    linkmanIvView.setOnClickListener(null);
    linkmanIvView = null;

    this.target = null;
  }
}
