/*
 * Butter Knife view binding for GroupMenuActivity. The constructor looks up each bound view and
 * assigns it to the activity's fields. Both title buttons get debouncing click listeners that call
 * onViewClicked(view), which picks the action by view id. unbind nulls the fields and detaches
 * both listeners.
 */
package com.sylarel.enplus.ui.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class GroupMenuActivity_ViewBinding<T extends GroupMenuActivity> implements Unbinder {
  protected T target;

  /**
   * Both click views are kept so unbind can remove their listeners.
   */
  private View backClickView;

  private View settingClickView;

  @UiThread
  public GroupMenuActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.title_back_iv, "field 'backIv'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked view is passed through so the activity's switch can tell back from settings.
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_sure_iv, "field 'settingIv' and method 'onViewClicked'");
    target.settingIv = Utils.castView(view, R.id.title_sure_iv, "field 'settingIv'", ImageView.class);
    settingClickView = view;
    // Same handler as the back button, routed by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.dataContentLayout = Utils.findRequiredViewAsType(source, R.id.data_content_layout, "field 'dataContentLayout'", LinearLayout.class);
    target.commonMenuRv = Utils.findRequiredViewAsType(source, R.id.group_menu_common_menu_rv, "field 'commonMenuRv'", RecyclerView.class);
    target.commonMenuLayout = Utils.findRequiredViewAsType(source, R.id.group_menu_common_menu_layout, "field 'commonMenuLayout'", LinearLayout.class);
    target.allMenuRv = Utils.findRequiredViewAsType(source, R.id.group_menu_all_menu_rv, "field 'allMenuRv'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared last, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.backIv = null;
    target.settingIv = null;
    target.dataContentLayout = null;
    target.commonMenuRv = null;
    target.commonMenuLayout = null;
    target.allMenuRv = null;
    target.rootLayout = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    // Removing the listeners drops their references to the activity.
    settingClickView.setOnClickListener(null);
    settingClickView = null;

    this.target = null;
  }
}
