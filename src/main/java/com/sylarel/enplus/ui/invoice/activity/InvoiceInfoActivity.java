/*
 * Shows the details of one invoice, fetched by the id that start puts in the launch Intent, and
 * offers actions that depend on the invoice's statuses. initView reads the id and subscribes to
 * InvoiceRefreshEvent on the bus. initData requests the detail, and on a non-null result it stores
 * the bean in invoiceBean, fills every view and builds the operation buttons. Taps on those
 * buttons come back through onSelectOpera, which runs edit, delete, reimburse or check. Delete and
 * check post a refresh event that this activity receives itself, so initData runs again and the
 * screen reloads. onDestroy releases the bus subscription.
 */
package com.sylarel.enplus.ui.invoice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.InvoiceRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.customview.BillSlideScrollView;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.PreviewImageUI;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;
import com.sylarel.enplus.ui.common.customview.operabtn.OnOperaBtnSelectDelegate;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaType;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectWithTitleDialog;
import com.sylarel.enplus.ui.invoice.bean.InvoiceBean;
import com.sylarel.enplus.ui.invoice.bean.InvoiceCheckResultBean;
import com.sylarel.enplus.ui.invoice.bean.InvoiceRelationBean;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class InvoiceInfoActivity extends BaseActivity implements OnOperaBtnSelectDelegate {

    /**
     * Intent extra key: start stores the invoice id under it and initView reads the id back.
     */
    private static final String INVOICE_ID = "extra_invoice_id";

    //操作按钮组
    @BindView(R.id.invoice_operation_view)
    OperaBtnView operaView;
    /**
     * scrollView and operaView are hidden together when the detail request fails or returns null,
     * and shown again together on success.
     */
    @BindView(R.id.invoice_result_scrollview)
    BillSlideScrollView scrollView;

    //验真标识
    @BindView(R.id.invoice_check_status_layout)
    LinearLayout checkStatusLayout;

    @BindView(R.id.invoice_charge_layout)
    LinearLayout chargeLayout;

    @BindView(R.id.invoice_charge_value_suffix)
    TextView chargeTypeTv;

    //状态
    @BindView(R.id.invoice_result_status)
    TextView invoiceStatusTv;

    @BindView(R.id.invoice_result_type)
    TextView resultType;

    //发票代码
    @BindView(R.id.invoice_code_value)
    TextView invoiceCode;

    //发票号码
    @BindView(R.id.invoice_number_value)
    TextView invoiceNumber;

    //开票标识
    @BindView(R.id.invoice_date_iv)
    ImageView invoiceDateIv;

    //开票日期
    @BindView(R.id.invoice_date_value)
    TextView invoiceDate;

    //发票金额不含税
    @BindView(R.id.invoice_notax_value)
    TextView invoiceNotax;

    //发票金额含税
    @BindView(R.id.invoice_money_value)
    TextView invoiceMoney;

    //校验码
    @BindView(R.id.invoice_check_value)
    TextView invoiceCheck;

    //校验状态
    @BindView(R.id.invoice_check_status_value)
    TextView invoiceCheckStatus;

    //备注
    @BindView(R.id.invoice_remark_value_edit)
    MutilEditText remarkEdit;

    //附件
    @BindView(R.id.attachment_iv)
    ImageView attachmentIv;

    //费用分类箭头
    @BindView(R.id.invoice_charge_value_arrow_iv)
    ImageView arrowIv;

    //按钮组集合
    private List<OperaBtnBean> operaBtnList = new ArrayList<>();

    private int dataDelayMs = 300;
    private Animation fadeAnimation = null;
    private Animation slideAnimation = null;
    private boolean visible = true;

    //操作view高度
    private int operaViewHeight;
    /**
     * Latest invoice from the detail request, assigned only when showInvoice gets a non-null bean;
     * fillInvoiceData, initOperaButtons, onClick and onSelectOpera all read it.
     */
    private InvoiceBean invoiceBean;

    /**
     * Id from the launch Intent, used for the detail, check and delete requests and for the
     * check-result screen; it is null if the activity was started without the extra.
     */
    private String invoiceId ;
    /**
     * Kept so onDestroy can unsubscribe from the bus.
     */
    private Subscription refreshSubscription;

    public static void start(Context context,String invoiceId){
        Intent intent = new Intent(context,InvoiceInfoActivity.class);
        intent.putExtra(INVOICE_ID,invoiceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_invoice_identify_result);
    }

    @Override
    public void initView() {
        titlebar.setTitleRes(R.string.invoice_detail);
        // The id is read before the subscription is made, so every refresh handled later reloads
        // this same invoice.
        invoiceId = getIntent().getStringExtra(INVOICE_ID);
        subscribeRefreshEvent();
    }

    private void subscribeRefreshEvent(){
        // The raw Action1 receives each InvoiceRefreshEvent and casts it. That includes the events
        // this activity posts after a check or delete, and each one reruns initData.
        refreshSubscription = EventBus.getInstance().toObservable(InvoiceRefreshEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onRefresh((InvoiceRefreshEvent)o);
            }

            public void onRefresh(InvoiceRefreshEvent event){
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // A loading dialog is shown before the request; the second argument 2 passed to
        // getSubscriber is handed over as is.
        showLoadDialog(OperationState.LOAD);
        ApiClient.getFormApi().getInvoiceDetail(invoiceId)
                .compose(new ResultTransformer<InvoiceBean>())
                .subscribe(getSubscriber(new ResultCallback<InvoiceBean>() {
                    @Override
                    public void onSuccess(InvoiceBean invoiceBean) {
                        showInvoice(invoiceBean);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        // On failure the content is hidden, but a bean loaded earlier stays in
                        // invoiceBean.
                        scrollView.setVisibility(View.GONE);
                        operaView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        scrollView.setVisibility(View.GONE);
                        operaView.setVisibility(View.GONE);
                    }

                    public void showInvoice(InvoiceBean invoiceBean){
                        if(invoiceBean != null){
                            dataErrorView.hide();
                            scrollView.setVisibility(View.VISIBLE);
                            operaView.setVisibility(View.VISIBLE);
                            // The bean must be stored before fillInvoiceData and initOperaButtons
                            // run, because both read the field rather than a parameter.
                            InvoiceInfoActivity.this.invoiceBean = invoiceBean;
                            fillInvoiceData();
                            initOperaButtons();
                        }else{
                            // A null bean gets the error view with retry warning code 1006 in
                            // place of the content.
                            dataErrorView.setRetryWarn(1006);
                            scrollView.setVisibility(View.GONE);
                            operaView.setVisibility(View.GONE);
                        }
                    }
                },2));
    }

    private void fillInvoiceData(){
        resultType.setText(invoiceBean.getInvoiceClassifyName());

        //状态
        invoiceStatusTv.setText(invoiceBean.getExpenseStatusName());
        // The status text color is looked up by the status name, and the background resource comes
        // straight from the bean.
        invoiceStatusTv.setTextColor(getResources().getColor(StatusColorMapper.getStatusColor(invoiceBean.getExpenseStatusName())));
        invoiceStatusTv.setBackgroundResource(invoiceBean.getStatusBg());

        //填充信息
        invoiceNumber.setText(invoiceBean.getInvoiceNumber());
        invoiceCode.setText(invoiceBean.getInvoiceCode());
        invoiceDate.setText(invoiceBean.getInvoiceDate());
        // Both amounts, excluding and including tax, go through DecimalUtils.formatAmountString
        // before display.
        invoiceNotax.setText(DecimalUtils.formatAmountString(invoiceBean.getNoContainTaxAmount()));
        invoiceMoney.setText(DecimalUtils.formatAmountString(invoiceBean.getPriceTaxTotal()));

        invoiceCheck.setText(invoiceBean.getCheckNumber6());
        invoiceCheckStatus.setText(invoiceBean.getCheckStatusName());
        invoiceCheckStatus.setTextColor(getResources().getColor(StatusColorMapper.getStatusColor(invoiceBean.getCheckStatusName())));

        //费用分类
        chargeTypeTv.setText(invoiceBean.getCostClassifyName());
        remarkEdit.setText(invoiceBean.getRemark());
        // On this screen the remark is read-only and the cost-class arrow is hidden.
        remarkEdit.setCanEdit(false);
        arrowIv.setVisibility(View.GONE);

        // Only the first file is shown. A url that starts with the external storage path or with
        // "http" is loaded as given. Any other url is prefixed with the current user's attachment
        // image base, so "a/b.jpg" becomes base + "a/b.jpg". A missing map or "url" key loads the
        // placeholder image instead.
        if(invoiceBean.isHasAttachment()){
            attachmentIv.setVisibility(View.VISIBLE);
            Map<String,String> map = invoiceBean.getFiles().get(0);
            if(map != null && map.containsKey("url")){
                String url = StringUtils2.valueOf(map.get("url"));
                if(url.startsWith(Environment.getExternalStorageDirectory()+"") || url.startsWith("http")){
                    GlideImageUtils.loadRoundedImage(SessionHolder.context,url,R.mipmap.default_no_picture,attachmentIv,5);
                }else{
                    String urlPre =  SessionHolder.getCurrentUser().getAttachmentImgUrl() + url;
                    GlideImageUtils.loadRoundedImage(SessionHolder.context,urlPre,R.mipmap.default_no_picture,attachmentIv,5);
                }
            }else{
                GlideImageUtils.loadRoundedImage(SessionHolder.context,R.mipmap.default_no_picture,R.mipmap.default_no_picture,attachmentIv,5);
            }
        }else{
            attachmentIv.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves three views; the binding class attaches it to each of them with a
     * debounced listener.
     */
    @OnClick({R.id.invoice_check_status_layout,R.id.attachment_iv,R.id.invoice_type_result_layout})
    public void onClick(View view){
        Intent intent =null;
        switch (view.getId()){
            case R.id.invoice_check_status_layout:
                // The check-result screen opens only for check status "3", "4" or "5"; any other
                // value ignores the tap.
                if("3".equals(invoiceBean.getCheckStatus())
                        || "4".equals(invoiceBean.getCheckStatus())
                        || "5".equals(invoiceBean.getCheckStatus())){
                    InvoiceCheckResultActivity.launch(InvoiceInfoActivity.this,invoiceId);
                }
                break;
            case R.id.invoice_type_result_layout:
                // Expense status "2" or "3" opens the linked business document in detail mode,
                // using the bean's ref info under "id".
                if("2".equals(invoiceBean.getExpenseStatus()) || "3".equals(invoiceBean.getExpenseStatus())){
                    BusinessModelActivity.launch(this,
                            new ModelActIntent.Builder()
                            .setDataId(invoiceBean.getRefInfo("id"))
                            .setModelType(ModelType.DETAIL)
                            .build());
                }
                break;
            case R.id.attachment_iv:
                // The preview gets a one-element list holding the first file's "code" value, not
                // its url, plus "look" set to true. The cast is possible because ArrayList is
                // Serializable.
                List<String> images = new ArrayList<>();
                images.add(StringUtils2.valueOf(invoiceBean.getFiles().get(0).get("code")));
                intent = new Intent();
                intent.setClass(this, PreviewImageUI.class);
                intent.putExtra("data", (Serializable) images);
                intent.putExtra("look",true);
                startActivity(intent);
                break;
        }
    }

    protected void initOperaButtons(){
        operaView.setVisibility(View.VISIBLE);
        OperaBtnBean operaBtn ;
        operaView.clearData();
        // Expense status "1" adds edit, delete and reimburse, in that order.
        if("1".equals(invoiceBean.getExpenseStatus())){
            operaBtn = new OperaBtnBean();
            operaBtn.setOperaType(OperaType.EDIT);
            operaBtn.setIcon("2");
            operaBtn.setBtnName(getString(R.string.edit));

            OperaBtnBean deleteOpera = new OperaBtnBean();
            deleteOpera.setOperaType(OperaType.DELETE);
            deleteOpera.setIcon("10");
            deleteOpera.setBtnName(getString(R.string.delete));

            OperaBtnBean reimbursOpera = new OperaBtnBean();
            reimbursOpera.setOperaType(OperaType.REIMBURSE);
            reimbursOpera.setIcon("101");
            reimbursOpera.setBtnName(getString(R.string.reimburse));

            operaBtnList.add(operaBtn);
            operaBtnList.add(deleteOpera);
            operaBtnList.add(reimbursOpera);
        }

        // This check is independent of the expense status, so check status "1" or "4" appends the
        // check button after any buttons already added.
        if("1".equals(invoiceBean.getCheckStatus()) || "4".equals(invoiceBean.getCheckStatus())){
            operaBtn = new OperaBtnBean();
            operaBtn.setIcon("102");
            operaBtn.setOperaType(OperaType.CHECK);
            operaBtn.setBtnName(getString(R.string.check_invoice));
            operaBtnList.add(operaBtn);
        }

        // Passing this as the delegate routes button taps to onSelectOpera.
        operaView.loadView(operaBtnList,this);
        // The height is read in a posted Runnable so the view has been laid out; read directly
        // here, it could still be 0.
        operaView.post(new Runnable() {
            @Override
            public void run() {
                operaViewHeight = operaView.getHeight();
            }
        });
    }

    @Override
    public void onSelectOpera(OperaBtnBean operaProxyBean) {
        switch (operaProxyBean.getOperaType()){
            case EDIT:
                // Edit opens the identify-result screen with mode 2 and the current bean.
                InvoiceIdentifyResultActivity.start(this,2,invoiceBean);
                break;
            case DELETE:
                deleteInvoice();
                break;
            case REIMBURSE:
                reimburse(invoiceBean.getId());
                break;
            case CHECK:
                checkInvoice();
                break;
        }
    }

    /**
     * 发票报销
     * @param id
     */
    private void reimburse(final String id){
        // Fetches the configured relations. With one relation, the new reimbursement starts at
        // once; with several, the user first picks one in a dialog.
        showLoadDialog(OperationState.PROCESS);
        ApiClient.getFormApi().getInvoiceRelations()
                .compose(new ResultTransformer<List<InvoiceRelationBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<InvoiceRelationBean>>() {
                    @Override
                    public void onSuccess(final List<InvoiceRelationBean> bean) {
                        if(bean != null && bean.size() > 0){
                            String[] relationNames = getRelationNames(bean);
                            if(relationNames.length == 0){
                                showToast("报销未设置关联业务");
                            }else if( relationNames.length == 1){
                                // With a single relation the first bean is used directly and no
                                // dialog is shown.
                                startReimburseModel(bean.get(0),id);
                            }else{
                                SelectWithTitleDialog dialog = new SelectWithTitleDialog(InvoiceInfoActivity.this,"报销单",relationNames);
                                dialog.show();
                                dialog.setOnSelectedClickListener(new SelectWithTitleDialog.SelectItemClickListener() {
                                    @Override
                                    public void onSelectItemClickListener(int section) {
                                        // getRelationNames keeps list order, so the picked index
                                        // maps to the same list entry. For example, with relations
                                        // [A, B], picking 1 starts B.
                                        startReimburseModel(bean.get(section),id);
                                    }
                                });
                            }
                        }else{
                            showToast("报销未设置关联业务");
                        }
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        // A failed request shows the same toast as an empty relation list.
                        showToast("报销未设置关联业务");
                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                },0));
    }

    /**
     * 跳转关联新建
     * @param bean
     * @param invoiceIds
     */
    private void startReimburseModel(InvoiceRelationBean bean,String invoiceIds){
        // A null relation is ignored without any message.
        if(bean != null){
            //跳转新建报销单
            ModelActIntent intent = new ModelActIntent.Builder()
                    .setTemplateId(bean.getId())
                    .setModelType(ModelType.NEW)
                    .build();
            // The invoice id travels to the new document as the "invoiceIds" parameter.
            HashMap<String,Object> params = new HashMap<>();
            params.put("invoiceIds",invoiceIds);
            intent.setParams(params);

            BusinessModelActivity.launch(InvoiceInfoActivity.this,intent);
        }
    }

    private String[] getRelationNames(List<InvoiceRelationBean> bean){
        // The array has the same size and order as the list; null entries leave a null name at
        // their index.
        String[] names = new String[bean.size()];
        for(int i=0;i< bean.size();i++){
            if(bean.get(i) != null){
                names[i] = bean.get(i).getName();
            }
        }
        return names;
    }

    /**
     * 查验发票
     */
    private void checkInvoice(){
        showLoadDialog(OperationState.PROCESS);
        // If the check result is non-empty, the result screen opens and a refresh is posted, which
        // also reloads this screen through its own subscription. A null or empty result does
        // nothing.
        ApiClient.getFormApi().checkInvoice(invoiceId)
                .compose(new ResultTransformer<List<InvoiceCheckResultBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<InvoiceCheckResultBean>>() {
                    @Override
                    public void onSuccess(List<InvoiceCheckResultBean> resultBeans) {
                        showCheckResults(resultBeans);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    public void showCheckResults(List<InvoiceCheckResultBean> resultBeans){
                        if(resultBeans != null && resultBeans.size() > 0){
                            InvoiceCheckResultActivity.launch(InvoiceInfoActivity.this,invoiceId);
                            postRefreshEvents();
                        }
                    }
                }));
    }

    private void deleteInvoice(){
        showLoadDialog(OperationState.DELETE);
        ApiClient.getFormApi().deleteInvoice(invoiceId)
                .compose(new ResultTransformer<Boolean>())
                .subscribe(getSubscriber(new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // The refresh events are posted before the success prompt, so listeners
                        // update even though this screen is finishing.
                        postRefreshEvents();
                        promptDialog.successActivity(OperationState.DELETE.getSuccessMessage());
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /**
     * 通知发票数据刷新
     */
    private void postRefreshEvents(){
        // InvoiceRefreshEvent reloads every invoice subscriber, including this activity, while the
        // EventMessage with MY_INVOICE is aimed at the main menu's invoice entry.
        EventBus.getInstance().post(new InvoiceRefreshEvent());
        EventBus.getInstance().post(new EventMessage(MainMenuType.MY_INVOICE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the bus from calling initData on a destroyed activity.
        if(refreshSubscription != null && !refreshSubscription.isUnsubscribed()){
            refreshSubscription.unsubscribe();
        }
    }
}
