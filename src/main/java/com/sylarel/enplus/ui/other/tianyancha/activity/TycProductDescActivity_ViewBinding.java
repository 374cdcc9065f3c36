/*
 * Assigns the three TextView fields of a TycProductDescActivity from views found by id under a
 * root view, and nulls them again on unbind. The constructor must run before the fields are used,
 * and unbind works only once.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class TycProductDescActivity_ViewBinding<T extends TycProductDescActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TycProductDescActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not a TextView, so
    // a layout mismatch fails at bind time.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.product_info_desc_title_tv, "field 'titleTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.product_info_desc_date_tv, "field 'dateTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.product_info_desc_content_tv, "field 'contentTv'", TextView.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.dateTv = null;
    target.contentTv = null;

    this.target = null;
  }
}
