/*
 * Looks up each of RulesAttachmentActivity's four view fields by id in the given source view and
 * assigns it, and unbind sets them back to null. The constructor fails at once if any id is
 * missing or its view has another type.
 */
package com.sylarel.enplus.ui.rules.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class RulesAttachmentActivity_ViewBinding<T extends RulesAttachmentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RulesAttachmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.attachmentRv = Utils.findRequiredViewAsType(source, R.id.rules_attachment_rv, "field 'attachmentRv'", RecyclerView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.rules_attachment_name_tv, "field 'nameTv'", TextView.class);
    target.createTimeTv = Utils.findRequiredViewAsType(source, R.id.rules_attachment_create_time_tv, "field 'createTimeTv'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.rules_attachment_top_layout, "field 'topLayout'", LinearLayout.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, because the first one clears target at
    // its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.attachmentRv = null;
    target.nameTv = null;
    target.createTimeTv = null;
    target.topLayout = null;

    this.target = null;
  }
}
