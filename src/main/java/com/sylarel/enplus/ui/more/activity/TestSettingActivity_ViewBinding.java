/*
 * Looks up three TextViews by id and assigns them to TestSettingActivity's fields; it installs no
 * click listeners. unbind nulls those fields and the target. A second unbind call throws
 * IllegalStateException because the target is already null.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class TestSettingActivity_ViewBinding<T extends TestSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TestSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view that is not a TextView throws, and the message names the field being
    // bound.
    target.mainAdd = Utils.findRequiredViewAsType(source, R.id.main_add, "field 'mainAdd'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.mainSessionChange = Utils.findRequiredViewAsType(source, R.id.main_session_change, "field 'mainSessionChange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainAdd = null;
    target.titleTv = null;
    target.mainSessionChange = null;

    this.target = null;
  }
}
