/*
 * Connects DateView's annotated fields to the inflated layout and sends clicks on the start and
 * end rows to DateView.onClick. The constructor looks up each view by id and casts it to its
 * field's type. unbind clears those fields and listeners and can run only once.
 */
package com.sylarel.enplus.ui.common.customview.dateview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class DateView_ViewBinding<T extends DateView> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the row listeners after the target's fields are cleared.
   */
  private View startLayoutBound;

  private View endLayoutBound;

  @UiThread
  public DateView_ViewBinding(final T target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a wrong view type fails here, and the quoted field
    // name goes into the error message.
    target.startKeyTxt = Utils.findRequiredViewAsType(source, R.id.model_date_start_key_txt, "field 'startKeyTxt'", TextView.class);
    target.startValueTxt = Utils.findRequiredViewAsType(source, R.id.model_date_start_value_txt, "field 'startValueTxt'", TextView.class);
    target.startTagImg = Utils.findRequiredViewAsType(source, R.id.model_date_start_tag_img, "field 'startTagImg'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.model_date_start_layout, "field 'startLayout' and method 'onClick'");
    target.startLayout = Utils.castView(view, R.id.model_date_start_layout, "field 'startLayout'", LinearLayout.class);
    startLayoutBound = view;
    // The debounced listener ignores rapid repeat taps, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The divider lines need only a View, so no cast is made.
    target.startLine = Utils.findRequiredView(source, R.id.model_date_start_line, "field 'startLine'");
    target.endKeyTxt = Utils.findRequiredViewAsType(source, R.id.model_date_end_key_txt, "field 'endKeyTxt'", TextView.class);
    target.endValueTxt = Utils.findRequiredViewAsType(source, R.id.model_date_end_value_txt, "field 'endValueTxt'", TextView.class);
    target.endTagImg = Utils.findRequiredViewAsType(source, R.id.model_date_end_tag_img, "field 'endTagImg'", ImageView.class);
    target.endLine = Utils.findRequiredView(source, R.id.model_date_end_line, "field 'endLine'");
    view = Utils.findRequiredView(source, R.id.model_date_end_layout, "field 'endLayout' and method 'onClick'");
    target.endLayout = Utils.castView(view, R.id.model_date_end_layout, "field 'endLayout'", LinearLayout.class);
    endLayoutBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.startKeyTxt = null;
    target.startValueTxt = null;
    target.startTagImg = null;
    target.startLayout = null;
    target.startLine = null;
    target.endKeyTxt = null;
    target.endValueTxt = null;
    target.endTagImg = null;
    target.endLine = null;
    target.endLayout = null;

    // Removing the listeners drops their references to the target, whose fields were already set
    // to null above.
    startLayoutBound.setOnClickListener(null);
    startLayoutBound = null;
    endLayoutBound.setOnClickListener(null);
    endLayoutBound = null;

    this.target = null;
  }
}
