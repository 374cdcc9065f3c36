/*
 * Connects a ModelPaymentView to its inflated layout. The constructor finds the name text, the add
 * image and the list by id and stores each one in the target's fields. It also sends clicks on the
 * add image to onViewClicked. unbind undoes all of this once, clearing the fields and the
 * listener, and a second call throws.
 */
package com.sylarel.enplus.ui.model.modelviews;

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

public class ModelPaymentView_ViewBinding<T extends ModelPaymentView> implements Unbinder {
  protected T target;

  private View addLayoutView;

  @UiThread
  public ModelPaymentView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.payment_field_name_txt, "field 'nameTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payment_field_add_layout, "field 'addLayout' and method 'onViewClicked'");
    target.addLayout = Utils.castView(view, R.id.payment_field_add_layout, "field 'addLayout'", ImageView.class);
    // Kept so that unbind can remove the click listener from the same view even after the target's
    // field has been cleared.
    addLayoutView = view;
    // The ButterKnife debouncing listener ignores a click that arrives right after another one, so
    // a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.payment_field_listview, "field 'listview'", ScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTxt = null;
    target.addLayout = null;
    target.listview = null;

    // The listener is removed before the reference is dropped so that the view no longer points
    // back at the target.
    addLayoutView.setOnClickListener(null);
    addLayoutView = null;

    this.target = null;
  }
}
