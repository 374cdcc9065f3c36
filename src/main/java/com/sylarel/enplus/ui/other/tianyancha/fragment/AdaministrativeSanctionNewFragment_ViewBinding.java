/*
 * Binds the fragment's `refreshLayout` and `contentLv` fields to views found by id in the source
 * view, failing at once if either is missing or has the wrong type, and nulls both fields again on
 * unbind.
 */
package com.sylarel.enplus.ui.other.tianyancha.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class AdaministrativeSanctionNewFragment_ViewBinding<T extends AdaministrativeSanctionNewFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AdaministrativeSanctionNewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.contentLv = Utils.findRequiredViewAsType(source, R.id.content_lv, "field 'contentLv'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // `target` is cleared at the end of the first unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.contentLv = null;

    this.target = null;
  }
}
