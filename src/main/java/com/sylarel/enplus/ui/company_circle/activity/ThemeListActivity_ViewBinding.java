package com.sylarel.enplus.ui.company_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.bigimg.ImageWatcher;
import com.sylarel.enplus.ui.company_circle.widget.image.ForegroundImageView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

/**
 * Binds the views of ThemeListActivity into its fields and wires their clicks. Each clickable view
 * is also kept here so that unbind can remove its listener.
 */
public class ThemeListActivity_ViewBinding<T extends ThemeListActivity> implements Unbinder {
  protected T target;

  private View titleBackView;

  private View titleSureView;

  private View topUserLogoView;

  private View topUserLogoView1;

  @UiThread
  public ThemeListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.dataErrorLayout = Utils.findRequiredViewAsType(source, R.id.theme_list_data_error_layout,
        "field 'dataErrorLayout'", LinearLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // One lookup feeds both the field and the click handler, so its description names both.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.title_back_iv, "field 'backIv'", ImageView.class);
    titleBackView = view;
    // DebouncingOnClickListener merges rapid repeated taps into one onClick, so a double tap
    // cannot run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_sure_iv, "field 'sureIv' and method 'onClick'");
    target.sureIv = Utils.castView(view, R.id.title_sure_iv, "field 'sureIv'", ImageView.class);
    titleSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.themeRv = Utils.findRequiredViewAsType(source, R.id.theme_rv, "field 'themeRv'", RecyclerView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.main_list_refresh, "field 'pullRefreshLayout'", PullToRefreshLayout.class);
    // Both top user logos call the same no-argument onViewClicked, so the handler cannot tell
    // which logo was tapped.
    view = Utils.findRequiredView(source, R.id.item_theme_top_user_logo_iv, "field 'itemThemeTopUserLogoIv' and method 'onViewClicked'");
    target.itemThemeTopUserLogoIv = Utils.castView(view, R.id.item_theme_top_user_logo_iv, "field 'itemThemeTopUserLogoIv'", ForegroundImageView.class);
    topUserLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_theme_top_user_logo_iv1, "field 'itemThemeTopUserLogoIv1' and method 'onViewClicked'");
    target.itemThemeTopUserLogoIv1 = Utils.castView(view, R.id.item_theme_top_user_logo_iv1, "field 'itemThemeTopUserLogoIv1'", ForegroundImageView.class);
    topUserLogoView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.itemThemeTopUserNameTv = Utils.findRequiredViewAsType(source, R.id.item_theme_top_user_name_tv, "field 'itemThemeTopUserNameTv'", TextView.class);
    target.itemThemeTopUserNameTv1 = Utils.findRequiredViewAsType(source, R.id.item_theme_top_user_name_tv1, "field 'itemThemeTopUserNameTv1'", TextView.class);
    target.vImageWatcher = Utils.findRequiredViewAsType(source, R.id.v_image_watcher, "field 'vImageWatcher'", ImageWatcher.class);
  }

  /**
   * This may run only once. Overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.dataErrorLayout = null;
    target.coordinatorLayout = null;
    target.backIv = null;
    target.sureIv = null;
    target.titleTv = null;
    target.themeRv = null;
    target.pullRefreshLayout = null;
    target.itemThemeTopUserLogoIv = null;
    target.itemThemeTopUserLogoIv1 = null;
    target.itemThemeTopUserNameTv = null;
    target.itemThemeTopUserNameTv1 = null;
    target.vImageWatcher = null;

    // Listeners are removed from the views kept above, because the target's fields are already
    // null at this point.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleSureView.setOnClickListener(null);
    titleSureView = null;
    topUserLogoView.setOnClickListener(null);
    topUserLogoView = null;
    topUserLogoView1.setOnClickListener(null);
    topUserLogoView1 = null;

    // This is cleared last, so a second unbind call fails the null check at the top.
    this.target = null;
  }
}
