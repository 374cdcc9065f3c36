/*
 * Binds the security-settings screen's views into SecuritySetActivity's fields and attaches no
 * listeners. The activity wires its own clicks and switch changes in initView. Every id is
 * required, so a missing view fails at bind time. unbind nulls the seven fields and throws if
 * called a second time.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.SwitchButton;

public class SecuritySetActivity_ViewBinding<T extends SecuritySetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SecuritySetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    // The back icon is bound only as a field. SecuritySetActivity sets itself as its click
    // listener.
    target.exitBtn = Utils.findRequiredViewAsType(source, R.id.title_back_iv, "field 'exitBtn'", ImageView.class);
    target.fingerprintBtn = Utils.findRequiredViewAsType(source, R.id.security_fingerprint_switch_btn, "field 'fingerprintBtn'", SwitchButton.class);
    target.lockviewBtn = Utils.findRequiredViewAsType(source, R.id.security_lockview_switch_btn, "field 'lockviewBtn'", SwitchButton.class);
    target.lockviewSetLayout = Utils.findRequiredViewAsType(source, R.id.security_lockview_set_layout, "field 'lockviewSetLayout'", LinearLayout.class);
    target.fingerprintLayout = Utils.findRequiredViewAsType(source, R.id.security_fingerprint_layout, "field 'fingerprintLayout'", LinearLayout.class);
    // The divider needs no cast because the activity only toggles its visibility.
    target.fingerprintLine = Utils.findRequiredView(source, R.id.security_fingerprint_line, "field 'fingerprintLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.exitBtn = null;
    target.fingerprintBtn = null;
    target.lockviewBtn = null;
    target.lockviewSetLayout = null;
    target.fingerprintLayout = null;
    target.fingerprintLine = null;

    this.target = null;
  }
}
