/*
 * Binds the three views of the yes/no field layout into a BModelDefaultView and releases them on
 * unbind. The constructor is marked to run on the UI thread before the target uses its views.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.SwitchButton;

public class BModelDefaultView_ViewBinding<T extends com.sylarel.enplus.ui.model.bmodelviews.BModelDefaultView> implements Unbinder {
  protected T target;

  @UiThread
  public BModelDefaultView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires a view under that id with the given type; the description string names
    // the field in the error if it is not found.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.model_field_content_layout, "field 'contentLayout'", LinearLayout.class);
    target.keyTxt = Utils.findRequiredViewAsType(source, R.id.model_field_key_txt, "field 'keyTxt'", TextView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.model_field_switch_btn, "field 'switchBtn'", SwitchButton.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.keyTxt = null;
    target.switchBtn = null;

    this.target = null;
  }
}
