/*
 * Fetches the check result of one invoice by id and fills a detail screen from it. launch passes
 * the id as an extra, initView reads it and wires ReceiptAdapter to receiptList, and initData then
 * requests the result and hands the first returned entry to showResult. showResult chooses between
 * the detail scroll view and the not-found or failed message by check status. The buyer, seller
 * and total-with-tax sections each expand and collapse on tap, each tracked by its own flag.
 */
package com.sylarel.enplus.ui.invoice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.invoice.adapter.ReceiptAdapter;
import com.sylarel.enplus.ui.invoice.bean.InvoiceCheckResultBean;
import com.sylarel.enplus.ui.invoice.bean.ReceiptBean;
import com.sylarel.enplus.ui.main.operation.OperationState;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票查验结果
 *
 */

public class InvoiceCheckResultActivity extends BaseActivity{
    private static final String TAG = InvoiceCheckResultActivity.class.getSimpleName();
    @BindView(R.id.invoice_detail_list)
    ScrollListView detailListView;
    /**
     * Holds the same list object as receiptList, so that list must be changed in place, never
     * replaced.
     */
    private ReceiptAdapter adapter;
    /**
     * Read from the launch intent in initView and sent as-is to the check-result request.
     */
    private String invoiceId;
    @BindView(R.id.invoice_type_tv)
    TextView invoiceTypeTv;//发票类型

    @BindView(R.id.buyer_tv)
    TextView buyerTv;//购买方
    @BindView(R.id.invoice_buyer_iv)
    ImageView invoiceBuyerIv;//购买方详情图片
    @BindView(R.id.buyer_code)
    TextView buyerCode;//购买方纳税人识别号
    @BindView(R.id.buyer_phone_number)
    TextView buyerPhoneNumber;//地址、电话
    @BindView(R.id.buyer_bank)
    TextView buyerBank;//开户行及账号
    @BindView(R.id.invoice_buyer_detail)
    LinearLayout invoiceBuyerDetail;//购买方详情view
    @BindView(R.id.invoice_buyer_layout)
    LinearLayout invoiceBuyerLayout;//购买方布局

    @BindView(R.id.seller_tv)
    TextView sellerTv;//销售方
    @BindView(R.id.invoice_seller_iv)
    ImageView invoiceSellerIv;//销售方详情图片
    @BindView(R.id.seller_code)
    TextView sellerCode;//销售方纳税人识别号
    @BindView(R.id.seller_phone_number)
    TextView sellerPhoneNumber;//地址、电话
    @BindView(R.id.seller_bank)
    TextView sellerBank;//开户行及账号
    @BindView(R.id.invoice_seller_detail)
    LinearLayout invoiceSellerDetail;//销售方详情view
    @BindView(R.id.invoice_seller_layout)
    LinearLayout invoiceSellerLayout;//销售方布局

    @BindView(R.id.tax_all_tv)
    TextView taxAllTv;//价税合计
    @BindView(R.id.invoice_tax_iv)
    ImageView invoiceTaxIv;//价税合计详情图片
    @BindView(R.id.no_tax_tv)
    TextView noTaxTv;//不含税金额
    @BindView(R.id.tax_only_tv)
    TextView taxOnlyTv;//仅税金额
    @BindView(R.id.invoice_tax_detail)
    LinearLayout taxDetail;//价税合计详情view
    @BindView(R.id.invoice_tax_all_layout)
    LinearLayout invoiceTaxAllLayout;//价税合计布局
    @BindView(R.id.scorll_check_exit)
    ScrollView exitLayout;//查验存在布局
    @BindView(R.id.check_unexit_layout)
    LinearLayout unexitLayout;//查验未通过和不存在布局
    @BindView(R.id.check_unexit_tv)
    TextView checkUnexitTv;

    /**
     * Rows for the invoice's line items; filled by showResult and displayed through adapter.
     */
    private List<ReceiptBean> receiptList = new ArrayList<>();
    /**
     * All start false; each is flipped only by its own section's tap in onClick.
     */
    private boolean buyerExpanded = false, sellerExpanded = false, taxExpanded = false;//购买方、销售方、价税合计是否展开

    public static void launch(Context context,String invoiceId){
        Intent intent = new Intent(context,InvoiceCheckResultActivity.class);
        intent.putExtra("extra_invoice_id",invoiceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_invoice_check_result);
    }

    @Override
    public void initView() {
        titlebar.setTitleRes(R.string.check_result);
        adapter = new ReceiptAdapter(this,receiptList);
        detailListView.setAdapter(adapter);
        // initData sends this id, so it has to be read before that request is made.
        invoiceId = getIntent().getStringExtra("extra_invoice_id");
    }

