/*
 * Butter Knife binding for SummaryInfoActivity: the constructor finds each view by id in the given
 * root view and stores it in the activity's matching field, and unbind clears those fields again.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class SummaryInfoActivity_ViewBinding<T extends SummaryInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SummaryInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view id is missing from the layout or the view has
    // another type, so every view here is required.
    target.shengXaTv = Utils.findRequiredViewAsType(source, R.id.summary_info_shengxa_money, "field 'shengXaTv'", TextView.class);
    target.fenJieTv = Utils.findRequiredViewAsType(source, R.id.summary_info_fenjie_money, "field 'fenJieTv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.summary_detail_list_lv, "field 'listView'", ListView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.summary_info_fenjie_layout, "field 'layout'", LinearLayout.class);
    target.totalTitleTv = Utils.findRequiredViewAsType(source, R.id.summary_info_total_title, "field 'totalTitleTv'", TextView.class);
    target.fenjieNameTv = Utils.findRequiredViewAsType(source, R.id.summary_info_fenjie_name, "field 'fenjieNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; a second call throws because target is set to null at the
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shengXaTv = null;
    target.fenJieTv = null;
    target.listView = null;
    target.layout = null;
    target.totalTitleTv = null;
    target.fenjieNameTv = null;

    this.target = null;
  }
}
