/*
 * Binds BModelDateView's annotated fields to views in a layout by id and routes clicks on the two
 * rows and the two tag images to target.onClick. The constructor fails if a view is missing or has
 * the wrong type; unbind nulls the fields and detaches the four listeners, and it can run only
 * once.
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

/**
 * Keeps the target and the four clickable views so unbind can remove exactly the listeners set
 * here.
 */
public class BModelDateView_ViewBinding<T extends BModelDateView> implements Unbinder {
  protected T target;

  private View viewStartTagImg;

  private View viewStartLayout;

  private View viewEndTagImg;

  private View viewEndLayout;

  /**
   * Must run on the UI thread. Each listener is a DebouncingOnClickListener, which drops a click
   * that follows another too quickly, so a double tap doesn't open two pickers or clear then
   * reopen a side.
   */
  @UiThread
  public BModelDateView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.startKeyTxt = Utils.findRequiredViewAsType(source, R.id.model_date_start_key_txt, "field 'startKeyTxt'", TextView.class);
    target.startValueTxt = Utils.findRequiredViewAsType(source, R.id.model_date_start_value_txt, "field 'startValueTxt'", TextView.class);
    // The description string names the field and the method and goes into the exception thrown
    // when the view is missing.
    view = Utils.findRequiredView(source, R.id.model_date_start_tag_img, "field 'startTagImg' and method 'onClick'");
    target.startTagImg = Utils.castView(view, R.id.model_date_start_tag_img, "field 'startTagImg'", ImageView.class);
    viewStartTagImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.model_date_start_layout, "field 'startLayout' and method 'onClick'");
    target.startLayout = Utils.castView(view, R.id.model_date_start_layout, "field 'startLayout'", LinearLayout.class);
    viewStartLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The divider lines are kept as plain View, so no cast is needed.
    target.startLine = Utils.findRequiredView(source, R.id.model_date_start_line, "field 'startLine'");
    target.endKeyTxt = Utils.findRequiredViewAsType(source, R.id.model_date_end_key_txt, "field 'endKeyTxt'", TextView.class);
    target.endValueTxt = Utils.findRequiredViewAsType(source, R.id.model_date_end_value_txt, "field 'endValueTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.model_date_end_tag_img, "field 'endTagImg' and method 'onClick'");
    target.endTagImg = Utils.castView(view, R.id.model_date_end_tag_img, "field 'endTagImg'", ImageView.class);
    viewEndTagImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.endLine = Utils.findRequiredView(source, R.id.model_date_end_line, "field 'endLine'");
    view = Utils.findRequiredView(source, R.id.model_date_end_layout, "field 'endLayout' and method 'onClick'");
    target.endLayout = Utils.castView(view, R.id.model_date_end_layout, "field 'endLayout'", LinearLayout.class);
    viewEndLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.statisticsTxt = Utils.findRequiredViewAsType(source, R.id.model_date_statistics_value_txt, "field 'statisticsTxt'", TextView.class);
    target.statisticsLayout = Utils.findRequiredViewAsType(source, R.id.model_date_statistics_layout, "field 'statisticsLayout'", LinearLayout.class);
    target.starTv1 = Utils.findRequiredViewAsType(source, R.id.model_field_star_tv1, "field 'starTv1'", TextView.class);
    target.starTv2 = Utils.findRequiredViewAsType(source, R.id.model_field_star_tv2, "field 'starTv2'", TextView.class);
  }

  /**
   * Throws on a second call because target is nulled at the end of the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.startKeyTxt = null;
    target.startValueTxt = null;
    target.startTagImg = null;
    target.startLayout = null;
    target.startLine = null;
    target.endKeyTxt = null;
    target.endValueTxt = null;
    target.endTagImg = null;
    target.endLine = null;
    target.endLayout = null;
    target.statisticsTxt = null;
    target.statisticsLayout = null;
    target.starTv1 = null;
    target.starTv2 = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the views no
    // longer keep it reachable.
    viewStartTagImg.setOnClickListener(null);
    viewStartTagImg = null;
    viewStartLayout.setOnClickListener(null);
    viewStartLayout = null;
    viewEndTagImg.setOnClickListener(null);
    viewEndTagImg = null;
    viewEndLayout.setOnClickListener(null);
    viewEndLayout = null;

    this.target = null;
  }
}
