/*
 * Butter Knife view binding for BaseMenuActivity. The constructor looks up each bound view in
 * source and stores it in the activity's fields. It also routes clicks on the back button to
 * onViewClicked through a debouncing listener. unbind clears those fields and the listener; the
 * instance cannot be reused after that.
 */
package com.sylarel.enplus.ui.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;

public class BaseMenuActivity_ViewBinding<T extends BaseMenuActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View backClickView;

  @UiThread
  public BaseMenuActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequired call fails with an exception if the layout lacks the id or the view has a
    // different type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.title_back_iv, "field 'backIv'", ImageView.class);
    backClickView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // rapid taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    target.settingIv = Utils.findRequiredViewAsType(source, R.id.title_sure_iv, "field 'settingIv'", ImageView.class);
    target.dataContentLayout = Utils.findRequiredViewAsType(source, R.id.data_content_layout, "field 'dataContentLayout'", LinearLayout.class);
    target.commonTitleTv = Utils.findRequiredViewAsType(source, R.id.base_menu_common_title_tv, "field 'commonTitleTv'", TextView.class);
    target.commonMenuRv = Utils.findRequiredViewAsType(source, R.id.base_menu_common_menu_rv, "field 'commonMenuRv'", RecyclerView.class);
    target.commonMenuLayout = Utils.findRequiredViewAsType(source, R.id.base_menu_common_menu_layout, "field 'commonMenuLayout'", LinearLayout.class);
    target.allMenuRv = Utils.findRequiredViewAsType(source, R.id.base_menu_all_menu_rv, "field 'allMenuRv'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
    target.moveView = Utils.findRequiredViewAsType(source, R.id.base_menu_move_view, "field 'moveView'", MoveMenuView.class);
    target.commonLogoIv = Utils.findRequiredViewAsType(source, R.id.base_menu_common_logo_iv, "field 'commonLogoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.backIv = null;
    target.settingIv = null;
    target.dataContentLayout = null;
    target.commonTitleTv = null;
    target.commonMenuRv = null;
    target.commonMenuLayout = null;
    target.allMenuRv = null;
    target.rootLayout = null;
    target.moveView = null;
    target.commonLogoIv = null;

    // Removing the listener drops its reference to the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;

    this.target = null;
  }
}
