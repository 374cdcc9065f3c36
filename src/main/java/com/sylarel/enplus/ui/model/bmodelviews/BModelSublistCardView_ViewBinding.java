/*
 * Binds the four view fields of a BModelSublistCardView to the views with matching ids under the
 * source view, and clears them all again on unbind.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

public class BModelSublistCardView_ViewBinding<T extends BModelSublistCardView> implements Unbinder {
  protected T target;

  @UiThread
  public BModelSublistCardView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is a required one, so a layout missing any of these ids fails while binding.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.sublist_title_tv, "field 'titleTv'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.sublist_listview, "field 'listview'", ScrollListView.class);
    target.addIv = Utils.findRequiredViewAsType(source, R.id.sublist_add_iv, "field 'addIv'", ImageView.class);
    target.lineView = Utils.findRequiredView(source, R.id.sublist_line, "field 'lineView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.listview = null;
    target.addIv = null;
    target.lineView = null;

    this.target = null;
  }
}
