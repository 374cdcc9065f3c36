/*
 * Shows one company annual report, passed in as a Parcelable ItemsBean, as a page of collapsible
 * sections. These cover header details, financial totals, social-security figures and five lists:
 * websites, shareholders, outgoing guarantees, outbound investments and change records. initView
 * reads the intent extras and calls one fill method per section. Each list's fill method stores
 * its list in a field and gives a BaseSweepAdapter an inner delegate that reads that same field
 * for its row count and row binding, so the field and the adapter must stay in step. Tapping a
 * section title goes to onViewClicked, which flips that section's content visibility and swaps its
 * arrow's skin tag.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.chat.ui.tools.StringUtil;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.bean.BaseInfoBean;
import com.sylarel.enplus.ui.other.tianyancha.bean.ChangeRecord;
import com.sylarel.enplus.ui.other.tianyancha.bean.ItemsBean;
import com.sylarel.enplus.ui.other.tianyancha.bean.OutGuaranteeInfo;
import com.sylarel.enplus.ui.other.tianyancha.bean.OutboundInvestment;
import com.sylarel.enplus.ui.other.tianyancha.bean.ReportSocialSecurityInfoBean;
import com.sylarel.enplus.ui.other.tianyancha.bean.ShareholderListBean;
import com.sylarel.enplus.ui.other.tianyancha.bean.WebInfo;
import com.sylarel.enplus.ui.other.tianyancha.holder.AnnualChangeRecordHolder;
import com.sylarel.enplus.ui.other.tianyancha.holder.AnnualReportDetailHolder;
import com.sylarel.enplus.ui.other.tianyancha.holder.GuaranteeReportDetailHolder;
import com.sylarel.enplus.ui.other.tianyancha.holder.OutboundInvestmentHolder2;
import com.sylarel.enplus.ui.other.tianyancha.holder.WebsiteHolder;

import java.util.List;
import java.util.Map;

/**
 * Registers itself as the SweepMoveDelegate of four of the five list adapters, but its swipe,
 * click and long-press callbacks do nothing, so list rows are display-only.
 */
public class TycAnnualReportDetailActivity extends BaseActivity implements SweepMoveDelegate {
    /**
     * Builds the launch intent. The two extra keys must match the ones initView reads back: the
     * ItemsBean under "extras_detail_data" via getParcelableExtra, and the title under
     * "extra_title". A null or empty title makes initView fall back to its default title.
     */
    public static void start(BaseActivity context, ItemsBean bean, String title) {
        Intent intent = new Intent(context, TycAnnualReportDetailActivity.class);
        intent.putExtra("extras_detail_data", bean);
        intent.putExtra("extra_title", title);
        context.startActivity(intent);
    }

    /**
     * Shares the XML id prefix of the header views, but fillShareholders attaches the shareholder
     * adapter to this list.
     */
    @BindView(R.id.annual_report_detail_lv)
    ScrollListView contentLv;

    /**
     * Read by ShareholderDelegate on every count and bind, so replacing it changes what the
     * already attached adapter shows.
     */
    private List<ShareholderListBean> shareholderList;
    private BaseSweepAdapter shareholderAdapter;

    /**
     * Header text views. initView fills infoTv1–4 and 6–9 from BaseInfoBean, and fillWebsites
     * writes infoTv5.
     */
    @BindView(R.id.annual_report_detail_name_tv)
    TextView nameTv;
    @BindView(R.id.annual_report_detail_info_tv1)
    TextView infoTv1;
    @BindView(R.id.annual_report_detail_info_tv2)
    TextView infoTv2;
    @BindView(R.id.annual_report_detail_info_tv3)
    TextView infoTv3;
    @BindView(R.id.annual_report_detail_info_tv4)
    TextView infoTv4;
    @BindView(R.id.annual_report_detail_info_tv5)
    TextView infoTv5;
    @BindView(R.id.annual_report_detail_info_tv6)
    TextView infoTv6;
    @BindView(R.id.annual_report_detail_info_tv7)
    TextView infoTv7;
    @BindView(R.id.annual_report_detail_info_tv8)
    TextView infoTv8;
    @BindView(R.id.annual_report_detail_info_tv9)
    TextView infoTv9;
    @BindView(R.id.annual_report_detail_info_tv10)
    TextView infoTv10;

