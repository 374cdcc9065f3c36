/*
 * Binds the send-theme screen's views to fields on the activity and sends four clicks to its
 * single onViewClicked handler. The constructor looks each id up in source, casts the view to the
 * field's type and stores it on target. The back icon, receipt layout, send icon and notices
 * layout also get a debounced listener. unbind must run at most once after the constructor: it
 * clears the fields and listeners, then drops the target, and a second call throws
 * IllegalStateException.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

/**
 * T is bounded by SendThemeActivity, so every field written below must be reachable on that type
 * from this package.
 */
public class SendThemeActivity_ViewBinding<T extends SendThemeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the same view it was set on; the three View
   * fields below serve the same purpose.
   */
  private View viewBackIv;

  private View viewReceiptLayout;

  private View viewSendThemeIv;

  private View viewNoticesLayout;

  @UiThread
  public SendThemeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.send_theme_title_layout, "field 'titleLayout'", FrameLayout.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast, so the stored field and the listener share one object.
    view = Utils.findRequiredView(source, R.id.send_theme_title_back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.send_theme_title_back_iv, "field 'backIv'", ImageView.class);
    viewBackIv = view;
    // The debouncing listener ignores a click that follows the previous one too quickly, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.send_theme_title_tv, "field 'titleTv'", TextView.class);
    target.vTitleLine = Utils.findRequiredView(source, R.id.v_title_line, "field 'vTitleLine'");
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.send_theme_content_et, "field 'contentEt'", EditText.class);
    target.photoRv = Utils.findRequiredViewAsType(source, R.id.send_theme_photo_rv, "field 'photoRv'", RecyclerView.class);
    target.noticesTv = Utils.findRequiredViewAsType(source, R.id.send_theme_notices_tv, "field 'noticesTv'", TextView.class);
    target.receiptTv = Utils.findRequiredViewAsType(source, R.id.send_theme_receipt_tv, "field 'receiptTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_theme_receipt_layout, "field 'receiptLayout' and method 'onViewClicked'");
    target.receiptLayout = Utils.castView(view, R.id.send_theme_receipt_layout, "field 'receiptLayout'", LinearLayout.class);
    viewReceiptLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view has a listener but no field on the activity, so viewSendThemeIv is the only
    // reference unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.send_theme_title_send_theme_iv, "method 'onViewClicked'");
    viewSendThemeIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_theme_notices_layout, "method 'onViewClicked'");
    viewNoticesLayout = view;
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
    // A repeated unbind fails here rather than dereferencing the view fields, which are already
    // null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.backIv = null;
    target.titleTv = null;
    target.vTitleLine = null;
    target.contentEt = null;
    target.photoRv = null;
    target.noticesTv = null;
    target.receiptTv = null;
    target.receiptLayout = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding no longer calls into the activity.
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
    viewReceiptLayout.setOnClickListener(null);
    viewReceiptLayout = null;
    viewSendThemeIv.setOnClickListener(null);
    viewSendThemeIv = null;
    viewNoticesLayout.setOnClickListener(null);
    viewNoticesLayout = null;

    this.target = null;
  }
}
