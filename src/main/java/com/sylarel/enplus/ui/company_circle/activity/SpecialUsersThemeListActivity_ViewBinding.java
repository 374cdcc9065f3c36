/*
 * Binds SpecialUsersThemeListActivity's title, error layout, user logo and name, RecyclerView and
 * pull-to-refresh fields to views in the given source view, and sends clicks on the back arrow to
 * the activity's onClick. unbind clears every one of those fields and the click listener, and then
 * drops the target reference.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.company_circle.widget.image.ForegroundImageView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class SpecialUsersThemeListActivity_ViewBinding<T extends SpecialUsersThemeListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backView;

  @UiThread
  public SpecialUsersThemeListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails if its view id is missing from the source view or has the wrong type.
    target.dataErrorLayout = Utils.findRequiredViewAsType(source, R.id.theme_list_data_error_layout, "field 'dataErrorLayout'", LinearLayout.class);
    target.mThemeRv = Utils.findRequiredViewAsType(source, R.id.special_user_theme_rv, "field 'mThemeRv'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.itemThemeTopUserLogoIv1 = Utils.findRequiredViewAsType(source, R.id.item_theme_top_user_logo_iv1, "field 'itemThemeTopUserLogoIv1'", ForegroundImageView.class);
    target.itemThemeTopUserNameTv1 = Utils.findRequiredViewAsType(source, R.id.item_theme_top_user_name_tv1, "field 'itemThemeTopUserNameTv1'", TextView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refresh, "field 'pullRefreshLayout'", PullToRefreshLayout.class);

    backView = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onClick'");
    // The debouncing listener passes a click on to target.onClick only when it does not follow
    // closely after another click.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dataErrorLayout = null;
    target.mThemeRv = null;
    target.titleTv = null;
    target.itemThemeTopUserLogoIv1 = null;
    target.itemThemeTopUserNameTv1 = null;
    target.pullRefreshLayout = null;

    // Removes the listener first, because it holds a reference to the activity.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