    /**
     * Bodies of sections 1–7. onViewClicked toggles each between VISIBLE and GONE, paired with the
     * arrow and title layout of the same number.
     */
    @BindView(R.id.annual_content_layout1)
    LinearLayout contentLayout1;
    @BindView(R.id.annual_content_layout2)
    LinearLayout contentLayout2;
    @BindView(R.id.annual_content_layout3)
    LinearLayout contentLayout3;
    @BindView(R.id.annual_content_layout4)
    LinearLayout contentLayout4;
    @BindView(R.id.annual_content_layout5)
    LinearLayout contentLayout5;
    @BindView(R.id.annual_content_layout6)
    LinearLayout contentLayout6;
    @BindView(R.id.annual_content_layout7)
    LinearLayout contentLayout7;

    /**
     * Arrow icons for sections 1–7. The fill methods make arrows 1, 2, 4, 5 and 6 visible when
     * their list has rows, and onViewClicked changes their skin tag on each toggle.
     */
    @BindView(R.id.annual_arrow_iv1)
    ImageView arrowIv1;
    @BindView(R.id.annual_arrow_iv2)
    ImageView arrowIv2;
    @BindView(R.id.annual_arrow_iv3)
    ImageView arrowIv3;
    @BindView(R.id.annual_arrow_iv4)
    ImageView arrowIv4;
    @BindView(R.id.annual_arrow_iv5)
    ImageView arrowIv5;
    @BindView(R.id.annual_arrow_iv6)
    ImageView arrowIv6;
    @BindView(R.id.annual_arrow_iv7)
    ImageView arrowIv7;

    /**
     * Placeholders for the sections with lists: 1 websites, 2 shareholders, 4 guarantees, 5
     * outbound investments, 6 change records. Each is hidden only when its list is non-null and
     * non-empty; otherwise it keeps its layout visibility.
     */
    @BindView(R.id.annual_nodata_tv1)
    TextView nodataTv1;
    @BindView(R.id.annual_nodata_tv2)
    TextView nodataTv2;
    @BindView(R.id.annual_nodata_tv4)
    TextView nodataTv4;
    @BindView(R.id.annual_nodata_tv5)
    TextView nodataTv5;
    @BindView(R.id.annual_nodata_tv6)
    TextView nodataTv6;

    /**
     * Financial totals, copied verbatim by fillBaseInfo with no empty-value fallback.
     */
    @BindView(R.id.total_assets_tv)
    TextView totalAssetsTv;
    @BindView(R.id.total_equity_tv)
    TextView totalEquityTv;
    @BindView(R.id.total_sales_tv)
    TextView totalSalesTv;
    @BindView(R.id.total_profit_tv)
    TextView totalProfitTv;
    @BindView(R.id.total_primebus_profit_tv)
    TextView totalPrimebusProfitTv;
    @BindView(R.id.total_retained_profit_tv)
    TextView totalRetainedProfitTv;
    @BindView(R.id.total_tax_tv)
    TextView totalTaxTv;
    @BindView(R.id.total_liability_tv)
    TextView totalLiabilityTv;
    @BindView(R.id.website_lv)
    ScrollListView websiteLv;

    @BindView(R.id.annual_title_layout8)
    LinearLayout annualTitleLayout8;
    @BindView(R.id.annual_title_layout9)
    LinearLayout annualTitleLayout9;
    @BindView(R.id.annual_title_layout10)
    LinearLayout annualTitleLayout10;
    @BindView(R.id.annual_title_layout1)
    LinearLayout annualTitleLayout1;
    @BindView(R.id.annual_title_layout2)
    LinearLayout annualTitleLayout2;
    /**
     * Sections 8–10 use fields with the annual prefix, but onViewClicked toggles them the same way
     * as sections 1–7.
     */
    @BindView(R.id.annual_content_layout8)
    LinearLayout annualContentLayout8;
    @BindView(R.id.annual_content_layout9)
    LinearLayout annualContentLayout9;
    @BindView(R.id.annual_content_layout10)
    LinearLayout annualContentLayout10;

