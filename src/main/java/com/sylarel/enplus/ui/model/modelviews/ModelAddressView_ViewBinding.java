/*
 * Binds ModelAddressView's seven view fields to the inflated layout and sends taps on the car icon
 * and the city row to its single onClick, which tells them apart by view id. Every lookup is
 * required, so a missing id or a wrong view type makes the constructor throw with the quoted name.
 * The car icon is both a field and a click source, while the city layout is only a click source
 * and is held just in cityClickView. unbind nulls the fields, detaches both listeners and clears
 * target, so a second call throws.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.MutilEditText;

public class ModelAddressView_ViewBinding<T extends ModelAddressView> implements Unbinder {
  protected T target;

  private View carClickView;

  private View cityClickView;

  @UiThread
  public ModelAddressView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.model_field_city_tv, "field 'cityTv'", TextView.class);
    target.cityValueTv = Utils.findRequiredViewAsType(source, R.id.model_field_city_value_tv, "field 'cityValueTv'", TextView.class);
    target.tagIv = Utils.findRequiredViewAsType(source, R.id.model_field_city_tag_iv, "field 'tagIv'", ImageView.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.model_field_address_et, "field 'addressEt'", MutilEditText.class);
    // The car icon view is fetched once, cast into carImg and kept in carClickView for unbind.
    view = Utils.findRequiredView(source, R.id.model_field_address_car_icon, "field 'carImg' and method 'onClick'");
    target.carImg = Utils.castView(view, R.id.model_field_address_car_icon, "field 'carImg'", ImageView.class);
    carClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.starTv1 = Utils.findRequiredViewAsType(source, R.id.model_field_star_tv1, "field 'starTv1'", TextView.class);
    target.starTv2 = Utils.findRequiredViewAsType(source, R.id.model_field_star_tv2, "field 'starTv2'", TextView.class);
    // The city row has no field on the target, so keeping it here is the only way unbind can reach
    // its listener.
    view = Utils.findRequiredView(source, R.id.model_field_city_layout, "method 'onClick'");
    cityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cityTv = null;
    target.cityValueTv = null;
    target.tagIv = null;
    target.addressEt = null;
    target.carImg = null;
    target.starTv1 = null;
    target.starTv2 = null;

    // Both listeners are removed so the detached views no longer call back into the target.
    carClickView.setOnClickListener(null);
    carClickView = null;
    cityClickView.setOnClickListener(null);
    cityClickView = null;

    this.target = null;
  }
}
