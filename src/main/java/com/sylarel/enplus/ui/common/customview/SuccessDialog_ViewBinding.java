/*
 * ButterKnife binding for SuccessDialog. The constructor looks up the three views by id in source
 * and assigns them to the dialog's fields, and unbind sets them back to null.
 * Utils.findRequiredViewAsType throws, naming the field, if a view is missing or has the wrong
 * type.
 */
package com.sylarel.enplus.ui.common.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class SuccessDialog_ViewBinding<T extends SuccessDialog> implements Unbinder {
  protected T target;

  @UiThread
  public SuccessDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.dialog_hint_layout, "field 'mainLayout'", LinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.dialog_hint_icon, "field 'icon'", ImageView.class);
    target.txtView = Utils.findRequiredViewAsType(source, R.id.dialog_hint_text, "field 'txtView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainLayout = null;
    target.icon = null;
    target.txtView = null;

    // Clearing target makes unbind work only once.
    this.target = null;
  }
}
