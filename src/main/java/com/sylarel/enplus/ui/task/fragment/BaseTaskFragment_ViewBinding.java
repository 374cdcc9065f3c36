/*
 * Connects BaseTaskFragment's annotated fields to views in the fragment's inflated layout. The
 * constructor looks up the search box, content layout, plus button, back icon and top bar by id,
 * and routes clicks on the plus button to onViewClicked. unbind nulls those fields and detaches
 * the listener; a second call throws because target has been cleared.
 */
package com.sylarel.enplus.ui.task.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class BaseTaskFragment_ViewBinding<T extends BaseTaskFragment> implements Unbinder {
  protected T target;

  private View plusView;

  @UiThread
  public BaseTaskFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.task_list_content_layout, "field 'contentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.task_list_plus_iv, "field 'plusIv' and method 'onViewClicked'");
    target.plusIv = Utils.castView(view, R.id.task_list_plus_iv, "field 'plusIv'", ImageView.class);
    // Kept apart from target.plusIv so unbind can detach the listener after that field is nulled.
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.landBackIv = Utils.findRequiredViewAsType(source, R.id.landmark_back_iv, "field 'landBackIv'", ImageView.class);
    target.llSearchTop = Utils.findRequiredViewAsType(source, R.id.ll_search_top, "field 'llSearchTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.searchEdit = null;
    target.contentLayout = null;
    // Once plusIv is null, a later setHideCompleted only stores the flag, because
    // updatePlusVisibility checks for null.
    target.plusIv = null;
    target.landBackIv = null;
    target.llSearchTop = null;

    plusView.setOnClickListener(null);
    plusView = null;

    this.target = null;
  }
}
