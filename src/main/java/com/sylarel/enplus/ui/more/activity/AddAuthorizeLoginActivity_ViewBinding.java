/*
 * Binds AddAuthorizeLoginActivity's type label, personnel row, personnel text and date container
 * from the layout. It also routes taps on the personnel row and the type row to the activity's
 * onClick. The type row is only a click target, so it gets a listener but no field. unbind clears
 * the four fields, detaches both listeners and throws if called a second time.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class AddAuthorizeLoginActivity_ViewBinding<T extends AddAuthorizeLoginActivity> implements Unbinder {
  protected T target;

  private View personnelLayoutView;

  private View typeLayoutView;

  @UiThread
  public AddAuthorizeLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTypeContent = Utils.findRequiredViewAsType(source, R.id.authorize_type_content, "field 'mTypeContent'", TextView.class);
    // The personnel row is both a click target and the field mPersonnelLayout, whose visibility
    // the type dialog changes.
    view = Utils.findRequiredView(source, R.id.authorize_personnel_layout, "field 'mPersonnelLayout' and method 'onClick'");
    target.mPersonnelLayout = Utils.castView(view, R.id.authorize_personnel_layout, "field 'mPersonnelLayout'", RelativeLayout.class);
    personnelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPersonnelContent = Utils.findRequiredViewAsType(source, R.id.authorize_personnel_content, "field 'mPersonnelContent'", TextView.class);
    target.authorizeDateLayout = Utils.findRequiredViewAsType(source, R.id.authorize_date_layout, "field 'authorizeDateLayout'", LinearLayout.class);
    // Looked up only to attach the listener, since the activity keeps no field for this row.
    view = Utils.findRequiredView(source, R.id.authorize_type_layout, "method 'onClick'");
    typeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTypeContent = null;
    target.mPersonnelLayout = null;
    target.mPersonnelContent = null;
    target.authorizeDateLayout = null;

    // Both stored views lose their listeners, so the anonymous listeners no longer reach the
    // activity.
    personnelLayoutView.setOnClickListener(null);
    personnelLayoutView = null;
    typeLayoutView.setOnClickListener(null);
    typeLayoutView = null;

    this.target = null;
  }
}
