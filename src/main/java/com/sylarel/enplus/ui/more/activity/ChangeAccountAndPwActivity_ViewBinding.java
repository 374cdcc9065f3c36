/*
 * Binds six views of ChangeAccountAndPwActivity and routes clicks on its three row layouts to
 * onClick. Each row view is looked up, cast into its activity field, kept in a private field of
 * its own and given a DebouncingOnClickListener. The three value TextViews are bound without
 * listeners. unbind clears the activity fields, removes the three listeners and drops the target;
 * a second call throws.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ChangeAccountAndPwActivity_ViewBinding<T extends ChangeAccountAndPwActivity> implements Unbinder {
  protected T target;

  /**
   * The row views are held here, apart from the target's fields, so their listeners can still be
   * removed after those fields are nulled.
   */
  private View phoneLayoutView;
  private View emailLayoutView;
  private View pwLayoutView;

  @UiThread
  public ChangeAccountAndPwActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the error for a missing view
    // mentions both.
    view = Utils.findRequiredView(source, R.id.change_phone_layout, "field 'phoneLayout' and method 'onClick'");
    target.phoneLayout = Utils.castView(view, R.id.change_phone_layout, "field 'phoneLayout'", LinearLayout.class);
    phoneLayoutView = view;
    // ButterKnife's DebouncingOnClickListener ignores a further click that arrives before the
    // first has been handled, so a fast double tap on a row calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_email_layout, "field 'emailLayout' and method 'onClick'");
    target.emailLayout = Utils.castView(view, R.id.change_email_layout, "field 'emailLayout'", LinearLayout.class);
    emailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_pw_layout, "field 'pwLayout' and method 'onClick'");
    target.pwLayout = Utils.castView(view, R.id.change_pw_layout, "field 'pwLayout'", LinearLayout.class);
    pwLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.change_phone_value, "field 'phoneTv'", TextView.class);
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.change_email_value, "field 'emailTv'", TextView.class);
    target.pwTv = Utils.findRequiredViewAsType(source, R.id.change_pw_value, "field 'pwTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity fields are cleared first, so the activity holds no bound views after unbind.
    target.phoneLayout = null;
    target.emailLayout = null;
    target.pwLayout = null;
    target.phoneTv = null;
    target.emailTv = null;
    target.pwTv = null;

    // Removing the listeners drops the views' references to the target held by the anonymous
    // listeners.
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    emailLayoutView.setOnClickListener(null);
    emailLayoutView = null;
    pwLayoutView.setOnClickListener(null);
    pwLayoutView = null;

    // A null target makes any later unbind throw.
    this.target = null;
  }
}
