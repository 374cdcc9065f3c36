/*
 * Connects a ModelRefObjectView to its inflated layout and disconnects it later. The constructor
 * finds four views by id, stores them in the target's fields and attaches a click listener to the
 * title layout that calls onViewClicked. unbind clears those fields and the listener.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

public class ModelRefObjectView_ViewBinding<T extends ModelRefObjectView> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View viewTitleLayout;

  @UiThread
  public ModelRefObjectView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so the
    // layout must contain all four ids.
    target.listview = Utils.findRequiredViewAsType(source, R.id.model_ref_object_listview, "field 'listview'", ScrollListView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.model_ref_object_name_tv, "field 'nameTv'", TextView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.model_ref_object_number_tv, "field 'numberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.model_ref_object_title_layout, "field 'titleLayout' and method 'onViewClicked'");
    target.titleLayout = Utils.castView(view, R.id.model_ref_object_title_layout, "field 'titleLayout'", LinearLayout.class);
    viewTitleLayout = view;
    // The debouncing listener filters out rapid repeat clicks before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.nameTv = null;
    target.numberTv = null;
    target.titleLayout = null;

    // Removing the listener drops its reference to the target before the stored view is released.
    viewTitleLayout.setOnClickListener(null);
    viewTitleLayout = null;

    this.target = null;
  }
}
