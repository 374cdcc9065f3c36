/*
 * Connects SignRelevanceActivity's annotated view fields to the inflated layout. The constructor
 * looks up each required view by id and assigns it to the target's field. unbind clears those
 * fields and drops the target, so the binding can be cleared only once.
 */
package com.sylarel.enplus.ui.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class SignRelevanceActivity_ViewBinding<T extends SignRelevanceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SignRelevanceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.timeTv = Utils.findRequiredViewAsType(source, R.id.sign_relevance_time_tv, "field 'timeTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.sign_relevance_address_tv, "field 'addressTv'", TextView.class);
    target.relationsRv = Utils.findRequiredViewAsType(source, R.id.sign_relevance_relations_rv, "field 'relationsRv'", RecyclerView.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.sign_relevance_remark_et, "field 'remarkEt'", EditText.class);
    target.attachmentRv = Utils.findRequiredViewAsType(source, R.id.sign_relevance_attachment_rv, "field 'attachmentRv'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws, instead of silently clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeTv = null;
    target.addressTv = null;
    target.relationsRv = null;
    target.remarkEt = null;
    target.attachmentRv = null;

    this.target = null;
  }
}
