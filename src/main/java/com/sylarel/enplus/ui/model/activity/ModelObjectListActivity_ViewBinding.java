/*
 * Uses the ButterKnife Unbinder contract to bind nine views of the object list activity by id. The
 * data content layout, search bar and edit box, main and search list views with their
 * pull-to-refresh containers, the operation button view and the filter condition recycler view are
 * each looked up as a required, typed view and assigned to the activity's fields. unbind clears
 * them all.
 */
package com.sylarel.enplus.ui.model.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class ModelObjectListActivity_ViewBinding<T extends ModelObjectListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModelObjectListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails here, during binding,
    // rather than later with a null field.
    target.dataContentLayout = Utils.findRequiredViewAsType(source, R.id.data_content_layout, "field \'dataContentLayout\'", LinearLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.model_object_search_layout, "field \'searchLayout\'", LinearLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field \'searchEdit\'", ClearableEditText.class);
    target.objectLv = Utils.findRequiredViewAsType(source, R.id.model_object_lv, "field \'objectLv\'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.model_object_refresh, "field \'refreshLayout\'", PullToRefreshLayout.class);
    target.searchLv = Utils.findRequiredViewAsType(source, R.id.model_object_search_lv, "field \'searchLv\'", ListView.class);
    target.searchRefreshLayout = Utils.findRequiredViewAsType(source, R.id.model_object_search_refresh, "field \'searchRefreshLayout\'", PullToRefreshLayout.class);
    target.operaView = Utils.findRequiredViewAsType(source, R.id.model_operation_view, "field \'operaView\'", OperaBtnView.class);
    target.tfFilterConditionRy = Utils.findRequiredViewAsType(source, R.id.tf_filter_condition_ry, "field \'tfFilterConditionRy\'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here, so the activity no longer holds its views
    // once unbound.
    target.dataContentLayout = null;
    target.searchLayout = null;
    target.searchEdit = null;
    target.objectLv = null;
    target.refreshLayout = null;
    target.searchLv = null;
    target.searchRefreshLayout = null;
    target.operaView = null;
    target.tfFilterConditionRy = null;

    this.target = null;
  }
}
