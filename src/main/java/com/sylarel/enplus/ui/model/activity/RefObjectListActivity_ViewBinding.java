/*
 * Binds RefObjectListActivity's ListView and releases it. The constructor finds
 * ref_object_list_listview in the source view, failing if it is missing or of another type; unbind
 * nulls the field and target, and calling it twice throws IllegalStateException.
 */
package com.sylarel.enplus.ui.model.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class RefObjectListActivity_ViewBinding<T extends RefObjectListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RefObjectListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.ref_object_list_listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;

    this.target = null;
  }
}
