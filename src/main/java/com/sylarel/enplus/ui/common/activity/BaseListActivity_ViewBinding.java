/*
 * Binds the views of BaseListActivity's layout. The constructor looks up each required view by id
 * in source and assigns it to the matching field of target. unbind sets those fields and the
 * target back to null. Binding must run before the activity touches any bound field, and unbind
 * can succeed only once.
 */
package com.sylarel.enplus.ui.common.activity;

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

public class BaseListActivity_ViewBinding<T extends BaseListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from source or the
    // view is not of the given class.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.base_list_top_layout, "field 'topLayout'", LinearLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.base_list_search_layout, "field 'searchLayout'", LinearLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);
    target.contentLv = Utils.findRequiredViewAsType(source, R.id.base_list_content_lv, "field 'contentLv'", ListView.class);
    target.searchLv = Utils.findRequiredViewAsType(source, R.id.base_list_search_lv, "field 'searchLv'", ListView.class);
    target.topLayerLayout = Utils.findRequiredViewAsType(source, R.id.base_list_top_layer_layout, "field 'topLayerLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refresh, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.searchRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_search, "field 'searchRefreshLayout'", PullToRefreshLayout.class);
    target.bottonLayout = Utils.findRequiredViewAsType(source, R.id.base_list_botton_layer_layout, "field 'bottonLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.base_list_bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLayout = null;
    target.searchLayout = null;
    target.searchEdit = null;
    target.contentLv = null;
    target.searchLv = null;
    target.topLayerLayout = null;
    target.refreshLayout = null;
    target.searchRefreshLayout = null;
    target.bottonLayout = null;
    target.bottomLayout = null;

    this.target = null;
  }
}
