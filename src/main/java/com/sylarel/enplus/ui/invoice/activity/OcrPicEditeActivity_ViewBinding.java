/*
 * Binds a layout to an OcrPicEditeActivity. The constructor looks up views in the given root and
 * stores the source image, the ChooseArea view and the back button into the activity's fields. It
 * also routes clicks from five views, back button included, to the single target.onViewClicked
 * handler through debouncing listeners. The clicked views are kept in private fields so that
 * unbind can later detach each listener and clear every reference; unbind may run only once per
 * binding.
 */
package com.sylarel.enplus.ui.invoice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.company_circle.widget.ChooseArea;

public class OcrPicEditeActivity_ViewBinding<T extends OcrPicEditeActivity> implements Unbinder {
  /**
   * The activity whose fields are filled here; unbind sets it to null, and that is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener attached to this view; the other view fields below
   * serve the same purpose.
   */
  private View viewTitleBackIv;

  private View viewOcrEditeDiscern;

  private View viewOcrEditeLast;

  private View viewOcrEditeNext;

  private View viewOcrEditeRotate;

  /**
   * Each Utils lookup throws if the id is absent from source, or, for the typed lookups, if the
   * view is not of the stated class; the quoted string only names the field or method in that
   * error.
   */
  @UiThread
  public OcrPicEditeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSourceIv = Utils.findRequiredViewAsType(source, R.id.source_iv, "field 'mSourceIv'", ImageView.class);
    target.mChooseArea = Utils.findRequiredViewAsType(source, R.id.choose_area_view, "field 'mChooseArea'", ChooseArea.class);
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'mBackIv' and method 'onViewClicked'");
    target.mBackIv = Utils.castView(view, R.id.title_back_iv, "field 'mBackIv'", ImageView.class);
    viewTitleBackIv = view;
    // The back button is both the mBackIv field and a click source, so one lookup serves both and
    // the cast to ImageView is done separately.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ocr_edite_discern, "method 'onViewClicked'");
    viewOcrEditeDiscern = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ocr_edite_last, "method 'onViewClicked'");
    viewOcrEditeLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ocr_edite_next, "method 'onViewClicked'");
    viewOcrEditeNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ocr_edite_rotate, "method 'onViewClicked'");
    viewOcrEditeRotate = view;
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
    // A null target means unbind already ran; a second call fails here instead of reaching the
    // view fields it already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSourceIv = null;
    target.mChooseArea = null;
    target.mBackIv = null;

    viewTitleBackIv.setOnClickListener(null);
    viewTitleBackIv = null;

    viewOcrEditeDiscern.setOnClickListener(null);
    viewOcrEditeDiscern = null;

    viewOcrEditeLast.setOnClickListener(null);
    viewOcrEditeLast = null;

    viewOcrEditeNext.setOnClickListener(null);
    viewOcrEditeNext = null;

    viewOcrEditeRotate.setOnClickListener(null);
    viewOcrEditeRotate = null;

    this.target = null;
  }
}
