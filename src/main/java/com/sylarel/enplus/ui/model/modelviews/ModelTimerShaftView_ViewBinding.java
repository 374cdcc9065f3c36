/*
 * Connects ModelTimerShaftView's annotated fields and click handler to the inflated layout. The
 * constructor finds each view by id, casts it and assigns it to the target field, then attaches
 * debouncing click listeners to the date row and the clear icon, both forwarding to
 * target.onClick(View). unbind undoes this by nulling every field and listener, so it may run only
 * once per binding.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.range_seek_bar.RangeSeekBar;

public class ModelTimerShaftView_ViewBinding<T extends ModelTimerShaftView> implements Unbinder {
  protected T target;

  private View dateTagImgView;

  private View dateLayoutView;

  /**
   * Each lookup is required, so a layout lacking any of these ids fails here rather than later
   * when a field is used.
   */
  @UiThread
  public ModelTimerShaftView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.useDateKeyTxt = Utils.findRequiredViewAsType(source, R.id.model_use_date_key_txt, "field 'useDateKeyTxt'", TextView.class);
    target.useDateValueTxt = Utils.findRequiredViewAsType(source, R.id.model_use_date_value_txt, "field 'useDateValueTxt'", TextView.class);

    target.dateTv1 = Utils.findRequiredViewAsType(source, R.id.model_field_date_tv1, "field 'dateTv1'", TextView.class);

    // The clear icon is both a bound field and a click source, so the view is kept in
    // dateTagImgView for unbind to detach its listener.
    view = Utils.findRequiredView(source, R.id.model_use_date_tag_img, "field 'useDateTagImg' and method 'onClick'");
    target.useDateTagImg = Utils.castView(view, R.id.model_use_date_tag_img, "field 'useDateTagImg'", ImageView.class);
    dateTagImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.useTimeKeyTxt = Utils.findRequiredViewAsType(source, R.id.model_use_time_key_txt, "field 'useTimeKeyTxt'", TextView.class);
    target.useTimeLayout = Utils.findRequiredViewAsType(source, R.id.mode_use_time_layout, "field 'useTimeLayout'", LinearLayout.class);
    target.useTimeSeekbar = Utils.findRequiredViewAsType(source, R.id.model_use_time_seekbar, "field 'useTimeSeekbar'", RangeSeekBar.class);
    target.usedFlagLayout = Utils.findRequiredViewAsType(source, R.id.mode_used_flag_layout, "field 'usedFlagLayout'", RelativeLayout.class);
    target.rangeStateHintTxt = Utils.findRequiredViewAsType(source, R.id.mode_range_state_hint, "field 'rangeStateHintTxt'", TextView.class);

    target.useTimeLookLayout = Utils.findRequiredViewAsType(source, R.id.model_use_time_look_layout, "field 'useTimeLookLayout'", LinearLayout.class);
    target.timeTv1 = Utils.findRequiredViewAsType(source, R.id.model_field_time_look_tv1, "field 'timeTv1'", TextView.class);
    target.useTimeValueTxt = Utils.findRequiredViewAsType(source, R.id.model_use_time_look_value_txt, "field 'useTimeValueTxt'", TextView.class);
    // The date row has no field; it is looked up only to attach the click listener, and is kept in
    // dateLayoutView for unbind.
    view = Utils.findRequiredView(source, R.id.model_use_date_layout, "method 'onClick'");
    dateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.useDateKeyTxt = null;
    target.useDateValueTxt = null;
    target.dateTv1 = null;
    target.useDateTagImg = null;
    target.useTimeKeyTxt = null;
    target.useTimeLayout = null;
    target.useTimeSeekbar = null;
    target.usedFlagLayout = null;
    target.rangeStateHintTxt = null;
    target.useTimeLookLayout = null;
    target.timeTv1 = null;
    target.useTimeValueTxt = null;

    // Listeners are removed so the detached views no longer call into the target.
    dateTagImgView.setOnClickListener(null);
    dateTagImgView = null;
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;

    this.target = null;
  }
}
