/*
 * Binds the scan screen's views for ButterKnife. The constructor finds five views in source and
 * assigns three of them to fields of the activity. It gives all five a debouncing click listener
 * that calls target.onViewClicked. unbind undoes this: it nulls the fields, detaches and drops the
 * listeners, and clears target, so a second call throws.
 */
package com.sylarel.enplus.ui.invoice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class InvoiceScanActivty_ViewBinding<T extends InvoiceScanActivty> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each clickable view is kept in its own field only so that unbind can remove its listener
   * afterwards.
   */
  private View viewTitleSure;

  private View viewScanQrCode;

  private View viewScanOcr;

  private View viewTitleBack;

  private View viewScanHand;

  @UiThread
  public InvoiceScanActivty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.title_sure_iv, "field 'picIv' and method 'onViewClicked'");
    target.picIv = Utils.castView(view, R.id.title_sure_iv, "field 'picIv'", ImageView.class);
    viewTitleSure = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_scan_qrcode, "field 'mScanQrCode' and method 'onViewClicked'");
    target.mScanQrCode = Utils.castView(view, R.id.invoice_scan_qrcode, "field 'mScanQrCode'", LinearLayout.class);
    viewScanQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_scan_ocr, "field 'mScanOcr' and method 'onViewClicked'");
    target.mScanOcr = Utils.castView(view, R.id.invoice_scan_ocr, "field 'mScanOcr'", LinearLayout.class);
    viewScanOcr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back and manual-entry views have no field on the activity; only their click listeners
    // are set up.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_scan_hand, "method 'onViewClicked'");
    viewScanHand = view;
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
    // Calling unbind twice throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.picIv = null;
    target.mScanQrCode = null;
    target.mScanOcr = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // anonymous listeners and, through them, the activity.
    viewTitleSure.setOnClickListener(null);
    viewTitleSure = null;
    viewScanQrCode.setOnClickListener(null);
    viewScanQrCode = null;
    viewScanOcr.setOnClickListener(null);
    viewScanOcr = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewScanHand.setOnClickListener(null);
    viewScanHand = null;

    this.target = null;
  }
}
