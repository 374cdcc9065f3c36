/*
 * Binds the setting switch, back icon and title text of an ApproveAuthorSetActivity with
 * ButterKnife and attaches no listeners, so the activity wires up clicks itself. The constructor
 * throws if any id is missing or has the wrong class. unbind nulls the three fields and the
 * target, and throws if called again.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.SwitchButton;

public class ApproveAuthorSetActivity_ViewBinding<T extends ApproveAuthorSetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ApproveAuthorSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.setSwitchBtn = Utils.findRequiredViewAsType(source, R.id.approve_author_set_switch_btn, "field 'setSwitchBtn'", SwitchButton.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.title_back_iv, "field 'backImg'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.setSwitchBtn = null;
    target.backImg = null;
    target.titleTv = null;

    this.target = null;
  }
}
