/*
 * Connects SwitchViewDialog's annotated fields and its click handler to the views inside a given
 * source view. The constructor looks up each view, assigns it to the target's field, and attaches
 * click listeners that forward to onViewClicked. unbind later reverses all of this and may run
 * only once.
 */
package com.sylarel.enplus.ui.task.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class SwitchViewDialog_ViewBinding<T extends SwitchViewDialog> implements Unbinder {
  protected T target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind can detach it.
   */
  private View view2131757171;

  private View view2131757173;

  private View view2131757176;

  private View view2131757103;

  private View view2131757105;

  /**
   * Views are assigned and listeners attached here, so this must run on the main thread.
   */
  @UiThread
  public SwitchViewDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // The findRequiredView lookups fail with the quoted description when an id is missing from
    // source, so a layout lacking one of these views breaks the dialog at bind time.
    target.calendarIv = Utils.findRequiredViewAsType(source, R.id.task_calendar_iv, "field 'calendarIv'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.task_calendar_layout, "field 'switchCalendar' and method 'onViewClicked'");
    target.switchCalendar = Utils.castView(view, R.id.task_calendar_layout, "field 'switchCalendar'", LinearLayout.class);
    view2131757171 = view;
    // Every clickable view routes to the same onViewClicked, which switches on the view's id. The
    // debouncing wrapper ignores extra taps that arrive before the previous one is reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view
        );
      }
    });
    target.groupIv = Utils.findRequiredViewAsType(source, R.id.task_group_iv, "field 'groupIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.task_group_layout, "field 'groupCalendar' and method 'onViewClicked'");
    target.groupCalendar = Utils.castView(view, R.id.task_group_layout, "field 'groupCalendar'", LinearLayout.class);
    view2131757173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view
        );
      }
    });
    target.groupLv = Utils.findRequiredViewAsType(source, R.id.task_group_lv, "field 'groupLv'", ListView.class);
    target.listIv = Utils.findRequiredViewAsType(source, R.id.task_list_iv, "field 'listIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.task_list_layout, "field 'listCalendar' and method 'onViewClicked'");
    target.listCalendar = Utils.castView(view, R.id.task_list_layout, "field 'listCalendar'", LinearLayout.class);
    view2131757176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view
        );
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.dialogTitleNameTv = Utils.findRequiredViewAsType(source, R.id.dialog_titleName_tv, "field 'dialogTitleNameTv'", TextView.class);
    // Cancel and confirm have no field on the target; only their views are kept, so their
    // listeners can be removed.
    view = Utils.findRequiredView(source, R.id.dialog_cancel_tv, "method 'onViewClicked'");
    view2131757103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirm_tv, "method 'onViewClicked'");
    view2131757105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view
        );
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because this.target is cleared at the end, a second unbind fails here instead of touching
    // views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.calendarIv = null;
    target.switchCalendar = null;
    target.groupIv = null;
    target.groupCalendar = null;
    target.groupLv = null;
    target.listIv = null;
    target.listCalendar = null;
    target.llContent = null;
    target.dialogTitleNameTv = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // dialog.
    view2131757171.setOnClickListener(null);
    view2131757171 = null;
    view2131757173.setOnClickListener(null);
    view2131757173 = null;
    view2131757176.setOnClickListener(null);
    view2131757176 = null;
    view2131757103.setOnClickListener(null);
    view2131757103 = null;
    view2131757105.setOnClickListener(null);
    view2131757105 = null;

    this.target = null;
  }
}
