/*
 * Connects a TycNextShipStructActivity to its layout. The constructor looks up the list, the name
 * text and the expand icon inside source and stores them in the target's fields. The name text and
 * the icon also get listeners that forward to the target's onViewClicked. unbind reverses all of
 * this and drops the target, so it may be called only once per binding.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

public class TycNextShipStructActivity_ViewBinding<T extends TycNextShipStructActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners.
   */
  private View companyNameView;
  private View expandView;

  @UiThread
  public TycNextShipStructActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the layout lacks the id or the view
    // has another type.
    target.contentLv = Utils.findRequiredViewAsType(source, R.id.content_lv, "field 'contentLv'", ScrollListView.class);
    View view;
    view = Utils.findRequiredView(source,R.id.company_name_text,"field 'companyNameText' and method 'onViewClicked'");
    target.companyNameText = Utils.castView(view,R.id.company_name_text,"field 'companyNameText'",TextView.class);
    companyNameView = view;
    // Taps that arrive in quick succession are filtered before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source,R.id.expand_iv,"field 'expandIv' and method 'onViewClicked'");
    target.expandIv = Utils.castView(view,R.id.expand_iv,"field 'expandIv'",ImageView.class);
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLv = null;
    target.companyNameText = null;
    target.expandIv = null;

    // Removing the listeners keeps the views from holding the old target through their anonymous
    // listener classes.
    companyNameView.setOnClickListener(null);
    companyNameView = null;
    expandView.setOnClickListener(null);
    expandView = null;

    this.target = null;
  }
}
