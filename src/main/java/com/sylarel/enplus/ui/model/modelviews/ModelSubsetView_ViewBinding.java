/*
 * Binds the eight view fields of ModelSubsetView to views found by id in the inflated layout, and
 * clears them again on unbind. The constructor fails if a required view is missing or of the wrong
 * type, and unbind works only once.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ModelSubsetView_ViewBinding<T extends ModelSubsetView> implements Unbinder {
  /**
   * Set only between construction and unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public ModelSubsetView_ViewBinding(T target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.model_subset_title_layout, "field 'titleLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.model_subset_title_tv, "field 'titleTv'", TextView.class);
    target.arrowIv = Utils.findRequiredViewAsType(source, R.id.model_subset_arrow_iv, "field 'arrowIv'", ImageView.class);
    target.addAllIv = Utils.findRequiredViewAsType(source, R.id.model_subset_add_all_iv, "field 'addAllIv'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.model_subset_root_layout, "field 'rootLayout'", LinearLayout.class);
    // bottomLine is a plain View, so it is looked up without a type cast.
    target.bottomLine = Utils.findRequiredView(source, R.id.model_subset_bottom_line, "field 'bottomLine'");
    target.subsetAddLayout = Utils.findRequiredViewAsType(source, R.id.model_subset_add_layout, "field 'subsetAddLayout'", LinearLayout.class);
    target.addTv = Utils.findRequiredViewAsType(source, R.id.model_subset_add_tv, "field 'addTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.titleTv = null;
    target.arrowIv = null;
    target.addAllIv = null;
    target.rootLayout = null;
    target.bottomLine = null;
    target.subsetAddLayout = null;
    target.addTv = null;

    this.target = null;
  }
}
