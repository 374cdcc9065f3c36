/*
 * Binds the four views of a DragMenuAdapter data row into its DataViewHolder and later clears
 * them. The constructor finds each id under the row's root view and casts it to the field's type.
 * A layout that lacks one of these ids therefore fails at binding time, not when the view is first
 * used. Each binding may be unbound only once.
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

public class DragMenuAdapter$DataViewHolder_ViewBinding<T extends com.sylarel.enplus.ui.main.adapter.DragMenuAdapter.DataViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DragMenuAdapter$DataViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is absent from the layout or the
    // view has a different type.
    target.menuItemImg = Utils.findRequiredViewAsType(source, R.id.menu_item_img, "field 'menuItemImg'", ImageView.class);
    target.menuItemStatus = Utils.findRequiredViewAsType(source, R.id.menu_item_status, "field 'menuItemStatus'", ImageView.class);
    target.menuItemHasUnreadTips = Utils.findRequiredViewAsType(source, R.id.menu_item_hasUnreadTips, "field 'menuItemHasUnreadTips'", ImageView.class);
    target.menuItemTxt = Utils.findRequiredViewAsType(source, R.id.menu_item_txt, "field 'menuItemTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.menuItemImg = null;
    target.menuItemStatus = null;
    target.menuItemHasUnreadTips = null;
    target.menuItemTxt = null;

    // Dropping the target marks this binding as used, which is what makes a repeated unbind throw.
    this.target = null;
  }
}
