/*
 * Connects BankCardModifyActivity's annotated fields to views found under a source view and sends
 * clicks on the bank, city and branch rows and the delete button to target.onClick. The
 * constructor looks up each view by id and fails if one is missing or has the wrong type. Each
 * clickable view is also kept in a private field, so that unbind can detach its listener. unbind
 * nulls every bound field on the target, removes the listeners and clears the target; it may run
 * only once.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class BankCardModifyActivity_ViewBinding<T extends BankCardModifyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the three fields
   * below.
   */
  private View bankLayoutView;

  private View cityLayoutView;

  private View subbranchLayoutView;

  private View deleteBtnView;

  @UiThread
  public BankCardModifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view is not a TextView; the quoted
    // text names the field in that error.
    target.modifyBankNameTxt = Utils.findRequiredViewAsType(source, R.id.modify_bank_name_txt, "field 'modifyBankNameTxt'", TextView.class);
    target.modifyBankBankTxt = Utils.findRequiredViewAsType(source, R.id.modify_bank_bank_txt, "field 'modifyBankBankTxt'", TextView.class);
    // A clickable view is looked up once, then cast for the field, stored for unbind, and given
    // the listener, so all three refer to the same View.
    view = Utils.findRequiredView(source, R.id.modify_bank_bank_layout, "field 'modifyBankBankLayout' and method 'onClick'");
    target.modifyBankBankLayout = Utils.castView(view, R.id.modify_bank_bank_layout, "field 'modifyBankBankLayout'", LinearLayout.class);
    bankLayoutView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a double tap does not open the
    // picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.modifyBankCityTxt = Utils.findRequiredViewAsType(source, R.id.modify_bank_city_txt, "field 'modifyBankCityTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_bank_city_layout, "field 'modifyBankCityLayout' and method 'onClick'");
    target.modifyBankCityLayout = Utils.castView(view, R.id.modify_bank_city_layout, "field 'modifyBankCityLayout'", LinearLayout.class);
    cityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.modifyBankSubbranchTxt = Utils.findRequiredViewAsType(source, R.id.modify_bank_subbranch_txt, "field 'modifyBankSubbranchTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_bank_subbranch_layout, "field 'modifyBankSubbranchLayout' and method 'onClick'");
    target.modifyBankSubbranchLayout = Utils.castView(view, R.id.modify_bank_subbranch_layout, "field 'modifyBankSubbranchLayout'", LinearLayout.class);
    subbranchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.modifyBankAccountEt = Utils.findRequiredViewAsType(source, R.id.modify_bank_account_et, "field 'modifyBankAccountEt'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.modify_bank_delete_btn, "field 'delteBtn' and method 'onClick'");
    target.delteBtn = Utils.castView(view, R.id.modify_bank_delete_btn, "field 'delteBtn'", Button.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.modifyBankNameTxt = null;
    target.modifyBankBankTxt = null;
    target.modifyBankBankLayout = null;
    target.modifyBankCityTxt = null;
    target.modifyBankCityLayout = null;
    target.modifyBankSubbranchTxt = null;
    target.modifyBankSubbranchLayout = null;
    target.modifyBankAccountEt = null;
    target.delteBtn = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous listeners.
    bankLayoutView.setOnClickListener(null);
    bankLayoutView = null;
    cityLayoutView.setOnClickListener(null);
    cityLayoutView = null;
    subbranchLayoutView.setOnClickListener(null);
    subbranchLayoutView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;

    this.target = null;
  }
}
