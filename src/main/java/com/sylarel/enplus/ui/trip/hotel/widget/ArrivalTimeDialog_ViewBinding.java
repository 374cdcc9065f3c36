/*
 * Assigns ArrivalTimeDialog.contentRv from the required RecyclerView in a source view, and unbind
 * sets it back to null.
 */
package com.sylarel.enplus.ui.trip.hotel.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ArrivalTimeDialog_ViewBinding<T extends ArrivalTimeDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ArrivalTimeDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.contentRv = Utils.findRequiredViewAsType(source, R.id.arrival_dialog_content_rv, "field 'contentRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentRv = null;

    this.target = null;
  }
}
