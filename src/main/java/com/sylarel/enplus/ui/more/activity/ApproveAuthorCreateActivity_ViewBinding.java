/*
 * Binds the approval-authorization form's views to fields of an ApproveAuthorCreateActivity with
 * ButterKnife. Five row layouts are stored in target fields and also made clickable. Each forwards
 * to the target's onClickView with the tapped view, so that method can branch on the id. Each
 * row's text view, and the creation date text, is bound without a listener. unbind can run once:
 * it nulls the eleven target fields, detaches the five listeners through views kept in private
 * fields and drops the target.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ApproveAuthorCreateActivity_ViewBinding<T extends ApproveAuthorCreateActivity> implements Unbinder {
  /**
   * The bound activity. unbind sets it to null to mark the bindings as cleared.
   */
  protected T target;

  /**
   * The same instance as target.taskLayout, kept here so unbind can still remove the listener
   * after it has cleared the target field. The four fields below follow the same pattern.
   */
  private View taskLayoutView;

  private View contentLayoutView;

  private View agentLayoutView;

  private View validDateLayoutView;

  private View invalidDateLayoutView;

  /**
   * Runs on the UI thread. A missing id, or a view of the wrong class, in source makes the lookup
   * throw with the quoted field named in the message.
   */
  @UiThread
  public ApproveAuthorCreateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The creation date text has no click binding.
    target.createDateTxt = Utils.findRequiredViewAsType(source, R.id.approve_author_set_create_date_txt, "field 'createDateTxt'", TextView.class);
    // Each clickable row is looked up once as a View, cast for the typed field and reused for the
    // listener, so both refer to the same instance.
    view = Utils.findRequiredView(source, R.id.approve_author_set_task_layout, "field 'taskLayout' and method 'onClickView'");
    target.taskLayout = Utils.castView(view, R.id.approve_author_set_task_layout, "field 'taskLayout'", LinearLayout.class);
    taskLayoutView = view;
    // The debouncing listener drops extra clicks until the current one has been handled, so a fast
    // double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.taskTxt = Utils.findRequiredViewAsType(source, R.id.approve_author_set_task_txt, "field 'taskTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.approve_author_set_content_layout, "field 'contentLayout' and method 'onClickView'");
    target.contentLayout = Utils.castView(view, R.id.approve_author_set_content_layout, "field 'contentLayout'", LinearLayout.class);
    contentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.contentTxt = Utils.findRequiredViewAsType(source, R.id.approve_author_set_content_txt, "field 'contentTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.approve_author_set_agent_layout, "field 'agentLayout' and method 'onClickView'");
    target.agentLayout = Utils.castView(view, R.id.approve_author_set_agent_layout, "field 'agentLayout'", LinearLayout.class);
    agentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.agentTxt = Utils.findRequiredViewAsType(source, R.id.approve_author_set_agent_txt, "field 'agentTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.approve_author_set_valid_date_layout, "field 'validDateLayout' and method 'onClickView'");
    target.validDateLayout = Utils.castView(view, R.id.approve_author_set_valid_date_layout, "field 'validDateLayout'", LinearLayout.class);
    validDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.validDateTxt = Utils.findRequiredViewAsType(source, R.id.approve_author_set_valid_date_txt, "field 'validDateTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.approve_author_set_invalid_date_layout, "field 'invalidDateLayout' and method 'onClickView'");
    target.invalidDateLayout = Utils.castView(view, R.id.approve_author_set_invalid_date_layout, "field 'invalidDateLayout'", LinearLayout.class);
    invalidDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.invalidDateTxt = Utils.findRequiredViewAsType(source, R.id.approve_author_set_invalid_date_txt, "field 'invalidDateTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.createDateTxt = null;
    target.taskLayout = null;
    target.taskTxt = null;
    target.contentLayout = null;
    target.contentTxt = null;
    target.agentLayout = null;
    target.agentTxt = null;
    target.validDateLayout = null;
    target.validDateTxt = null;
    target.invalidDateLayout = null;
    target.invalidDateTxt = null;

    // Listeners are removed through the kept references because the target's layout fields were
    // nulled just above. Each anonymous listener holds the target, so leaving it in place would
    // keep the activity reachable from the views.
    taskLayoutView.setOnClickListener(null);
    taskLayoutView = null;
    contentLayoutView.setOnClickListener(null);
    contentLayoutView = null;
    agentLayoutView.setOnClickListener(null);
    agentLayoutView = null;
    validDateLayoutView.setOnClickListener(null);
    validDateLayoutView = null;
    invalidDateLayoutView.setOnClickListener(null);
    invalidDateLayoutView = null;

    // Cleared last, so the guard at the top rejects later calls.
    this.target = null;
  }
}