    @BindView(R.id.annual_arrow_iv8)
    ImageView annualArrowIv8;
    @BindView(R.id.annual_arrow_iv9)
    ImageView annualArrowIv9;
    @BindView(R.id.annual_arrow_iv10)
    ImageView annualArrowIv10;

    @BindView(R.id.out_guarentee_lv)
    ScrollListView outGuarenteeLv;
    /**
     * Backing list for outGuaranteeAdapter, read by OutGuaranteeDelegate each time the adapter
     * asks for a count or a row.
     */
    private List<OutGuaranteeInfo> outGuaranteeList;
    private BaseSweepAdapter outGuaranteeAdapter;

    @BindView(R.id.out_change_record_lv)
    ScrollListView outChangeRecordLv;
    private Map<String, Object> extras;

    /**
     * Read by OutboundInvestmentDelegate. The adapter built from it lives only in a local variable
     * inside fillOutboundInvestment.
     */
    private List<OutboundInvestment> outboundInvestmentList;
    @BindView(R.id.out_bound_invest_lv)
    ScrollListView outBoundInvestLv;

    /**
     * Per-insurance headcounts, set straight from ReportSocialSecurityInfoBean with no placeholder
     * for empty values.
     */
    @BindView(R.id.total_medical_insurance_tv)
    TextView totalMedicalInsuranceTv;
    @BindView(R.id.total_maternity_insurance_tv)
    TextView totalMaternityInsuranceTv;
    @BindView(R.id.total_unemployment_insurance_tv)
    TextView totalUnemploymentInsuranceTv;
    @BindView(R.id.total_endowment_insurance_tv)
    TextView totalEndowmentInsuranceTv;
    @BindView(R.id.total_employment_injury_insurance_tv)
    TextView totalEmploymentInjuryInsuranceTv;
    /**
     * Company contribution base, paid amount and owed amount for each insurance type. When a value
     * is empty, fillSocialSecurity shows the company_choose_unpublicized string resource in its
     * place.
     */
    @BindView(R.id.company_endowment_insurance_base)
    TextView companyEndowmentInsuranceBase;
    @BindView(R.id.company_maternity_insurance_base_amount)
    TextView companyMaternityInsuranceBaseAmount;
    @BindView(R.id.company_medical_insurance_base_amount)
    TextView companyMedicalInsuranceBaseAmount;
    @BindView(R.id.company_unemployment_insurance_base_amount)
    TextView companyUnemploymentInsuranceBaseAmount;
    @BindView(R.id.company_endowment_actual_insurance_money)
    TextView companyEndowmentActualInsuranceMoney;
    @BindView(R.id.company_maternity_actual_insurance_money)
    TextView companyMaternityActualInsuranceMoney;
    @BindView(R.id.company_medical_actual_insurance_money)
    TextView companyMedicalActualInsuranceMoney;
    @BindView(R.id.company_unemployment_actual_insurance_money)
    TextView companyUnemploymentActualInsuranceMoney;
    @BindView(R.id.company_injury_actual_insurance_money)
    TextView companyInjuryActualInsuranceMoney;
    @BindView(R.id.company_endowment_insurance_owe_money)
    TextView companyEndowmentInsuranceOweMoney;
    @BindView(R.id.company_maternity_insurance_owe_money)
    TextView companyMaternityInsuranceOweMoney;
    @BindView(R.id.company_medical_insurance_owe_money)
    TextView companyMedicalInsuranceOweMoney;
    @BindView(R.id.company_unemployment_insurance_owe_money)
    TextView companyUnemploymentInsuranceOweMoney;
    @BindView(R.id.company_injury_insurance_owe_money)
    TextView companyInjuryInsuranceOweMoney;
    /**
     * Read by ChangeRecordDelegate for count and binding.
     */
    private List<ChangeRecord> changeRecordList;
    /**
     * Read by WebsiteDelegate. It also decides whether infoTv5 shows "有" or "无".
     */
    private List<WebInfo> webInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout through the base class. initView writes to the @BindView fields, so it
        // depends on this layout being in place and bound first.
        setContentViewId(R.layout.activity_tyc_annual_report_detail);

    }

    @Override
    public void initView() {
        // An absent or empty title extra falls back to the fixed default "企业年报", so start()
        // callers may pass null.
        String title = getIntent().getStringExtra("extra_title");
        if (title == null || "".equals(title)) {
            titlebar.setTitle("企业年报");
        } else {
            titlebar.setTitle(title);
        }

        // Reads the bean under the same key that start() uses. Every later step dereferences it
        // and its BaseInfoBean without a null check.
        ItemsBean data = getIntent().getParcelableExtra("extras_detail_data");

        BaseInfoBean baseInfoBean = data.getBaseInfo();
        nameTv.setText(baseInfoBean.getCompanyName());
        infoTv1.setText(baseInfoBean.getReportYear());
        infoTv2.setText(baseInfoBean.getCreditCode());
        infoTv3.setText(baseInfoBean.getManageState());
        infoTv4.setText(baseInfoBean.getEmployeeNum());

        // infoTv5 is skipped here because fillWebsites sets it from the website list.
        infoTv6.setText(baseInfoBean.getPhoneNumber());
        infoTv7.setText(baseInfoBean.getEmail());
        infoTv8.setText(baseInfoBean.getPostcode());
        infoTv9.setText(baseInfoBean.getPostalAddress());

        // Each fill method writes a separate set of views and fields, so none depends on another
        // having run.
        fillWebsites(data);
        fillShareholders(data);
        fillBaseInfo(baseInfoBean);
        fillSocialSecurity(data);
        fillOutGuarantee(data);
        fillOutboundInvestment(data);
        fillChangeRecords(data);

    }

    /**
     * 社保信息
     */
    private void fillSocialSecurity(ItemsBean data) {
        // A null social-security block leaves all of its views as the layout defines them.
        ReportSocialSecurityInfoBean reportSocialSecurityInfo = data.getReportSocialSecurityInfo();
        if (reportSocialSecurityInfo != null) {
            // Headcounts are shown as-is, even when empty, unlike the money fields below.
            totalEndowmentInsuranceTv.setText(reportSocialSecurityInfo.getEndowmentInsurance());  // 养老保险人数
            totalUnemploymentInsuranceTv.setText(reportSocialSecurityInfo.getUnemploymentInsurance());  // 失业保险人数
            totalMedicalInsuranceTv.setText(reportSocialSecurityInfo.getMedicalInsurance());  // 医疗保险人数
            totalMaternityInsuranceTv.setText(reportSocialSecurityInfo.getMaternityInsurance());  // 生育保险人数
            totalEmploymentInjuryInsuranceTv.setText(reportSocialSecurityInfo.getEmploymentInjuryInsurance());  // 工伤保险人数
            // Every money field follows the same rule: an empty value per StringUtil.isEmpty shows
            // the company_choose_unpublicized text, and any other value is shown unchanged. For
            // example, "" becomes the placeholder, while "1200" stays "1200".
            companyEndowmentInsuranceBase.setText(StringUtil.isEmpty(reportSocialSecurityInfo.getEndowmentInsuranceBase()) ? getResources().getString(R.string.company_choose_unpublicized) : reportSocialSecurityInfo.getEndowmentInsuranceBase());  // 单位养老保险缴费基数
            companyMaternityInsuranceBaseAmount.setText(StringUtil.isEmpty(reportSocialSecurityInfo.getMaternityInsuranceBase()) ? getResources().getString(R.string.company_choose_unpublicized) : reportSocialSecurityInfo.getMaternityInsuranceBase());  // 单位生育保险缴费基数
            companyMedicalInsuranceBaseAmount.setText(StringUtil.isEmpty(reportSocialSecurityInfo.getMedicalInsuranceBase()) ? getResources().getString(R.string.company_choose_unpublicized) : reportSocialSecurityInfo.getMedicalInsuranceBase());  // 单位医疗保险缴费基数
            companyUnemploymentInsuranceBaseAmount.setText(StringUtil.isEmpty(reportSocialSecurityInfo.getUnemploymentInsuranceBase()) ? getResources().getString(R.string.company_choose_unpublicized) : reportSocialSecurityInfo.getUnemploymentInsuranceBase());  // 单位失业保险缴费基数
            companyEndowmentActualInsuranceMoney.setText(StringUtil.isEmpty(reportSocialSecurityInfo.getEndowmentInsurancePayAmount()) ? getResources().getString(R.string.company_choose_unpublicized) : reportSocialSecurityInfo.getEndowmentInsurancePayAmount());  // 单位实缴养老保险费
            companyMaternityActualInsuranceMoney.setText(StringUtil.isEmpty(reportSocialSecurityInfo.getMaternityInsurancePayAmount()) ? getResources().getString(R.string.company_choose_unpublicized) : reportSocialSecurityInfo.getMaternityInsurancePayAmount());  // 单位实缴生育保险费
            companyMedicalActualInsuranceMoney.setText(StringUtil.isEmpty(reportSocialSecurityInfo.getMedicalInsurancePayAmount()) ? getResources().getString(R.string.company_choose_unpublicized) : reportSocialSecurityInfo.getMedicalInsurancePayAmount());  // 单位实缴医疗保险费
            companyUnemploymentActualInsuranceMoney.setText(StringUtil.isEmpty(reportSocialSecurityInfo.getUnemploymentInsurancePayAmount()) ? getResources().getString(R.string.company_choose_unpublicized) : reportSocialSecurityInfo.getUnemploymentInsurancePayAmount());  // 单位实缴失业保险费
            companyInjuryActualInsuranceMoney.setText(StringUtil.isEmpty(reportSocialSecurityInfo.getEmploymentInjuryInsurancePayAmount()) ? getResources().getString(R.string.company_choose_unpublicized) : reportSocialSecurityInfo.getEmploymentInjuryInsurancePayAmount());  // 单位实缴职工工伤保险费
            companyEndowmentInsuranceOweMoney.setText(StringUtil.isEmpty(reportSocialSecurityInfo.getEndowmentInsuranceOweAmount()) ? getResources().getString(R.string.company_choose_unpublicized) : reportSocialSecurityInfo.getEndowmentInsuranceOweAmount());  // 单位养老保险欠缴金额
            companyMaternityInsuranceOweMoney.setText(StringUtil.isEmpty(reportSocialSecurityInfo.getMaternityInsuranceOweAmount()) ? getResources().getString(R.string.company_choose_unpublicized) : reportSocialSecurityInfo.getMaternityInsuranceOweAmount());  // 单位生育保险欠缴金额
            companyMedicalInsuranceOweMoney.setText(StringUtil.isEmpty(reportSocialSecurityInfo.getMedicalInsuranceOweAmount()) ? getResources().getString(R.string.company_choose_unpublicized) : reportSocialSecurityInfo.getMedicalInsuranceOweAmount());  // 单位医疗保险欠缴金额
            companyUnemploymentInsuranceOweMoney.setText(StringUtil.isEmpty(reportSocialSecurityInfo.getUnemploymentInsuranceOweAmount()) ? getResources().getString(R.string.company_choose_unpublicized) : reportSocialSecurityInfo.getUnemploymentInsuranceOweAmount());  // 单位失业保险欠缴金额
            companyInjuryInsuranceOweMoney.setText(StringUtil.isEmpty(reportSocialSecurityInfo.getEmploymentInjuryInsuranceOweAmount()) ? getResources().getString(R.string.company_choose_unpublicized) : reportSocialSecurityInfo.getEmploymentInjuryInsuranceOweAmount());  // 单位职工工伤保险欠缴金额
        }
    }

    /**
     * Binds the outgoing-guarantee list to outGuarenteeLv and reveals its arrow when there are
     * rows.
     */
    private void fillOutGuarantee(ItemsBean data) {
        outGuaranteeList = data.getOutGuaranteeInfoList();
        // The adapter takes both the list and a delegate. The delegate reads outGuaranteeList
        // again for counts and rows, so both views of the data come from the field assigned just
        // above.
        outGuaranteeAdapter = new BaseSweepAdapter(this, outGuaranteeList, new OutGuaranteeDelegate());
        // Routes this adapter's swipe and click events to this activity's callbacks, which ignore
        // them.
        outGuaranteeAdapter.setSweepMoveDelegate(this);
        outGuarenteeLv.setAdapter(outGuaranteeAdapter);
        // A null or empty list keeps the section-4 placeholder showing, and the arrow keeps its
        // layout visibility.
        if (outGuaranteeList != null && outGuaranteeList.size() > 0) {
            nodataTv4.setVisibility(View.GONE);
            arrowIv4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern as fillOutGuarantee, for the outbound-investment list and the section-5 views.
     */
    private void fillOutboundInvestment(ItemsBean data) {
        outboundInvestmentList = data.getOutboundInvestmentList();

        BaseSweepAdapter outBoundInvestAdapter = new BaseSweepAdapter(this, outboundInvestmentList, new OutboundInvestmentDelegate());
        outBoundInvestAdapter.setSweepMoveDelegate(this);
        outBoundInvestLv.setAdapter(outBoundInvestAdapter);

        if (outboundInvestmentList != null && outboundInvestmentList.size() > 0) {
            nodataTv5.setVisibility(View.GONE);
            arrowIv5.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same pattern for change records, driving outChangeRecordLv and the section-6 views.
     */
    private void fillChangeRecords(ItemsBean data) {
        changeRecordList = data.getChangeRecordList();

        BaseSweepAdapter outChangeRecordAdapter = new BaseSweepAdapter(this, changeRecordList, new ChangeRecordDelegate());
        outChangeRecordAdapter.setSweepMoveDelegate(this);
        outChangeRecordLv.setAdapter(outChangeRecordAdapter);

        if (changeRecordList != null && changeRecordList.size() > 0) {
            nodataTv6.setVisibility(View.GONE);
            arrowIv6.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Supplies one row type, OutboundInvestmentHolder2, and binds each row from
     * outboundInvestmentList at the adapter's position.
     */
    private class OutboundInvestmentDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return OutboundInvestmentHolder2.class;
        }

        @Override
        public int getDataCount() {
            // A null list counts as zero rows rather than failing.
            return outboundInvestmentList == null ? 0 : outboundInvestmentList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            // Skips binding when the list is null. With a zero count, no rows should be requested
            // anyway.
            if (outboundInvestmentList != null) {
                holder.refreshView(outboundInvestmentList.get(position));
            }
        }
    }

    /**
     * Row source for the change-record list. Every row uses AnnualChangeRecordHolder, and the rows
     * come from changeRecordList.
     */
    private class ChangeRecordDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return AnnualChangeRecordHolder.class;
        }

        @Override
        public int getDataCount() {
            // A null list counts as zero rows.
            return changeRecordList == null ? 0 : changeRecordList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            if (changeRecordList != null) {
                holder.refreshView(changeRecordList.get(position));
            }
        }
    }

    /**
     * Row source for the outgoing-guarantee list, with a single GuaranteeReportDetailHolder type
     * for every position.
     */
    private class OutGuaranteeDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return GuaranteeReportDetailHolder.class;
        }

        @Override
        public int getDataCount() {
            // A null list counts as zero rows.
            return outGuaranteeList == null ? 0 : outGuaranteeList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            if (outGuaranteeList != null) {
                holder.refreshView(outGuaranteeList.get(position));
            }
        }
    }

    /**
     * Copies the eight financial totals from BaseInfoBean into their text views. It has no null or
     * empty handling, so a missing value reaches setText unchanged.
     */
    private void fillBaseInfo(BaseInfoBean baseInfoBean) {
        totalAssetsTv.setText(baseInfoBean.getTotalAssets());
        totalEquityTv.setText(baseInfoBean.getTotalEquity());
        totalSalesTv.setText(baseInfoBean.getTotalSales());
        totalProfitTv.setText(baseInfoBean.getTotalProfit());
        totalPrimebusProfitTv.setText(baseInfoBean.getPrimeBusProfit());
        totalRetainedProfitTv.setText(baseInfoBean.getRetainedProfit());
        totalTaxTv.setText(baseInfoBean.getTotalTax());
        totalLiabilityTv.setText(baseInfoBean.getTotalLiability());
    }

    /**
     * Binds shareholders to contentLv and reveals the section-2 arrow and hides its placeholder
     * when the list has rows.
     */
    private void fillShareholders(ItemsBean data) {
        shareholderList = data.getShareholderList();
        shareholderAdapter = new BaseSweepAdapter(this, shareholderList, new ShareholderDelegate());
        shareholderAdapter.setSweepMoveDelegate(this);
        contentLv.setAdapter(shareholderAdapter);
        if (shareholderList != null && shareholderList.size() > 0) {
            nodataTv2.setVisibility(View.GONE);
            arrowIv2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows "有" or "无" in infoTv5 depending on whether websites exist, and attaches an adapter
     * only when they do. A null or empty list leaves websiteLv without an adapter.
     */
    private void fillWebsites(ItemsBean data) {
        webInfoList = data.getWebInfoList();
        if (webInfoList != null && webInfoList.size() != 0) {
            infoTv5.setText("有");
            // Unlike the other four lists, this adapter gets no SweepMoveDelegate.
            BaseSweepAdapter baseSweepAdapter = new BaseSweepAdapter(this, webInfoList, new WebsiteDelegate());
            websiteLv.setAdapter(baseSweepAdapter);
        } else {
            infoTv5.setText("无");
        }
        // Uses the same condition as the branch above (size() != 0 and size() > 0 agree, since
        // sizes are never negative), so the section-1 placeholder hides exactly when infoTv5 reads
        // "有".
        if (webInfoList != null && webInfoList.size() > 0) {
            nodataTv1.setVisibility(View.GONE);
            arrowIv1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swipe actions from the four registered list adapters are ignored.
     */
    @Override
    public void operationAction(SlideAction action, int position) {

    }

    /**
     * Row taps on the registered lists have no effect.
     */
    @Override
    public void onItemClick(int position) {

    }

    /**
     * Long presses on the registered lists have no effect.
     */
    @Override
    public void onItemLong(int position) {

    }

    /**
     * Row source for the shareholder list. Every position uses AnnualReportDetailHolder, and rows
     * come from shareholderList.
     */
    class ShareholderDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return AnnualReportDetailHolder.class;
        }

        @Override
        public int getDataCount() {
            // A null list counts as zero rows.
            return shareholderList == null ? 0 : shareholderList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            if (shareholderList != null) {
                holder.refreshView(shareholderList.get(position));
            }
        }
    }

    /**
     * ButterKnife routes taps on all ten section title layouts here. Each tap flips one section
     * between expanded and collapsed.
     */
    @OnClick({R.id.annual_title_layout1, R.id.annual_title_layout2, R.id.annual_title_layout3, R.id.annual_title_layout4,
            R.id.annual_title_layout5, R.id.annual_title_layout6, R.id.annual_title_layout7, R.id.annual_title_layout8,
            R.id.annual_title_layout9, R.id.annual_title_layout10})
    public void onViewClicked(View view) {
        // Every case follows the same steps. If the body is VISIBLE it becomes GONE and the arrow
        // gets the "a00_04_xx" skin tag; otherwise it becomes VISIBLE with the "a00_04_xs" tag.
        // The skin is then reapplied to that arrow.
        switch (view.getId()) {
            case R.id.annual_title_layout1:
                // Visibility is read fresh on each tap, so the toggle follows whatever state the
                // layout started in. A body declared GONE opens on the first tap.
                if (contentLayout1.getVisibility() == View.VISIBLE) {
                    contentLayout1.setVisibility(View.GONE);
                    arrowIv1.setTag("skin:a00_04_xx:src");
                } else {
                    contentLayout1.setVisibility(View.VISIBLE);
                    arrowIv1.setTag("skin:a00_04_xs:src");
                }
                // Reapplying the skin after setTag makes the arrow pick up its new tag. Without
                // this call, only the tag would change.
                SkinHelper.applySkinToViews(arrowIv1);
                break;
            case R.id.annual_title_layout2:
                if (contentLayout2.getVisibility() == View.VISIBLE) {
                    contentLayout2.setVisibility(View.GONE);
                    arrowIv2.setTag("skin:a00_04_xx:src");
                } else {
                    contentLayout2.setVisibility(View.VISIBLE);
                    arrowIv2.setTag("skin:a00_04_xs:src");
                }
                SkinHelper.applySkinToViews(arrowIv2);
                break;
            // Section 3 toggles like the others, but no fill method reveals its arrow.
            case R.id.annual_title_layout3:
                if (contentLayout3.getVisibility() == View.VISIBLE) {
                    contentLayout3.setVisibility(View.GONE);
                    arrowIv3.setTag("skin:a00_04_xx:src");
                } else {
                    contentLayout3.setVisibility(View.VISIBLE);
                    arrowIv3.setTag("skin:a00_04_xs:src");
                }
                SkinHelper.applySkinToViews(arrowIv3);
                break;
            case R.id.annual_title_layout4:
                if (contentLayout4.getVisibility() == View.VISIBLE) {
                    contentLayout4.setVisibility(View.GONE);
                    arrowIv4.setTag("skin:a00_04_xx:src");
                } else {
                    contentLayout4.setVisibility(View.VISIBLE);
                    arrowIv4.setTag("skin:a00_04_xs:src");
                }
                SkinHelper.applySkinToViews(arrowIv4);
                break;
            case R.id.annual_title_layout5:
                if (contentLayout5.getVisibility() == View.VISIBLE) {
                    contentLayout5.setVisibility(View.GONE);
                    arrowIv5.setTag("skin:a00_04_xx:src");
                } else {
                    contentLayout5.setVisibility(View.VISIBLE);
                    arrowIv5.setTag("skin:a00_04_xs:src");
                }
                SkinHelper.applySkinToViews(arrowIv5);
                break;
            case R.id.annual_title_layout6:
                if (contentLayout6.getVisibility() == View.VISIBLE) {
                    contentLayout6.setVisibility(View.GONE);
                    arrowIv6.setTag("skin:a00_04_xx:src");
                } else {
                    contentLayout6.setVisibility(View.VISIBLE);
                    arrowIv6.setTag("skin:a00_04_xs:src");
                }
                SkinHelper.applySkinToViews(arrowIv6);
                break;
            // Section 7 has no list or placeholder set up here. Only its expand and collapse state
            // is managed.
            case R.id.annual_title_layout7:
                if (contentLayout7.getVisibility() == View.VISIBLE) {
                    contentLayout7.setVisibility(View.GONE);
                    arrowIv7.setTag("skin:a00_04_xx:src");
                } else {
                    contentLayout7.setVisibility(View.VISIBLE);
                    arrowIv7.setTag("skin:a00_04_xs:src");
                }
                SkinHelper.applySkinToViews(arrowIv7);
                break;
            // Sections 8–10 toggle the annual-prefixed fields, with the same visibility test and
            // tag strings as sections 1–7.
            case R.id.annual_title_layout8:
                if (annualContentLayout8.getVisibility() == View.VISIBLE) {
                    annualContentLayout8.setVisibility(View.GONE);
                    annualArrowIv8.setTag("skin:a00_04_xx:src");
                } else {
                    annualContentLayout8.setVisibility(View.VISIBLE);
                    annualArrowIv8.setTag("skin:a00_04_xs:src");
                }
                SkinHelper.applySkinToViews(annualArrowIv8);
                break;
            case R.id.annual_title_layout9:
                if (annualContentLayout9.getVisibility() == View.VISIBLE) {
                    annualContentLayout9.setVisibility(View.GONE);
                    annualArrowIv9.setTag("skin:a00_04_xx:src");
                } else {
                    annualContentLayout9.setVisibility(View.VISIBLE);
                    annualArrowIv9.setTag("skin:a00_04_xs:src");
                }
                SkinHelper.applySkinToViews(annualArrowIv9);
                break;
            case R.id.annual_title_layout10:
                if (annualContentLayout10.getVisibility() == View.VISIBLE) {
                    annualContentLayout10.setVisibility(View.GONE);
                    annualArrowIv10.setTag("skin:a00_04_xx:src");
                } else {
                    annualContentLayout10.setVisibility(View.VISIBLE);
                    annualArrowIv10.setTag("skin:a00_04_xs:src");
                }
                SkinHelper.applySkinToViews(annualArrowIv10);
                break;
        }
    }

    /**
     * Row source for the website list. Every row uses WebsiteHolder, bound from webInfoList.
     */
    private class WebsiteDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return WebsiteHolder.class;
        }

        @Override
        public int getDataCount() {
            // A null list counts as zero rows.
            return webInfoList == null ? 0 : webInfoList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
           // Skips binding when the list is null. In practice the adapter exists only when
           // webInfoList is non-empty.
           if (webInfoList != null){
                holder.refreshView(webInfoList.get(position));
            }
        }


    }
}
