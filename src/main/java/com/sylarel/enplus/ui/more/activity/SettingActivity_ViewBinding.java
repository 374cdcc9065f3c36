/*
 * Connects SettingActivity's annotated fields to views under the given layout root and routes five
 * clickable views to its onClick. The constructor looks up each view by id and casts it to the
 * field's type. For each clickable view it installs a debouncing listener that forwards the tapped
 * view, and keeps the view so unbind can remove that listener later. unbind reverses all of this
 * exactly once: it clears the activity's view fields, detaches every listener and drops every
 * reference.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  protected T target;

  /**
   * These five references exist only so unbind can detach the listeners; the back, update-password
   * and security views have no field in the activity.
   */
  private View clearLayoutView;

  private View exitBtnView;

  private View backView;

  private View updatePwLayoutView;

  private View securityLayoutView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view that is not a TextView throws, and the message names the field.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.cacheSizeTxt = Utils.findRequiredViewAsType(source, R.id.setting_cache_size_txt, "field 'cacheSizeTxt'", TextView.class);
    // The clear row is both a field and a click target, so it is looked up once as a plain View.
    // It is then cast for the field, and the same object gets the listener.
    view = Utils.findRequiredView(source, R.id.setting_clear_layout, "field 'clearLayout' and method 'onClick'");
    target.clearLayout = Utils.castView(view, R.id.setting_clear_layout, "field 'clearLayout'", LinearLayout.class);
    clearLayoutView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cacheTagImg = Utils.findRequiredViewAsType(source, R.id.setting_cache_tag_img, "field 'cacheTagImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.setting_exit_btn, "field 'exitBtn' and method 'onClick'");
    target.exitBtn = Utils.castView(view, R.id.setting_exit_btn, "field 'exitBtn'", Button.class);
    exitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back, update-password and security views get only a listener, no field.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_updatepw_layout, "method 'onClick'");
    updatePwLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_security_layout, "method 'onClick'");
    securityLayoutView = view;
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
    // A second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.cacheSizeTxt = null;
    target.clearLayout = null;
    target.cacheTagImg = null;
    target.exitBtn = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold the
    // activity through the anonymous listeners.
    clearLayoutView.setOnClickListener(null);
    clearLayoutView = null;
    exitBtnView.setOnClickListener(null);
    exitBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
    updatePwLayoutView.setOnClickListener(null);
    updatePwLayoutView = null;
    securityLayoutView.setOnClickListener(null);
    securityLayoutView = null;

    this.target = null;
  }
}
