/*
 * Binds the activity's tab strip and view pager fields to views found in the given root, and
 * clears them again on unbind.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.PagerSlidingTabStrips;
import com.sylarel.enplus.ui.common.customview.ScrollViewPager;

public class TycAdministrativeSanctionActivity_ViewBinding<T extends TycAdministrativeSanctionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TycAdministrativeSanctionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch shows up here, at bind time.
    target.pagerSlideTapStrips = Utils.findRequiredViewAsType(source, R.id.pager_slide_tap_strips, "field 'pagerSlideTapStrips'", PagerSlidingTabStrips.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pagerSlideTapStrips = null;
    target.viewPager = null;

    this.target = null;
  }
}
