/*
 * Fills the annual report activity's fields with views looked up by id in source, and hooks click
 * listeners onto the section title layouts. Title layouts 1, 2, 8, 9 and 10 are also stored in
 * activity fields, while 3 to 7 are reached only through this binding's own View fields. The
 * constructor must finish before the activity touches any bound field. unbind then nulls every
 * activity field, detaches all ten listeners and drops the target, and it accepts only one call.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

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
import com.sylarel.enplus.ui.common.customview.ScrollListView;

/**
 * Binds the annual report detail views. The ten section title layouts send their clicks to
 * onViewClicked.
 */
public class TycAnnualReportDetailActivity_ViewBinding<T extends TycAnnualReportDetailActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  protected T target;

  /**
   * Each of these ten View fields exists only so unbind can remove the click listener from the
   * same view later.
   */
  private View annualTitleLayout8View;

  private View annualTitleLayout9View;

  private View annualTitleLayout10View;

  private View annualTitleLayout1View;

  private View annualTitleLayout2View;

  private View annualTitleLayout3View;

  /**
   * Layouts 3 to 7 have no field on the activity, so these private references are the only way
   * unbind can reach them.
   */
  private View annualTitleLayout4View;

  private View annualTitleLayout5View;

  private View annualTitleLayout6View;

  private View annualTitleLayout7View;

  /**
   * Any id missing from source, or of the wrong type, throws IllegalStateException and stops
   * binding there, leaving every later field and listener unset.
   */
  @UiThread
  public TycAnnualReportDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable layout, so the cast field, the stored reference and the listener
    // all refer to one view.
    View view;
    // findRequiredViewAsType looks up the id and casts to the given class in one step; the quoted
    // text names the field in any error.
    target.contentLv = Utils.findRequiredViewAsType(source, R.id.annual_report_detail_lv, "field 'contentLv'", ScrollListView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.annual_report_detail_name_tv, "field 'nameTv'", TextView.class);
    target.infoTv1 = Utils.findRequiredViewAsType(source, R.id.annual_report_detail_info_tv1, "field 'infoTv1'", TextView.class);
    target.infoTv2 = Utils.findRequiredViewAsType(source, R.id.annual_report_detail_info_tv2, "field 'infoTv2'", TextView.class);
    target.infoTv3 = Utils.findRequiredViewAsType(source, R.id.annual_report_detail_info_tv3, "field 'infoTv3'", TextView.class);
    target.infoTv4 = Utils.findRequiredViewAsType(source, R.id.annual_report_detail_info_tv4, "field 'infoTv4'", TextView.class);
    target.infoTv5 = Utils.findRequiredViewAsType(source, R.id.annual_report_detail_info_tv5, "field 'infoTv5'", TextView.class);
    target.infoTv6 = Utils.findRequiredViewAsType(source, R.id.annual_report_detail_info_tv6, "field 'infoTv6'", TextView.class);
    target.infoTv7 = Utils.findRequiredViewAsType(source, R.id.annual_report_detail_info_tv7, "field 'infoTv7'", TextView.class);
    target.infoTv8 = Utils.findRequiredViewAsType(source, R.id.annual_report_detail_info_tv8, "field 'infoTv8'", TextView.class);
    target.infoTv9 = Utils.findRequiredViewAsType(source, R.id.annual_report_detail_info_tv9, "field 'infoTv9'", TextView.class);
    target.infoTv10 = Utils.findRequiredViewAsType(source, R.id.annual_report_detail_info_tv10, "field 'infoTv10'", TextView.class);
    // Content layouts and arrows 1 to 7 are bound in matching order. Sections 8 to 10 use the
    // separate annualContentLayout and annualArrowIv fields bound further down.
    target.contentLayout1 = Utils.findRequiredViewAsType(source, R.id.annual_content_layout1, "field 'contentLayout1'", LinearLayout.class);
    target.contentLayout2 = Utils.findRequiredViewAsType(source, R.id.annual_content_layout2, "field 'contentLayout2'", LinearLayout.class);
    target.contentLayout3 = Utils.findRequiredViewAsType(source, R.id.annual_content_layout3, "field 'contentLayout3'", LinearLayout.class);
    target.contentLayout4 = Utils.findRequiredViewAsType(source, R.id.annual_content_layout4, "field 'contentLayout4'", LinearLayout.class);
    target.contentLayout5 = Utils.findRequiredViewAsType(source, R.id.annual_content_layout5, "field 'contentLayout5'", LinearLayout.class);
    target.contentLayout6 = Utils.findRequiredViewAsType(source, R.id.annual_content_layout6, "field 'contentLayout6'", LinearLayout.class);
    target.contentLayout7 = Utils.findRequiredViewAsType(source, R.id.annual_content_layout7, "field 'contentLayout7'", LinearLayout.class);
    target.arrowIv1 = Utils.findRequiredViewAsType(source, R.id.annual_arrow_iv1, "field 'arrowIv1'", ImageView.class);
    target.arrowIv2 = Utils.findRequiredViewAsType(source, R.id.annual_arrow_iv2, "field 'arrowIv2'", ImageView.class);
    target.arrowIv3 = Utils.findRequiredViewAsType(source, R.id.annual_arrow_iv3, "field 'arrowIv3'", ImageView.class);
    target.arrowIv4 = Utils.findRequiredViewAsType(source, R.id.annual_arrow_iv4, "field 'arrowIv4'", ImageView.class);
    target.arrowIv5 = Utils.findRequiredViewAsType(source, R.id.annual_arrow_iv5, "field 'arrowIv5'", ImageView.class);
    target.arrowIv6 = Utils.findRequiredViewAsType(source, R.id.annual_arrow_iv6, "field 'arrowIv6'", ImageView.class);
    target.arrowIv7 = Utils.findRequiredViewAsType(source, R.id.annual_arrow_iv7, "field 'arrowIv7'", ImageView.class);
    // No-data views are bound for sections 1, 2, 4, 5 and 6 only.
    target.nodataTv1 = Utils.findRequiredViewAsType(source, R.id.annual_nodata_tv1, "field 'nodataTv1'", TextView.class);
    target.nodataTv2 = Utils.findRequiredViewAsType(source, R.id.annual_nodata_tv2, "field 'nodataTv2'", TextView.class);
    target.nodataTv4 = Utils.findRequiredViewAsType(source, R.id.annual_nodata_tv4, "field 'nodataTv4'", TextView.class);
    target.nodataTv5 = Utils.findRequiredViewAsType(source, R.id.annual_nodata_tv5, "field 'nodataTv5'", TextView.class);
    target.nodataTv6 = Utils.findRequiredViewAsType(source, R.id.annual_nodata_tv6, "field 'nodataTv6'", TextView.class);
    // Each total figure has its own TextView; the activity fills them, and this code only makes
    // them reachable.
    target.totalAssetsTv = Utils.findRequiredViewAsType(source, R.id.total_assets_tv, "field 'totalAssetsTv'", TextView.class);
    target.totalEquityTv = Utils.findRequiredViewAsType(source, R.id.total_equity_tv, "field 'totalEquityTv'", TextView.class);
    target.totalSalesTv = Utils.findRequiredViewAsType(source, R.id.total_sales_tv, "field 'totalSalesTv'", TextView.class);
    target.totalProfitTv = Utils.findRequiredViewAsType(source, R.id.total_profit_tv, "field 'totalProfitTv'", TextView.class);
    target.totalPrimebusProfitTv = Utils.findRequiredViewAsType(source, R.id.total_primebus_profit_tv, "field 'totalPrimebusProfitTv'", TextView.class);
    target.totalRetainedProfitTv = Utils.findRequiredViewAsType(source, R.id.total_retained_profit_tv, "field 'totalRetainedProfitTv'", TextView.class);
    target.totalTaxTv = Utils.findRequiredViewAsType(source, R.id.total_tax_tv, "field 'totalTaxTv'", TextView.class);
    target.totalLiabilityTv = Utils.findRequiredViewAsType(source, R.id.total_liability_tv, "field 'totalLiabilityTv'", TextView.class);
    // websiteLv is a ScrollListView like contentLv and the three out lists below.
    target.websiteLv = Utils.findRequiredViewAsType(source, R.id.website_lv, "field 'websiteLv'", ScrollListView.class);
    // A clickable layout with a field is found as a plain View first, because the listener is set
    // on the View. castView then checks that it is a LinearLayout before the field is assigned.
    view = Utils.findRequiredView(source, R.id.annual_title_layout8, "field 'annualTitleLayout8' and method 'onViewClicked'");
    target.annualTitleLayout8 = Utils.castView(view, R.id.annual_title_layout8, "field 'annualTitleLayout8'", LinearLayout.class);
    // Stored before the listener is attached, so the reference unbind needs is always in place
    // once the listener exists.
    annualTitleLayout8View = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled. A quick double tap on a title therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so the single onViewClicked can tell which title fired.
        // target is final so the anonymous listener can capture it, which keeps the activity
        // reachable from the view until unbind.
        target.onViewClicked(clicked);
      }
    });
    // Layouts 9 and 10 repeat the same find, cast, store and listen steps, with their own ids.
    view = Utils.findRequiredView(source, R.id.annual_title_layout9, "field 'annualTitleLayout9' and method 'onViewClicked'");
    target.annualTitleLayout9 = Utils.castView(view, R.id.annual_title_layout9, "field 'annualTitleLayout9'", LinearLayout.class);
    annualTitleLayout9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.annual_title_layout10, "field 'annualTitleLayout10' and method 'onViewClicked'");
    target.annualTitleLayout10 = Utils.castView(view, R.id.annual_title_layout10, "field 'annualTitleLayout10'", LinearLayout.class);
    annualTitleLayout10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Layouts 1 and 2 follow the same pattern as 8 to 10, because they also have activity fields.
    // Each lookup is independent, so this binding order has no effect except on which fields stay
    // unset after a failure.
    view = Utils.findRequiredView(source, R.id.annual_title_layout1, "field 'annualTitleLayout1' and method 'onViewClicked'");
    target.annualTitleLayout1 = Utils.castView(view, R.id.annual_title_layout1, "field 'annualTitleLayout1'", LinearLayout.class);
    annualTitleLayout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.annual_title_layout2, "field 'annualTitleLayout2' and method 'onViewClicked'");
    target.annualTitleLayout2 = Utils.castView(view, R.id.annual_title_layout2, "field 'annualTitleLayout2'", LinearLayout.class);
    annualTitleLayout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Content and arrow views for sections 8 to 10. Like all the other fields, they are unset if
    // an earlier lookup throws.
    target.annualContentLayout8 = Utils.findRequiredViewAsType(source, R.id.annual_content_layout8, "field 'annualContentLayout8'", LinearLayout.class);
    target.annualContentLayout9 = Utils.findRequiredViewAsType(source, R.id.annual_content_layout9, "field 'annualContentLayout9'", LinearLayout.class);
    target.annualContentLayout10 = Utils.findRequiredViewAsType(source, R.id.annual_content_layout10, "field 'annualContentLayout10'", LinearLayout.class);
    target.annualArrowIv8 = Utils.findRequiredViewAsType(source, R.id.annual_arrow_iv8, "field 'annualArrowIv8'", ImageView.class);
    target.annualArrowIv9 = Utils.findRequiredViewAsType(source, R.id.annual_arrow_iv9, "field 'annualArrowIv9'", ImageView.class);
    target.annualArrowIv10 = Utils.findRequiredViewAsType(source, R.id.annual_arrow_iv10, "field 'annualArrowIv10'", ImageView.class);
    // Guarantee, change record and outbound investment lists, each a ScrollListView that the
    // activity fills.
    target.outGuarenteeLv = Utils.findRequiredViewAsType(source, R.id.out_guarentee_lv, "field 'outGuarenteeLv'", ScrollListView.class);
    target.outChangeRecordLv = Utils.findRequiredViewAsType(source, R.id.out_change_record_lv, "field 'outChangeRecordLv'", ScrollListView.class);
    target.outBoundInvestLv = Utils.findRequiredViewAsType(source, R.id.out_bound_invest_lv, "field 'outBoundInvestLv'", ScrollListView.class);
    // One total TextView per insurance type: medical, maternity, unemployment, endowment and
    // employment injury.
    target.totalMedicalInsuranceTv = Utils.findRequiredViewAsType(source, R.id.total_medical_insurance_tv, "field 'totalMedicalInsuranceTv'", TextView.class);
    target.totalMaternityInsuranceTv = Utils.findRequiredViewAsType(source, R.id.total_maternity_insurance_tv, "field 'totalMaternityInsuranceTv'", TextView.class);
    target.totalUnemploymentInsuranceTv = Utils.findRequiredViewAsType(source, R.id.total_unemployment_insurance_tv, "field 'totalUnemploymentInsuranceTv'", TextView.class);
    target.totalEndowmentInsuranceTv = Utils.findRequiredViewAsType(source, R.id.total_endowment_insurance_tv, "field 'totalEndowmentInsuranceTv'", TextView.class);
    target.totalEmploymentInjuryInsuranceTv = Utils.findRequiredViewAsType(source, R.id.total_employment_injury_insurance_tv, "field 'totalEmploymentInjuryInsuranceTv'", TextView.class);
    // Company base amounts for four types; the injury type has base fields only in the actual-paid
    // and owed groups below.
    target.companyEndowmentInsuranceBase = Utils.findRequiredViewAsType(source, R.id.company_endowment_insurance_base, "field 'companyEndowmentInsuranceBase'", TextView.class);
    target.companyMaternityInsuranceBaseAmount = Utils.findRequiredViewAsType(source, R.id.company_maternity_insurance_base_amount, "field 'companyMaternityInsuranceBaseAmount'", TextView.class);
    target.companyMedicalInsuranceBaseAmount = Utils.findRequiredViewAsType(source, R.id.company_medical_insurance_base_amount, "field 'companyMedicalInsuranceBaseAmount'", TextView.class);
    target.companyUnemploymentInsuranceBaseAmount = Utils.findRequiredViewAsType(source, R.id.company_unemployment_insurance_base_amount, "field 'companyUnemploymentInsuranceBaseAmount'", TextView.class);
    // Actual paid amounts for five types, in the same type order as the owed amounts that follow.
    target.companyEndowmentActualInsuranceMoney = Utils.findRequiredViewAsType(source, R.id.company_endowment_actual_insurance_money, "field 'companyEndowmentActualInsuranceMoney'", TextView.class);
    target.companyMaternityActualInsuranceMoney = Utils.findRequiredViewAsType(source, R.id.company_maternity_actual_insurance_money, "field 'companyMaternityActualInsuranceMoney'", TextView.class);
    target.companyMedicalActualInsuranceMoney = Utils.findRequiredViewAsType(source, R.id.company_medical_actual_insurance_money, "field 'companyMedicalActualInsuranceMoney'", TextView.class);
    target.companyUnemploymentActualInsuranceMoney = Utils.findRequiredViewAsType(source, R.id.company_unemployment_actual_insurance_money, "field 'companyUnemploymentActualInsuranceMoney'", TextView.class);
    target.companyInjuryActualInsuranceMoney = Utils.findRequiredViewAsType(source, R.id.company_injury_actual_insurance_money, "field 'companyInjuryActualInsuranceMoney'", TextView.class);
    // Owed amounts for the same five types.
    target.companyEndowmentInsuranceOweMoney = Utils.findRequiredViewAsType(source, R.id.company_endowment_insurance_owe_money, "field 'companyEndowmentInsuranceOweMoney'", TextView.class);
    target.companyMaternityInsuranceOweMoney = Utils.findRequiredViewAsType(source, R.id.company_maternity_insurance_owe_money, "field 'companyMaternityInsuranceOweMoney'", TextView.class);
    target.companyMedicalInsuranceOweMoney = Utils.findRequiredViewAsType(source, R.id.company_medical_insurance_owe_money, "field 'companyMedicalInsuranceOweMoney'", TextView.class);
    target.companyUnemploymentInsuranceOweMoney = Utils.findRequiredViewAsType(source, R.id.company_unemployment_insurance_owe_money, "field 'companyUnemploymentInsuranceOweMoney'", TextView.class);
    target.companyInjuryInsuranceOweMoney = Utils.findRequiredViewAsType(source, R.id.company_injury_insurance_owe_money, "field 'companyInjuryInsuranceOweMoney'", TextView.class);
    // Layouts 3 to 7 are found with findRequiredView alone, without a cast, since only a click
    // listener is needed. The error text therefore names only the method.
    view = Utils.findRequiredView(source, R.id.annual_title_layout3, "method 'onViewClicked'");
    annualTitleLayout3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Layout 4; same listener setup as layout 3.
    view = Utils.findRequiredView(source, R.id.annual_title_layout4, "method 'onViewClicked'");
    annualTitleLayout4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Layout 5; same listener setup as layout 3.
    view = Utils.findRequiredView(source, R.id.annual_title_layout5, "method 'onViewClicked'");
    annualTitleLayout5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Layout 6; same listener setup as layout 3.
    view = Utils.findRequiredView(source, R.id.annual_title_layout6, "method 'onViewClicked'");
    annualTitleLayout6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Layout 7, the last of the listener-only layouts; every title now routes its click to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.annual_title_layout7, "method 'onViewClicked'");
    annualTitleLayout7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copied to a local so the fields below are cleared on the same object the guard checked.
    T target = this.target;
    // target doubles as the bound flag. A second call throws IllegalStateException rather than
    // running the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field lets the view tree be collected while the activity object lives on. Any
    // later use of these fields in the activity sees null.
    target.contentLv = null;
    target.nameTv = null;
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
    target.contentLayout1 = null;
    target.contentLayout2 = null;
    target.contentLayout3 = null;
    target.contentLayout4 = null;
    target.contentLayout5 = null;
    target.contentLayout6 = null;
    target.contentLayout7 = null;
    target.arrowIv1 = null;
    target.arrowIv2 = null;
    target.arrowIv3 = null;
    target.arrowIv4 = null;
    target.arrowIv5 = null;
    target.arrowIv6 = null;
    target.arrowIv7 = null;
    target.nodataTv1 = null;
    target.nodataTv2 = null;
    target.nodataTv4 = null;
    target.nodataTv5 = null;
    target.nodataTv6 = null;
    target.totalAssetsTv = null;
    target.totalEquityTv = null;
    target.totalSalesTv = null;
    target.totalProfitTv = null;
    target.totalPrimebusProfitTv = null;
    target.totalRetainedProfitTv = null;
    target.totalTaxTv = null;
    target.totalLiabilityTv = null;
    target.websiteLv = null;
    // The five title layouts that have activity fields are nulled here; layouts 3 to 7 have no
    // fields, so they are handled only through the listener clearing below.
    target.annualTitleLayout8 = null;
    target.annualTitleLayout9 = null;
    target.annualTitleLayout10 = null;
    target.annualTitleLayout1 = null;
    target.annualTitleLayout2 = null;
    target.annualContentLayout8 = null;
    target.annualContentLayout9 = null;
    target.annualContentLayout10 = null;
    target.annualArrowIv8 = null;
    target.annualArrowIv9 = null;
    target.annualArrowIv10 = null;
    target.outGuarenteeLv = null;
    target.outChangeRecordLv = null;
    target.outBoundInvestLv = null;
    target.totalMedicalInsuranceTv = null;
    target.totalMaternityInsuranceTv = null;
    target.totalUnemploymentInsuranceTv = null;
    target.totalEndowmentInsuranceTv = null;
    target.totalEmploymentInjuryInsuranceTv = null;
    target.companyEndowmentInsuranceBase = null;
    target.companyMaternityInsuranceBaseAmount = null;
    target.companyMedicalInsuranceBaseAmount = null;
    target.companyUnemploymentInsuranceBaseAmount = null;
    target.companyEndowmentActualInsuranceMoney = null;
    target.companyMaternityActualInsuranceMoney = null;
    target.companyMedicalActualInsuranceMoney = null;
    target.companyUnemploymentActualInsuranceMoney = null;
    target.companyInjuryActualInsuranceMoney = null;
    target.companyEndowmentInsuranceOweMoney = null;
    target.companyMaternityInsuranceOweMoney = null;
    target.companyMedicalInsuranceOweMoney = null;
    target.companyUnemploymentInsuranceOweMoney = null;
    target.companyInjuryInsuranceOweMoney = null;

    // Removing each listener breaks the chain from the view back to the activity. The View is read
    // from this binding's own field and nulled straight after, so the order per layout matters.
    annualTitleLayout8View.setOnClickListener(null);
    annualTitleLayout8View = null;
    annualTitleLayout9View.setOnClickListener(null);
    annualTitleLayout9View = null;
    annualTitleLayout10View.setOnClickListener(null);
    annualTitleLayout10View = null;
    annualTitleLayout1View.setOnClickListener(null);
    annualTitleLayout1View = null;
    annualTitleLayout2View.setOnClickListener(null);
    annualTitleLayout2View = null;
    // Layouts 3 to 7 can be cleared only here, since these private fields are their sole
    // references.
    annualTitleLayout3View.setOnClickListener(null);
    annualTitleLayout3View = null;
    annualTitleLayout4View.setOnClickListener(null);
    annualTitleLayout4View = null;
    annualTitleLayout5View.setOnClickListener(null);
    annualTitleLayout5View = null;
    annualTitleLayout6View.setOnClickListener(null);
    annualTitleLayout6View = null;
    annualTitleLayout7View.setOnClickListener(null);
    annualTitleLayout7View = null;

    // Cleared last, so the guard above rejects any further unbind.
    this.target = null;
  }
}
