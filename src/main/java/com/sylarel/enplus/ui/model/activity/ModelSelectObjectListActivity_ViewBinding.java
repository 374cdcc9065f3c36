/*
 * Wires the activity's seven @BindView fields to their views in the given root view and clears
 * them again on unbind. The constructor must run before the activity touches those fields, and
 * unbind may run only once per binding.
 */
package com.sylarel.enplus.ui.model.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class ModelSelectObjectListActivity_ViewBinding<T extends ModelSelectObjectListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModelSelectObjectListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.dataContentLayout = Utils.findRequiredViewAsType(source, R.id.data_content_layout, "field 'dataContentLayout'", LinearLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.model_object_search_layout, "field 'searchLayout'", LinearLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);
    target.objectLv = Utils.findRequiredViewAsType(source, R.id.model_object_lv, "field 'objectLv'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.model_object_refresh, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.searchLv = Utils.findRequiredViewAsType(source, R.id.model_object_search_lv, "field 'searchLv'", ListView.class);
    target.searchRefreshLayout = Utils.findRequiredViewAsType(source, R.id.model_object_search_refresh, "field 'searchRefreshLayout'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dataContentLayout = null;
    target.searchLayout = null;
    target.searchEdit = null;
    target.objectLv = null;
    target.refreshLayout = null;
    target.searchLv = null;
    target.searchRefreshLayout = null;

    // Dropping the target reference means this binding no longer holds on to the activity.
    this.target = null;
  }
}
