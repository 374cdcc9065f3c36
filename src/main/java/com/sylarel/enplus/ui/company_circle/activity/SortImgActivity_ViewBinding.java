/*
 * Binds SortImgActivity's mSortImgRv field to the sort_img_rv view found in the given source view,
 * and sets that field back to null on unbind.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class SortImgActivity_ViewBinding<T extends SortImgActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SortImgActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSortImgRv = Utils.findRequiredViewAsType(source, R.id.sort_img_rv, "field 'mSortImgRv'", RecyclerView.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSortImgRv = null;

    this.target = null;
  }
}
