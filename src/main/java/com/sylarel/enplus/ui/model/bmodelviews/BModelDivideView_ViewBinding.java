/*
 * Binds the divider's title and description views into a BModelDivideView and clears them on
 * unbind, after which the binding cannot be used again.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class BModelDivideView_ViewBinding<T extends com.sylarel.enplus.ui.model.bmodelviews.BModelDivideView> implements Unbinder {
  protected T target;

  @UiThread
  public BModelDivideView_ViewBinding(T target, View source) {
    this.target = target;

    // Both views are required, so a missing id or a wrong view type fails during construction
    // rather than on first use.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.model_divide_title_tv, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.model_divide_desc_tv, "field 'descTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.descTv = null;

    // Dropping target makes a later unbind throw instead of clearing the fields twice.
    this.target = null;
  }
}
