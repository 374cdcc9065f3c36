/*
 * Binds the list view of RelevanceRouteActivity by id when constructed. unbind clears the view
 * field and the target, and a second unbind throws IllegalStateException.
 */
package com.sylarel.enplus.ui.trip.route.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class RelevanceRouteActivity_ViewBinding<T extends RelevanceRouteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RelevanceRouteActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.relevance_route_listview, "field 'listview'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;

    this.target = null;
  }
}
