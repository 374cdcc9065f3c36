/*
 * Puts two views from the source layout into a LogFlowListActivity's fields and later clears them.
 * The constructor fills the fields. unbind can succeed only once, because it sets target to null
 * and a second call then throws IllegalStateException.
 */
package com.sylarel.enplus.ui.model.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class LogFlowListActivity_ViewBinding<T extends LogFlowListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LogFlowListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if log_opera_refresh is missing or is not a
    // PullToRefreshLayout, so the layout and the field type must agree.
    target.logOperaRefresh = Utils.findRequiredViewAsType(source, R.id.log_opera_refresh, "field 'logOperaRefresh'", PullToRefreshLayout.class);
    target.logOperaLv = Utils.findRequiredViewAsType(source, R.id.log_opera_lv, "field 'logOperaLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logOperaRefresh = null;
    target.logOperaLv = null;

    this.target = null;
  }
}
