/*
 * Binds the image, status, unread-tip and text views of one NewMenuDataItemAdapter cell into its
 * ViewHolder, and clears them on unbind. Each lookup fails with a message naming the field if the
 * layout lacks the id or the view has a different type. Unbinding twice throws.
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

public class NewMenuDataItemAdapter$ViewHolder_ViewBinding<T extends com.sylarel.enplus.ui.main.adapter.NewMenuDataItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NewMenuDataItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemImg = Utils.findRequiredViewAsType(source, R.id.menu_item_img, "field 'itemImg'", ImageView.class);
    target.itemStatus = Utils.findRequiredViewAsType(source, R.id.menu_item_status, "field 'itemStatus'", ImageView.class);
    target.itemHasUnreadTips = Utils.findRequiredViewAsType(source, R.id.menu_item_hasUnreadTips, "field 'itemHasUnreadTips'", ImageView.class);
    target.itemTxt = Utils.findRequiredViewAsType(source, R.id.menu_item_txt, "field 'itemTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemImg = null;
    target.itemStatus = null;
    target.itemHasUnreadTips = null;
    target.itemTxt = null;

    // Dropping the target is what makes a repeated unbind throw.
    this.target = null;
  }
}
