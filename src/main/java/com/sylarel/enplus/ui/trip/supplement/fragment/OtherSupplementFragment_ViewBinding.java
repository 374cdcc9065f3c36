/*
 * Binds OtherSupplementFragment's views: the constructor finds the date label, amount field and
 * explanation field in the source layout, assigns them to the target's fields, and routes
 * debounced clicks on the date label to the target's no-argument onClick. unbind nulls those
 * fields, detaches the date label's listener and drops the target. It may run only once, because a
 * second call finds target null and throws IllegalStateException.
 */
package com.sylarel.enplus.ui.trip.supplement.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.MutilEditText;

public class OtherSupplementFragment_ViewBinding<T extends OtherSupplementFragment> implements Unbinder {
  protected T target;

  private View dateView;

  @UiThread
  public OtherSupplementFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.other_supplement_date_tv, "field 'dateTv' and method 'onClick'");
    target.dateTv = Utils.castView(view, R.id.other_supplement_date_tv, "field 'dateTv'", TextView.class);
    // The date label is also kept here so that unbind can remove its listener later.
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.amountEt = Utils.findRequiredViewAsType(source, R.id.other_supplement_amount_et, "field 'amountEt'", EditText.class);
    target.explainEt = Utils.findRequiredViewAsType(source, R.id.other_supplement_explain_et, "field 'explainEt'", MutilEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateTv = null;
    target.amountEt = null;
    target.explainEt = null;

    dateView.setOnClickListener(null);
    dateView = null;

    this.target = null;
  }
}
