/*
 * ButterKnife binding for ModeFlagView. It looks up the flag image and the name text by id,
 * assigns them to the target, and routes clicks on the image to the target's OnClick through a
 * DebouncingOnClickListener. unbind nulls the fields, removes that click listener and drops the
 * target, and a second call throws.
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

public class ModeFlagView_ViewBinding<T extends ModeFlagView> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View tagImgView;

  @UiThread
  public ModeFlagView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One view serves as both the flagImg field and the click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.model_field_tag_img, "field 'flagImg' and method 'OnClick'");
    target.flagImg = Utils.castView(view, R.id.model_field_tag_img, "field 'flagImg'", ImageView.class);
    tagImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.keyTxt = Utils.findRequiredViewAsType(source, R.id.model_field_key_txt, "field 'keyTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flagImg = null;
    target.keyTxt = null;

    tagImgView.setOnClickListener(null);
    tagImgView = null;

    this.target = null;
  }
}
