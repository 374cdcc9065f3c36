/*
 * Shows one bill form so the user can create it, resume it as a draft, or view and act on it in an
 * approval flow, and sends each workflow action to the server. The static start methods put intent
 * extras that parseIntent reads in initView, and those fields must be set before loadBillData runs
 * from initData. A successful load stores billData, builds the form through a BillFormBuilder held
 * in holder, sets the title icons and operation menu, and sends message 1 through BillHandler to
 * build the process drawer 500 ms later. User actions arrive through onClick, onSelectOpera,
 * onReject and onActivityResult; most of them collect the form's JSON pieces from holder, go
 * through executeRequest, and end in navigateAfterSuccess, which posts refresh events. billData,
 * billType, canEdit, mainId, formId and needProcessReload are shared by all of these paths.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.ListRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GuideUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.adapter.BillProcessAdapter;
import com.sylarel.enplus.ui.bill.bean.BillData;
import com.sylarel.enplus.ui.bill.bean.BillInfoData;
import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.bill.bean.BillPayeeBean;
import com.sylarel.enplus.ui.bill.bean.BillProcessBean;
import com.sylarel.enplus.ui.bill.bean.PayeeOtherBean;
import com.sylarel.enplus.ui.bill.bean.PayeeTypeBean;
import com.sylarel.enplus.ui.bill.bean.RejectNoteBean;
import com.sylarel.enplus.ui.bill.customview.BillSlideScrollView;
import com.sylarel.enplus.ui.bill.customview.RejectDialog;
import com.sylarel.enplus.ui.bill.holder.BillFormBuilder;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;
import com.sylarel.enplus.ui.bill.pub.BillType;
import com.sylarel.enplus.ui.chat.im.manager.ChatMessageSender;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.chat.ui.activity.P2PChatActivity;
import com.sylarel.enplus.ui.chat.ui.activity.TeamChatActivity;
import com.sylarel.enplus.ui.chat.ui.pub.session.CustomShareAttachment;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;
import com.sylarel.enplus.ui.common.customview.operabtn.OnOperaBtnSelectDelegate;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaProcessBtn;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.common.guide.Guide;
import com.sylarel.enplus.ui.common.guide.GuideBuilder;
import com.sylarel.enplus.ui.common.guide.component.GuideHighlightStyle;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Implements four callback interfaces: onClick handles the title bar and drawer buttons, onReject
 * receives the RejectDialog result, guideAction is called by the operation menu to start the
 * onboarding guides, and onSelectOpera handles the operation buttons.
 */
public class BillActivity extends BaseActivity implements View.OnClickListener, RejectDialog.OnRejectListener, OperaBtnView.GuideListener, OnOperaBtnSelectDelegate {
    private static final String TAG = BillActivity.class.getSimpleName();

    /**
     * These public request codes are handled in onActivityResult. Because they are public, code
     * outside this class can start pickers for this activity with them.
     */
    public final static int REQUEST_ADD_PERSON = 10011;
    public final static int REQUEST_PICK_ATTACHMENT = 10012;
    public final static int REQUEST_REMOVE_PERSON = 10013;
    public final static int REQUEST_PICK_MEDIA = 10014;
    @BindView(R.id.drawerlayout)
    DrawerLayout            drawerlayout;
    //title
    @BindView(R.id.title_sure_iv)
    ImageView               ivTitleAction;
    @BindView(R.id.title_share_iv)
    ImageView               ivTitleAction2;//沟通共享
    @BindView(R.id.tv_title)
    TextView                tvTitle;
    //list
    @BindView(R.id.bill_observable_sv)
    BillSlideScrollView     scrollView;
    @BindView(R.id.right_listview)
    ListView                rightListview;
    @BindView(R.id.operation_view)
    OperaBtnView            operaView;
    @BindView(R.id.bill_root_layout)
    LinearLayout            rootLayout;
    /**
     * Set from the REQUEST_PICK_ATTACHMENT result and passed to holder.getApproveText when an
     * approval is sent.
     */
    private       String    fileUrl;//审批附件地址
    /**
     * Set from the same attachment pick result and shown in the approval memo through
     * holder.updateApproveMemo.
     */
    private       String    filePath;//审批附件路径
    private       String    parentId;//父级id
    /**
     * Read from the intent only for DETAIL; in every other case loadBillData replaces null with
     * "". It is then sent with nearly every workflow request and the process node query.
     */
    private       String    mainId;//主工单id
    /**
     * Starts as the "formid" extra. A successful load replaces it with the bill info id, and
     * bindBillView falls back to the template id when that id is empty.
     */
    private       String    formId;//标识id
    /**
     * When this is non-empty, bindBillView copies it into the bill info as the trip id, together
     * with tripTotalAmount as the trip price.
     */
    private       String    recordId;//行程id
    private       String    applyId;//申请id
    /**
     * Sent to loadBill, submitBill and saveDraft unchanged.
     */
    private       String    attachmentId;//附件id
    private       String    tripTotalAmount;//行程总金额
    private       BillData  billData;//单据数据
    /**
     * Comes from the intent. bindBillView turns it into DRAFT when the loaded bill is a draft, and
     * most later branches test it against CREATE and DRAFT.
     */
    private       BillType  billType;
    /**
     * Stays null until bindBillView runs. Only the cancelled-result path in onActivityResult
     * checks it for null before use.
     */
    private       BillFormBuilder         holder;
    /**
     * Built only when a process node load returns at least one node; the drawer listener scrolls
     * it to the current node.
     */
    private       BillProcessAdapter      processAdapter;
    /**
     * Request codes shared with onActivityResult. The code 1006, ADD_SIGN_REQUEST_CODE (10005),
     * REQUEST_CODE_EXTRA (10009) and the public 10011–10014 must not collide with these.
     */
    private final int REQUEST_SELECT_ITEMS   = 10001;
    private final int REQUEST_CLEAR_ITEMS    = 10002;
    private final int REQUEST_BILL_INTENT    = 10003;
    private final int REQUEST_SELECT_PAYEE   = 10004;
    private final int REQUEST_PAYEE_POSITION = 10006;
    /**
     * Passed to TeamChatActivity.start. An OK result for this code finishes this activity as well.
     */
    private final int REQUEST_FINISH         = 10007;
    private final int REQUEST_DELETE_LIST    = 10010;


    /**
     * Defaults to true and can be turned off by the "can_edit" extra. bindBillView also forces it
     * to false for a new bill or draft that has no submit button, before the form is bound.
     */
    private       boolean canEdit           = true;
    // true--流程节点加载失败，需要重新加载
    private       boolean needProcessReload = false;
    /**
     * Delivers the delayed message 1 that builds the drawer after the bill view is bound.
     */
    private       BillHandler handler = new BillHandler(this);
    /**
     * Only openProcessChat reads this; it stops that method from simply finishing back into a team
     * chat below this activity.
     */
    private boolean fromShare = false;//是否是沟通共享进来的

