/*
 * Connects the activity's @BindView fields to views in the inflated layout. The constructor looks
 * up each id in source and assigns the view to the matching field, and unbind clears the fields
 * again. findRequiredViewAsType throws if a view is absent or of another class, so each id must
 * exist in the bound layout with the expected type.
 */
package com.sylarel.enplus.ui.model.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.common.customview.SwitchButton;

public class AddCollectionActivity_ViewBinding<T extends AddCollectionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddCollectionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rlContentLayout = Utils.findRequiredViewAsType(source, R.id.rl_content_layout, "field 'rlContentLayout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.template_title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.colorLayout = Utils.findRequiredViewAsType(source, R.id.template_color_layout, "field 'colorLayout'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.template_title_edit, "field 'nameEt'", MutilEditText.class);
    target.colorRV = Utils.findRequiredViewAsType(source, R.id.collect_color_rv, "field 'colorRV'", RecyclerView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", SwitchButton.class);
    target.switchTv = Utils.findRequiredViewAsType(source, R.id.switch_tv, "field 'switchTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlContentLayout = null;
    target.titleLayout = null;
    target.colorLayout = null;
    target.contentLayout = null;
    target.nameEt = null;
    target.colorRV = null;
    target.switchBtn = null;
    target.switchTv = null;

    // Dropping the target reference frees the activity and makes any later unbind fail the check
    // above.
    this.target = null;
  }
}
