/*
 * Binds the like and comment views of an SnsPopupWindow layout to the popup's onClick through
 * debounced click listeners, and detaches them on unbind. The constructor needs both ids to be
 * present in source, and unbind may run only once.
 */
package com.sylarel.enplus.ui.company_circle.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class SnsPopupWindow_ViewBinding<T extends SnsPopupWindow> implements Unbinder {
  protected T target;

  private View likeLayoutView;
  private View commentLayoutView;

  @UiThread
  public SnsPopupWindow_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView fails when the id is missing from source; the string names the bound method
    // in that failure's message.
    likeLayoutView = Utils.findRequiredView(source, R.id.sns_pop_window_like_layout, "method 'onClick'");
    // This replaces any click listener already on the view, including the one the SnsPopupWindow
    // constructor sets; repeated clicks in quick succession are dropped before doClick.
    likeLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    commentLayoutView = Utils.findRequiredView(source, R.id.sns_pop_window_comment_layout, "method 'onClick'");
    commentLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting null removes every click listener on these views, not only the debounced ones set
    // here.
    likeLayoutView.setOnClickListener(null);
    likeLayoutView = null;
    commentLayoutView.setOnClickListener(null);
    commentLayoutView = null;

    target = null;
  }
}
