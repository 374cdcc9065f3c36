/*
 * Connects MultiSelectedActivity's four view fields to the RecyclerView, the title text and the
 * confirm and back images found by id in the given view, and clears them all when unbound.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class MultiSelectedActivity_ViewBinding<T extends MultiSelectedActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MultiSelectedActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so the activity
    // never sees a null or mistyped field after binding.
    target.multiSelectRv = Utils.findRequiredViewAsType(source, R.id.multi_select_rv, "field 'multiSelectRv'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.title_sure_iv, "field 'rightImg'", ImageView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.title_back_iv, "field 'backImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views once the bindings are
    // released.
    target.multiSelectRv = null;
    target.titleTv = null;
    target.rightImg = null;
    target.backImg = null;

    this.target = null;
  }
}
