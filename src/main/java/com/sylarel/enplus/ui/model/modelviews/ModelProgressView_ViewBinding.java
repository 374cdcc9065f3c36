/*
 * Connects a ModelProgressView to its layout by finding six views by id and assigning them to the
 * target's package-visible fields. Every lookup is required, so a layout missing any of the ids
 * fails in the constructor. unbind clears those fields and the target once, and a second call
 * throws.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ModelProgressView_ViewBinding<T extends ModelProgressView> implements Unbinder {
  protected T target;

  @UiThread
  public ModelProgressView_ViewBinding(T target, View source) {
    this.target = target;

    target.progressKeyTv = Utils.findRequiredViewAsType(source, R.id.model_field_progress_key_tv, "field 'progressKeyTv'", TextView.class);
    target.progressValueTv = Utils.findRequiredViewAsType(source, R.id.model_field_progress_value, "field 'progressValueTv'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.model_field_progress_seekbar, "field 'seekBar'", SeekBar.class);
    target.planProgressKeyTv = Utils.findRequiredViewAsType(source, R.id.model_field_plan_progress_key, "field 'planProgressKeyTv'", TextView.class);
    target.statuTv = Utils.findRequiredViewAsType(source, R.id.model_field_plan_progress_statu, "field 'statuTv'", TextView.class);
    // bottonLine is bound as a plain View, so no cast to a narrower type is checked for it.
    target.bottonLine = Utils.findRequiredView(source, R.id.model_field_bottom_line, "field 'bottonLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressKeyTv = null;
    target.progressValueTv = null;
    target.seekBar = null;
    target.planProgressKeyTv = null;
    target.statuTv = null;
    target.bottonLine = null;

    // Clearing the target makes any later unbind call reach the exception above.
    this.target = null;
  }
}
