/*
 * Wires SignPersonReportActivity's seven view fields to their layout views by id and sends clicks
 * on the range layout to the activity's onClick. unbind nulls every field, detaches the listener
 * and clears the target. Each lookup is required, so a missing id or a view of the wrong type
 * fails while the binding is built, before the activity uses any of these fields.
 */
package com.sylarel.enplus.ui.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class SignPersonReportActivity_ViewBinding<T extends SignPersonReportActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable range layout is kept in its own field so unbind can remove its listener after
   * the target's fields are nulled.
   */
  private View rangeLayoutView;

  @UiThread
  public SignPersonReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.rangeTv = Utils.findRequiredViewAsType(source, R.id.sign_person_report_range_time, "field 'rangeTv'", TextView.class);
    // The same view fills the rangeLayoutTv field and receives the click listener. The description
    // string names both uses so that a lookup failure points at them.
    view = Utils.findRequiredView(source, R.id.sign_person_report_range_layout, "field 'rangeLayoutTv' and method 'onClick'");
    target.rangeLayoutTv = Utils.castView(view, R.id.sign_person_report_range_layout, "field 'rangeLayoutTv'", RelativeLayout.class);
    rangeLayoutView = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat taps, so one tap opens only one
    // calendar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ychuqinTv = Utils.findRequiredViewAsType(source, R.id.sign_person_ychuqin_num, "field 'ychuqinTv'", TextView.class);
    target.chuqinTv = Utils.findRequiredViewAsType(source, R.id.sign_person_chuqin_num, "field 'chuqinTv'", TextView.class);
    target.ychuqinTxtTv = Utils.findRequiredViewAsType(source, R.id.sign_person_ychuqin_num_txt, "field 'ychuqinTxtTv'", TextView.class);
    target.chuqinTxtTv = Utils.findRequiredViewAsType(source, R.id.sign_person_chuqin_num_txt, "field 'chuqinTxtTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so any later call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.rangeTv = null;
    target.rangeLayoutTv = null;
    target.ychuqinTv = null;
    target.chuqinTv = null;
    target.ychuqinTxtTv = null;
    target.chuqinTxtTv = null;

    rangeLayoutView.setOnClickListener(null);
    rangeLayoutView = null;

    this.target = null;
  }
}
