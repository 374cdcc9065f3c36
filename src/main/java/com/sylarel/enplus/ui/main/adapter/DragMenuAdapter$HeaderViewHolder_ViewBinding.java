/*
 * Binds the title icon, modify button, status image and title text of a DragMenuAdapter header row
 * into its HeaderViewHolder, and clears them on unbind. Each lookup fails with a message naming
 * the field if the id is missing or has a different type. Calling unbind a second time throws
 * because the target is already gone.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class DragMenuAdapter$HeaderViewHolder_ViewBinding<T extends com.sylarel.enplus.ui.main.adapter.DragMenuAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DragMenuAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mainViewIconIv = Utils.findRequiredViewAsType(source, R.id.main_view_icon_iv, "field 'mainViewIconIv'", ImageView.class);
    target.mainModifyMenu = Utils.findRequiredViewAsType(source, R.id.item_modify_menu, "field 'mainModifyMenu'", ImageView.class);
    // The header layout must contain menu_item_status, the same id that data rows bind, so both
    // row layouts have to provide it.
    target.headerStatus = Utils.findRequiredViewAsType(source, R.id.menu_item_status, "field 'headerStatus'", ImageView.class);
    target.mainViewTitleTv = Utils.findRequiredViewAsType(source, R.id.main_view_title_tv, "field 'mainViewTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainViewIconIv = null;
    target.mainModifyMenu = null;
    target.headerStatus = null;
    target.mainViewTitleTv = null;

    // Clearing the target is what marks this binding as used.
    this.target = null;
  }
}
