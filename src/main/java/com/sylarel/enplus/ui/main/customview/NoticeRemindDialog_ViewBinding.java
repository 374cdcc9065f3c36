/*
 * Binds six clickable views of a NoticeRemindDialog so that a click on any of them calls the
 * dialog's onViewClicked with the clicked view. The constructor looks each view up in source and
 * attaches a debouncing listener. unbind detaches every listener, drops the view references and
 * the target, and can run only once.
 */
package com.sylarel.enplus.ui.main.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class NoticeRemindDialog_ViewBinding<T extends NoticeRemindDialog> implements Unbinder {
  protected T target;

  private View dialogConfirmView;

  private View thirtyMinuteView;

  private View oneHourView;

  private View twoHourView;

  private View threeHourView;

  private View fourHourView;

  @UiThread
  public NoticeRemindDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_confirm_tv, "method 'onViewClicked'");
    dialogConfirmView = view;
    // DebouncingOnClickListener suppresses a click that follows too closely on a previous one, so
    // a fast double tap yields a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thirty_minute_tv, "method 'onViewClicked'");
    thirtyMinuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.one_hour_tv, "method 'onViewClicked'");
    oneHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_hour_tv, "method 'onViewClicked'");
    twoHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_hour_tv, "method 'onViewClicked'");
    threeHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.four_hour_tv, "method 'onViewClicked'");
    fourHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks an instance that is already unbound, so a second call throws instead of
    // touching the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    dialogConfirmView.setOnClickListener(null);
    dialogConfirmView = null;
    thirtyMinuteView.setOnClickListener(null);
    thirtyMinuteView = null;
    oneHourView.setOnClickListener(null);
    oneHourView = null;
    twoHourView.setOnClickListener(null);
    twoHourView = null;
    threeHourView.setOnClickListener(null);
    threeHourView = null;
    fourHourView.setOnClickListener(null);
    fourHourView = null;

    this.target = null;
  }
}
