/*
 * Binds the four view fields of SelectWithTitleDialog by id from a source view and clears them
 * again on unbind. Each lookup is required, so a missing id or a view of the wrong type fails when
 * binding.
 */
package com.sylarel.enplus.ui.common.customview.title_single_select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class SelectWithTitleDialog_ViewBinding<T extends SelectWithTitleDialog> implements Unbinder {
  protected T target;

  @UiThread
  public SelectWithTitleDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.dialogTitleNameTv = Utils.findRequiredViewAsType(source, R.id.dialog_titleName_tv, "field 'dialogTitleNameTv'", TextView.class);
    target.dialogContentRv = Utils.findRequiredViewAsType(source, R.id.dialog_content_rv, "field 'dialogContentRv'", RecyclerView.class);
    target.dialogConfirmTv = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_tv, "field 'dialogConfirmTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llContent = null;
    target.dialogTitleNameTv = null;
    target.dialogContentRv = null;
    target.dialogConfirmTv = null;

    // Dropping target releases the dialog and marks these bindings as cleared.
    this.target = null;
  }
}
