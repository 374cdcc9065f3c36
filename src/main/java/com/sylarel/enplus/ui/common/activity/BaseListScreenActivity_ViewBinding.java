/*
 * Connects BaseListScreenActivity's annotated view fields to the views of the inflated layout and
 * clears them again. The constructor looks up each id under source and assigns the view to target.
 * unbind sets the same fields back to null and forgets the target, so it can run only once per
 * binding.
 */
package com.sylarel.enplus.ui.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class BaseListScreenActivity_ViewBinding<T extends BaseListScreenActivity> implements Unbinder {
  /**
   * Kept so unbind can clear the same activity's fields; it is null after unbind.
   */
  protected T target;

  @UiThread
  public BaseListScreenActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // expected class, and names the field in the message.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.title_back_iv, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.sureIv = Utils.findRequiredViewAsType(source, R.id.title_sure_iv, "field 'sureIv'", ImageView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.base_list_search_layout, "field 'searchLayout'", LinearLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);
    target.topLayerLayout = Utils.findRequiredViewAsType(source, R.id.base_list_top_layer_layout, "field 'topLayerLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refresh, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.contentLv = Utils.findRequiredViewAsType(source, R.id.base_list_content_lv, "field 'contentLv'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIv = null;
    target.titleTv = null;
    target.sureIv = null;
    target.searchLayout = null;
    target.searchEdit = null;
    target.topLayerLayout = null;
    target.refreshLayout = null;
    target.contentLv = null;

    this.target = null;
  }
}
