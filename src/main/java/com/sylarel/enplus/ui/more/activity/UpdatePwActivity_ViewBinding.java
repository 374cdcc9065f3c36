/*
 * Connects UpdatePwActivity's three views and its click handler to the layout. The constructor
 * looks up each required view by id, stores it in the activity's field, and sends clicks on the
 * submit and eye buttons to onClick. unbind undoes this by clearing the fields and listeners, and
 * it can run only once.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class UpdatePwActivity_ViewBinding<T extends UpdatePwActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can still remove their listeners after the
   * activity's fields are set to null.
   */
  private View submitBtnView;

  private View hideIBtnView;

  @UiThread
  public UpdatePwActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // If the id is missing from the layout, findRequiredViewAsType throws and names the field in
    // the message. A wrong id therefore fails at bind time instead of leaving a null field.
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    submitBtnView = view;
    // ButterKnife's debouncing listener drops a click that comes in while an earlier one is still
    // being handled, which stops quick double taps on submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView
            );
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_ibtn, "field 'hideIBtn' and method 'onClick'");
    target.hideIBtn = Utils.castView(view, R.id.hide_ibtn, "field 'hideIBtn'", ImageButton.class);
    hideIBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView
            );
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks the bindings as already cleared, so a second call throws instead of
    // quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.passwordEt = null;
    target.submitBtn = null;
    target.hideIBtn = null;

    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    hideIBtnView.setOnClickListener(null);
    hideIBtnView = null;

    this.target = null;
  }
}
