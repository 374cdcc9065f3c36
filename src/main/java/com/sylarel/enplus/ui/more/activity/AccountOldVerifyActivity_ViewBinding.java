/*
 * Binds AccountOldVerifyActivity's four view fields from the inflated layout and routes taps on
 * the code text and the confirm button to its onClick. The constructor looks up each view by id
 * and keeps the two clickable views, so unbind can detach their listeners. unbind then clears the
 * fields and may be called only once.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class AccountOldVerifyActivity_ViewBinding<T extends AccountOldVerifyActivity> implements Unbinder {
  protected T target;

  private View codeTxtView;

  private View nextBtnView;

  @UiThread
  public AccountOldVerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.findpw_account_edit, "field 'accountEdit'", ClearableEditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.findpw_code_edit, "field 'codeEdit'", ClearableEditText.class);
    // The code text is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.findpw_code_txt, "field 'codeTxt' and method 'onClick'");
    target.codeTxt = Utils.castView(view, R.id.findpw_code_txt, "field 'codeTxt'", TextView.class);
    codeTxtView = view;
    // The debouncing listener forwards the tapped view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.findpw_sure_btn, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.findpw_sure_btn, "field 'nextBtn'", Button.class);
    nextBtnView = view;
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
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accountEdit = null;
    target.codeEdit = null;
    target.codeTxt = null;
    target.nextBtn = null;

    // Listeners are removed so the views no longer hold the anonymous listeners that reference the
    // activity.
    codeTxtView.setOnClickListener(null);
    codeTxtView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;

    this.target = null;
  }
}
