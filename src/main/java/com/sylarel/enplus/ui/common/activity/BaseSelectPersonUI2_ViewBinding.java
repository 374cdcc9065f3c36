/*
 * Connects BaseSelectPersonUI2's view fields to the views of its layout and wires four of them to
 * the activity's onClick. The constructor assigns each field from source and remembers the
 * clickable views. unbind nulls every field, detaches the click listeners from the remembered
 * views and then forgets the target, so a second unbind throws.
 */
package com.sylarel.enplus.ui.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.DataErrorView;
import com.sylarel.enplus.ui.common.customview.MaxWidthHorizontalScrollView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class BaseSelectPersonUI2_ViewBinding<T extends BaseSelectPersonUI2> implements Unbinder {
  protected T target;
  /**
   * The clickable views are kept apart from the target's fields so unbind can still remove their
   * listeners after those fields are nulled.
   */
  private View backIvView;
  private View cancelIvView;
  private View sureIvView;
  private View selectContactTeamLayoutView;

  @UiThread
  public BaseSelectPersonUI2_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: findRequiredView fetches it, castView checks its class, and
    // the same reference receives the listener.
    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.title_root_layout, "field 'rootLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.title_back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    // The back, cancel, sure and contact-team views all call the same target.onClick, so that
    // method must tell them apart by the clicked view. The debouncing listener drops a click that
    // comes too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_cancel_iv, "field 'cancelIv' and method 'onClick'");
    target.cancelIv = Utils.castView(view, R.id.title_cancel_iv, "field 'cancelIv'", ImageView.class);
    cancelIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_title_txt, "field 'titleTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_sure_iv, "field 'sureIv' and method 'onClick'");
    target.sureIv = Utils.castView(view, R.id.title_sure_iv, "field 'sureIv'", ImageView.class);
    sureIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vTitleLine = Utils.findRequiredViewAsType(source, R.id.v_title_line, "field 'vTitleLine'", View.class);
    target.pathLayout = Utils.findRequiredViewAsType(source, R.id.select_person_path_layout, "field 'pathLayout'", LinearLayout.class);
    target.selectLayout = Utils.findRequiredViewAsType(source, R.id.select_person_select_layout, "field 'selectLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.select_person_scroll, "field 'scrollView'", MaxWidthHorizontalScrollView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.select_person_search_edit, "field 'searchEdit'", EditText.class);
    // The contact-team entry is a LinearLayout, but it is bound as a click target like the title
    // buttons.
    view = Utils.findRequiredView(source, R.id.item_select_contact_team, "field 'selectContactTeamLayout' and method 'onClick'");
    target.selectContactTeamLayout = Utils.castView(view, R.id.item_select_contact_team, "field 'selectContactTeamLayout'", LinearLayout.class);
    selectContactTeamLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The error view, the list containers, and the content and search lists with their
    // pull-to-refresh layouts are only assigned, with no listeners.
    target.contentErrorLayout = Utils.findRequiredViewAsType(source, R.id.data_content_errorLayout, "field 'contentErrorLayout'", DataErrorView.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.select_person_data_layout, "field 'dataLayout'", LinearLayout.class);
    target.contentLv = Utils.findRequiredViewAsType(source, R.id.select_person_content_lv, "field 'contentLv'", ListView.class);
    target.contentRefresh = Utils.findRequiredViewAsType(source, R.id.select_person_content_refresh, "field 'contentRefresh'", PullToRefreshLayout.class);
    target.searchLv = Utils.findRequiredViewAsType(source, R.id.select_person_search_lv, "field 'searchLv'", ListView.class);
    target.searchRefresh = Utils.findRequiredViewAsType(source, R.id.select_person_search_refresh, "field 'searchRefresh'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.backIv = null;
    target.cancelIv = null;
    target.titleTxt = null;
    target.sureIv = null;
    target.vTitleLine = null;
    target.pathLayout = null;
    target.selectLayout = null;
    target.scrollView = null;
    target.searchEdit = null;
    target.selectContactTeamLayout = null;
    target.contentErrorLayout = null;
    target.dataLayout = null;
    target.contentLv = null;
    target.contentRefresh = null;
    target.searchLv = null;
    target.searchRefresh = null;

    // Removing the listeners drops their references to target, which the anonymous listeners
    // capture.
    backIvView.setOnClickListener(null);
    backIvView = null;
    cancelIvView.setOnClickListener(null);
    cancelIvView = null;
    sureIvView.setOnClickListener(null);
    sureIvView = null;
    selectContactTeamLayoutView.setOnClickListener(null);
    selectContactTeamLayoutView = null;

    // Cleared last; its null value is what makes a repeated unbind throw.
    this.target = null;
  }
}
