/*
 * Connects OrgChangeActivity's one list field to the view with id common_list_lv, and clears it
 * again when unbound.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class OrgChangeActivity_ViewBinding<T extends OrgChangeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrgChangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws at bind time if common_list_lv is missing from the layout or is not a ListView.
    target.listview = Utils.findRequiredViewAsType(source, R.id.common_list_lv, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is an error: the second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;

    this.target = null;
  }
}
