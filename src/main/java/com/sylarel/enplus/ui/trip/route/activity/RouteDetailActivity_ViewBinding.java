/*
 * Binds the pager, root layout, title text and both title icons of RouteDetailActivity. Each icon
 * gets a debouncing click listener that forwards to target.onClick, and the view references are
 * kept so unbind can remove those listeners. unbind nulls the bound fields, detaches both
 * listeners and clears the target, and a second unbind throws IllegalStateException.
 */
package com.sylarel.enplus.ui.trip.route.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class RouteDetailActivity_ViewBinding<T extends RouteDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the back icon's click listener.
   */
  private View titleBackView;

  private View titleSureView;

  @UiThread
  public RouteDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.contentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'contentVp'", ViewPager.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.activity_route_detail, "field 'contentLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    // One lookup serves both the backImg field and the onClick binding, and the error text names
    // both in case the view is missing.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.title_back_iv, "field 'backImg'", ImageView.class);
    titleBackView = view;
    // DebouncingOnClickListener filters rapid repeat taps before onClick sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_sure_iv, "field 'rightIcon' and method 'onClick'");
    target.rightIcon = Utils.castView(view, R.id.title_sure_iv, "field 'rightIcon'", ImageView.class);
    titleSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentVp = null;
    target.contentLayout = null;
    target.titleTv = null;
    target.backImg = null;
    target.rightIcon = null;

    // Detaching the listeners drops the anonymous classes' references to the activity held as
    // target.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleSureView.setOnClickListener(null);
    titleSureView = null;

    this.target = null;
  }
}
