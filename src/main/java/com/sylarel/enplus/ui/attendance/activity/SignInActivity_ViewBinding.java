/*
 * Binds SignInActivity's views and clicks with Butter Knife. The constructor looks up each
 * required view in source, casts it into the matching activity field, and routes clicks on the
 * four clickable views to target.onClick through a DebouncingOnClickListener. unbind() reverses
 * this by clearing the fields and removing the listeners. It must run at most once, since a second
 * call finds target null and throws IllegalStateException.
 */
package com.sylarel.enplus.ui.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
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

public class SignInActivity_ViewBinding<T extends SignInActivity> implements Unbinder {
  /**
   * Held until unbind so the bound fields can be cleared; null afterwards.
   */
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View titleBackView;

  private View titleSureView;

  private View allArrangeView;

  private View signInView;

  @UiThread
  public SignInActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: first found as a plain View, then cast into its field.
    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sign_in_scroll, "field 'scrollView'", NestedScrollView.class);
    // Throws when the id is missing from the layout, with a message naming the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.title_back_iv, "field 'backIv'", ImageView.class);
    titleBackView = view;
    // Drops rapid repeated clicks, so a quick double tap cannot trigger onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_sure_iv, "field 'sureIv' and method 'onClick'");
    target.sureIv = Utils.castView(view, R.id.title_sure_iv, "field 'sureIv'", ImageView.class);
    titleSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.weekTv = Utils.findRequiredViewAsType(source, R.id.sign_in_week_tv, "field 'weekTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.sign_in_date_tv, "field 'dateTv'", TextView.class);
    target.arrangeTv = Utils.findRequiredViewAsType(source, R.id.sign_in_arrange_tv, "field 'arrangeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_all_arrange_iv, "field 'allArrangeIv' and method 'onClick'");
    target.allArrangeIv = Utils.castView(view, R.id.sign_in_all_arrange_iv, "field 'allArrangeIv'", ImageView.class);
    allArrangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.nodataLayout = Utils.findRequiredViewAsType(source, R.id.sign_in_nodata_layout, "field 'nodataLayout'", LinearLayout.class);
    target.recordRv = Utils.findRequiredViewAsType(source, R.id.sign_in_record_rv, "field 'recordRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_btn, "field 'signInBtn' and method 'onClick'");
    target.signInBtn = Utils.castView(view, R.id.sign_in_btn, "field 'signInBtn'", ImageView.class);
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.scrollView = null;
    target.backIv = null;
    target.sureIv = null;
    target.titleTv = null;
    target.weekTv = null;
    target.dateTv = null;
    target.arrangeTv = null;
    target.allArrangeIv = null;
    target.nodataLayout = null;
    target.recordRv = null;
    target.signInBtn = null;

    // Removing each listener drops its reference to target, so the views no longer hold on to the
    // activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleSureView.setOnClickListener(null);
    titleSureView = null;
    allArrangeView.setOnClickListener(null);
    allArrangeView = null;
    signInView.setOnClickListener(null);
    signInView = null;

    this.target = null;
  }
}
