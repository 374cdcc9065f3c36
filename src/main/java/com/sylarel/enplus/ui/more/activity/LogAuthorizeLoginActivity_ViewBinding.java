/*
 * Connects LogAuthorizeLoginActivity's two view fields to the views with the ids log_refresh and
 * log_lv, and clears both fields again when unbound.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class LogAuthorizeLoginActivity_ViewBinding<T extends LogAuthorizeLoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LogAuthorizeLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has the
    // wrong type, so a layout mismatch fails at bind time.
    target.logRefresh = Utils.findRequiredViewAsType(source, R.id.log_refresh, "field 'logRefresh'", PullToRefreshLayout.class);
    target.logListView = Utils.findRequiredViewAsType(source, R.id.log_lv, "field 'logListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logRefresh = null;
    target.logListView = null;

    this.target = null;
  }
}
