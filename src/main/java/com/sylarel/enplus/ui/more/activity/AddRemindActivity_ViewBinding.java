/*
 * Binds the add-reminder screen's views to fields of an AddRemindActivity with ButterKnife. It
 * routes clicks from twelve views to the target's single onViewClicked method, which receives the
 * tapped view and must tell them apart by its id. The constructor looks up each required view in
 * the given source view and assigns it to the target. It attaches a debouncing listener to each
 * clickable view and keeps that view in a private field. unbind reverses this once: it clears the
 * target's fields, detaches every listener through the kept views and drops the target, so a
 * second call throws.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class AddRemindActivity_ViewBinding<T extends AddRemindActivity> implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, which sets it to null to
   * mark the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener. The same view is also stored in the
   * target's sureIv field, whereas the clickable layouts below are never exposed as target fields.
   */
  private View sureView;

  private View backView;

  private View remindTypeLayout;

  private View taskRemindTimeLayout;

  private View taskRepeatCycleLayout;

  private View routeSourceTypeLayout;

  private View routeTriggeringTimeLayout;

  private View expenseSelectTypeLayout;

  private View expenseRepeatCycleLayout;

  private View attendanceTypeLayout;

  private View attendanceTimeLayout;

  private View mainTaskTimeLayout;

  /**
   * Must run on the UI thread. If any required id is missing from source, or its view is of the
   * wrong class, the lookup throws, and the message names the quoted field or method.
   */
  @UiThread
  public AddRemindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one step, for views that need no
    // listener.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    // Clickable views are first fetched as a plain View, so the same instance can be cast into a
    // typed field and also stored for later listener removal.
    view = Utils.findRequiredView(source, R.id.title_sure_iv, "field 'sureIv' and method 'onViewClicked'");
    target.sureIv = Utils.castView(view, R.id.title_sure_iv, "field 'sureIv'", ImageView.class);
    sureView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the current click
    // has been handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, which is how onViewClicked tells the sure icon from the layout
        // rows below.
        target.onViewClicked(p0);
      }
    });
    // These display fields are bound without listeners; only the ids bound with "method
    // 'onViewClicked'" react to taps.
    target.remindTypeTv = Utils.findRequiredViewAsType(source, R.id.add_remind_type_tv, "field 'remindTypeTv'", TextView.class);
    target.routeSourceTypeTv = Utils.findRequiredViewAsType(source, R.id.add_remind_route_source_type_tv, "field 'routeSourceTypeTv'", TextView.class);
    target.routeTriggeringTimeTv = Utils.findRequiredViewAsType(source, R.id.add_remind_route_triggering_time_tv, "field 'routeTriggeringTimeTv'", TextView.class);
    target.routeRemindLayout = Utils.findRequiredViewAsType(source, R.id.add_remind_route_remind_layout, "field 'routeRemindLayout'", LinearLayout.class);
    target.taskRemindTimeTv = Utils.findRequiredViewAsType(source, R.id.add_remind_task_remind_time_tv, "field 'taskRemindTimeTv'", TextView.class);
    target.taskRepeatCycleTv = Utils.findRequiredViewAsType(source, R.id.add_remind_task_repeat_cycle_tv, "field 'taskRepeatCycleTv'", TextView.class);
    target.mainTaskRemindLayout = Utils.findRequiredViewAsType(source, R.id.add_remind_mainTask_remind_layout, "field 'mainTaskRemindLayout'", LinearLayout.class);
    target.taskRemindLayout = Utils.findRequiredViewAsType(source, R.id.add_remind_task_remind_layout, "field 'taskRemindLayout'", LinearLayout.class);
    target.expenseSelectTypeTv = Utils.findRequiredViewAsType(source, R.id.add_remind_expense_select_type_tv, "field 'expenseSelectTypeTv'", TextView.class);
    target.expenseRemindTimeEt = Utils.findRequiredViewAsType(source, R.id.add_remind_expense_remind_time_et, "field 'expenseRemindTimeEt'", EditText.class);
    target.expenseRepeatCycleTv = Utils.findRequiredViewAsType(source, R.id.add_remind_expense_repeat_cycle_tv, "field 'expenseRepeatCycleTv'", TextView.class);
    target.expenseRemindLayout = Utils.findRequiredViewAsType(source, R.id.add_remind_expense_remind_layout, "field 'expenseRemindLayout'", LinearLayout.class);
    target.attendanceRemindLayout = Utils.findRequiredViewAsType(source, R.id.add_remind_attendance_remind_layout, "field 'attendanceRemindLayout'", LinearLayout.class);
    target.attendanceTimeTv = Utils.findRequiredViewAsType(source, R.id.add_remind_attendance_time_tv, "field 'attendanceTimeTv'", TextView.class);
    target.attendanceTypeTv = Utils.findRequiredViewAsType(source, R.id.add_remind_attendance_type_tv, "field 'attendanceTypeTv'", TextView.class);
    target.mainTaskTimeTv = Utils.findRequiredViewAsType(source, R.id.add_remind_mainTask_remind_time_tv, "field 'mainTaskTimeTv'", TextView.class);
    // The back icon has no target field, only a click binding, so its reference lives only in
    // backView.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each row below follows the same three steps: find it, remember it for unbind, and attach a
    // listener that forwards to onViewClicked. A new clickable row needs all three, plus a
    // matching removal in unbind.
    view = Utils.findRequiredView(source, R.id.add_remind_remind_type_layout, "method 'onViewClicked'");
    remindTypeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_remind_task_remind_time_layout, "method 'onViewClicked'");
    taskRemindTimeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_remind_task_repeat_cycle_layout, "method 'onViewClicked'");
    taskRepeatCycleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_remind_route_source_type_layout, "method 'onViewClicked'");
    routeSourceTypeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_remind_route_triggering_time_layout, "method 'onViewClicked'");
    routeTriggeringTimeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_remind_expense_select_type_layout, "method 'onViewClicked'");
    expenseSelectTypeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_remind_expense_repeat_cycle_layout, "method 'onViewClicked'");
    expenseRepeatCycleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_remind_attendance_type_layout, "method 'onViewClicked'");
    attendanceTypeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_remind_attendance_time_layout, "method 'onViewClicked'");
    attendanceTimeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_remind_mainTask_remind_time_layout, "method 'onViewClicked'");
    mainTaskTimeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails fast instead of
    // dereferencing the view fields nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, the activity no longer holds its views, and any of its code that reads these
    // fields sees null.
    target.titleTv = null;
    target.sureIv = null;
    target.remindTypeTv = null;
    target.routeSourceTypeTv = null;
    target.routeTriggeringTimeTv = null;
    target.routeRemindLayout = null;
    target.taskRemindTimeTv = null;
    target.taskRepeatCycleTv = null;
    target.mainTaskRemindLayout = null;
    target.taskRemindLayout = null;
    target.expenseSelectTypeTv = null;
    target.expenseRemindTimeEt = null;
    target.expenseRepeatCycleTv = null;
    target.expenseRemindLayout = null;
    target.attendanceRemindLayout = null;
    target.attendanceTimeTv = null;
    target.attendanceTypeTv = null;
    target.mainTaskTimeTv = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the target and would otherwise keep the activity reachable from its view.
    sureView.setOnClickListener(null);
    sureView = null;
    backView.setOnClickListener(null);
    backView = null;
    remindTypeLayout.setOnClickListener(null);
    remindTypeLayout = null;
    taskRemindTimeLayout.setOnClickListener(null);
    taskRemindTimeLayout = null;
    taskRepeatCycleLayout.setOnClickListener(null);
    taskRepeatCycleLayout = null;
    routeSourceTypeLayout.setOnClickListener(null);
    routeSourceTypeLayout = null;
    routeTriggeringTimeLayout.setOnClickListener(null);
    routeTriggeringTimeLayout = null;
    expenseSelectTypeLayout.setOnClickListener(null);
    expenseSelectTypeLayout = null;
    expenseRepeatCycleLayout.setOnClickListener(null);
    expenseRepeatCycleLayout = null;
    attendanceTypeLayout.setOnClickListener(null);
    attendanceTypeLayout = null;
    attendanceTimeLayout.setOnClickListener(null);
    attendanceTimeLayout = null;
    mainTaskTimeLayout.setOnClickListener(null);
    mainTaskTimeLayout = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
