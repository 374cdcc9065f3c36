/*
 * Connects the inflated sub-list layout to BModelSublistListView. The constructor looks up the
 * title, root layout, add icon and bottom line by id, stores them in the target's fields, and
 * forwards add-icon clicks, debounced, to target.onClick; unbind clears those fields and the click
 * listener.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class BModelSublistListView_ViewBinding<T extends BModelSublistListView> implements Unbinder {
  protected T target;

  private View viewModelAreaAddImg;

  @UiThread
  public BModelSublistListView_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.model_area_title_tv, "field 'titleTv'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.model_area_root_layout, "field 'rootLayout'", LinearLayout.class);
    // The add icon view is also kept in a field so unbind can remove its listener.
    View view = Utils.findRequiredView(source, R.id.model_area_add_img, "field 'addIv' and method 'onClick'");
    target.addIv = Utils.castView(view, R.id.model_area_add_img, "field 'addIv'", ImageView.class);
    viewModelAreaAddImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomLine = Utils.findRequiredView(source, R.id.model_area_bottom_line, "field 'bottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.rootLayout = null;
    target.addIv = null;
    target.bottomLine = null;

    viewModelAreaAddImg.setOnClickListener(null);
    viewModelAreaAddImg = null;

    this.target = null;
  }
}
