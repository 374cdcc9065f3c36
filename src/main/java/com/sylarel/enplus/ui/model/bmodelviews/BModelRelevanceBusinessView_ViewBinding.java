/*
 * Connects the six view fields of BModelRelevanceBusinessView to the views in an inflated layout
 * by their ids, and unbind clears them again. The constructor must run before initView or initData
 * use those fields.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

public class BModelRelevanceBusinessView_ViewBinding<T extends BModelRelevanceBusinessView> implements Unbinder {
  protected T target;

  @UiThread
  public BModelRelevanceBusinessView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.listview = Utils.findRequiredViewAsType(source, R.id.model_releance_listview, "field 'listview'", ScrollListView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.model_releance_name_tv, "field 'nameTxt'", TextView.class);
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.model_releance_add_layout, "field 'addLayout'", LinearLayout.class);
    target.addImg = Utils.findRequiredViewAsType(source, R.id.model_releance_add_iv, "field 'addImg'", ImageView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.model_field_value, "field 'countTv'", TextView.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.model_releance_name_layout, "field 'nameLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because the target is cleared at the end, a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.nameTxt = null;
    target.addLayout = null;
    target.addImg = null;
    target.countTv = null;
    target.nameLayout = null;

    this.target = null;
  }
}