    public BillActivity() {
    }

    /**
     * 创建单据
     *
     * @param context
     * @param formId
     * @param sessionId
     */
    public static void startCreate(Context context, String formId, String sessionId) {
        // Each start method sets the "type" extra, because parseIntent casts it without a presence
        // check.
        Intent intent = new Intent(context, BillActivity.class);
        intent.putExtra("type", BillType.CREATE);
        intent.putExtra("formid", formId);
        if (sessionId != null) {
            intent.putExtra("sessionId", sessionId);
        }
        context.startActivity(intent);
    }

    /**
     * 单据详情
     *
     * @param context
     * @param mainId  主工单ID
     */
    public static void startDetail(Context context, String mainId) {
        // Opens a bill by its main id with editing allowed and no parent id.
        startDetailWithEdit(context, mainId, null, true);
    }

    /**
     * 单据详情
     *
     * @param context
     * @param mainId
     * @param parentId
     */
    public static void startDetailWithParent(Context context, String mainId, String parentId) {
        startDetailWithEdit(context, mainId, parentId, true);
    }

    /**
     * 打开审批
     *
     * @param context
     * @param mainId
     */
    public static void startDetailWithEdit(Context context, String mainId, String pid, boolean canEdit) {
        // "can_edit" is always put here, so parseIntent overrides the default true. The "pid"
        // extra is left out when pid is null, which leaves parentId null for the load request.
        Intent intent = new Intent(context, BillActivity.class);
        intent.putExtra("type", BillType.DETAIL);
        intent.putExtra("mainid", mainId);
        if (pid != null) {
            intent.putExtra("pid", pid);
        }
        intent.putExtra("can_edit", canEdit);
        context.startActivity(intent);
    }

    /**
     * 打开审批，带附件id
     * @param context
     * @param formId
     * @param attachmentId
     * @param mainId
     */
    public static void startDetailForAttachment(Context context, String formId, String attachmentId, String mainId) {
        // Does not put "can_edit", so canEdit keeps its default of true.
        Intent intent = new Intent(context, BillActivity.class);
        intent.putExtra("type", BillType.DETAIL);
        intent.putExtra("formid", formId);
        intent.putExtra("attid", attachmentId);
        intent.putExtra("mainid", mainId);
        context.startActivity(intent);
    }

    /**
     * 行程关联的单据
     *
     * @param context
     * @param tripId
     * @param formId
     */
    public static void startCreateWithRid(Context context, String formId, String tripId) {
        // The trip id travels as "rid". bindBillView stamps it onto the loaded bill, so the submit
        // and draft requests later carry it as the bill's trip id.
        Intent intent = new Intent(context, BillActivity.class);
        intent.putExtra("type", BillType.CREATE);
        intent.putExtra("formid", formId);
        intent.putExtra("rid", tripId);
        context.startActivity(intent);
    }

