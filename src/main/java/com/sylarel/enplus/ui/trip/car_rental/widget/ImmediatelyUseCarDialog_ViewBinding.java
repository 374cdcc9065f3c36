/*
 * Connects an ImmediatelyUseCarDialog to its layout. The animation ImageView and the main layout
 * go into the dialog's fields. Clicks on the two answer views are sent to onViewClicked, which
 * tells them apart by id. Those two views are kept here only so unbind can remove their listeners,
 * and unbind throws if it is run twice.
 */
package com.sylarel.enplus.ui.trip.car_rental.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ImmediatelyUseCarDialog_ViewBinding<T extends ImmediatelyUseCarDialog> implements Unbinder {
  protected T target;

  private View notRelevanceView;

  private View needRelevanceView;

  @UiThread
  public ImmediatelyUseCarDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source or the view is not an ImageView, and the quoted text
    // names the field in that error.
    target.animIv = Utils.findRequiredViewAsType(source, R.id.anim_iv, "field 'animIv'", ImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.immediately_use_dialog_layout, "field 'mainLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.not_relevance_tv, "method 'onViewClicked'");
    notRelevanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.need_relevance_tv, "method 'onViewClicked'");
    needRelevanceView = view;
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

    target.animIv = null;
    target.mainLayout = null;

    // Removing the listeners stops further clicks from calling into a dialog whose fields are now
    // null.
    notRelevanceView.setOnClickListener(null);
    notRelevanceView = null;
    needRelevanceView.setOnClickListener(null);
    needRelevanceView = null;

    this.target = null;
  }

}
