/*
 * ButterKnife binding for LockViewSetActivity. The constructor copies six views from the layout
 * into the activity's fields, and unbind sets them to null again, throwing if it is called twice.
 * No listeners are attached here, because the activity wires its own clicks and gesture listener
 * in initView, which relies on these fields already being filled.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.lockview.GestureLockThumbnailView;
import com.sylarel.enplus.ui.common.customview.lockview.GestureLockView;

public class LockViewSetActivity_ViewBinding<T extends LockViewSetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LockViewSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different class, so the layout
    // must contain all six views, including the gesture and thumbnail views.
    target.mainTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mainTitleTv'", TextView.class);
    target.exitBtn = Utils.findRequiredViewAsType(source, R.id.title_back_iv, "field 'exitBtn'", ImageView.class);
    target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.lock_view_set_thumbnailview, "field 'thumbnailView'", GestureLockThumbnailView.class);
    target.lockView = Utils.findRequiredViewAsType(source, R.id.lock_view_set_lockview, "field 'lockView'", GestureLockView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.lock_view_set_title, "field 'titleTv'", TextView.class);
    target.resetTv = Utils.findRequiredViewAsType(source, R.id.lockview_reset_tv, "field 'resetTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the field references are cleared; listeners that the activity set on these views remain
    // attached.
    target.mainTitleTv = null;
    target.exitBtn = null;
    target.thumbnailView = null;
    target.lockView = null;
    target.titleTv = null;
    target.resetTv = null;

    this.target = null;
  }
}
