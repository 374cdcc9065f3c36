/*
 * Binds the seven injected view fields of TBaseListActivity by id from a root view, and clears
 * them again. The constructor resolves each id with findRequiredViewAsType, which throws when a
 * view is missing or has another type, so the layout must contain every id. unbind nulls the same
 * fields and then the target.
 */
package com.sylarel.enplus.ui.common.customview.sweep_slide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class TBaseListActivity_ViewBinding<T extends TBaseListActivity> implements Unbinder {
  /**
   * Held only until unbind; a null value marks an instance that is already unbound.
   */
  protected T target;

  @UiThread
  public TBaseListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.contentLv = Utils.findRequiredViewAsType(source, R.id.base_list_content_lv, "field 'contentLv'", ListView.class);
    target.searchLv = Utils.findRequiredViewAsType(source, R.id.base_list_search_lv, "field 'searchLv'", ListView.class);
    target.topLayerLayout = Utils.findRequiredViewAsType(source, R.id.base_list_top_layer_layout, "field 'topLayerLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refresh, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.searchRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_search, "field 'searchRefreshLayout'", PullToRefreshLayout.class);
    target.bottonLayout = Utils.findRequiredViewAsType(source, R.id.base_list_botton_layer_layout, "field 'bottonLayout'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes unbind single-use: a second call finds the target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLv = null;
    target.searchLv = null;
    target.topLayerLayout = null;
    target.refreshLayout = null;
    target.searchRefreshLayout = null;
    target.bottonLayout = null;
    target.appBarLayout = null;

    this.target = null;
  }
}
