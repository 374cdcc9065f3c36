/*
 * Butter Knife binding for the select view. The constructor finds the key text, value text,
 * content layout and tag icon by id and assigns them to the target. A missing or mistyped view
 * makes the lookup throw. Taps on the content layout go through a debouncing listener to
 * target.onClick(). unbind clears the fields and detaches that listener; a second call throws
 * IllegalStateException.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class BModelSublistSelectView_ViewBinding<T extends BModelSublistSelectView> implements Unbinder {
  protected T target;

  private View source;

  @UiThread
  public BModelSublistSelectView_ViewBinding(final T target, View source) {
    this.target = target;

    target.keyTxt = Utils.findRequiredViewAsType(source, R.id.model_field_key_txt, "field 'keyTxt'", TextView.class);
    target.valueTv = Utils.findRequiredViewAsType(source, R.id.model_field_value_tv, "field 'valueTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.model_field_content_layout, "field 'contentLayout' and method 'onClick'");
    target.contentLayout = Utils.castView(view, R.id.model_field_content_layout, "field 'contentLayout'", LinearLayout.class);
    // The clicked view is kept so unbind can remove its listener later.
    this.source = view;
    // DebouncingOnClickListener ignores a tap that arrives while an earlier click is still being
    // debounced, so a fast double tap cannot start the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tagIv = Utils.findRequiredViewAsType(source, R.id.model_field_tag_img, "field 'tagIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.keyTxt = null;
    target.valueTv = null;
    target.contentLayout = null;
    target.tagIv = null;

    // Removing the listener releases the anonymous listener's hold on the target.
    source.setOnClickListener(null);
    source = null;

    this.target = null;
  }
}
