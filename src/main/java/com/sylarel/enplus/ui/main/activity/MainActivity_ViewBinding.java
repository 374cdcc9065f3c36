/*
 * Connects MainActivity's layout to its fields by ID. The pager, tab labels, bottom bar, tip
 * counter and unread dot are assigned directly. The plus image and the list and me tab layouts get
 * debouncing click listeners that forward to target.onClick. Those three clickable views are kept
 * here so unbind can remove their listeners. unbind then nulls all target fields and target
 * itself, and a repeated call throws IllegalStateException.
 */
package com.sylarel.enplus.ui.main.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollViewPager;

/**
 * MainActivity 的视图绑定
 * @param <T>
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View plusImgView;

  private View listLayoutView;

  private View meLayoutView;

  /**
   * Must run on the main thread after the content view exists, since every lookup is required.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {

    this.target = target;

    target.mainVp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mainVp'", ScrollViewPager.class);
    target.listTv = Utils.findRequiredViewAsType(source, R.id.main_list_tv, "field 'listTv'", TextView.class);
    target.meTv = Utils.findRequiredViewAsType(source, R.id.main_me_tv, "field 'meTv'", TextView.class);
    // The plus image is both a field and a click source, so one lookup feeds both.
    plusImgView =
        Utils.findRequiredView(source, R.id.main_plus_img, "field 'plusImg' and method 'onClick'");
    target.plusImg = Utils.castView(plusImgView, R.id.main_plus_img, "field 'plusImg'", ImageView.class);
    plusImgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomView = Utils.findRequiredView(source, R.id.main_bottom_view, "field 'bottomView'");
    target.tipsCountTv = Utils.findRequiredViewAsType(source, R.id.main_tips_count, "field 'tipsCountTv'", TextView.class);
    target.unreadTipsDot = Utils.findRequiredViewAsType(source, R.id.unread_tips_dot, "field 'unreadTipsDot'", ImageView.class);

    // The tab layouts only need click handling, so they are stored here and not on the activity.
    listLayoutView = Utils.findRequiredView(source, R.id.main_list_layout, "method 'onClick'");
    listLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    meLayoutView = Utils.findRequiredView(source, R.id.main_me_layout, "method 'onClick'");
    meLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since the listeners were already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainVp = null;
    target.listTv = null;
    target.meTv = null;
    target.plusImg = null;
    target.bottomView = null;
    target.tipsCountTv = null;
    target.unreadTipsDot = null;

    plusImgView.setOnClickListener(null);
    plusImgView = null;

    listLayoutView.setOnClickListener(null);
    listLayoutView = null;

    meLayoutView.setOnClickListener(null);
    meLayoutView = null;

    this.target = null;
  }
}
