/*
 * Connects AddTabActivity's three annotated view fields to the views with matching ids in the
 * inflated layout, and clears them again on unbind.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;

public class AddTabActivity_ViewBinding<T extends AddTabActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddTabActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.model_add_tab_search_layout, "field 'searchLayout'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.model_add_tab_lv, "field 'listView'", ListView.class);
    target.moveView = Utils.findRequiredViewAsType(source, R.id.add_tab_move_view, "field 'moveView'", MoveMenuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.searchLayout = null;
    target.listView = null;
    target.moveView = null;

    this.target = null;
  }
}
