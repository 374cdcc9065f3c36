/*
 * Connects the landmark_back_iv view in source to TaskSearchListFragment.onViewClicked through a
 * debouncing click listener, after the base binding has run. unbind runs the base unbind, clears
 * that listener and drops the stored view.
 */
package com.sylarel.enplus.ui.task.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class TaskSearchListFragment_ViewBinding<T extends TaskSearchListFragment> extends BaseTaskFragment_ViewBinding<T> {
  private View landmarkBackView;

  @UiThread
  public TaskSearchListFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView fails if source lacks landmark_back_iv, and the text names the bound method
    // in that failure.
    view = Utils.findRequiredView(source, R.id.landmark_back_iv, "method 'onViewClicked'");
    landmarkBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();
    landmarkBackView.setOnClickListener(null);
    landmarkBackView = null;
  }
}
