/*
 * Finds the fragment's refresh layout and list view by id, stores them in its fields, and clears
 * those fields again on unbind.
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

public class AdaministrativeSanctionFragment_ViewBinding<T extends AdaministrativeSanctionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AdaministrativeSanctionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, naming the
    // field in its message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.contentLv = Utils.findRequiredViewAsType(source, R.id.content_lv, "field 'contentLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.contentLv = null;

    this.target = null;
  }
}
