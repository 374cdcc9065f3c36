/*
 * Binds BillSignActivity's views by id when the activity calls ButterKnife.bind, and sends clicks
 * on the close, clear and submit icons to its onClick through debouncing listeners. The title,
 * signature pad and hint are bound as plain fields. unbind nulls every field, removes the three
 * listeners through the views kept for that purpose, and throws if it is called again.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.bill.customview.SignPathView;

public class BillSignActivity_ViewBinding<T extends BillSignActivity> implements Unbinder {
  protected T target;

  private View closeIvView;

  private View clearIvView;

  private View submitIvView;

  @UiThread
  public BillSignActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.pathView = Utils.findRequiredViewAsType(source, R.id.sign_path_view, "field 'pathView'", SignPathView.class);
    // Each clickable icon is fetched once as a View, so the same instance is both cast into its
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onClick'");
    target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_iv, "field 'clearIv' and method 'onClick'");
    target.clearIv = Utils.castView(view, R.id.clear_iv, "field 'clearIv'", ImageView.class);
    clearIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_iv, "field 'submitIv' and method 'onClick'");
    target.submitIv = Utils.castView(view, R.id.submit_iv, "field 'submitIv'", ImageView.class);
    submitIvView = view;
    // Besides this debounce, onClick disables submit while a submission is underway.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.hintSignTv = Utils.findRequiredViewAsType(source, R.id.hint_sign_tv, "field 'hintSignTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.pathView = null;
    target.closeIv = null;
    target.clearIv = null;
    target.submitIv = null;
    target.hintSignTv = null;

    // Listeners are removed through the saved views because the target's fields were nulled just
    // above.
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    clearIvView.setOnClickListener(null);
    clearIvView = null;
    submitIvView.setOnClickListener(null);
    submitIvView = null;

    this.target = null;
  }
}