    /**
     * 附件打开创建单据
     *
     * @param context
     * @param template_id
     * @param attach_id
     */
    public static void startCreateWithAttachment(Context context, String template_id, String attach_id) {
        // Creates a bill from a template id given as "formid" and an attachment id given as
        // "attid"; both are sent with the load request.
        Intent intent = new Intent(context, BillActivity.class);
        intent.putExtra("type", BillType.CREATE);
        intent.putExtra("formid", template_id);
        intent.putExtra("attid", attach_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set through the base class's content-view helper rather than directly.
        setContentViewId(R.layout.activity_bill);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("单据页面");
        titlebar.applyStatusBarPadding();
        // The intent fields must be filled here, because loadBillData in initData reads them.
        parseIntent();
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the bill request once the base data setup has run.
        loadBillData();
    }

    /**
     * 解析传值
     */
    private void parseIntent() {
        Intent  intent  = getIntent();
        // Each optional extra is read only when present, so fields that have defaults keep them
        // when an extra is absent.
        billType = (BillType) intent.getSerializableExtra("type");
        if (intent.hasExtra("formid")) {
            formId = intent.getStringExtra("formid");
        }
        if (intent.hasExtra("from_share")) {
            fromShare = intent.getBooleanExtra("from_share",false);
        }
        if (intent.hasExtra("rid")) {
            recordId = intent.getStringExtra("rid");
        }
        if (intent.hasExtra("applyid")) {
            applyId = intent.getStringExtra("applyid");
        }
        if (intent.hasExtra("trip_total_amount")) {
            tripTotalAmount = intent.getStringExtra("trip_total_amount");
        }
        if (intent.hasExtra("attid")) {
            attachmentId = intent.getStringExtra("attid");
        }
        if (intent.hasExtra("pid")) {
            parentId = intent.getStringExtra("pid");
        }
        if (intent.hasExtra("can_edit")) {
            canEdit = intent.getBooleanExtra("can_edit", true);
        }
        // mainid is ignored for create launches, even when a caller puts it.
        if (BillType.DETAIL == billType) {
            mainId = intent.getStringExtra("mainid");
        }
    }

    /**
     * 加载单据信息
     */
    private void loadBillData() {
        // A create launch has no main id; the request then sends an empty string instead of null.
        if (mainId==null) mainId = "";
        // Shows a loading dialog using the LOAD state; the process node load closes the dialog on
        // success.
        showLoadDialog(OperationState.LOAD);
        // Sends formId, attachmentId, mainId, parentId, recordId and applyId. Any of these except
        // mainId may still be null.
        ApiClient.getAccountApi().loadBill(formId, attachmentId,mainId, parentId, recordId, applyId)
                .compose(new ResultTransformer())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        handleBill((BillData) t);
                    }

                    private void handleBill(BillData t) {
                        if (t != null) {
                            dataErrorView.hide();
                            operaView.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.VISIBLE);
                            // Records the tenant of the loaded bill before the view is bound.
                            setNextTenantId(t.getTenantId());
                            billData = t;
                            // After this, formId is the loaded bill's own id, not the launch
                            // value. If that id is empty, bindBillView falls back to the template
                            // id.
                            formId = billData.getBillInfo().getId();//获得formId
                            bindBillView();
                            // Message 1 reaches initDrawer half a second later through
                            // BillHandler, so the process nodes load after the form is on screen.
                            handler.sendEmptyMessageDelayed(1, 500);
                        } else {
                            // An empty body is shown with the retry warning code 1005, and the
                            // form and operation menu are hidden.
                            dataErrorView.setRetryWarn(1005);
                            operaView.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // The server's failure code is passed to the error view so it can offer a
                        // retry.
                        dataErrorView.setRetryWarn(code);
                        operaView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        // Unlike onFailed, no retry warning is set here; only the form and the
                        // menu are hidden.
                        operaView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                    }
                }, 2));
    }

    /**
     * 绑定视图
     */
    private void bindBillView() {

        //未传formId时使用模板id
        if (formId == null || "".equals(formId)) {
            // The empty check matters because handleBill has already replaced formId with the bill
            // info id, which may itself be empty.
            formId = billData.getBillInfo().getTemplateId();
        }


        // Only trip-linked launches carry recordId. tripTotalAmount comes only from the
        // "trip_total_amount" extra, so without that extra a null price is written.
        if(recordId!=null&&!"".equals(recordId)){
            //给billInfo设置recordId和金额
            billData.getBillInfo().setTripId(recordId);
            billData.getBillInfo().setTripPrice(tripTotalAmount);
        }

        //还原草稿状态
        if (billData.getBillInfo().isBillDraft()) {
            // A bill the server reports as a draft is handled like a new one from here on,
            // including the save prompt on exit and the title submit icon.
            billType = BillType.DRAFT;
        }
        // Runs before hasSubmitStartBtn is checked and before the form is bound, so both see the
        // initialised data.
        billData.initData();
        //初始化时，有提交按钮才能编辑
        if ((BillType.CREATE == billType || BillType.DRAFT == billType) && !billData.getBillInfo().hasSubmitStartBtn()) {
            // Example: a DRAFT whose bill info has no submit-start button is bound read-only even
            // when the launch passed can_edit=true.
            canEdit = false;
        }
        //绑定表单
        holder = new BillFormBuilder(this);
        holder.setSlideScrollView(scrollView);
        holder.bindBill(billData, billType, canEdit, formId);
        //初始化标题及卡片
        if ((BillType.CREATE == billType) || (BillType.DRAFT == billType)) {
            if (billData.getBillInfo().hasSubmitStartBtn()) {
                //提交
                ivTitleAction.setTag("skin:a00_01_yc_tijiao:src");
            }
        } else if(BillType.WIDGET_CREATE == billType){
            // 模块单据
        } else {
            //发起沟通
            ivTitleAction.setTag("skin:a00_01_yc_fqxx:src");
            //分享
            ivTitleAction2.setTag("skin:a00_01_yc_fx:src");
            // In detail mode the title shows two icons: the first opens chat, and this second one
            // opens sharing.
            ivTitleAction2.setVisibility(View.VISIBLE);
            SkinHelper.applySkinToViews(ivTitleAction2);
            // The model-chat guide shows at most once, and only after the operation guide has been
            // marked as shown; the flag is set before showing it.
            if (SharedPrefsUtil.getFlag("bill_operate_guide") && !SharedPrefsUtil.getFlag("model_chat_guide")) {
                //显示模块图标的新手指引
                SharedPrefsUtil.setFlag("model_chat_guide");
                showModelChatGuide();
            }

        }
        // Applies whichever skin tag the branch above set on the main title icon.
        SkinHelper.applySkinToViews(ivTitleAction);
        //显示操作
        if (billData.getBillInfo().isHasBtn()) {
            operaView.setVisibility(View.VISIBLE);
            operaView.setGuideListener(this);
            // Loads the bill's button list into the menu and passes this activity as the selection
            // delegate that receives onSelectOpera.
            operaView.loadView(billData.getBillInfo().getBtnList(), this);
            //设置重要操作默认值
            OperaBtnBean bean = billData.getBillInfo().getOperaBtnByKey(OperaProcessBtn.APPROVE.getKey());
            if (bean != null) {
                holder.setApproveMemo(bean.getBtnName());
            }
            SkinHelper.applySkinToViews(ivTitleAction);

            initGuide();
        } else {
            operaView.setVisibility(View.GONE);
        }
        // The form layout is added only after holder.bindBill, because createLayout builds from
        // the bound bill.
        rootLayout.addView(holder.createLayout());
        tvTitle.setText(billData.getBillInfo().getName());
        //加载收款人类型
        if (holder.hasPayeeInput()) {
            // The payee type request is sent only when the form contains a payee input;
            // loadPayeeType writes its result back into that input.
            loadPayeeType();
        }
        //是否开启智能匹配
        if (billData.getBillTemplate().isUseMatch()) {
            //开启智能匹配时不显示提交
            ivTitleAction.setVisibility(View.GONE);
        }
    }

    private void initGuide() {
    }

    /**
     * 显示操作按钮指引
     */
    public void showGuideView(View view) {
        new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.view_guide_arc_menu, Gravity.TOP) {

        }).build();
        // alwaysShow makes the library show the page on every call; guideAction decides whether to
        // call at all. Closing this page chains to showSideGuide.
        com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel("billActivity")
                .alwaysShow(true)
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller) {

                    }

                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                        //显示抽屉指引
                        showSideGuide();
                    }
                })
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLight(view, com.app.hubert.guide.model.HighLight.Shape.CIRCLE)//设置作用控件
                        .setLayoutRes(R.layout.view_guide_arc_menu)
                        .setEverywhereCancelable(true))
                .show();

        GuideUtils.fetchUserGuides("bill_operate_guide");
    }

    /**
     * 显示抽屉指引
     */
    public void showSideGuide() {
        // Second step of the guide chain. It shows the slide-in drawer hint and, when dismissed,
        // may start the model-chat guide.
        com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel("billSide")
                .alwaysShow(true)
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller) {

                    }

                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                        // Example: for a DETAIL bill whose service icon is anything but "0",
                        // dismissing this page marks the model-chat flag and shows that guide. For
                        // CREATE or DRAFT, the chain stops here.
                        if(BillType.CREATE != billType && BillType.DRAFT != billType ){
                            //非新建单据才显示
                            if(!"0".equals(billData.getBillInfo().getServiceIcon())){
                                SharedPrefsUtil.setFlag("model_chat_guide");//标记模块图标指引
                                showModelChatGuide();
                            }

                        }
                    }
                })
                .addGuidePage(
                        com.app.hubert.guide.model.GuidePage.newInstance()
                                .setLayoutRes(R.layout.view_guide_left_slide)
                                .setEverywhereCancelable(true)
                ).show();
    }

    /**
     * 显示模块图标指引
     */
    public void showModelChatGuide() {
        // Highlights the main title icon, which opens chat when the bill is not being created or
        // drafted.
        com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel("modelChat")
                .alwaysShow(true)
                .addGuidePage(
                        com.app.hubert.guide.model.GuidePage.newInstance()
                                .addHighLight(ivTitleAction)
                                .setLayoutRes(R.layout.view_guide_model_chat)
                                .setEverywhereCancelable(true)
                ).show();
        GuideUtils.fetchUserGuides("model_chat_guide");
    }

    @Override
    public void guideAction(View view) {
        //显示新手指引
        if(operaView.getVisibility() == View.VISIBLE){
            SharedPrefsUtil.setFlag("bill_operate_guide");//标记操作按钮指引已经显示过
            showGuideView(view);
        }
    }

    /**
     * 初始化抽屉
     */
    private void initDrawer() {
        //初始化抽屉
        if (billData.getBillInfo().hasProcess()) {
            loadProcessNodes();//显示流程节点
        } else {
            drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // The listener is added each time this method runs; BillHandler calls it once per
        // successful bill load.
        drawerlayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Retries the node request when the earlier one failed; otherwise it only scrolls
                // the existing list to the current node.
                if (needProcessReload) {//需要重新加载
                    loadProcessNodes();
                } else if (processAdapter != null) {
                    processAdapter.scrollToCurrent(rightListview);
                }
            }
        });

    }

    /**
     * 加载流程节点
     */
    private void loadProcessNodes() {
        // Only the main id is sent; the second argument is always null here.
        ApiClient.getAccountApi().getBillProcessList(mainId, null)
                .compose(new ResultTransformer())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        handleProcesses((List<BillProcessBean>) t);
                    }

                    private void handleProcesses(List<BillProcessBean> t) {
                        // Closes the loading dialog opened for the bill load or for the PROCESS
                        // button.
                        closeLoadDialog();
                        // A null or empty list leaves any previous adapter in place.
                        if ((t != null) && (t.size() != 0)) {
                            processAdapter = new BillProcessAdapter(BillActivity.this, t, mainId);
                            rightListview.setAdapter(processAdapter);
                            // needProcessReload is still true at this point only when a failed
                            // load is being retried, so only retries scroll to the current node.
                            if (needProcessReload) {
                                processAdapter.scrollToCurrent(rightListview);
                            }
                        }
                        // Cleared after every successful response, including an empty one.
                        needProcessReload = false;
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        // Setting this makes the next drawer open or PROCESS tap request the nodes
                        // again.
                        needProcessReload = true;
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        needProcessReload = true;
                    }
                }, 0, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every non-OK result, whatever its request code, takes this path; so each case below
        // handles only successful picks.
        if (resultCode != RESULT_OK) {
            // A picker left without a pick unmarks its attachment field.
            if (holder != null) {
                holder.stopPicking();
            }
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        switch (requestCode) {
            /**
             * 分享的回调
             */
            case 1006:
                showToast("分享成功");
                break;

            case REQUEST_SELECT_ITEMS: {
                // The selected items arrive as a serialized list under "data" and are appended to
                // the form's attachments.
                if (null != data) {
                    List beans = (List) data.getSerializableExtra("data");
                    holder.addAttachments(beans);
                }
            }
            break;

            case REQUEST_CLEAR_ITEMS: {
                holder.reloadAttachments();
            }
            break;

            case REQUEST_BILL_INTENT: {
                BillIntent billIntent = (BillIntent) data.getSerializableExtra("bill_intent");
                if (billIntent != null) {
                    holder.applyIntent(billIntent);
                }
            }
            break;

            case REQUEST_SELECT_PAYEE: {
                BillPayeeBean payee = (BillPayeeBean) data.getSerializableExtra("payee");
                holder.setPayee(payee);
            }
            break;

            case REQUEST_PAYEE_POSITION: {
                BillPayeeBean payee = (BillPayeeBean) data.getSerializableExtra("payee");
                // A missing "position" extra replaces the payee at index 0.
                int           index = data.getIntExtra("position", 0);
                holder.setPayeeAt(payee, index);
            }
            break;

            case REQUEST_FINISH: {
                // Returning OK from the team chat started with REQUEST_FINISH also closes this
                // bill.
                finish();
            }
            break;
            case REQUEST_DELETE_LIST: {
                ArrayList<Integer> delList = data.getIntegerArrayListExtra("extra_delete_list");
                holder.deleteAttachments(delList);
            }
            break;

            //加签
            case AddSignActivity.ADD_SIGN_REQUEST_CODE: {
                // The add-sign screen returns its selection as a JSON string. The form's JSON
                // pieces are read before the empty check, but the request is sent only when that
                // string is non-empty.
                String strJson = data.getStringExtra("data");
                String mainSbId = holder.getChangedMainJson();
                String valSbId = holder.getDetailAreaJson();
                String secondId = holder.getSecondAreaJson();
                String delSbId = holder.getDeletedJson();
                String tabSbId = holder.getSubmitJson();
                if(strJson!=null && !"".equals(strJson)){
                    BillInfoData info = billData.getBillInfo();
                    showLoadDialog(OperationState.PROCESS);
                    ApiClient.getAccountApi().addSign(strJson, tabSbId, mainId,
                            info.getNodeId(), info.getTaskId(), "",
                            info.getProcessDefinitionId(), info.getCreateId(),
                            info.getExecutionId(), info.getTaskName(), info.getpId(),
                            getWfUserId(), mainSbId, valSbId, secondId, delSbId)
                            .compose(new ResultTransformer())
                            .subscribe(getSubscriber(new ResultCallback() {
                                @Override
                                public void onSuccess(Object t) {
                                    handleResult((Map<String, String>) t);
                                }

                                private void handleResult(Map<String, String> map) {
                                    // On success the add-sign result is treated like any other
                                    // PROCESS operation.
                                    navigateAfterSuccess(OperationState.PROCESS);
                                }

                                @Override
                                public void onFailed(int code, String error) {

                                }

                                @Override
                                public void onError(int code, Throwable e) {

                                }
                            }));
                }
            }
            break;

            //分发
            case BillDestributeActivity.REQUEST_CODE_EXTRA: {
                String noticeParam = data.getStringExtra("data");
                // onSelectOpera sets isFirst=true for DESTRIBUTE and false for DESTRONITETO. A
                // missing flag counts as a first distribution, which also sends the form data.
                if (data.getBooleanExtra("isFirst", true)) {
                    distributeBill(noticeParam);
                } else {
                    distributeMore(noticeParam);
                }
            }
            break;

            //选择流程人员
            case REQUEST_ADD_PERSON: {
                List users = (List) data.getSerializableExtra("extra_select_person");
                holder.setFreeFlowUsers(users);
            }
            break;
            /**
             * 审批填写意见的时候，选择附件回调，添加附件
             */
            case REQUEST_PICK_ATTACHMENT:
                // The picked file's path goes into the approval memo, and its URL is kept for
                // approveBill. The operation menu is shown again in case it was hidden.
                filePath = data.getStringExtra("path");
                fileUrl = data.getStringExtra("url");
                holder.updateApproveMemo(filePath);
                if (!operaView.isShown()) {
                    operaView.setVisibility(View.VISIBLE);
                }
                break;

            case REQUEST_REMOVE_PERSON: {
                List users = (List) data.getSerializableExtra("extra_select_person");
                holder.setNoticeUsers(users);
            }
            break;

            case REQUEST_PICK_MEDIA:
                // Image picks return a list of items, like REQUEST_SELECT_ITEMS; any other type
                // returns a single path that the holder loads itself.
                if ("img".equals(data.getStringExtra("type"))) {
                    List beans = (List) data.getSerializableExtra("data");
                    holder.addAttachments(beans);
                } else {
                    String path = data.getStringExtra("path");
                    holder.loadAttachments(path);
                }
                break;
            default:
                break;
        }
        // Reached only for OK results, after the case has been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.title_back_iv, R.id.title_sure_iv,
            R.id.title_share_iv, R.id.layout_right_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                // confirmSaveBeforeExit returns true when it has opened the save prompt, and that
                // prompt's buttons then take care of leaving; the page exits at once only when it
                // returns false.
                if (!confirmSaveBeforeExit()) {
                    exitPage();
                }
                break;
            case R.id.layout_right_back://抽屉右侧空白区域
                drawerlayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.title_sure_iv:
                //新建或草稿且有提交按钮时提交
                if (((BillType.CREATE == billType) || (BillType.DRAFT == billType))
                        && billData.getBillInfo().hasSubmitStartBtn()) {
                    submitBill(true);
                } else {
                    //判断是消息还是审批
                    if ("1".equals(billData.getBillInfo().getSourceIcon())) {
                        //显示浮框
                        showChatPopup();
                    } else {
                        openProcessChat();
                    }
                }
                break;

            case R.id.title_share_iv://分享
                SingleSelectDialog shareDialog = new SingleSelectDialog(this, "沟通共享");
                shareDialog.setSelectListener(new SingleSelectListener() {
                    @Override
                    public void onDialogSelect(int position) {
                        Map map  = new HashMap();
                        map.put("shareType", "3");
                        map.put("name", billData.getBillInfo().getName());
                        map.put("id", billData.getBillInfo().getMainId());
                        map.put("tenantId", billData.getBillInfo().getTenantId());
                        SelectPersonOptions options = new SelectPersonOptions.Builder()
                                .setSelectType(SelectPersonType.SELECT_SHARE_PERSON)//选择共享人
                                .setTitle("选择共享人")
                                .isSingleSelect(true)
                                .isShowExitContacts(true)
                                .setParams(map)
                                .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId())//过滤自己
                                .build();
                        ContactsActivity.start(BillActivity.this, options, 1006);
                    }
                });
                shareDialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Builds a guide that highlights the given view with alpha 150 and a 5 dp corner radius; it
     * can be neither clicked through nor cancelled. When it is removed, the left-slide overlay is
     * shown.
     */
    private void showLeftSlideGuide(View view) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(150)
                .setShape(1)
                .setRadius(ScreenUtil2.dpToPx(5))
                .setClickable(false)
                .setCancelable(false);
        builder.setGuideListener(new GuideBuilder.GuideListener() {
            @Override
            public void onShowed() {

            }

            @Override
            public void onRemoved() {
                showGuideOverlay();
            }
        });
        builder.setHighlightStyle(new GuideHighlightStyle());
        Guide guide = builder.build();
        guide.setCancelable(false);
        guide.show(this);
    }



    /**
     * Adds the left-slide hint as a tap-to-dismiss layer over the window content. It does nothing
     * when the content view is not a FrameLayout, because addView and removeView are called on
     * that cast.
     */
    private void showGuideOverlay() {
        View content = getWindow().findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) return;
        final FrameLayout layout = (FrameLayout) content;
        final View overlay = LayoutInflater.from(this).inflate(R.layout.view_guide_left_slide, layout, false);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.removeView(overlay);
            }
        });
        layout.addView(overlay);
    }

    /**
     * 点击底部按钮后回调
     */
    @Override
    public void onSelectOpera(OperaBtnBean bean) {
        // billInfoData is read here, so every case assumes the bill has loaded; the menu is
        // populated only from loaded bill data.
        BillInfoData billInfoData = billData.getBillInfo();
        switch (bean.getProcessBtn()) {
            case SUBMIT://提交
                // false selects the PROCESS state, whereas the title icon's submit uses SUBMIT;
                // the two differ in their loading and success messages.
                submitBill(false);
                break;

            case APPROVE://审批通过
                approveBill(billInfoData);
                break;
            case RECALL://撤回
                // Recall and END both ask for confirmation first; the request runs from the dialog
                // callback.
                showConfirmDialog(OperaProcessBtn.RECALL, billInfoData);
                break;
            case REJECT:
            case REBUT://退回
                // REJECT and REBUT share one dialog. The button's label and kind are passed along
                // so showRejectDialog can decide whether to fetch reject nodes.
                showRejectDialog(bean.getBtnName(), bean.getProcessBtn());
                break;

            case DESTRIBUTE://分发
                // A first distribution validates the form before it opens the recipient picker,
                // because distributeBill also sends the form data.
                BillCheckInfo info = holder.validateBill();
                if (info.isError()) {
                    showToast(info.getErrorMsg());
                } else {
                    Intent intent= new Intent();
                    intent.putExtra("pid", billData.getBillInfo().getpId());
                    intent.putExtra("isFirst",true);
                    goActivityForResult(BillDestributeActivity.class, intent, BillDestributeActivity.REQUEST_CODE_EXTRA);
                }
                break;

            case DESTRONITETO://分发给其他人
                // Distributing to others sends only the process id and the notice parameters, so
                // no validation is run.
                Intent intent = new Intent();
                intent.putExtra("pid", billData.getBillInfo().getpId());
                intent.putExtra("isFirst",false);
                goActivityForResult(BillDestributeActivity.class, intent, BillDestributeActivity.REQUEST_CODE_EXTRA);
                break;

            case ADDSIGN://加签
                // info is reused from the DESTRIBUTE case's declaration, because switch cases
                // share one scope.
                info = holder.validateBill();
                if (info.isError()) {
                    showToast(info.getErrorMsg());
                } else {
                    AddSignActivity.start(this, mainId, AddSignActivity.ADD_SIGN_REQUEST_CODE);
                }
                break;

            case END://强走
                showConfirmDialog(OperaProcessBtn.END, billInfoData);
                break;

            case PROCESS:
                // PROCESS retries a failed node load before opening the drawer, so the list is
                // refreshed when a drawer listener has not already done it.
                if (needProcessReload) {
                    loadProcessNodes();
                }
                drawerlayout.openDrawer(Gravity.RIGHT);
                break;
            default:
                break;

        }
    }

    /**
     * 弹出确认框
     */
    private void showConfirmDialog(OperaProcessBtn type, BillInfoData info) {
        // One dialog serves both RECALL and END; its title and content switch on type, and any
        // type other than END gets the recall texts.
        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(true);
        dialog.setCancelListener(null, false);
        dialog.setSureListener(null, false);
        dialog.setContentColorAndSize(getResources().getColor(R.color.Z13), 15);
        dialog.showTitleWithoutLine(getString(OperaProcessBtn.END == type ? R.string.confirm_end : R.string.confirm_callback));
        dialog.setText(getString(OperaProcessBtn.END == type ? R.string.confirm_content_end : R.string.confirm_content_callback), getString(R.string.picker_cancel), getString(R.string.picker_sure));
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object obj) {
            }

            @Override
            public void cancelDialogAction(Object obj) {
                // The request runs from cancelDialogAction, and sureDialogAction is empty; only
                // RECALL and END do anything here.
                switch (type) {
                    case RECALL:
                        recallBill(info);
                        break;

                    case END:
                        endProcess(info);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 打开审批界面聊天
     */
    private void openProcessChat() {
        // Asks the server for the bill's approval chat session, passing type "1" and the template
        // id, and shows the PROCESS loading state meanwhile.
        showLoadDialog(OperationState.PROCESS);
        ApiClient.getAccountApi().createChatSession(mainId, "1", billData.getBillInfo().getTemplateId(), null)
                .compose(new ResultTransformer())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        closeLoadDialog();
                        handleResult((Map<String, String>) t);
                    }

                    private void handleResult(Map<String, String> map) {
                        // 从团队聊天进入且非沟通共享时直接返回，否则打开团队聊天
                        if (ActivityStack.getInstance().isSecondFromTop(TeamChatActivity.class) && !fromShare) {
                            finish();
                        } else {
                            String sessionId = StringUtils2.toStringOrEmpty(map.get("sessionId"));
                            // A null sessionId in the response becomes an empty string. With
                            // REQUEST_FINISH, an OK return from the chat closes this bill as well.
                            TeamChatActivity.start(BillActivity.this, sessionId, REQUEST_FINISH, null);
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /**
     * 弹出浮框
     */
    private void showChatPopup() {
        View view = getLayoutInflater().inflate(R.layout.dialog_bill_chat, null);
        TextView tvRelation = (TextView) view.findViewById(R.id.bill_chat_dialog_relation_tv);
        TextView tvProcess = (TextView) view.findViewById(R.id.bill_chat_dialog_approve_tv);
        // The popup is focusable and touchable outside, with a transparent background drawable, so
        // a tap outside dismisses it. It drops below the title icon, 2 pixels lower.
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(ivTitleAction, 0, 2);
        tvRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转关联聊天
                if (billData.getBillInfo().isRelationTeamType()) {
                    TeamChatActivity.start(BillActivity.this, billData.getBillInfo().getRelationSessionId(), REQUEST_FINISH, null);
                } else {
                    P2PChatActivity.start(BillActivity.this, billData.getBillInfo().getP2PRelationSessionId());
                }
                popupWindow.dismiss();
            }
        });
        tvProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开审批聊天
                openProcessChat();
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the outermost layer first: the expanded operation menu, then the open
        // drawer, then the unsaved-data prompt. Only after those does it refresh lists and leave.
        if (operaView != null && operaView.isExpanded()) {
            operaView.closeOperaMenu();
        } else if (drawerlayout != null && drawerlayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerlayout.closeDrawer(Gravity.RIGHT);
        } else if (!confirmSaveBeforeExit()) {
            // Unlike exitPage, this posts only the pending-bills update without the unread-notices
            // type, and then leaves through the normal back handling.
            EventBus.getInstance().post(new EventMessage(MainMenuType.BILL_PEND));
            EventBus.getInstance().post(new ListRefreshEvent());
            super.onBackPressed();
        }
    }

    /**
     * 退出前确认是否保存单据
     */
    private boolean confirmSaveBeforeExit() {
        // Returns true only when it has shown the save prompt. Detail bills, failed loads and
        // forms without unsaved changes return false, so the caller exits at once.
        boolean result = false;
        if (null != billData && null != billData.getBillInfo()
                && (BillType.CREATE == billType || BillType.DRAFT == billType)
                && !dataErrorView.isError() && holder != null) {
            if (holder.hasUnsavedData()) {
                BaseCommonDialog dlg = new BaseCommonDialog(this);
                dlg.show();
                dlg.hideTitle();
                dlg.canceledOnTouchOutside(false);
                dlg.setContentTxtColor("Z14");
                dlg.setContentTxtSize(16);
                dlg.setText("是否保存当前单据信息？", "不保存", "保存");
                dlg.setSureListener(null, false);
                dlg.setCancelListener(null, false);
                dlg.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                    @Override
                    public void sureDialogAction(Object obj) {
                        // This choice leaves without saving; the other button saves the draft, and
                        // its success path navigates away through executeRequest.
                        exitPage();
                    }

                    @Override
                    public void cancelDialogAction(Object obj) {
                        saveDraft();
                    }
                });
                result = true;
            }
        }
        return result;
    }

    /**
     * 退出页面
     */
    private void exitPage() {
        // Tells listeners to update pending bills and unread notices and to refresh lists before
        // closing.
        EventBus.getInstance().post(new EventMessage(MainMenuType.BILL_PEND, MainMenuType.UNREAD_NOTICES));
        EventBus.getInstance().post(new ListRefreshEvent());
        finish();
    }


    // -----------------------操作处理------------------------------------------------------------

    /**
     * 显示驳回窗口
     */
    private void showRejectDialog(String desc, OperaProcessBtn operaBtnBean) {
        // Example: a REBUT, or a bill marked as a reference or as rejecting to the first node,
        // opens the dialog straight away with no node list. Every other case first fetches the
        // nodes it can be sent back to.
        if (operaBtnBean==OperaProcessBtn.REBUT || billData.getBillInfo().isReference() || billData.getBillInfo().isRejectFirstNote()) {
            RejectDialog rejectDialog = new RejectDialog(BillActivity.this, null, desc);
            rejectDialog.setRejectListener(this);
            rejectDialog.show();
        } else {
            showLoadDialog(OperationState.LOAD);
            ApiClient.getAccountApi().getRejectNodes(billData.getBillInfo().getMainId(),
                    billData.getBillInfo().getNodeId(),
                    billData.getBillInfo().getBackAttr(),
                    billData.getBillInfo().getpId())
                    .compose(new ResultTransformer())
                    .subscribe(getSubscriber(new ResultCallback() {
                        @Override
                        public void onSuccess(Object t) {
                            handleRejectNotes((List<RejectNoteBean>) t);
                        }

                        private void handleRejectNotes(List<RejectNoteBean> notes) {
                            // The fetched nodes and the bill's back attribute go to the dialog,
                            // which calls onReject with the chosen note type and user.
                            RejectDialog rejectDialog = new RejectDialog(BillActivity.this, notes, desc);
                            rejectDialog.setRejectListener(BillActivity.this);
                            rejectDialog.setNoteType(billData.getBillInfo().getBackAttr());
                            rejectDialog.show();
                        }

                        @Override
                        public void onFailed(int code, String error) {

                        }

                        @Override
                        public void onError(int code, Throwable e) {

                        }
                    }));
        }
    }

    /**
     * 提交单据
     */
    private void submitBill(boolean isSubmit) {

        String recordIds = null;
        // A notify flag of "000" attaches the selected notice users as JSON; any other value sends
        // null.
        if (billData.getBillInfo().getHasNotify().equals("000")) {
            recordIds = holder.getNoticeJson();
        }
        String wfModel = billData.getBillInfo().getWfModel();
        //验证单据有效性
        BillCheckInfo info = holder.validateBill();
        if (info.isError()) {
            showToast(info.getErrorMsg());
        } else {
            String mainSbId = holder.getChangedMainJson();
            String valSbId = holder.getDetailAreaJson();
            String secondId = holder.getSecondAreaJson();
            String delSbId = holder.getDeletedJson();
            String tabSbId = holder.getSubmitJson();

            // true comes from the title icon and false from the operation menu; the chosen state
            // drives both the loading and the success message.
            OperationState state = isSubmit ? OperationState.SUBMIT : OperationState.PROCESS;

            showLoadDialog(state);
            // Sends the form's changed main, detail, second-area, deleted and tab JSON pieces with
            // the attachments, trip id, workflow users, submit id map, notice users, session token
            // and attachment id.
            ApiClient.getAccountApi().submitBill(formId,
                    billData.getBillInfo().getMainId(), billData.getBillInfo().getTripId(), holder.getAttachJson(),
                    "000", getWfUserId(), wfModel,
                    billData.getBillInfo().getBillStatus(), billData.getAppDataStr(), billData.getPcDataStr(),
                    mainSbId, valSbId, secondId, delSbId, tabSbId, billData.getBillInfo().getSubmitIdMap(),
                    recordIds, null, null, SessionHolder.getSessionToken(),attachmentId)
                    .compose(new ResultTransformer())
                    .subscribe(getSubscriber(new ResultCallback() {
                        @Override
                        public void onSuccess(Object t) {
                            handleResult((Map<String, String>) t);
                        }

                        private void handleResult(Map<String, String> map) {
                            Log.e(TAG, "onSuccess: " + map);
                            //有会话时分享到聊天
                            if (!TextUtils.isEmpty(SessionHolder.getSessionToken())) {
                                shareBillToChat(StringUtils2.toStringOrEmpty(map.get("mainId")));
                            }
                            SessionHolder.clearSession();
                            navigateAfterSuccess(state);
                        }

                        @Override
                        public void onFailed(int code, String error) {

                        }

                        @Override
                        public void onError(int code, Throwable e) {

                        }
                    }));
        }
    }

    private void shareBillToChat(String id) {
        // Builds the same share map as the title share action, plus createType; the id is the main
        // id returned by the submit.
        Map map = new HashMap();
        map.put("shareType", "3");
        map.put("createType", 1);
        map.put("name", billData.getBillInfo().getName());
        map.put("id", id);
        map.put("tenantId", billData.getBillInfo().getTenantId());
        CustomShareAttachment shareAttachment = new CustomShareAttachment();
        shareAttachment.setShareType(StringUtils2.toStringOrEmpty(map.get("shareType")));
        shareAttachment.setShareData(map);
        //自定义消息
        IMMessage msg = MessageBuilder.createCustomMessage(SessionHolder.getSessionToken(), SessionTypeEnum.Team, SessionHolder.getCurrentUserOrEmpty().getName() + " " + shareAttachment.getTipText(), shareAttachment);
        new ChatMessageSender().sendMessage(msg,false);
    }

    /**
     * 审批
     */
    private void approveBill(BillInfoData info) {
        // Approval validates the form first; on error only a toast is shown.
        BillCheckInfo checkInfo = holder.validateBill();
        if (checkInfo.isError()) {
            showToast(checkInfo.getErrorMsg());
        } else {
            String recordIds = null;
            if (info.getHasNotify().equals("000")) {
                recordIds = holder.getNoticeJson();
            }

            String mainSbId = holder.getChangedMainJson();
            String valSbId = holder.getDetailAreaJson();
            String secondId = holder.getSecondAreaJson();
            String delSbId = holder.getDeletedJson();
            String tabSbId = holder.getSubmitJson();

            // The comment combines the memo with the URL of any attachment picked while writing
            // it; fileUrl is null when nothing was picked.
            String comment = holder.getApproveText(fileUrl);
            String attachs = holder.getAttachJson();
            Observable observable = ApiClient.getAccountApi().approve(mainId, info.getId(), info.getpId(), comment,
                    attachs, "000", billData.getAppDataStr(),
                    tabSbId, billData.getPcDataStr(), mainSbId, valSbId, secondId, delSbId, getWfUserId(), recordIds);
            executeRequest(observable, OperaProcessBtn.APPROVE, OperationState.PROCESS);
        }
    }

    /**
     * 强制通过
     *
     * @param info
     */
    private void endProcess(BillInfoData info) {
        // Forcing the process to end sends only process identifiers, with two null arguments, and
        // does not validate the form.
        Observable observable = ApiClient.getAccountApi().endProcess(info.getProcessDefinitionId(), mainId,
                info.getNodeId(), info.getProcessInstanceId(), info.getpId(), info.getAssignee(),
                null, null, getWfUserId());
        executeRequest(observable, OperaProcessBtn.END, OperationState.PROCESS);
    }

    /**
     * 分发
     */
    private void distributeBill(String noticeParam) {
        // The form pieces are read unconditionally, because a first distribution also saves the
        // form's current content.
        String mainSbId = holder.getChangedMainJson();
        String valSbId = holder.getDetailAreaJson();
        String secondId = holder.getSecondAreaJson();
        String delSbId = holder.getDeletedJson();
        String tabSbId = holder.getSubmitJson();
        String recordIds = null;

        if (billData.getBillInfo().getHasNotify().equals("000")) {
            recordIds = holder.getNoticeJson();
        }
        Observable observable = ApiClient.getAccountApi().distribute(mainId, formId, billData.getBillInfo().getpId(),
                noticeParam, null, holder.getAttachJson(), "000", billData.getBillInfo().getAppData(),
                tabSbId, billData.getPcData(), mainSbId, valSbId, secondId, delSbId, recordIds);
        executeRequest(observable, OperaProcessBtn.DESTRIBUTE, OperationState.PROCESS);
    }

    /**
     * 分发给其他人
     *
     * @param noticeParam
     */
    private void distributeMore(String noticeParam) {
        String recordIds = null;
        if (billData.getBillInfo().getHasNotify().equals("000")) {
            recordIds = holder.getNoticeJson();
        }
        // Sends only the process id, the picker's notice parameters and the optional notice users.
        Observable observable = ApiClient.getAccountApi().distributeProcess(billData.getBillInfo().getpId(), noticeParam,recordIds);
        executeRequest(observable, OperaProcessBtn.DESTRIBUTEMORE, OperationState.PROCESS);
    }

    /**
     * 撤回
     */
    private void recallBill(BillInfoData info) {
        // Recall carries the process, task and user identifiers of the current bill.
        Observable observable = ApiClient.getAccountApi().recallProcess(info.getProcessDefinitionId(),
                info.getTaskId(), mainId, info.getUserId(), info.getpId(),
                getWfUserId());
        executeRequest(observable, OperaProcessBtn.RECALL, OperationState.PROCESS);
    }

    /**
     * 驳回
     *
     * @param noteType
     * @param userId
     */
    @Override
    public void onReject(String noteType, String userId, String suggestion) {
        // Called by RejectDialog. The chosen node type, target user and written suggestion are
        // sent together with the current form JSON and attachments.
        String mainSbId = holder.getChangedMainJson();
        String valSbId = holder.getDetailAreaJson();
        String secondId = holder.getSecondAreaJson();
        String delSbId = holder.getDeletedJson();
        String tabSbId = holder.getSubmitJson();

        String comment = suggestion;
        String attachs = holder.getAttachJson();
        BillInfoData info = billData.getBillInfo();
        Observable observable = ApiClient.getAccountApi().reject(mainId, info.getId(), info.getpId(), userId,
                attachs, "000", noteType, getWfUserId(),
                comment, billData.getAppDataStr(), tabSbId, billData.getPcDataStr(), mainSbId, valSbId, secondId, delSbId);
        executeRequest(observable, OperaProcessBtn.REJECT, OperationState.PROCESS);
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {

        // Saving a draft skips validation, so an incomplete form can be stored. The DRAFT key
        // makes executeRequest clear the chat session once the request succeeds.
        String mainSbId = holder.getChangedMainJson();
        String valSbId = holder.getDetailAreaJson();
        String secondId = holder.getSecondAreaJson();
        String delSbId = holder.getDeletedJson();
        String tabSbId = holder.getSubmitJson();
        String attachs = holder.getAttachJson();
        Observable observable = ApiClient.getAccountApi().saveDraft(formId, billData.getBillInfo().getMainId(),
                billData.getBillInfo().getTripId(), attachs, "000", billData.getBillInfo().getBillStatus(),
                billData.getAppDataStr(), billData.getPcDataStr(),
                mainSbId, valSbId, secondId, delSbId, getWfUserId(), tabSbId, billData.getBillInfo().getWfModel(), holder.getNoticeJson(), SessionHolder.getSessionToken(),attachmentId);
        executeRequest(observable, OperaProcessBtn.DRAFT, OperationState.PROCESS);
    }

    /**
     * 加载收款人数据
     */
    private void loadPayeeType() {
        // Queries payee options for the current user, whose id may come from an empty placeholder
        // user.
        ApiClient.getAccountApi().getPayeeOtherInfo(SessionHolder.getCurrentUserOrEmpty().getId())
                .compose(new ResultTransformer())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        handlePayee((PayeeOtherBean) t);
                    }

                    private void handlePayee(PayeeOtherBean other) {
                        // Example: a user with a bank account whose response contains an online
                        // pay type gets that type's name with a null id. Without it, or without a
                        // bank account, the money type's id and name are used when present;
                        // otherwise the payee is left unchanged.
                        if (other != null) {
                            //绑定数据
                            if (SessionHolder.getCurrentUserOrEmpty().isHasBank()) {
                                //先判断有没有电子支付
                                PayeeTypeBean bean = other.getOnlinePayType();
                                if (bean != null) {
                                    holder.updatePayee(null, bean.getName());
                                } else {
                                    bean = other.getMoneyType();
                                    if (bean != null) {
                                        holder.updatePayee(bean.getId(), bean.getName());
                                    }
                                }
                            } else {
                                PayeeTypeBean bean = other.getMoneyType();
                                if (bean != null) {
                                    holder.updatePayee(bean.getId(), bean.getName());
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /**
     * 执行请求
     */
    private void executeRequest(Observable observable, final OperaProcessBtn btnKey, final OperationState opState) {
        // A null observable sends nothing and shows no loading dialog.
        if (observable != null) {
            showLoadDialog(opState);
            observable.compose(new ResultTransformer())
                    .subscribe(getSubscriber(new ResultCallback() {
                        @Override
                        public void onSuccess(Object t) {
                            handleResult((Map<String, String>) t);
                        }

                        @Override
                        public void onFailed(int code, String error) {

                        }

                        @Override
                        public void onError(int code, Throwable e) {

                        }

                        private void handleResult(Map<String, String> map) {
                            // Only a saved draft ends the chat session here; a submit clears it in
                            // its own callback.
                            if (btnKey == OperaProcessBtn.DRAFT) {
                                //保存草稿，清除sessionToken
                                SessionHolder.clearSession();
                            }
                            navigateAfterSuccess(opState);
                        }
                    }));
        }
    }

    /**
     * 成功后返回
     *
     * @param state
     */
    private void navigateAfterSuccess(OperationState state) {
        // Runs after each successful workflow request: lists refresh, the bill list gets this
        // bill's id, the pending, approved and attendance menus update, and any open trip route
        // screen is closed.
        EventBus.getInstance().post(new ListRefreshEvent());
        // destroyList is the shared BILL_LIST enum constant, not a copy. setDataId changes it for
        // every later reader of that constant until it is set again.
        MainMenuType destroyList = MainMenuType.BILL_LIST;
        destroyList.setDataId(mainId);
        EventBus.getInstance().post(new EventMessage(destroyList));
        EventBus.getInstance().post(new EventMessage(MainMenuType.BILL_PEND, MainMenuType.BILL_APPROVED, MainMenuType.ATTENDANCE));
        //关闭行程页面
        ActivityStack.getInstance().finishActivityByClass(BillRouteActivity.class);
        // Shows the success message of the operation's state, such as PROCESS or SUBMIT.
        promptDialog.successActivity(state.getSuccessMessage());
    }

    private String getWfUserId() {
        // Example: with workflow model "000" the free-flow user selection is sent as JSON; with
        // any other model the requests get null. A null model would throw here.
        return billData.getBillInfo().getWfModel().equals("000") ? holder.getFreeFlowJson() : null;
    }

    /**
     * Holds the activity only weakly, so a delayed message pending after the activity is gone does
     * not keep it in memory, and a collected activity makes the message a no-op.
     */
    private static class BillHandler extends Handler {
        private final WeakReference<BillActivity> activityRef;

        public BillHandler(BillActivity activity) {
            activityRef = new WeakReference<BillActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BillActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Message 1 is the one handleBill sends 500 ms after binding the bill view;
                    // any other code is ignored.
                    case 1://初始化抽屉
                        activity.initDrawer();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
