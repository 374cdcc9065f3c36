/*
 * Binds SmsSetActivity's title and switch fields to views under the layout root and forwards taps
 * on the back view to onViewClicked. unbind clears both fields, detaches the back listener and
 * drops the target. It may run only once; a second call throws IllegalStateException.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.SwitchButton;

public class SmsSetActivity_ViewBinding<T extends SmsSetActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its listener; the activity has no field for this view.
   */
  private View backView;

  @UiThread
  public SmsSetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    // The view must be a SwitchButton, or the lookup throws with a message naming smsSwitchBtn.
    target.smsSwitchBtn = Utils.findRequiredViewAsType(source, R.id.sms_btn_switch_btn, "field 'smsSwitchBtn'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.smsSwitchBtn = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
