/*
 * ButterKnife binding for IdCardActivity. The constructor looks up the text field and the OCR
 * image in the given root view, stores them in the activity's fields, and routes image clicks to
 * onViewClicked. unbind undoes all of this and may be called only once.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class IdCardActivity_ViewBinding<T extends IdCardActivity> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind can detach the click listener after the activity's field has been cleared.
   */
  private View ocrIvView;

  @UiThread
  public IdCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.idCardEt = Utils.findRequiredViewAsType(source, R.id.id_card_et, "field 'idCardEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_card_ocr_iv, "field 'ocrIv' and method 'onViewClicked'");
    target.ocrIv = Utils.castView(view, R.id.id_card_ocr_iv, "field 'ocrIv'", ImageView.class);
    ocrIvView = view;
    // DebouncingOnClickListener filters repeated clicks that arrive in quick succession, so a fast
    // double tap starts the camera only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idCardEt = null;
    target.ocrIv = null;

    ocrIvView.setOnClickListener(null);
    ocrIvView = null;

    this.target = null;
  }
}
