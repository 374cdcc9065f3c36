/*
 * Connects a SingleSelectDialog to its views: the constructor looks up the list and cancel views
 * in source, stores them in the dialog's fields and makes the cancel view call onViewClicked
 * through a debouncing click listener. unbind undoes all of that and may run once.
 */
package com.sylarel.enplus.ui.common.customview.single_select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class SingleSelectDialog_ViewBinding<T extends SingleSelectDialog> implements Unbinder {
  protected T target;

  private View view2131757167;

  @UiThread
  public SingleSelectDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.contentRv = Utils.findRequiredViewAsType(source, R.id.single_select_content_rv, "field 'contentRv'", RecyclerView.class);
    // The cancel view is kept in view2131757167 so unbind can later remove its click listener.
    view = Utils.findRequiredView(source, R.id.single_select_cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.single_select_cancel_tv, "field 'cancelTv'", TextView.class);
    view2131757167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentRv = null;
    target.cancelTv = null;

    view2131757167.setOnClickListener(null);
    view2131757167 = null;

    this.target = null;
  }
}
