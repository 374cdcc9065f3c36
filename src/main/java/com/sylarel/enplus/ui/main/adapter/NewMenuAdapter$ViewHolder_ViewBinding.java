/*
 * Binds the title icon, title text and nested grid RecyclerView of one NewMenuAdapter group row
 * into its ViewHolder, and clears them on unbind. Each lookup fails with a message naming the
 * field if the id is absent or has a different view type. A second unbind throws because the
 * target is already null.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class NewMenuAdapter$ViewHolder_ViewBinding<T extends com.sylarel.enplus.ui.main.adapter.NewMenuAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NewMenuAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mainViewIconIv = Utils.findRequiredViewAsType(source, R.id.main_view_icon_iv, "field 'mainViewIconIv'", ImageView.class);
    target.mainViewTitleTv = Utils.findRequiredViewAsType(source, R.id.main_view_title_tv, "field 'mainViewTitleTv'", TextView.class);
    target.groupMenuDataRv = Utils.findRequiredViewAsType(source, R.id.group_menu_data_set_content_rv, "field 'groupMenuDataRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainViewIconIv = null;
    target.mainViewTitleTv = null;
    target.groupMenuDataRv = null;

    // Clearing the target is what marks this binding as used.
    this.target = null;
  }
}
