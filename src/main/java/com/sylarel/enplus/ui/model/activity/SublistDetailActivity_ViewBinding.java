/*
 * Looks up SublistDetailActivity's root layout, scroll view and title layout by id, casts each to
 * its declared type and stores it on the activity; none of them gets a listener. unbind nulls the
 * three fields, and a second call throws because target is already cleared.
 */
package com.sylarel.enplus.ui.model.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.bill.customview.BillSlideScrollView;

public class SublistDetailActivity_ViewBinding<T extends SublistDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SublistDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.model_root_layout, "field 'rootLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.model_scroll, "field 'scrollView'", BillSlideScrollView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.base_title_root_layout, "field 'titleLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.scrollView = null;
    target.titleLayout = null;

    this.target = null;
  }
}
