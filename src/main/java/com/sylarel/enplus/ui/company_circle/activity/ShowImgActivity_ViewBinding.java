/*
 * Binds ShowImgActivity's five annotated views to its fields and sends clicks on the pager, name
 * label, type layout, send button and save button to onViewClicked. The constructor looks up each
 * id in source, casts the view to its field's type and attaches a debounced listener to the five
 * click targets. The send and save buttons have no field, so the view references kept here are the
 * only way unbind can reach them. unbind clears the fields, detaches all five listeners and drops
 * the target; calling it twice throws IllegalStateException.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.GestureViewPager;

public class ShowImgActivity_ViewBinding<T extends ShowImgActivity> implements Unbinder {
  protected T target;

  /**
   * One reference per click target, kept so unbind can detach the listener from the exact view
   * that received it.
   */
  private View viewShowImgVp;

  private View viewAttachmentNameTv;

  private View viewAttachmentTypeLayout;

  private View viewSendBtn;

  private View viewSaveBtn;

  @UiThread
  public ShowImgActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The pager is looked up once as a View and then cast to GestureViewPager, so the field and
    // the click listener share one object; the lookup throws if the id is missing or the type does
    // not match.
    view = Utils.findRequiredView(source, R.id.show_img_vp, "field 'mShowImgVp' and method 'onViewClicked'");
    target.mShowImgVp = Utils.castView(view, R.id.show_img_vp, "field 'mShowImgVp'", GestureViewPager.class);
    viewShowImgVp = view;
    // Clicks closer together than the debounce interval are dropped, so a double tap starts the
    // filter screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // displayImg is bound but gets no listener, so unbind only nulls its field.
    target.displayImg = Utils.findRequiredViewAsType(source, R.id.displayImg, "field 'displayImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.attachment_name_tv, "field 'mAttachmentNameTv' and method 'onViewClicked'");
    target.mAttachmentNameTv = Utils.castView(view, R.id.attachment_name_tv, "field 'mAttachmentNameTv'", TextView.class);
    viewAttachmentNameTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAttachmentTypeIv = Utils.findRequiredViewAsType(source, R.id.attachment_type_iv, "field 'mAttachmentTypeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.attachment_type_layout, "field 'mAttachmentTypeLayout' and method 'onViewClicked'");
    target.mAttachmentTypeLayout = Utils.castView(view, R.id.attachment_type_layout, "field 'mAttachmentTypeLayout'", FrameLayout.class);
    viewAttachmentTypeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both buttons are looked up only to attach listeners; nothing on the activity holds them.
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'onViewClicked'");
    viewSendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onViewClicked'");
    viewSaveBtn = view;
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
    // The target is null after the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mShowImgVp = null;
    target.displayImg = null;
    target.mAttachmentNameTv = null;
    target.mAttachmentTypeIv = null;
    target.mAttachmentTypeLayout = null;

    // Listeners are removed before the references are cleared, so views that outlive the binding
    // stop calling into the finished activity.
    viewShowImgVp.setOnClickListener(null);
    viewShowImgVp = null;
    viewAttachmentNameTv.setOnClickListener(null);
    viewAttachmentNameTv = null;
    viewAttachmentTypeLayout.setOnClickListener(null);
    viewAttachmentTypeLayout = null;
    viewSendBtn.setOnClickListener(null);
    viewSendBtn = null;
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;

    this.target = null;
  }
}
