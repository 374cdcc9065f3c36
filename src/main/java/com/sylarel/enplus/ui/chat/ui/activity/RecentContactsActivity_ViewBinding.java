/*
 * Binds the activity's lvMessages field to the ListView with that id in source. unbind clears the
 * field and the target, and throws IllegalStateException if called again after the bindings are
 * cleared.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class RecentContactsActivity_ViewBinding<T extends RecentContactsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RecentContactsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lvMessages = Utils.findRequiredViewAsType(source, R.id.lvMessages, "field 'lvMessages'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvMessages = null;

    this.target = null;
  }
}
