/*
 * Binds ModeRelevanceDataView's four view fields to its inflated layout and forwards taps on the
 * content layout to the view's OnClick; unbind undoes both. Each lookup is required, so a missing
 * id or a wrong view type makes the constructor throw with the quoted field name. The content
 * layout is also kept in clickView so that unbind can detach its listener.
 */
package com.sylarel.enplus.ui.model.modelviews;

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

public class ModeRelevanceDataView_ViewBinding<T extends ModeRelevanceDataView> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public ModeRelevanceDataView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.keyTxt = Utils.findRequiredViewAsType(source, R.id.model_field_key_txt, "field 'keyTxt'", TextView.class);
    target.valueTxt = Utils.findRequiredViewAsType(source, R.id.model_field_value, "field 'valueTxt'", TextView.class);
    target.tagImg = Utils.findRequiredViewAsType(source, R.id.model_field_tag_img, "field 'tagImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.model_field_content_layout, "field 'mainLayout' and method 'OnClick'");
    target.mainLayout = Utils.castView(view, R.id.model_field_content_layout, "field 'mainLayout'", LinearLayout.class);
    clickView = view;
    // The debouncing listener ignores further taps until the main thread re-enables it, so a quick
    // double tap starts the list screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target marks the binding as spent, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.keyTxt = null;
    target.valueTxt = null;
    target.tagImg = null;
    target.mainLayout = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
