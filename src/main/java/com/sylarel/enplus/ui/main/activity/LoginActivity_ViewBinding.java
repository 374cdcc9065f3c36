/*
 * Wires LoginActivity's layout into the activity. The constructor looks up each view by ID and
 * stores it in the matching target field. For the forgot-password text, login button, account
 * arrow layout and logo, it also attaches a debouncing click listener that forwards to
 * target.onClick. The clickable views are also kept in this object's own fields so unbind can
 * detach their listeners. unbind clears every target field and listener and nulls target, so a
 * second call throws IllegalStateException.
 */
package com.sylarel.enplus.ui.main.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.WaveView;

/**
 * LoginActivity 的视图绑定
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  private View findPwTxt;

  private View loginBtn;

  /**
   * The arrow layout and logo have no field on the activity, so these references exist only to
   * remove their listeners later.
   */
  private View accountTagLayout;

  private View logo_img;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.login_account_edit, "field 'accountEdit'", ClearableEditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.login_password_edit, "field 'passwordEdit'", ClearableEditText.class);
    target.accountTagImg = Utils.findRequiredViewAsType(source, R.id.login_account_tag_img, "field 'accountTagImg'", ImageView.class);
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.login_account_layout, "field 'accountLayout'", LinearLayout.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView.
    View findPwView =
        Utils.findRequiredView(source, R.id.login_findpw_txt, "field 'findPwTxt' and method 'onClick'");
    target.findPwTxt = Utils.castView(findPwView, R.id.login_findpw_txt, "field 'findPwTxt'", TextView.class);
    findPwTxt = findPwView;
    findPwView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    loginBtn =
        Utils.findRequiredView(source, R.id.login_sure_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(loginBtn, R.id.login_sure_btn, "field 'loginBtn'", Button.class);
    loginBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.waveView = Utils.findRequiredViewAsType(source, R.id.login_waveview, "field 'waveView'", WaveView.class);

    // Required view used only for click handling; a layout without this ID fails here.
    accountTagLayout = Utils.findRequiredView(source, R.id.login_account_tag_layout, "method 'onClick'");
    accountTagLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    logo_img = Utils.findRequiredView(source, R.id.login_logo_img, "method 'onClick'");
    logo_img.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

  }

  /**
   * Subclasses overriding unbind must call this implementation.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since the view references were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accountEdit = null;
    target.passwordEdit = null;
    target.accountTagImg = null;
    target.accountLayout = null;
    target.findPwTxt = null;
    target.loginBtn = null;
    target.waveView = null;

    findPwTxt.setOnClickListener(null);
    findPwTxt = null;
    loginBtn.setOnClickListener(null);
    loginBtn = null;

    accountTagLayout.setOnClickListener(null);
    accountTagLayout = null;

    logo_img.setOnClickListener(null);
    logo_img = null;

    this.target = null;
  }
}
