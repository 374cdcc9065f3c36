/*
 * Binds the PreviewImageUI views for ButterKnife: the constructor looks up each view by id under
 * source and assigns it to the activity's field. It gives the delete and save views debouncing
 * click listeners that call onViewClicked. The two click views are kept in fields so unbind can
 * remove their listeners. unbind then clears the activity's fields and the target, and a second
 * call throws IllegalStateException.
 */
package com.sylarel.enplus.ui.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.GestureViewPager;

public class PreviewImageUI_ViewBinding<T extends PreviewImageUI> implements Unbinder {
  protected T target;

  private View view2131755507;

  private View view2131756084;

  @UiThread
  public PreviewImageUI_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.preview_image_delete_iv, "field 'imageDeleteIv' and method 'onViewClicked'");
    target.imageDeleteIv = Utils.castView(view, R.id.preview_image_delete_iv, "field 'imageDeleteIv'", ImageView.class);
    view2131755507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imageViewpager = Utils.findRequiredViewAsType(source, R.id.preview_image_viewpager, "field 'imageViewpager'", GestureViewPager.class);
    target.imageNumTv = Utils.findRequiredViewAsType(source, R.id.preview_image_num_tv, "field 'imageNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.preview_image_save_tv, "field 'saveTv' and method 'onViewClicked'");
    target.saveTv = Utils.castView(view, R.id.preview_image_save_tv, "field 'saveTv'", TextView.class);
    view2131756084 = view;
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
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageDeleteIv = null;
    target.imageViewpager = null;
    target.imageNumTv = null;
    target.saveTv = null;

    view2131755507.setOnClickListener(null);
    view2131755507 = null;
    view2131756084.setOnClickListener(null);
    view2131756084 = null;

    this.target = null;
  }
}
