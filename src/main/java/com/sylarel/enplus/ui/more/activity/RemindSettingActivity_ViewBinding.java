/*
 * Binds the reminder-settings screen's views into its activity's fields and routes clicks on the
 * title confirm and back icons to the activity's onViewClicked. The constructor looks up each view
 * by id in the source hierarchy, and ButterKnife's findRequired helpers throw if an id is missing
 * or has the wrong type, so the layout must contain all of them. unbind undoes all of this and may
 * run only once per binding.
 */
package com.sylarel.enplus.ui.more.activity;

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
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideScrollView;

public class RemindSettingActivity_ViewBinding<T extends RemindSettingActivity> implements Unbinder {
  /**
   * Held until unbind, which nulls it; a second unbind then finds null and throws.
   */
  protected T target;

  /**
   * The two click targets are kept here so unbind can detach their listeners. Those listeners
   * capture the activity.
   */
  private View addIvView;

  private View titleBackView;

  @UiThread
  public RemindSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    // This view is both a field and a click target, so it is found once as a plain View and then
    // cast. The uncast reference stays available for removing the listener later.
    view = Utils.findRequiredView(source, R.id.title_sure_iv, "field 'addIv' and method 'onViewClicked'");
    target.addIv = Utils.castView(view, R.id.title_sure_iv, "field 'addIv'", ImageView.class);
    addIvView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.slideSv = Utils.findRequiredViewAsType(source, R.id.remind_setting_sv, "field 'slideSv'", SlideScrollView.class);
    target.pendLv = Utils.findRequiredViewAsType(source, R.id.remind_setting_pend_lv, "field 'pendLv'", ScrollListView.class);
    target.routeLv = Utils.findRequiredViewAsType(source, R.id.remind_setting_route_lv, "field 'routeLv'", ScrollListView.class);
    target.expenseLv = Utils.findRequiredViewAsType(source, R.id.remind_setting_expense_lv, "field 'expenseLv'", ScrollListView.class);
    target.attendanceLv = Utils.findRequiredViewAsType(source, R.id.remind_setting_attendance_lv, "field 'attendanceLv'", ScrollListView.class);
    target.taskLv = Utils.findRequiredViewAsType(source, R.id.remind_setting_task_lv, "field 'taskLv'", ScrollListView.class);
    target.pendLayout = Utils.findRequiredViewAsType(source, R.id.remind_setting_pend_layout, "field 'pendLayout'", LinearLayout.class);
    target.routeLayout = Utils.findRequiredViewAsType(source, R.id.remind_setting_route_layout, "field 'routeLayout'", LinearLayout.class);
    target.expenseLayout = Utils.findRequiredViewAsType(source, R.id.remind_setting_expense_layout, "field 'expenseLayout'", LinearLayout.class);
    target.attendanceLayout = Utils.findRequiredViewAsType(source, R.id.remind_setting_attendance_layout, "field 'attendanceLayout'", LinearLayout.class);
    target.taskLayout = Utils.findRequiredViewAsType(source, R.id.remind_setting_task_layout, "field 'taskLayout'", LinearLayout.class);
    // The back icon is a click target only: no activity field receives it, and only this binding
    // keeps a reference.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, which would otherwise null the fields again and
    // dereference the already-cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.addIv = null;
    target.slideSv = null;
    target.pendLv = null;
    target.routeLv = null;
    target.expenseLv = null;
    target.attendanceLv = null;
    target.taskLv = null;
    target.pendLayout = null;
    target.routeLayout = null;
    target.expenseLayout = null;
    target.attendanceLayout = null;
    target.taskLayout = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the views no
    // longer keep the activity reachable.
    addIvView.setOnClickListener(null);
    addIvView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
