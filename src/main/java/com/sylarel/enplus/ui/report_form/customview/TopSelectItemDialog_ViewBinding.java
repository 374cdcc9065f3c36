/*
 * Binds a TopSelectItemDialog's title TextView and LoopView and routes clicks on the cancel and
 * confirm views to its onViewClicked. Each click goes through a DebouncingOnClickListener before
 * reaching the dialog. unbind clears both bound fields, detaches both listeners and drops the
 * target; a second call throws IllegalStateException.
 */
package com.sylarel.enplus.ui.report_form.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.trip.car_rental.widget.loopview.LoopView;

/** @noinspection ALL*/
public class TopSelectItemDialog_ViewBinding<T extends TopSelectItemDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener attached to it.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public TopSelectItemDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.remind_time_title_tv, "field 'titleTv'", TextView.class);
    target.contentLoopView = Utils.findRequiredViewAsType(source, R.id.remind_time_content_loop_view, "field 'contentLoopView'", LoopView.class);

    cancelView = Utils.findRequiredView(source, R.id.remind_time_cancel_tv, "method 'onViewClicked'");
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {

        target.onViewClicked(clickedView);
      }
    });
    confirmView = Utils.findRequiredView(source, R.id.remind_time_confirm_tv, "method 'onViewClicked'");
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {

        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.contentLoopView = null;

    // Detaching matters because each anonymous listener holds the target, so the views would
    // otherwise keep the dialog reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
