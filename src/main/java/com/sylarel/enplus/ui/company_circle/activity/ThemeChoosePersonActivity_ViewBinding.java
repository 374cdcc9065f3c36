/*
 * Binds ThemeChoosePersonActivity's three check images to its fields and routes clicks on the
 * three option rows to its onClick. The rows are kept here so unbind can detach the listeners and
 * clear the fields again.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ThemeChoosePersonActivity_ViewBinding<T extends ThemeChoosePersonActivity> implements Unbinder {
  protected T target;

  private View publicLayoutView;

  private View departmentLayoutView;

  private View partLayoutView;

  @UiThread
  public ThemeChoosePersonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.publicImg = Utils.findRequiredViewAsType(source, R.id.select_public_img, "field 'publicImg'", ImageView.class);
    target.departmentImg = Utils.findRequiredViewAsType(source, R.id.select_department_img, "field 'departmentImg'", ImageView.class);
    target.partImg = Utils.findRequiredViewAsType(source, R.id.select_part_img, "field 'partImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.public_layout, "method 'onClick'");
    publicLayoutView = view;
    // The debouncing listener drops a click that arrives before its posted re-enable has run, so
    // rapid taps on different rows may collapse into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.department_layout, "method 'onClick'");
    departmentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.part_layout, "method 'onClick'");
    partLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.publicImg = null;
    target.departmentImg = null;
    target.partImg = null;

    // Detaching each listener drops the link from the row views back to the activity.
    publicLayoutView.setOnClickListener(null);
    publicLayoutView = null;
    departmentLayoutView.setOnClickListener(null);
    departmentLayoutView = null;
    partLayoutView.setOnClickListener(null);
    partLayoutView = null;

    this.target = null;
  }
}
