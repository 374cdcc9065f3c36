/*
 * Wires a TycCompanyInfoActivity to its layout. The constructor looks up each view under source by
 * ID, casts it and stores it in the matching field on target. It also gives five of those views a
 * debounced listener that forwards to target.onClick. unbind reverses all of this: it nulls every
 * target field, detaches the five listeners and drops target. The constructor must run on the UI
 * thread against a view tree that already holds the layout, and unbind may run only once per
 * binding.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

/**
 * Binds the company info views. The invoice title, website, phone, email and address views send
 * their clicks to onClick.
 */
public class TycCompanyInfoActivity_ViewBinding<T extends TycCompanyInfoActivity> implements Unbinder {
  /**
   * Kept until unbind, which nulls it; a null here is how unbind detects a second call.
   */
  protected T target;

  /**
   * This and the next four fields keep the clickable views so unbind can remove their listeners
   * without looking the views up again.
   */
  private View phoneTvView;

  private View emailTvView;

  private View addressTvView;

  private View urlTvView;

  private View companyInvoiceTvView;

  /**
   * Lookups run in order, and Butterknife's Utils throws IllegalStateException on a missing or
   * wrongly typed view. A failure part way leaves target with only the earlier fields set.
   */
  @UiThread
  public TycCompanyInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, which needs both the field cast and the listener.
    View view;
    // One lookup plus cast; the string only names the field in the exception message if the view
    // is missing or of another type.
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.company_info_score_tv, "field 'scoreTv'", TextView.class);
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.company_info_logo_iv, "field 'logoIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.company_info_name_tv, "field 'nameTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.company_info_type_tv, "field 'typeTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.company_info_date_tv, "field 'dateTv'", TextView.class);
    // Found untyped first because the same view is cast into the field, stored for unbind and
    // given a listener; the message names both the field and onClick.
    view = Utils.findRequiredView(source, R.id.company_info_phone_tv, "field 'phoneTv' and method 'onClick'");
    target.phoneTv = Utils.castView(view, R.id.company_info_phone_tv, "field 'phoneTv'", TextView.class);
    phoneTvView = view;
    // DebouncingOnClickListener drops a click that arrives before earlier debounced clicks are
    // re-enabled on the main thread. The tapped view is passed on so the single onClick receives
    // which view was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Same find, cast, store and listen steps as the phone view.
    view = Utils.findRequiredView(source, R.id.company_info_email_tv, "field 'emailTv' and method 'onClick'");
    target.emailTv = Utils.castView(view, R.id.company_info_email_tv, "field 'emailTv'", TextView.class);
    emailTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_info_address_tv, "field 'addressTv' and method 'onClick'");
    target.addressTv = Utils.castView(view, R.id.company_info_address_tv, "field 'addressTv'", TextView.class);
    addressTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_info_url_tv, "field 'urlTv' and method 'onClick'");
    target.urlTv = Utils.castView(view, R.id.company_info_url_tv, "field 'urlTv'", TextView.class);
    urlTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The fifteen info views get fields only, no click handling.
    target.infoTv1 = Utils.findRequiredViewAsType(source, R.id.company_info_info_tv1, "field 'infoTv1'", TextView.class);
    target.infoTv2 = Utils.findRequiredViewAsType(source, R.id.company_info_info_tv2, "field 'infoTv2'", TextView.class);
    target.infoTv3 = Utils.findRequiredViewAsType(source, R.id.company_info_info_tv3, "field 'infoTv3'", TextView.class);
    target.infoTv4 = Utils.findRequiredViewAsType(source, R.id.company_info_info_tv4, "field 'infoTv4'", TextView.class);
    target.infoTv5 = Utils.findRequiredViewAsType(source, R.id.company_info_info_tv5, "field 'infoTv5'", TextView.class);
    target.infoTv6 = Utils.findRequiredViewAsType(source, R.id.company_info_info_tv6, "field 'infoTv6'", TextView.class);
    target.infoTv7 = Utils.findRequiredViewAsType(source, R.id.company_info_info_tv7, "field 'infoTv7'", TextView.class);
    target.infoTv8 = Utils.findRequiredViewAsType(source, R.id.company_info_info_tv8, "field 'infoTv8'", TextView.class);
    target.infoTv9 = Utils.findRequiredViewAsType(source, R.id.company_info_info_tv9, "field 'infoTv9'", TextView.class);
    target.infoTv10 = Utils.findRequiredViewAsType(source, R.id.company_info_info_tv10, "field 'infoTv10'", TextView.class);
    target.infoTv11 = Utils.findRequiredViewAsType(source, R.id.company_info_info_tv11, "field 'infoTv11'", TextView.class);
    target.infoTv12 = Utils.findRequiredViewAsType(source, R.id.company_info_info_tv12, "field 'infoTv12'", TextView.class);
    target.infoTv13 = Utils.findRequiredViewAsType(source, R.id.company_info_info_tv13, "field 'infoTv13'", TextView.class);
    target.infoTv14 = Utils.findRequiredViewAsType(source, R.id.company_info_info_tv14, "field 'infoTv14'", TextView.class);
    target.infoTv15 = Utils.findRequiredViewAsType(source, R.id.company_info_info_tv15, "field 'infoTv15'", TextView.class);
    // The declared class must match the layout element, or castView fails here.
    target.userLv = Utils.findRequiredViewAsType(source, R.id.company_info_user_lv, "field 'userLv'", ScrollListView.class);
    target.enterRv = Utils.findRequiredViewAsType(source, R.id.company_info_enter_rv, "field 'enterRv'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.company_info_root_layout, "field 'rootLayout'", LinearLayout.class);
    // The ID is named invoice_title while the field is companyInvoiceTv; the message uses the
    // field name.
    view = Utils.findRequiredView(source, R.id.company_info_invoice_title, "field 'companyInvoiceTv' and method 'onClick'");
    target.companyInvoiceTv = Utils.castView(view, R.id.company_info_invoice_title, "field 'companyInvoiceTv'", TextView.class);
    companyInvoiceTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind lands here because the last step below nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding views after unbind; code that reads them
    // afterwards gets null.
    target.scoreTv = null;
    target.logoIv = null;
    target.nameTv = null;
    target.typeTv = null;
    target.dateTv = null;
    target.phoneTv = null;
    target.emailTv = null;
    target.addressTv = null;
    target.urlTv = null;
    target.infoTv1 = null;
    target.infoTv2 = null;
    target.infoTv3 = null;
    target.infoTv4 = null;
    target.infoTv5 = null;
    target.infoTv6 = null;
    target.infoTv7 = null;
    target.infoTv8 = null;
    target.infoTv9 = null;
    target.infoTv10 = null;
    target.infoTv11 = null;
    target.infoTv12 = null;
    target.infoTv13 = null;
    target.infoTv14 = null;
    target.infoTv15 = null;
    target.userLv = null;
    target.enterRv = null;
    target.rootLayout = null;
    target.companyInvoiceTv = null;

    // Clearing listeners drops the anonymous listeners, each of which captures target.
    phoneTvView.setOnClickListener(null);
    phoneTvView = null;
    emailTvView.setOnClickListener(null);
    emailTvView = null;
    addressTvView.setOnClickListener(null);
    addressTvView = null;
    urlTvView.setOnClickListener(null);
    urlTvView = null;
    companyInvoiceTvView.setOnClickListener(null);
    companyInvoiceTvView = null;

    // Done last, so a throw above would leave the binding still marked as bound.
    this.target = null;
  }
}
