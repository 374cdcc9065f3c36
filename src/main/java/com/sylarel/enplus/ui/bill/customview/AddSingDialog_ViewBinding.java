/*
 * Wires AddSingDialog's views for ButterKnife. The constructor looks up the image and both row
 * layouts in the source view, stores them in the dialog's fields, and routes clicks on both rows
 * to onViewClicked. The two clicked views are kept so that unbind can detach their listeners and
 * clear every bound field, after which the binding cannot be used again.
 */
package com.sylarel.enplus.ui.bill.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class AddSingDialog_ViewBinding<T extends AddSingDialog> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener set on the maker row.
   */
  private View view2131756926;

  private View view2131756927;

  @UiThread
  public AddSingDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.animIv = Utils.findRequiredViewAsType(source, R.id.anim_iv, "field 'animIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.addsign_property_maker_layout, "field 'makerLayout' and method 'onViewClicked'");
    target.makerLayout = Utils.castView(view, R.id.addsign_property_maker_layout, "field 'makerLayout'", LinearLayout.class);
    view2131756926 = view;
    // The debouncing listener drops a click that arrives too soon after another, so one rapid
    // double tap does not report twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.addsign_property_actor_layout, "field 'actorLayout' and method 'onViewClicked'");
    target.actorLayout = Utils.castView(view, R.id.addsign_property_actor_layout, "field 'actorLayout'", LinearLayout.class);
    view2131756927 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.animIv = null;
    target.makerLayout = null;
    target.actorLayout = null;

    view2131756926.setOnClickListener(null);
    view2131756926 = null;
    view2131756927.setOnClickListener(null);
    view2131756927 = null;

    this.target = null;
  }
}
