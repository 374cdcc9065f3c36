/*
 * Butter Knife binding for VacationDetailActivity. The constructor resolves six required views
 * into the activity's fields and attaches a DebouncingOnClickListener to the back icon that calls
 * onViewClicked. titleBackView keeps that icon so unbind can detach the listener. unbind nulls
 * every bound field, removes the listener and clears target, after which a second call throws
 * IllegalStateException.
 */
package com.sylarel.enplus.ui.vacation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class VacationDetailActivity_ViewBinding<T extends VacationDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener it set.
   */
  private View titleBackView;

  @UiThread
  public VacationDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.vacation_detail_list_lv, "field 'listView'", ListView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.vacation_detail_day, "field 'dayTv'", TextView.class);
    target.dTv = Utils.findRequiredViewAsType(source, R.id.vacation_detail_day_d, "field 'dTv'", TextView.class);
    target.hourTv = Utils.findRequiredViewAsType(source, R.id.vacation_detail_hour, "field 'hourTv'", TextView.class);
    target.hTv = Utils.findRequiredViewAsType(source, R.id.vacation_detail_hour_h, "field 'hTv'", TextView.class);
    View view;
    // This is looked up as a plain View because only a click listener is attached, not a field
    // assignment. It throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    titleBackView = view;
    // Butter Knife's debouncing listener suppresses rapid repeat clicks, so a fast double tap
    // reaches onViewClicked once.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.listView = null;
    target.dayTv = null;
    target.dTv = null;
    target.hourTv = null;
    target.hTv = null;

    // Removing the listener drops the icon's reference to the activity through the captured
    // target.
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
