/*
 * Binds ChatHistoryActivity's view fields to views looked up by resource id under the given source
 * view, and sends taps on the four page-arrow images to the activity's single onClick through
 * debouncing listeners. Every lookup is required, so a layout without one of these ids fails in
 * the constructor instead of leaving a field null. unbind reverses all of it: it clears the
 * fields, detaches the listeners, and then drops the target, so it works only once.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.ui.customview.MessageListView;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class ChatHistoryActivity_ViewBinding<T extends ChatHistoryActivity> implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is what the check in unbind uses to
   * refuse a second call.
   */
  protected T target;

  /**
   * The four view fields below keep the clickable views themselves, so unbind can still reach them
   * to remove their listeners after the activity's own fields are nulled.
   */
  private View view2131755690;

  private View view2131755693;

  private View view2131755692;

  private View view2131755691;

  @UiThread
  public ChatHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, using the description string in its message.
    // castView then checks that the view is an ImageView before assigning it.
    view = Utils.findRequiredView(source, R.id.first_page_iv, "field 'firstPageIv' and method 'onClick'");
    target.firstPageIv = Utils.castView(view, R.id.first_page_iv, "field 'firstPageIv'", ImageView.class);
    view2131755690 = view;
    // The debouncing wrapper filters rapid repeat taps before they reach the activity. All four
    // arrows share one onClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.last_page_iv, "field 'lastPageIv' and method 'onClick'");
    target.lastPageIv = Utils.castView(view, R.id.last_page_iv, "field 'lastPageIv'", ImageView.class);
    view2131755693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_page_iv, "field 'nextPageIv' and method 'onClick'");
    target.nextPageIv = Utils.castView(view, R.id.next_page_iv, "field 'nextPageIv'", ImageView.class);
    view2131755692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.previous_page_iv, "field 'previousPageIv' and method 'onClick'");
    target.previousPageIv = Utils.castView(view, R.id.previous_page_iv, "field 'previousPageIv'", ImageView.class);
    view2131755691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // These views get no listener, so one call both finds and type-checks each of them, and no
    // extra reference is kept.
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);
    target.historyLv = Utils.findRequiredViewAsType(source, R.id.messageListView, "field 'historyLv'", MessageListView.class);
    target.searchLv = Utils.findRequiredViewAsType(source, R.id.search_lv, "field 'searchLv'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.nodataLayout = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'nodataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.firstPageIv = null;
    target.lastPageIv = null;
    target.nextPageIv = null;
    target.previousPageIv = null;
    target.bottomLayout = null;
    target.searchEdit = null;
    target.historyLv = null;
    target.searchLv = null;
    target.refreshLayout = null;
    target.nodataLayout = null;

    // The stored references are used here because the target's fields were already cleared above.
    view2131755690.setOnClickListener(null);
    view2131755690 = null;
    view2131755693.setOnClickListener(null);
    view2131755693 = null;
    view2131755692.setOnClickListener(null);
    view2131755692 = null;
    view2131755691.setOnClickListener(null);
    view2131755691 = null;

    // Dropping the target last means a second unbind hits the check at the top instead of touching
    // views that were already cleared.
    this.target = null;
  }
}
