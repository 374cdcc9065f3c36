/*
 * Attaches the popup's views to a TaskPopupWindow. The constructor looks up each view by id inside
 * the given root, casts it to the field's type and stores it on the target. For the seven
 * clickable containers it also installs a listener that forwards to target.onClick. unbind
 * reverses this: it nulls the target's view fields, detaches the seven listeners and drops the
 * target, so it can run only once after construction.
 */
package com.sylarel.enplus.ui.task.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

/**
 * Holds the target only between construction and unbind; a null value means the bindings are
 * already cleared.
 */
public class TaskPopupWindow_ViewBinding<T extends TaskPopupWindow> implements Unbinder {
  protected T target;

  /**
   * These seven fields keep each clickable container apart from the target's own field, so unbind
   * can still remove the listener after the target's fields are nulled.
   */
  private View copyLayoutView;

  private View deleteLayoutView;

  private View remindLayoutView;

  private View taskLayoutView;

  private View moreLayoutView;

  private View transpondLayoutView;

  private View revokeLayoutView;

  /**
   * Must run on the main thread. If an id is missing from source, or its view has the wrong class,
   * Butterknife throws with the quoted field description, so the layout has to contain every view
   * listed here.
   */
  @UiThread
  public TaskPopupWindow_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable container: it is found once, cast for the target
    // field, then kept for unbind.
    View view;
    target.copyTv = Utils.findRequiredViewAsType(source, R.id.copy_tv, "field 'copyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copy_layout, "field 'copyLayout' and method 'onClick'");
    target.copyLayout = Utils.castView(view, R.id.copy_layout, "field 'copyLayout'", FrameLayout.class);
    copyLayoutView = view;
    // Every container forwards to the same target.onClick with the view that was tapped, so that
    // view argument is what tells the seven actions apart. The debouncing listener drops rapid
    // repeat clicks before doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views like this one get no listener; they are only stored on the target.
    target.transpondLl = Utils.findRequiredViewAsType(source, R.id.transpond_ll, "field 'transpondLl'", LinearLayout.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_layout, "field 'deleteLayout' and method 'onClick'");
    target.deleteLayout = Utils.castView(view, R.id.delete_layout, "field 'deleteLayout'", FrameLayout.class);
    deleteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.remindTv = Utils.findRequiredViewAsType(source, R.id.remind_tv, "field 'remindTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remind_layout, "field 'remindLayout' and method 'onClick'");
    target.remindLayout = Utils.castView(view, R.id.remind_layout, "field 'remindLayout'", FrameLayout.class);
    remindLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.taskTv = Utils.findRequiredViewAsType(source, R.id.task_tv, "field 'taskTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.task_layout, "field 'taskLayout' and method 'onClick'");
    target.taskLayout = Utils.castView(view, R.id.task_layout, "field 'taskLayout'", FrameLayout.class);
    taskLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.more_tv, "field 'moreTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_layout, "field 'moreLayout' and method 'onClick'");
    target.moreLayout = Utils.castView(view, R.id.more_layout, "field 'moreLayout'", FrameLayout.class);
    moreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.taskChoose = Utils.findRequiredViewAsType(source, R.id.task_choose, "field 'taskChoose'", LinearLayout.class);
    target.ivArrowDown = Utils.findRequiredViewAsType(source, R.id.iv_arrow_down, "field 'ivArrowDown'", ImageView.class);
    target.llCopyVertical = Utils.findRequiredViewAsType(source, R.id.ll_copy_vertical, "field 'llCopyVertical'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.transpond_layout, "field 'transpondLayout' and method 'onClick'");
    target.transpondLayout = Utils.castView(view, R.id.transpond_layout, "field 'transpondLayout'", FrameLayout.class);
    transpondLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llRevoke = Utils.findRequiredViewAsType(source, R.id.ll_revoke_message, "field 'llRevoke'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.revoke_message_layout, "field 'revokeLayout' and method 'onClick'");
    target.revokeLayout = Utils.castView(view, R.id.revoke_message_layout, "field 'revokeLayout'", FrameLayout.class);
    revokeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llDeleteVertical = Utils.findRequiredViewAsType(source, R.id.ll_delete_vertical, "field 'llDeleteVertical'", LinearLayout.class);
    target.llRemindVertical = Utils.findRequiredViewAsType(source, R.id.ll_remind_vertical, "field 'llRemindVertical'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first call set this.target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view field means the target no longer references the inflated views after
    // unbinding.
    target.copyTv = null;
    target.copyLayout = null;
    target.transpondLl = null;
    target.deleteTv = null;
    target.deleteLayout = null;
    target.remindTv = null;
    target.remindLayout = null;
    target.taskTv = null;
    target.taskLayout = null;
    target.moreTv = null;
    target.moreLayout = null;
    target.taskChoose = null;
    target.ivArrowDown = null;
    target.llCopyVertical = null;
    target.transpondLayout = null;
    target.llRevoke = null;
    target.revokeLayout = null;
    target.llDeleteVertical = null;
    target.llRemindVertical = null;

    // Listeners are removed before the held views are dropped, because each anonymous listener
    // captures target and would otherwise keep it reachable from its view.
    copyLayoutView.setOnClickListener(null);
    copyLayoutView = null;
    deleteLayoutView.setOnClickListener(null);
    deleteLayoutView = null;
    remindLayoutView.setOnClickListener(null);
    remindLayoutView = null;
    taskLayoutView.setOnClickListener(null);
    taskLayoutView = null;
    moreLayoutView.setOnClickListener(null);
    moreLayoutView = null;
    transpondLayoutView.setOnClickListener(null);
    transpondLayoutView = null;
    revokeLayoutView.setOnClickListener(null);
    revokeLayoutView = null;

    this.target = null;
  }
}
