/*
 * Connects the four clickable views of ModelFilterDateView to its onClick method through
 * ButterKnife listeners and detaches them again on unbind. The constructor finds each view by id
 * in source and installs a DebouncingOnClickListener that forwards to target.onClick. unbind
 * clears those listeners and references and may run only once.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ModelFilterDateView_ViewBinding<T extends ModelFilterDateView> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept so that unbind can detach the listener installed on each of the four views.
   */
  private View startLayoutClick;
  private View endLayoutClick;
  private View startTagClick;
  private View endTagClick;

  @UiThread
  public ModelFilterDateView_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView fails when the id is absent from source, naming onClick in its message.
    // Setting a listener here replaces any listener already on the view, such as the one initViews
    // installs.
    startLayoutClick = Utils.findRequiredView(source, R.id.model_date_start_layout, "method 'onClick'");
    startLayoutClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    endLayoutClick = Utils.findRequiredView(source, R.id.model_date_end_layout, "method 'onClick'");
    endLayoutClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    startTagClick = Utils.findRequiredView(source, R.id.model_date_start_tag_img, "method 'onClick'");
    startTagClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    endTagClick = Utils.findRequiredView(source, R.id.model_date_end_tag_img, "method 'onClick'");
    endTagClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second call finds target null and throws instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    startLayoutClick.setOnClickListener(null);
    startLayoutClick = null;
    endLayoutClick.setOnClickListener(null);
    endLayoutClick = null;
    startTagClick.setOnClickListener(null);
    startTagClick = null;
    endTagClick.setOnClickListener(null);
    endTagClick = null;

    target = null;
  }
}