    @Override
    public void initData() {
        showLoadDialog(OperationState.LOAD);
        // The response is run through ResultTransformer, and a successful list is handed to
        // showList inside the callback.
        ApiClient.getFormApi().
                getInvoiceCheckResult(invoiceId)
                .compose(new ResultTransformer<List<InvoiceCheckResultBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<InvoiceCheckResultBean>>() {
                    @Override
                    public void onSuccess(List<InvoiceCheckResultBean> beanList) {
                        showList(beanList);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {

                    }

                    // Only the first bean is shown; a null or empty list switches the error view
                    // to its no-data state instead, so with zero entries showResult is never
                    // called.
                    public void showList(List<InvoiceCheckResultBean> beanList){
                        if (beanList != null && beanList.size() > 0){
                            dataErrorView.hide();
                            showResult(beanList.get(0));
                        }else {
                            dataErrorView.setNodata();
                        }
                    }
                }, 2));
    }

    /**
     * 展示查验详情
     * @param bean 查验详情数据bean
     */
    private void showResult(InvoiceCheckResultBean bean){
        // Status "3" fills the full detail view, "5" shows the not-exist message, and any other
        // status, null included, shows the check-failed message. Each branch sets both layouts, so
        // exactly one of the two is visible.
        if ("3".equals(bean.getCheckStatus())){
            unexitLayout.setVisibility(View.GONE);
            exitLayout.setVisibility(View.VISIBLE);
            // An invoice type other than these three codes leaves the type text as it was.
            if ("04".equals(bean.getInvoiceType())) {//增值税普通发票
                invoiceTypeTv.setText(getString(R.string.invoice_vat_normal));
            } else if ("10".equals(bean.getInvoiceType())) {//增值税普通发票（电子）
                invoiceTypeTv.setText(getString(R.string.invoice_electrol_vat_normal));
            } else if ("01".equals(bean.getInvoiceType())) {//增值税专用发票
                invoiceTypeTv.setText(getString(R.string.invoice_vat_special));
            }
            buyerTv.setText(bean.getBuyerName());
            buyerCode.setText(bean.getBuyerTaxNo());
            buyerPhoneNumber.setText(bean.getBuyAddressPhone());
            buyerBank.setText(bean.getBuyerAccount());
            sellerTv.setText(bean.getSallerName());
            sellerCode.setText(bean.getSallerTaxNo());
            sellerPhoneNumber.setText(bean.getSallerAddressPhone());
            sellerBank.setText(bean.getSallerAccount());
            // The three amounts go through the same DecimalUtils call with "2" as the unit price,
            // amount and tax columns in ReceiptAdapter.
            taxAllTv.setText(DecimalUtils.formatStringWithDecimals(bean.getTotalAmount(),"2"));
            noTaxTv.setText(DecimalUtils.formatStringWithDecimals(bean.getInvoiceAmount(),"2"));
            taxOnlyTv.setText(DecimalUtils.formatStringWithDecimals(bean.getTaxAmount(),"2"));
            // Clearing and refilling the shared list, then notifying, keeps the adapter's
            // reference valid; assigning a new list here would leave the adapter showing the old
            // rows.
            receiptList.clear();
            receiptList.addAll(bean.getDetailList());
            adapter.notifyDataSetChanged();
        }else if ("5".equals(bean.getCheckStatus())){
            unexitLayout.setVisibility(View.VISIBLE);
            exitLayout.setVisibility(View.GONE);
            checkUnexitTv.setText(getString(R.string.inovioe_check_unexit));
        }else {
            unexitLayout.setVisibility(View.VISIBLE);
            exitLayout.setVisibility(View.GONE);
            checkUnexitTv.setText(getString(R.string.inovioe_check_failed));
        }
    }

    /**
     * Bound to the three section headers. Each tap flips that section's flag and sets detail
     * visibility and arrow icon from the new value; for example the first tap on the buyer header
     * turns buyerExpanded true, shows invoiceBuyerDetail and sets the up icon, and a second tap
     * reverses all three.
     */
    @OnClick({R.id.invoice_buyer_layout, R.id.invoice_seller_layout, R.id.invoice_tax_all_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invoice_buyer_layout://购买方布局
                buyerExpanded = !buyerExpanded;
                invoiceBuyerDetail.setVisibility(buyerExpanded ? View.VISIBLE : View.GONE);
                invoiceBuyerIv.setBackgroundResource(buyerExpanded ? R.mipmap.a00_boild_up : R.mipmap.a00_boild_down);
                break;
            case R.id.invoice_seller_layout://销售方布局
                sellerExpanded = !sellerExpanded;
                invoiceSellerDetail.setVisibility(sellerExpanded ? View.VISIBLE : View.GONE);
                invoiceSellerIv.setBackgroundResource(sellerExpanded ? R.mipmap.a00_boild_up : R.mipmap.a00_boild_down);
                break;
            case R.id.invoice_tax_all_layout://价税合计布局
                taxExpanded = !taxExpanded;
                taxDetail.setVisibility(taxExpanded ? View.VISIBLE : View.GONE);
                invoiceTaxIv.setBackgroundResource(taxExpanded ? R.mipmap.a00_boild_up : R.mipmap.a00_boild_down);
                break;
        }
    }
}
