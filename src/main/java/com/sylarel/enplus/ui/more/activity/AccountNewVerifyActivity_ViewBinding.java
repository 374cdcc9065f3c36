/*
 * Connects AccountNewVerifyActivity to its layout. It looks up the two edit fields, the code text
 * and the confirm button by id and stores them in the activity's fields. The code text and the
 * button also get debouncing click listeners that forward to onClick. unbind clears those fields
 * and listeners, and may run only once.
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

public class AccountNewVerifyActivity_ViewBinding<T extends AccountNewVerifyActivity> implements Unbinder {
  protected T target;

  private View codeTxtView;

  private View sureBtnView;

  @UiThread
  public AccountNewVerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.findpw_account_edit, "field 'accountEdit'", ClearableEditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.findpw_code_edit, "field 'codeEdit'", ClearableEditText.class);
    // The code text serves as both a field and a click target, so it is found once and cast. The
    // view is kept so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.findpw_code_txt, "field 'codeTxt' and method 'onClick'");
    target.codeTxt = Utils.castView(view, R.id.findpw_code_txt, "field 'codeTxt'", TextView.class);
    codeTxtView = view;
    // Debouncing drops quick repeat taps, so a double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Same for the confirm button: found once, cast to Button, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.findpw_sure_btn, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.findpw_sure_btn, "field 'nextBtn'", Button.class);
    sureBtnView = view;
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
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accountEdit = null;
    target.codeEdit = null;
    target.codeTxt = null;
    target.nextBtn = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the activity.
    codeTxtView.setOnClickListener(null);
    codeTxtView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;

    this.target = null;
  }
}
