/*
 * Binds the dialog's image and text fields by looking up their ids in the given view. unbind nulls
 * both fields and the stored target. A second unbind throws IllegalStateException.
 */
package com.sylarel.enplus.ui.common.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class AnimAlertDialog_ViewBinding<T extends AnimAlertDialog> implements Unbinder {
  protected T target;

  @UiThread
  public AnimAlertDialog_ViewBinding(T target, View view) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, so the
    // layout must contain both views.
    target.animIv = Utils.findRequiredViewAsType(view, R.id.dialog_anim_alert_iv, "field 'animIv'", ImageView.class);
    target.textTv = Utils.findRequiredViewAsType(view, R.id.dialog_anim_alert_tv, "field 'textTv'", TextView.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.animIv = null;
    target.textTv = null;

    this.target = null;
  }
}
