/*
 * Binds the password-reset screen's views into ResetPwActivity and sends clicks on both eye
 * buttons and the submit button to its single onClick. Every lookup is required, so the layout
 * must contain all six ids. unbind clears the fields and listeners and may be called only once.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ResetPwActivity_ViewBinding<T extends ResetPwActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the three click listeners, each of which captures the activity.
   */
  private View hideIBtnView;

  private View hideIBtnNextView;

  private View submitBtnView;

  @UiThread
  public ResetPwActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    // The eye button is both a field and a click target, so the found View is cast for the field
    // and kept uncast for listener removal.
    view = Utils.findRequiredView(source, R.id.hide_ibtn, "field 'hideIBtn' and method 'onClick'");
    target.hideIBtn = Utils.castView(view, R.id.hide_ibtn, "field 'hideIBtn'", ImageButton.class);
    hideIBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The confirmation layout and field are bound as fields only. The activity shows or hides the
    // layout itself based on its mode.
    target.passwordEtNextLayout = Utils.findRequiredViewAsType(source, R.id.password_et_next_layout, "field 'passwordEtNextLayout'", LinearLayout.class);
    target.passwordEtNext = Utils.findRequiredViewAsType(source, R.id.password_et_next, "field 'passwordEtNext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.hide_ibtn_next, "field 'hideIBtnNext' and method 'onClick'");
    target.hideIBtnNext = Utils.castView(view, R.id.hide_ibtn_next, "field 'hideIBtnNext'", ImageButton.class);
    hideIBtnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    submitBtnView = view;
    // All three buttons share one debounced listener shape and dispatch to onClick, which switches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of touching the cleared view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.passwordEt = null;
    target.hideIBtn = null;
    target.passwordEtNextLayout = null;
    target.passwordEtNext = null;
    target.hideIBtnNext = null;
    target.submitBtn = null;

    // Listeners are removed before the references are dropped, so the views stop pointing back at
    // the activity.
    hideIBtnView.setOnClickListener(null);
    hideIBtnView = null;
    hideIBtnNextView.setOnClickListener(null);
    hideIBtnNextView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;

    this.target = null;
  }
}
