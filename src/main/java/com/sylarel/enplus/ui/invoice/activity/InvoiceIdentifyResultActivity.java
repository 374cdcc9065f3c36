/*
 * Shows an invoice form that starts empty for manual entry, pre-filled from a recognition result,
 * or pre-filled for editing an existing invoice, depending on the page type passed to start. The
 * page type and the optional InvoiceBean come in through the Intent extras and are read in
 * onCreate; initView then sets the title, may lock fields, fills the form and builds the operation
 * buttons. Tapping the type or cost rows opens ModelComDsActivity with request codes 8002 or 8001,
 * and onActivityResult writes the chosen id back into invoiceClassify or costClassify. On confirm,
 * validateInput copies the form text into the fields that submitInvoice sends to saveInvoice, so
 * validation must run before a submit. A successful save posts refresh events on the event bus.
 */
package com.sylarel.enplus.ui.invoice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.InvoiceRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.bill.customview.BillSlideScrollView;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.common.customview.PromptDialog;
import com.sylarel.enplus.ui.common.customview.UpdateEditText;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.DateScrollerDialog;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.data.Type;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.listener.OnDateSetListener;
import com.sylarel.enplus.ui.common.customview.operabtn.OnOperaBtnSelectDelegate;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaType;
import com.sylarel.enplus.ui.invoice.bean.InvoiceBean;
import com.sylarel.enplus.ui.invoice.customviews.InvoiceAttachmentView;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.activity.datasource.ModelComDsActivity;
import com.sylarel.enplus.ui.model.bean.ModelIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InvoiceIdentifyResultActivity extends BaseActivity implements View.OnClickListener,OnDateSetListener,OnOperaBtnSelectDelegate{

    /**
     * One hundred 365-day years in milliseconds: 86,400,000 per day times 365 is 31,536,000,000
     * per year, times 100 is 3,153,600,000,000. The 1000L literal makes the whole product long; in
     * int it would overflow.
     */
    private static final long PAST_RANGE_MILLIS = 1000L * 60 * 60 * 24 * 365 * 100;
    /**
     * Twenty 365-day years in milliseconds, 630,720,000,000, the same way; this sets the picker's
     * upper bound.
     */
    private static final long FUTURE_RANGE_MILLIS = 1000L * 60 * 60 * 24 * 365 * 20;

    @BindView(R.id.invoice_type_value_suffix)   TextView        invoiceTypeTv;
    @BindView(R.id.invoice_type_layout)         LinearLayout    invoiceTypeLayout;
    @BindView(R.id.invoice_code_value_edit)     UpdateEditText  invoiceCodeEditTv;
    @BindView(R.id.invoice_number_value_edit)   UpdateEditText  invoiceNumberEditTv;
    @BindView(R.id.invoice_date_layout)         LinearLayout    invoiceDateLayout;
    @BindView(R.id.invoice_date_value_suffix)   TextView        invoiceDateTv;
    @BindView(R.id.invoice_money_value_edit)    UpdateEditText  invoiceMoneyEditTv;
    @BindView(R.id.invoice_check_value_edit)    UpdateEditText  invoiceCheckEditTv;
    @BindView(R.id.invoice_charge_value_suffix) TextView        invoceChargeTv;

    @BindView(R.id.invoice_attachment_view)     InvoiceAttachmentView attachmentView;
    @BindView(R.id.invoice_remark_value_edit)   MutilEditText         invoiceRemarkValueEdit;

    @BindView(R.id.invoice_operation_view)      OperaBtnView    operaView;

    @BindView(R.id.invoice_notax_value_edit)     UpdateEditText  invoiceNotaxEditTv;
    /**
     * The *TipsIv fields are TextViews despite their suffix; updateTipsVisibility toggles two of
     * them.
     */
    @BindView(R.id.invoice_type_tv)              TextView        typeTipsIv;
    @BindView(R.id.invoice_code_tv)              TextView        codeTipsIv;
    @BindView(R.id.invoice_number_tv)            TextView        numberTipsIv;
    @BindView(R.id.invoice_date_tv)              TextView        dateTipsIv;
    @BindView(R.id.invoice_money_tv)             TextView        moneyTipsIv;
    @BindView(R.id.invoice_notax_tv)             TextView        notaxTipsIv;
    @BindView(R.id.invoice_check_tv)             TextView        checkTipsIv;

    @BindView(R.id.invoice_type_arrow)           ImageView       invoiceTypeArrow;
    @BindView(R.id.invoice_date_tag_img)         ImageView       invoiceDateArrow;

    @BindView(R.id.invoice_scrollview)           BillSlideScrollView invoiceScrollview;


    /**
     * invoiceClassify and costClassify hold ids from the pickers or the bean, not display text.
     * validateInput and submitInvoice read these fields rather than the TextViews.
     */
    private String invoiceClassify; // 发票类型
    /**
     * invoiceCode through checkNumber are overwritten from the form by validateInput just before
     * submitInvoice sends them.
     */
    private String invoiceCode;     // 发票代码
    private String invoiceNumber;   // 发票号码
    private String invoiceDateValue;     // 开票日期
    private String noTaxAmount;     // 不含税金额
    private String checkNumber;     // 校验码
    private String costClassify;    // 费用分类

    /**
     * Read from the extra "extra_invoice_type", default 0; 2 enables field locking and keeps the
     * page open after saving.
     */
    private int invoiceType;        // 页面类型：0 手动录入，1 识别结果，2 编辑发票
    /**
     * Taken from the bean; stays null for a form opened without a bean and is sent to saveInvoice
     * as is.
     */
    private String invoiceId;
    private InvoiceBean invoiceBean;

    private List<OperaBtnBean> operaBtns = new ArrayList<>();

    private boolean attachmentEditable = true;

    /**
     * Opens the form with no bean, so every field starts empty.
     */
    public static void start(Context context, int type) {
        start(context,type,null);
    }

    /**
     * The bean is put only when non-null, so loadIntentData gets null from getParcelable for the
     * no-bean case.
     */
    public static void start(Context context, int type,InvoiceBean bean) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_invoice_type",type);
        if(bean!=null){
            bundle.putParcelable("extra_invoice_data",bean);
        }
        Intent intent = new Intent(context,InvoiceIdentifyResultActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before setContentViewId so that invoiceType and invoiceBean, which
        // initView reads, are set before the layout and its setup.
        loadIntentData();
        setContentViewId(R.layout.activity_invoice_detail);
    }

    private void loadIntentData(){
        Intent intent = getIntent();
        // With no extras, invoiceType keeps its default 0 and invoiceBean stays null, which gives
        // the empty manual-entry form.
        if (intent != null && intent.getExtras() != null){
            Bundle bundle = intent.getExtras();
            invoiceType = bundle.getInt("extra_invoice_type",0);
            invoiceBean = bundle.getParcelable("extra_invoice_data");
            if(invoiceBean!=null){
                invoiceId = invoiceBean.getId();
            }
        }
    }

    @Override
    public void initView() {
        // Registers this activity as the click listener for the title bar action, which onClick
        // handles as confirm.
        titlebar.setRightAction("a00_01_yc_qd", this);

        // A page type outside 0 to 2 leaves the title unset.
        if(invoiceType==0){
            titlebar.setTitleText(getString(R.string.manual_add));
        }else if(invoiceType==1){
            titlebar.setTitleText(getString(R.string.identfy_result));
        }else if(invoiceType==2){
            titlebar.setTitleText("编辑发票");
        }

        // Runs before fillFormData, and only changes enabled state, so locked fields still receive
        // their values.
        lockFieldsIfChecked();

        fillFormData();

        initOperaButtons();
    }

    private void lockFieldsIfChecked(){
        if(invoiceType==2 && invoiceBean!=null){
            // Only check status "2" or "3" locks the form. Remark, cost classify and attachments
            // stay editable.
            if("2".equals(invoiceBean.getCheckStatus())
                    || "3".equals(invoiceBean.getCheckStatus())){
                invoiceTypeLayout.setEnabled(false);
                invoiceCodeEditTv.setEnabled(false);
                invoiceNumberEditTv.setEnabled(false);
                invoiceDateLayout.setEnabled(false);
                invoiceNotaxEditTv.setEnabled(false);
                invoiceMoneyEditTv.setEnabled(false);
                invoiceCheckEditTv.setEnabled(false);

                // GONE hides the arrows and frees their space, signalling that the type and date
                // rows no longer open pickers.
                invoiceTypeArrow.setVisibility(View.GONE);
                invoiceDateArrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 表单填充
     */
    private void fillFormData(){
        if (invoiceBean != null) {

            // Sets the tips for the bean's type before the user picks another; onActivityResult
            // repeats this after each pick.
            updateTipsVisibility(invoiceBean.getInvoiceClassify());

            invoiceTypeTv.setText(invoiceBean.getInvoiceClassifyName());
            invoiceCodeEditTv.setText(invoiceBean.getInvoiceCode());
            invoiceNumberEditTv.setText(invoiceBean.getInvoiceNumber());
            invoiceDateTv.setText(invoiceBean.getInvoiceDate());
            invoiceNotaxEditTv.setText(invoiceBean.getNoContainTaxAmount());
            invoiceCheckEditTv.setText(invoiceBean.getCheckNumber6());
            invoiceMoneyEditTv.setText(invoiceBean.getPriceTaxTotal());
            invoceChargeTv.setText(invoiceBean.getCostClassifyName());
            // The cost id comes from the bean, not from the TextView, because validation and
            // submit only read the field.
            costClassify = invoiceBean.getCostClassify();

            invoiceRemarkValueEdit.setText(invoiceBean.getRemark());

            invoiceClassify = invoiceBean.getInvoiceClassify();

            // attachmentEditable is always true here, so attachments can be changed even on a
            // locked invoice.
            attachmentView.setData(this, invoiceBean.getFiles(), attachmentEditable);
        }else {
            // With no bean the attachment view gets a null list, which gives an empty attachment
            // area.
            attachmentView.setData(this, null, attachmentEditable);
        }
    }

    @Override
    @OnClick({R.id.invoice_type_layout,R.id.invoice_date_layout,R.id.invoice_charge_layout})
    public void onClick(View view) {
        // The three layout ids come through the ButterKnife binding; the title action comes
        // through setRightAction in initView.
        switch (view.getId()) {
            case R.id.invoice_type_layout: // 发票类型
                chooseInvoiceType();
                break;
            case R.id.invoice_date_layout: // 开票日期
                showDatePicker();
                break;
            case R.id.invoice_charge_layout:
                chooseCostClassify();
                break;
            case R.id.base_title_action_layout1:// 确认
                // submitInvoice runs only after validateInput passes, since it relies on the
                // fields that validation fills.
                if(validateInput()){
                    submitInvoice();
                }
                break;
        }
    }

    /**
     * 选择费用分类
     */
    private void chooseCostClassify(){
        // Shows the loading dialog while the cost classification type is fetched; the picker opens
        // from handleCostClassify.
        loadDialog.show();
        ApiClient.getFormApi().getCostClassifyType().compose(new ResultTransformer<Map<String,Object>>())
            .subscribe(getSubscriber(new ResultCallback<Map<String, Object>>() {

                @Override
                public void onSuccess(Map<String, Object> result) {
                    handleCostClassify(result);
                }
                @Override
                public void onFailed(int code, String message) {

                }

                @Override
                public void onError(int code, Throwable throwable) {

                }
            }));
    }

    private void handleCostClassify(Map<String,Object> map){
        if(map!=null){
            // The picker opens only when the response holds a String under "objectTypeId";
            // otherwise the tap opens nothing.
            String da = (String) map.get("objectTypeId");
            if(da!=null){
                ModelIntent modelIntent = new ModelIntent();
                modelIntent.setFieldName("费用分类");
                modelIntent.putItemMap("objectTypeId",da);
                // Request code 8001 sends the pick back to the cost branch of onActivityResult.
                ModelComDsActivity.start(this,modelIntent,8001);
            }
        }
    }

    private boolean validateInput(){
        // Stays false, so each early return reports failure after showing a toast; only the final
        // return gives true.
        boolean present = false;

        //发票类型
        if(TextUtils.isEmpty(invoiceClassify)){
            showToast("请选择发票类型");
            return present;
        }

        // 发票代码
        invoiceCode = invoiceCodeEditTv.getText().toString().trim();
        if(TextUtils.isEmpty(invoiceCode)){
            showToast("请输入发票代码");
            return present;
        }else if(invoiceCode.length()!=10 && invoiceCode.length()!=12){
            showToast(getString(R.string.input_correct_invoice_code));
            return present;
        }

        // 发票号码
        invoiceNumber = invoiceNumberEditTv.getText().toString().trim();
        if(TextUtils.isEmpty(invoiceNumber)){
            showToast("请输入发票号码");
            return present;
        }else if(invoiceNumber.length()!=8){
            showToast(getString(R.string.input_correct_invoice_number));
            return present;
        }

        // 开票日期
        invoiceDateValue = invoiceDateTv.getText().toString().trim();
        if(TextUtils.isEmpty(invoiceDateValue)){
            showToast("请选择发票日期");
            return present;
        }

        // 不含税金额
        noTaxAmount = invoiceNotaxEditTv.getText().toString().trim();
        // The no-tax amount is required only for type ids "0" and "1"; for other types it may be
        // empty.
        if(("0".equals(invoiceClassify) || "1".equals(invoiceClassify))){
            if(TextUtils.isEmpty(noTaxAmount)){
                showToast("请输入不含税金额");
                return present;
            }
        }

        //  校验码
        checkNumber = invoiceCheckEditTv.getText().toString().trim();
        // The check code is required for type ids "51", "3" and "2".
        if(("51".equals(invoiceClassify) || "3".equals(invoiceClassify) || "2".equals(invoiceClassify))
                && TextUtils.isEmpty(checkNumber)){
            showToast("请输入发票校验码");
            return present;
        }

        // For other types an empty check code passes, but any non-empty one must be exactly 6
        // characters, so "12345" fails.
        if(checkNumber.length()!=6 && !TextUtils.isEmpty(checkNumber)){
            showToast(getString(R.string.input_correct_invoice_check));
            return present;
        }

        return true;
    }


    private void submitInvoice(){
        // The amount, remark and attachments are read here, not in validateInput, because none of
        // them is validated.
        String attachments = attachmentView.getSubmitDataStr();
        String priceTaxTotal = invoiceMoneyEditTv.getText().toString().trim();
        String remark = invoiceRemarkValueEdit.getText().toString().trim();
        showLoadDialog(OperationState.PROCESS);
        // The fields are passed in saveInvoice's parameter order; invoiceId is null for a new
        // invoice.
        ApiClient.getFormApi().saveInvoice(invoiceId,
                invoiceCode,
                invoiceNumber,
                invoiceDateValue,
                noTaxAmount,
                priceTaxTotal,
                invoiceClassify,
                checkNumber,
                costClassify,
                attachments,
                remark

        ).compose(new ResultTransformer<Object>()).subscribe(getSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The refresh events go out before the success prompt, so list screens can reload
                // while it shows.
                refreshInvoiceLists();
                promptDialog.successActivity(OperationState.PROCESS.getCode(), new PromptDialog.PromptDismissListener() {
                    @Override
                    public void onDismiss() {
                        // After a manual entry or recognition result, dismissing the prompt opens
                        // the invoice list with FLAG_ACTIVITY_CLEAR_TOP, which closes the
                        // activities above it if the list is already in the back stack; an edit
                        // stays on this page.
                        if(invoiceType!=2){
                            MyInvoiceListActivty.startWithFlags(InvoiceIdentifyResultActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }

                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {

            }

            @Override
            public void onError(int code, Throwable throwable) {

            }
        }));

    }

    protected void initOperaButtons(){
        // Clears the view's buttons before the new set of four is loaded.
        operaView.clearData();

        OperaBtnBean editBtn = new OperaBtnBean();
        editBtn.setIcon("com_1");
        editBtn.setOperaType(OperaType.EDIT);
        editBtn.setBtnName(getString(R.string.edit));

        OperaBtnBean deleteBtn = new OperaBtnBean();
        deleteBtn.setIcon("com_1");
        deleteBtn.setOperaType(OperaType.DELETE);
        deleteBtn.setBtnName(getString(R.string.delete));

        // The reimburse and check buttons get no icon, unlike edit and delete.
        OperaBtnBean reimburseBtn = new OperaBtnBean();
        reimburseBtn.setOperaType(OperaType.REIMBURSE);
        reimburseBtn.setBtnName(getString(R.string.reimburse));

        OperaBtnBean checkBtn = new OperaBtnBean();
        checkBtn.setOperaType(OperaType.CHECK);
        checkBtn.setBtnName(getString(R.string.check_invoice));

        operaBtns.add(editBtn);
        operaBtns.add(deleteBtn);
        operaBtns.add(reimburseBtn);
        operaBtns.add(checkBtn);
        operaView.loadView(operaBtns,this);
    }

    @Override
    public void onSelectOpera(OperaBtnBean bean) {
    }

    public void showDatePicker() {
        // All three bounds come from separate clock reads a few milliseconds apart: the range runs
        // from about now minus 100 years to now plus 20 years, starting at now.
        long now = System.currentTimeMillis();

        long min = System.currentTimeMillis() - PAST_RANGE_MILLIS;
        long max = System.currentTimeMillis() + FUTURE_RANGE_MILLIS;

        DateScrollerDialog.Builder builder = new DateScrollerDialog.Builder()
                .setType(Type.MONTH_DAY_HOUR_MIN)
                .setMinMilliseconds(min)
                .setMaxMilliseconds(max)
                .setCurMilliseconds(now)
                .setCallback(this);

        builder.setType(Type.YEAR_MONTH_DAY);

        DateScrollerDialog dialog = builder
                .build();
        // The dialog is shown under the tag "year_month_day" only if it is not already added.
        if (dialog != null && !dialog.isAdded())
            dialog.show(getSupportFragmentManager(), "year_month_day");
    }

    @Override
    public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
        // The chosen time is stored as yyyy-MM-dd, so the field and the label match what
        // validateInput later reads back.
        invoiceDateValue = DateUtils.formatMillis(millseconds, "yyyy-MM-dd");
        invoiceDateTv.setText(invoiceDateValue);
    }


    /**
     * Request code 8002 sends the pick back to the invoice type branch of onActivityResult.
     */
    private void chooseInvoiceType(){
        ModelIntent intent = new ModelIntent();
        intent.setFieldName(getString(R.string.invoice_type));
        intent.putItemMap("objectTypeId","INVOICETYPENO");
        ModelComDsActivity.start(this, intent,8002);
    }

    /**
     * "0" shows the no-tax tip and hides the check tip; every other id, null included, does the
     * reverse. INVISIBLE keeps each tip's space, so the rows do not shift.
     */
    private void updateTipsVisibility(String invoiceClassify){
        if("0".equals(invoiceClassify)){
            notaxTipsIv.setVisibility(View.VISIBLE);
            checkTipsIv.setVisibility(View.INVISIBLE);
        }else {
            notaxTipsIv.setVisibility(View.INVISIBLE);
            checkTipsIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled picker keeps the previous selection.
        // REQUEST_ALBUM and REQUEST_CAMERA belong to the attachment view, 8001 to the cost classify
        // picker, and 8002 to the invoice type picker.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case InvoiceAttachmentView.REQUEST_ALBUM:
                case InvoiceAttachmentView.REQUEST_CAMERA:
                    attachmentView.onAttachActivityResult(requestCode,data);
                    break;
                case 8001:
                    // Only the first picked item is used: its "name" is shown and its "id" is
                    // stored. An empty list or a missing item object keeps the previous choice.
                    ModelIntent modelIntent = (ModelIntent) data.getSerializableExtra("model_intent");
                    if(modelIntent!=null && modelIntent.isHasItemObj()){
                        List<Map<String,Object>> listMap = (List<Map<String, Object>>) modelIntent.getItemObj();
                        if (listMap != null && listMap.size() > 0) {
                            String costCalssify = (String) listMap.get(0).get("name");
                            costClassify = (String) listMap.get(0).get("id");
                            invoceChargeTv.setText(costCalssify);
                        }
                    }
                    break;
                case 8002:
                    ModelIntent modelIntent1 = (ModelIntent) data.getSerializableExtra("model_intent");
                    if(modelIntent1!=null && modelIntent1.isHasItemObj()){
                        List<Map<String,Object>> listMap = (List<Map<String, Object>>) modelIntent1.getItemObj();
                        if (listMap != null && listMap.size() > 0) {
                            // This local String hides the int page-type field, so the page type is
                            // not changed by a type pick.
                            String invoiceType = (String) listMap.get(0).get("name");
                            invoiceClassify = (String) listMap.get(0).get("id");
                            invoiceTypeTv.setText(invoiceType);
                            // Updates the tips for the new type id straight away, so they match
                            // the rules validateInput will apply.
                            updateTipsVisibility(invoiceClassify);
                        }
                    }
                    break;
            }
        }
    }

    private void refreshInvoiceLists(){
        // Posts two events on the shared bus, one for invoice lists and one for the main menu's
        // invoice entry; their handlers live elsewhere.
        EventBus.getInstance().post(new InvoiceRefreshEvent());
        EventBus.getInstance().post(new EventMessage(MainMenuType.MY_INVOICE));
    }
}
