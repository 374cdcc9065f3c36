/*
 * Wires the image-picker screen to its layout. The constructor looks up five required views in the
 * source view by id and stores them in the target's fields. It also gives the preview text and the
 * confirm layout debouncing click listeners that forward to target.onClick. unbind reverses this
 * by clearing the fields and detaching both listeners, and it can run only once per binding,
 * because a second call finds target null and throws IllegalStateException.
 */
package com.sylarel.enplus.ui.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class SelectImageUI_ViewBinding<T extends SelectImageUI> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can still detach the preview view's click listener after the target's own field
   * has been cleared.
   */
  private View previewTxtView;

  private View sureLayoutView;

  @UiThread
  public SelectImageUI_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.gView = Utils.findRequiredViewAsType(source, R.id.select_image_gridView, "field 'gView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.select_image_preview_txt, "field 'previewTxt' and method 'onClick'");
    target.previewTxt = Utils.castView(view, R.id.select_image_preview_txt, "field 'previewTxt'", TextView.class);
    previewTxtView = view;
    // DebouncingOnClickListener suppresses further clicks until the main thread re-enables it, so
    // a quick double tap on preview reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.selectTxt = Utils.findRequiredViewAsType(source, R.id.select_image_select_txt, "field 'selectTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_image_sure_layout, "field 'sureLayout' and method 'onClick'");
    target.sureLayout = Utils.castView(view, R.id.select_image_sure_layout, "field 'sureLayout'", LinearLayout.class);
    sureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.select_image_bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gView = null;
    target.previewTxt = null;
    target.selectTxt = null;
    target.sureLayout = null;
    target.bottomLayout = null;

    previewTxtView.setOnClickListener(null);
    previewTxtView = null;
    sureLayoutView.setOnClickListener(null);
    sureLayoutView = null;

    this.target = null;
  }
}
