/*
 * Connects AboutActivity to its layout. It looks up the title and version TextViews by id and
 * stores them in the activity's fields. It also puts a debouncing click listener on five views,
 * each forwarding to onViewClicked. The clickable views are kept so that unbind can remove their
 * listeners and drop every reference. The constructor needs the layout to be inflated already.
 * unbind may run only once.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

/**
 * T lets a subclass of AboutActivity reuse the same bindings.
 */
public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  private View aboutVersionView;

  private View titleBackView;

  private View aboutUrlView;

  private View logoView;

  private View aboutPhoneView;

  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    // The version view is both a field and a click target, so it is looked up once and then cast.
    // The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.about_version_tv, "field 'versionTv' and method 'onViewClicked'");
    target.versionTv = Utils.castView(view, R.id.about_version_tv, "field 'versionTv'", TextView.class);
    aboutVersionView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so onViewClicked does not start a
    // second update check from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The back, url, phone and logo views have no fields; they are kept here only so their
    // listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_url_tv, "method 'onViewClicked'");
    aboutUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_phone_tv, "method 'onViewClicked'");
    aboutPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_iv, "method 'onViewClicked'");
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.versionTv = null;

    // Listeners are removed before the references are dropped, so the views stop holding onto the
    // activity through their anonymous listeners.
    aboutVersionView.setOnClickListener(null);
    aboutVersionView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    aboutUrlView.setOnClickListener(null);
    aboutUrlView = null;
    aboutPhoneView.setOnClickListener(null);
    aboutPhoneView = null;
    logoView.setOnClickListener(null);
    logoView = null;

    this.target = null;
  }
}
