/*
 * Connects BModelAddressView's annotated fields and click handler to the views of its layout. The
 * constructor looks up each required view by id, assigns it to the target, and registers debounced
 * click listeners on the car icon and the city row; both listeners forward to target.onClick.
 * unbind reverses this by nulling the target's view fields and removing both listeners, and it may
 * run only once.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.MutilEditText;

public class BModelAddressView_ViewBinding<T extends BModelAddressView> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View cityLayoutView;

  private View carImgView;

  @UiThread
  public BModelAddressView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.model_field_city_tv, "field 'cityTv'", TextView.class);
    target.cityValueTv = Utils.findRequiredViewAsType(source, R.id.model_field_city_value_tv, "field 'cityValueTv'", TextView.class);
    target.tagIv = Utils.findRequiredViewAsType(source, R.id.model_field_city_tag_iv, "field 'tagIv'", ImageView.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.model_field_address_et, "field 'addressEt'", MutilEditText.class);
    // The car icon is looked up once and used both as the carImg field and as a click source.
    view = Utils.findRequiredView(source, R.id.model_field_address_car_icon, "field 'carImg' and method 'onClick'");
    target.carImg = Utils.castView(view, R.id.model_field_address_car_icon, "field 'carImg'", ImageView.class);
    carImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.starTv1 = Utils.findRequiredViewAsType(source, R.id.model_field_star_tv1, "field 'starTv1'", TextView.class);
    target.starTv2 = Utils.findRequiredViewAsType(source, R.id.model_field_star_tv2, "field 'starTv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.model_field_city_layout, "method 'onClick'");
    cityLayoutView = view;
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
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cityTv = null;
    target.cityValueTv = null;
    target.tagIv = null;
    target.addressEt = null;
    target.carImg = null;
    target.starTv1 = null;
    target.starTv2 = null;

    carImgView.setOnClickListener(null);
    carImgView = null;
    cityLayoutView.setOnClickListener(null);
    cityLayoutView = null;

    this.target = null;
  }
}
