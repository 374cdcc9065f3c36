/*
 * Base screen for viewing, creating, editing and approving one template-driven record. initView
 * reads a ModelActIntent and hands content building and data loading to subclasses. Each user
 * action is then routed into ApiClient calls: the title buttons, the arc operation menu, the
 * process drawer and the chat entry. Form values, validation and picker results come from the
 * subclass's getViewHolder(), and child screens report back through onActivityResult by request
 * code. Finished operations end in refreshAfterOperation, which posts refresh events on the
 * EventBus. Most actions read modelBean, so they assume the subclass has already loaded it.
 */
package com.sylarel.enplus.ui.model.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.DataChangeEvent;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.InvoiceRefreshEvent;
import com.sylarel.enplus.frame.rx.bus.event.ListRefreshEvent;
import com.sylarel.enplus.frame.rx.bus.event.ModelCloseEvent;
import com.sylarel.enplus.frame.rx.bus.event.RefreshBillEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GuideUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.adapter.BillProcessAdapter;
import com.sylarel.enplus.ui.bill.activity.AddSignActivity;
import com.sylarel.enplus.ui.bill.activity.BillDestributeActivity;
import com.sylarel.enplus.ui.bill.bean.BillProcessBean;
import com.sylarel.enplus.ui.bill.bean.RejectNoteBean;
import com.sylarel.enplus.ui.bill.customview.BillSlideScrollView;
import com.sylarel.enplus.ui.bill.customview.RejectDialog;
import com.sylarel.enplus.ui.chat.im.manager.ChatMessageSender;
import com.sylarel.enplus.ui.chat.cache.UserInfoCache;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.chat.ui.activity.P2PChatActivity;
import com.sylarel.enplus.ui.chat.ui.activity.TeamChatActivity;
import com.sylarel.enplus.ui.chat.ui.pub.ChatKey;
import com.sylarel.enplus.ui.chat.ui.pub.session.CustomShareAttachment;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.SelectPersonUI;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.PromptDialog;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;
import com.sylarel.enplus.ui.common.customview.operabtn.OnOperaBtnSelectDelegate;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaProcessBtn;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.VoiceResult;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.activity.datasource.RepayTableActivity;
import com.sylarel.enplus.ui.model.bean.BModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.BaseModelBean;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.CollectQuoteBean;
import com.sylarel.enplus.ui.model.bean.CollectionIntent;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelBean;
import com.sylarel.enplus.ui.model.bean.ModelInfoBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.OperaResultBean;
import com.sylarel.enplus.ui.model.customview.AlertResultDialog;
import com.sylarel.enplus.ui.model.pub.BModelViewHolder;
import com.sylarel.enplus.ui.model.pub.BaseModelViewHolder;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.pub.ModelViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycCompanyInfoActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Subclasses supply initContent, loadModelData, refreshData and getViewHolder. The four
 * implemented interfaces let the reject dialog, the arc menu's guide hook, the menu's button
 * selection and the alert-result dialog call straight back into this activity.
 */
public abstract class ModelActivity extends BaseActivity implements RejectDialog.OnRejectListener, OperaBtnView.GuideListener, OnOperaBtnSelectDelegate, AlertResultDialog.AlertResultListener {

    /**
     * Used only as the log tag for the chat-message and chat-picker log lines below.
     */
    private static final String TAG = ModelActivity.class.getSimpleName();

    /**
     * 自由审批选人回调
     */
    public static final int REQUEST_FREE_APPROVE = 10011;

    /**
     * 签名回调
     */
    public static final int REQUEST_SIGN_PIC = 10012;

    /**
     * 知会选人回调
     */
    public static final int REQUEST_NOTICE = 10013;

    /**
     * 负责人选人回调
     */
    public static final int REQUEST_PRINCIPAL = 10014;

    /**
     * 头部主标题及子标题
     */
    @BindView(R.id.base_title_maintitle_txt)
    TextView baseTitleTxt;

    /**
     * 头部右侧icon
     */
    @BindView(R.id.base_title_action_img1)
    ImageView baseTitleImg;

    /**
     * 头部操作的点击区域
     */
    @BindView(R.id.base_title_action_layout1)
    LinearLayout baseTitleLayout;

    /**
     * The second title action area, which is the chat entry. It stays hidden until showTitleOpera
     * makes it visible. showSideGuide checks this visibility to decide whether to continue into
     * the chat guide.
     */
    @BindView(R.id.base_title_action_layout2)
    LinearLayout titleActionLayout2;

    /**
     * 事件监听
     */
    private Subscription eventSubscription;

    /**
     * 头部右侧沟通icon
     */
    @BindView(R.id.base_title_action_img2)
    protected ImageView titleOperaIv;

    /**
     * 父层布局
     */
    @BindView(R.id.drawerlayout)
    DrawerLayout drawerlayout;

    /**
     * 右侧列表
     */
    @BindView(R.id.right_listview)
    ListView rightListview;

    /**
     * 本流程其他操作view
     */
    @BindView(R.id.model_operation_view)
    OperaBtnView operaView;

    /**
     * 页面根节点：全部view
     */
    @BindView(R.id.model_root_layout)
    LinearLayout rootLayout;


    /**
     * The loaded record and its template info. Subclasses set it while loading data. Most actions
     * call getMdInfo() on it without a null check, so they are only safe to trigger once loading
     * has finished.
     */
    protected BaseModelBean modelBean;

    /**
     * Read from the "extra_act_intent" extra in initView. Besides the template id, data id and
     * type, later code reads isFromShare, isAdminBaseData and the "invoiceIds" param from it.
     */
    protected ModelActIntent actIntent;

    /**
     * 模板业务类型：1、业务模板
     */
    protected String modelCategory;
    /**
     * 头部分享人员
     */
    @BindView(R.id.model_root_share_name)
    TextView shareNameTv;

    /**
     * 模板类型
     */
    protected ModelType modelType;

    /**
     * Taken from the intent. The edit launches and the preview use it, while most server calls use
     * modelBean.getMdInfo().getTemplateId() instead.
     */
    protected String templateId;

    /**
     * Measured inside a posted Runnable after loadOperaView, because a view reports height 0 until
     * its first layout pass.
     */
    private int operaViewHeight;

    /**
     * Local path of the signature picture returned under REQUEST_SIGN_PIC. It is handed to the
     * view holder for display.
     */
    private String signPicPath;

    /**
     * URL of the signature returned with the picture. It stays null until a signature comes back
     * and is passed to getApproveMemoStr for the approve, propose and add-sign submissions.
     */
    private String signUrl;

    /**
     * Recreated on every non-empty process-list load and null before the first one. The
     * drawer-open listener checks for null before scrolling.
     */
    private BillProcessAdapter processAdapter;

    /**
     * Request code for OperaProcessActivity, which executeOpera opens when a custom button answers
     * with action type "2". An OK result shows "<button name>成功" and posts an invoice refresh.
     */
    protected final int processRequestCode = 1010;

    /**
     * The button currently being acted on, set by the "share" branch and by the custom-button
     * branch of onSelectOpera. onActivityResult reads it for processRequestCode and 1005, so those
     * results assume one of those branches ran first.
     */
    private OperaBtnBean currentOperaBtn;

    /**
     * Request code for the person picker that starts a chat. An OK result only refreshes the page
     * and does not read the picked persons here.
     */
    private static final int REQUEST_SELECT_CHAT_PERSON = 1000;

    /**
     * 父级名称
     */
    @BindView(R.id.model_root_parent_name)
    TextView parentNameTv;

    /**
     * Passed to TeamChatActivity when it is opened for a result. No branch of onActivityResult
     * matches it, so an OK result for it falls through to the view holder's generic handler.
     */
    private final int chatRequestCode = 10007;

    /**
     * Persons preselected in the chat picker. The task branch of the chat tap rebuilds the list;
     * otherwise it stays empty.
     */
    private List<PersonBean> chatPersons = new ArrayList<>();

    protected boolean isGuideEnabled = true;

    /**
     *  外层的滚动条
     */
    @BindView(R.id.model_scroll)
    BillSlideScrollView scrollView;

    /**
     * 模板的数据id
     */
    protected String dataId = "";

    /**
     * 流程侧滑列表是否需要重新加载
     */
    private boolean needsProcessReload = false;

    private StringBuilder messageBuilder = new StringBuilder();

    private int animDuration = 300;

    private Animation showAnimation = null;

    private Animation hideAnimation = null;

    /**
     * 打开页面时是否可以显示沟通引导
     */
    private boolean isChatGuideEnable = true;

    /**
     * Only sets the layout id here; the title, drawer, scroll view and arc menu bound above come
     * from activity_model.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_model);
    }

    @Override
    public void initView() {
        // The page draws its own title row from the base_title_* views bound above, so the
        // inherited title bar is hidden.
        titlebar.hide();
        // Every launcher must put a ModelActIntent under this key: without it actIntent is null
        // and the next line throws.
        actIntent = (ModelActIntent) getIntent().getSerializableExtra("extra_act_intent");
        templateId = actIntent.getTemplateId();
        dataId = actIntent.getDataId();
        modelType = actIntent.getType();
        // The close/refresh subscription is made before subclass content is built. loadProcessList
        // needs only dataId, so it can fetch the drawer list before modelBean exists.
        subscribeCloseEvent();
        initContent();
        loadProcessList();
    }

    /**
     * 显示头部沟通icon，必要时显示沟通引导
     */
    protected void showTitleOpera() {
        // The chat icon appears only for records that already exist: edit, detail, detail-edit and
        // their sub variants. NEW and DRAFT pages never show it.
        if(modelType == ModelType.EDIT || modelType == ModelType.DETAIL || modelType == ModelType.DETAIL_EDIT
                || modelType == ModelType.EDIT_SUB || modelType == ModelType.DETAIL_SUB) {
            // The tag names the skin image for the src attribute. It has to be set before
            // applySkinToViews, which reads it when applying the skin.
            titleOperaIv.setTag("skin:a00_01_yc_fqxx:src");
            titleActionLayout2.setVisibility(View.VISIBLE);
            SkinHelper.applySkinToViews(titleOperaIv);
            // The chat guide shows at most once. It needs the operation-menu guide flag already
            // set, the chat guide flag not set, and guideAction not having disabled it. The flag
            // is written before showing, so a reopened page will not repeat it.
            if(SharedPrefsUtil.getFlag("bill_operate_guide") && !SharedPrefsUtil.getFlag("model_chat_guide") && isChatGuideEnable) {
                SharedPrefsUtil.setFlag("model_chat_guide");
                showChatGuide();
            }
        }
    }

    @Override
    public void initData() {
        // The base class initialises first, then the subclass loads the record, which later drives
        // loadOperaView and the drawer setup.
        super.initData();
        loadModelData();
    }

    /**
     * Must run after modelBean is set. clearData comes before loadView so that a reload after
     * refreshData does not stack a second set of buttons. The guide listener lets the menu call
     * back into guideAction.
     */
    protected void loadOperaView() {
        if(modelBean.getMdInfo().isVisibleBtnList()) {
            operaView.setVisibility(View.VISIBLE);
            operaView.clearData();
            operaView.setGuideListener(this);
            operaView.loadView(modelBean.getMdInfo().getLocalDisplayBtnList(), this);
            // Posted so that it runs after the menu is laid out; reading the height directly here
            // would give 0.
            operaView.post(new Runnable() {
                @Override
                public void run() {
                    operaViewHeight = operaView.getHeight();
                }
            });
        } else {
            operaView.setVisibility(View.GONE);
        }

    }

    /**
     * 流程操作的新手引导
     */
    public void showGuideView(View targetView) {

        new HighlightOptions.Builder().setRelativeGuide(
                new RelativeGuide(R.layout.view_guide_arc_menu, Gravity.TOP) {} // 内容布局
        ).build();

        // alwaysShow(true) stops the guide library from suppressing the page by its own label
        // record. Showing once is governed instead by the SharedPrefsUtil flags set here and in
        // guideAction.
        com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel("billActivity")
                .alwaysShow(true)
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller) {

                    }

                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                        // Closing the operation-menu guide records its flag and continues the
                        // chain with the side-drawer guide, which can in turn lead to the chat
                        // guide.
                        SharedPrefsUtil.setFlag("bill_flow_guide");
                        showSideGuide();
                    }
                })
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLight(targetView, com.app.hubert.guide.model.HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.view_guide_arc_menu)
                        .setEverywhereCancelable(true)
                )
                .show();
        GuideUtils.fetchUserGuides("bill_operate_guide");
    }

    /**
     * 流程侧面的新手引导
     */
    public void showSideGuide() {

        com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel("billSide")
                .alwaysShow(true)
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller) {

                    }

                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                        // The chain reaches the chat guide only when the chat icon is actually
                        // showing. Its flag is set first, so showTitleOpera will not show the same
                        // guide again.
                        if(titleActionLayout2.getVisibility() == View.VISIBLE && titleOperaIv != null) {
                            SharedPrefsUtil.setFlag("model_chat_guide");
                            showChatGuide();
                        }
                    }
                })
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .setLayoutRes(R.layout.view_guide_left_slide)
                        .setEverywhereCancelable(true))
                .show();
        GuideUtils.fetchUserGuides("bill_flow_guide");
    }

    /**
     * 发起沟通的新手引导
     */
    public void showChatGuide() {

        com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel("modelChat")
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLight(titleOperaIv, com.app.hubert.guide.model.HighLight.Shape.CIRCLE, 30)
                        .setLayoutRes(R.layout.view_guide_model_chat)
                        .setEverywhereCancelable(true))
                .show();
        GuideUtils.fetchUserGuides("model_chat_guide");
    }

    /**
     * 监听模板关闭事件
     */
    private void subscribeCloseEvent(){
        // An event that asks to finish closes this page; any other event, including a null one,
        // reloads it through the subclass's refreshData. refreshAfterOperation posts these events
        // from EDIT pages, so finishing an edit also updates or closes each ModelActivity
        // subscribed here. The subscription is released in onDestroy.
        eventSubscription = EventBus.getInstance().observe(ModelCloseEvent.class)
                .subscribe(new Action1<ModelCloseEvent>() {
                    @Override
                    public void call(ModelCloseEvent modelCloseEvent) {
                        if(null != modelCloseEvent && modelCloseEvent.shouldFinish()){
                            finish();
                        } else {
                            refreshData();
                        }
                    }
                });
    }

    @OnClick({R.id.base_title_back_layout, R.id.base_title_action_layout1,R.id.base_title_action_layout2, R.id.layout_right_back})
    public void onClickView(View v){
        switch (v.getId()){
            case R.id.base_title_back_layout:
                // checkUnsavedChanges returns true when it has opened a confirm dialog. Leaving is
                // then left to that dialog's callbacks.
                if(!checkUnsavedChanges()){
                    exitActivity();
                }
                break;

            case R.id.base_title_action_layout1:
                // What the first title action does depends on the page type: new or draft pages
                // submit, edit pages save the edit, and sub pages of business category "1" use the
                // subclass hook. Every other type ignores the tap.
                if(actIntent.getType() == ModelType.NEW || actIntent.getType() == ModelType.DRAFT) {
                    handleProcessBtn(OperaProcessBtn.SUBMITSTART);
                } else if(actIntent.getType() == ModelType.EDIT) {
                    handleProcessBtn(OperaProcessBtn.EDIT);
                } else if((actIntent.getType() == ModelType.NEW_SUB || actIntent.getType() == ModelType.EDIT_SUB) && "1".equals(modelCategory)){
                    onSubModelAction();
                }
                break;

            case R.id.base_title_action_layout2:
                ModelInfoBean infoBean = modelBean.getMdInfo();
                // A task whose session source is "2" came from shared data and opens the chat
                // popup. Source "3" was created from another record's detail and reopens that
                // record, using TASK_SESSION_ID as its data id. createTask below writes that "3"
                // source.
                if(infoBean.isTaskType()){   // 是任务
                    if("2".equals(modelBean.getValueByData(ChatKey.TASK_SESSION_SOURCE))) { // 数据共享过来的任务
                        showChatPopup();
                        return;
                    } else if("3".equals(modelBean.getValueByData(ChatKey.TASK_SESSION_SOURCE))) {  // 详情过来的任务，打开新详情
                        BusinessModelActivity.launch(this, new ModelActIntent.Builder().setDataId(modelBean.getValueByData(ChatKey.TASK_SESSION_ID)).setModelType(ModelType.DETAIL).build());
                        return;
                    }
                    // The participant list is rebuilt here. Execution
                    // then continues into the chain below.
                    // Cleared on every tap so repeated taps do not add the owner and cc persons
                    // twice.
                    chatPersons.clear();
                    // The owner avatar URL is the current user's attachment base URL followed by
                    // the cached avatar path. It is null when the user cache has no entry for the
                    // owner.
                    String ownerId = modelBean.getValueByData("createId");
                    String fromPerson = modelBean.getValueByData("createName");
                    NimUserInfo nim = UserInfoCache.getInstance().getUserInfo(ownerId);
                    String userLogo = nim != null ? SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl() + nim.getAvatar() : null;
                    PersonBean ownerPerson = new PersonBean();
                    ownerPerson.setId(ownerId);
                    ownerPerson.setName(fromPerson);
                    ownerPerson.setUserLogo(userLogo);
                    chatPersons.add(ownerPerson);

                    if(!TextUtils.isEmpty(modelBean.getValueByData("cc"))) {
                        // The "cc" field holds a JSON list of persons. The owner is skipped so
                        // they are not listed twice. An empty or missing avatar gives a null logo
                        // here, a stricter check than the one used for the owner.
                        List<PersonBean> sharePersons = JsonUtils.parseToList(modelBean.getValueByData("cc"), PersonBean.class);
                        for(PersonBean share : sharePersons) {
                            if(!ownerId.equals(share.getId())) {
                                nim = UserInfoCache.getInstance().getUserInfo(share.getId());
                                userLogo = (nim != null && nim.getAvatar()!=null && !"".equals(nim.getAvatar())) ?  SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl() + nim.getAvatar() : null;
                                share.setUserLogo(userLogo);
                                chatPersons.add(share);
                            }
                        }
                    }
                }

                // For every record type, the chat choice is made in this order. First, the source
                // icon opens the popup. Next, an existing session id or an enabled flow asks the
                // server for the session with no person ids. Otherwise the person picker opens
                // without department selection, preloaded with chatPersons.
                if(infoBean.isShowSourceIcon()) {
                    showChatPopup();
                } else if(infoBean.hasSeesionId()) {
                    requestChatSession(null);
                } else if("1".equals(infoBean.getIsEnableFlow())) {
                    requestChatSession(null);
                } else {
                    SelectPersonUI.start(this,
                            new SelectPersonOptions
                            .Builder()
                            .setTitle("选择人员")
                            .isSelectDept(false)
                            .setTemplateId(infoBean.getTemplateId())
                            .setMainId(dataId)
                            .setSelectPerson(chatPersons)
                            .setSelectType(SelectPersonType.START_CHAT)
                            .build(), REQUEST_SELECT_CHAT_PERSON);
                }
                break;

            case R.id.layout_right_back:
                // The back button inside the right-hand process drawer.
                drawerlayout.closeDrawer(Gravity.RIGHT);
                break;

        }
    }

    /**
     * 发送消息到相关的聊天群
     * @param id
     */
    private void sendRelativeChatMessage(String id) {
        // Posts a team custom message into the session whose id is SessionHolder's session token.
        // The message shares this record with type "4" and the template's type and name. Its text
        // is the current user's name, a space, then the attachment's tip text. submitModel calls
        // it only when a token exists and the response returned an "id".
        LogUtils.logInfo(TAG, "sendMessageToRelativeChat: " + id);
        Map<String, String> shareData = new HashMap<>();
        shareData.put("shareType", "4");
        shareData.put("createType", "1");
        shareData.put("id", id);
        shareData.put("modelType", modelBean.getMdInfo().getType()); // 模板类型
        shareData.put("name", modelBean.getMdInfo().getTemplateName());

        CustomShareAttachment attachment = new CustomShareAttachment();
        attachment.setShareType(StringUtils2.asString(shareData.get("shareType")));
        attachment.setShareData(shareData);

        IMMessage msg = MessageBuilder.createCustomMessage(SessionHolder.getSessionToken(), SessionTypeEnum.Team,
                SessionHolder.getCurrentUserOrEmpty().getName() + " " + attachment.getTipText(), attachment);

        new ChatMessageSender().sendMessage(msg, false);
    }

    private void showChatPopup() {
        // A drop-down anchored just below the chat icon. It offers the record's related chat and
        // the approval chat, and each option dismisses the popup after acting.
        View view = getLayoutInflater().inflate(R.layout.dialog_bill_chat, null);
        TextView relationTv = view.findViewById(R.id.bill_chat_dialog_relation_tv);
        TextView approveTv = view.findViewById(R.id.bill_chat_dialog_approve_tv);

        // 获取一个悬浮窗口
        PopupWindow popup = new PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置背景
        popup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // 设置焦点
        popup.setFocusable(true);
        // 触摸外面消失
        popup.setOutsideTouchable(true);
        // 刷新一下
        popup.update();
        // 设置显示位置
        popup.showAsDropDown(titleOperaIv, 0, 2);

        relationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a task shared from a chat (source "2"), session type "1" opens a one-to-one
                // chat and any other type opens a team chat, both on TASK_SESSION_ID. Other
                // records choose between their related team session and their one-to-one session.
                if(modelBean.getMdInfo().isTaskType() && "2".equals(modelBean.getValueByData(ChatKey.TASK_SESSION_SOURCE))) {
                    if("1".equals(modelBean.getValueByData(ChatKey.TASK_SESSION_TYPE))) {
                        P2PChatActivity.start(ModelActivity.this, modelBean.getValueByData(ChatKey.TASK_SESSION_ID));
                    } else {
                        TeamChatActivity.start(ModelActivity.this, modelBean.getValueByData(ChatKey.TASK_SESSION_ID), null);
                    }
                } else if(modelBean.getMdInfo().isRelationTeamType()) {
                    TeamChatActivity.start(ModelActivity.this, modelBean.getMdInfo().getRelationSessionId(), chatRequestCode, null);
                } else {
                    P2PChatActivity.start(ModelActivity.this, modelBean.getMdInfo().getP2PRelationSessionId());
                }
                popup.dismiss();
            }
        });

        approveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The approval option follows the same rules as the title tap. Its fallback picker
                // allows departments and has no preselected persons.
                startChatSession();
                popup.dismiss();
            }
        });
    }

    /**
     * An existing session id or an enabled flow ("1") lets the server resolve the chat. Otherwise
     * the user picks the participants, and the OK result under REQUEST_SELECT_CHAT_PERSON
     * refreshes the page.
     */
    private void startChatSession() {
        if(modelBean.getMdInfo().hasSeesionId()) {
            requestChatSession(null);
        } else if("1".equals(modelBean.getMdInfo().getIsEnableFlow())) {
            requestChatSession(null);
        } else {
            SelectPersonUI.start(this, new SelectPersonOptions.Builder()
                    .setSelectType(SelectPersonType.START_CHAT)
                    .setTitle("选择人员")
                    .isSelectDept(true)
                    .setTemplateId(modelBean.getMdInfo().getTemplateId())
                    .setMainId(dataId)
                    .build(), REQUEST_SELECT_CHAT_PERSON);
        }
    }

    private void requestChatSession(String chatPersonIds) {

        // Both callers in this class pass null for the person ids, so the server picks the
        // participants.
        Observable<BaseData<Map<String, String>>> obbser = ApiClient.getAccountApi()
                .createChatSession(dataId, "2", modelBean.getMdInfo().getTemplateId(), chatPersonIds);
        showLoadDialog(OperationState.PROCESS);
        obbser.compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        closeLoadDialog();
                        // When a TeamChatActivity sits directly under this page and the page was
                        // not opened from a share, finishing returns to that chat instead of
                        // stacking another one. Otherwise the returned "sessionId" is opened.
                        if(ActivityStack.getInstance().isSecondFromTop(TeamChatActivity.class) && !actIntent.isFromShare()) {
                            finish();
                        } else {
                            String sessionId = StringUtils2.asString(data.get("sessionId"));
                            TeamChatActivity.start(ModelActivity.this, sessionId, chatRequestCode, null);
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, String msg) {

                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {

                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            // A child screen that returns a "model_intent" extra is handled by the view holder
            // first, whatever the request code, and nothing below runs.
            if(null != data && data.hasExtra("model_intent")){
                ModelIntent modelIntent = (ModelIntent) data.getSerializableExtra("model_intent");
                if(null != modelIntent){
                    getViewHolder().onActivityResult(requestCode, modelIntent);
                }
                return;
            }
            if(requestCode == processRequestCode) {
                // Result of OperaProcessActivity for a custom button; currentOperaBtn still holds
                // the button that started it.
                showToast(currentOperaBtn.getBtnName() + "成功");
                EventBus.getInstance().post(new InvoiceRefreshEvent());
            } else if(requestCode == 1005) {
                List<PersonBean> persons = (List<PersonBean>) data.getSerializableExtra("extra_select_person");
                String personIds = joinPersonIds(persons);
                executeOperaAction(currentOperaBtn, personIds);
            } else if(requestCode == REQUEST_FREE_APPROVE) {
                List<PersonBean> persons = (List<PersonBean>) data.getSerializableExtra("extra_select_person");
                getViewHolder().updateFreeApprove(persons);
            } else if(requestCode == REQUEST_SIGN_PIC) {
                signPicPath = data.getStringExtra("path");
                signUrl = data.getStringExtra("url");
                getViewHolder().showApproveSignPic(signPicPath);
                // The operation menu is shown again if it was hidden while the signature screen
                // was open, so the user can go on to submit.
                if(!operaView.isShown()) {
                    operaView.setVisibility(View.VISIBLE);
                }
            } else if(requestCode == REQUEST_NOTICE) {
                List<PersonBean> persons = (List<PersonBean>) data.getSerializableExtra("extra_select_person");
                getViewHolder().updateNotice(persons);
            } else if(requestCode == 10009) {
                String personIds = data.getStringExtra("data");
                boolean isFirst = data.getBooleanExtra("isFirst", true);
                if(isFirst) {
                    submitApproveWithNotice(personIds);
                } else {
                    submitDistributed(personIds);
                }
            } else if(requestCode == 10005) {
                String personIds = data.getStringExtra("data");
                submitSignedData(personIds);
            } else if(requestCode == 6001){
                CollectQuoteBean collectQuoteBean = (CollectQuoteBean) data.getSerializableExtra("extra_collect_quote");
                getViewHolder().quoteCollectData(collectQuoteBean.getCollectField());
            } else if(requestCode == REQUEST_PRINCIPAL) {
                // An empty or null pick leaves the principal unchanged and sends nothing to the
                // server.
                List<PersonBean> princs = (List<PersonBean>) data.getSerializableExtra("extra_select_person");
                if(null != princs && princs.size() > 0) {
                    updatePrincipal(princs);
                }
            } else if(requestCode == REQUEST_SELECT_CHAT_PERSON) {
                LogUtils.logInfo(TAG, "onActivityResult:       REQUEST_SELECT_CHAT_PERSON" );
                refreshData();
            } else {
                // Any other code goes to the view holder with the raw Intent. This includes 1006
                // from the contacts share, 6008 from adding a collection and chatRequestCode.
                getViewHolder().onActivityResult(requestCode, data);
            }
        } else if(getViewHolder() != null) {
            // a picker left with no pick: its field's mark goes, so the next pick finds its own field
            getViewHolder().clearPickMarks();
        }
    }

    /**
     * An add-sign submission. It carries the edited fields, the full business data and a memo that
     * includes signUrl, so a signature picked earlier goes with it.
     */
    private void submitSignedData(String data) {
        loadDialog.show();
        String editFields = getViewHolder().getEditSubmitStr();
        String businessData = getViewHolder().getSubmitDataStr();

        Observable<BaseData<Map<String, String>>> obbser = ApiClient.getUserApi()
                .sign(dataId, modelBean.getMdInfo().getpId(),
                        data, getViewHolder().getApproveMemoStr(signUrl),
                        modelBean.getMdInfo().getTemplateId(),
                        modelBean.getMdInfo().getVersion(), editFields, businessData);
        submitObservable(obbser, OperationState.PROCESS);
    }

    private void submitApproveWithNotice(String data) {

        // The first distribution also sends the edited fields, the business data, the memo and the
        // notice persons, alongside the chosen distribution persons.
        String editFields = getViewHolder().getEditSubmitStr();
        String businessData = getViewHolder().getSubmitDataStr();

        Observable<BaseData<Map<String, String>>> obbser = ApiClient.getUserApi()
                .propose(dataId, modelBean.getMdInfo().getpId(),
                data, getViewHolder().getApproveMemoStr(signUrl),
                        modelBean.getMdInfo().getTemplateId(),
                        modelBean.getMdInfo().getVersion(), editFields, businessData,
                        getViewHolder().getNoticeDatas());
        submitObservable(obbser, OperationState.PROCESS);
    }

    private void submitDistributed(String personIds) {
        // A follow-up circulation sends only the process id, the persons and the notice persons;
        // no form data goes with it.
        Observable<BaseData<Map<String, String>>> obbser = ApiClient.getAccountApi()
                .distributeProcess(modelBean.getMdInfo().getpId(), personIds, getViewHolder().getNoticeDatas());
        submitObservable(obbser, OperationState.PROCESS);
    }

    /**
     * The default does nothing. It is reached from the first title action on business sub pages
     * and from the save prompt in checkUnsavedChanges.
     */
    protected void onSubModelAction() {
        // 子模板提交处理
    }

    @Override
    public void onSelectOpera(OperaBtnBean bean) {
        // Buttons with a process type are flow actions handled by type. Buttons whose type is
        // NOKNOW are dispatched below by their btnKey string.
        boolean isProcess = bean.getProcessBtn() != OperaProcessBtn.NOKNOW;
        if(isProcess) {
            OperaProcessBtn processBtn = bean.getProcessBtn();
            switch (processBtn) {
                case APPROVE:   // 审批
                case SUBMIT:    // 提交
                case DESTRIBUTE:
                case ADDSIGN:   // 加签
                    // These four go through handleProcessBtn, which validates the form and may
                    // check mobile ownership first.
                    handleProcessBtn(bean.getProcessBtn());
                    break;
                case REJECT:    // 退回
                case REBUT:    // 驳回
                    // Both go through showRejectDialog, which may fetch the return nodes before
                    // opening the dialog.
                    showRejectDialog(bean.getBtnName(), bean.getProcessBtn());
                    break;
                case END:
                    showEndOrRecallConfirm(OperaProcessBtn.END);
                    break;
                case PREVIEW:
                    // Preview checks the form first. It then sends the current, unsaved submit
                    // data to the repay table screen.
                    CheckInfo checkInfo = getViewHolder().checkViewData();
                    if(checkInfo.isError()) {
                        showToast(checkInfo.getErrorMsg());
                    } else {
                        RepayTableActivity.start(this, templateId, getViewHolder().getSubmitDataStr(), modelBean.getMdInfo().getVersion());
                    }
                    break;
                case RECALL:    // 撤回
                    showEndOrRecallConfirm(OperaProcessBtn.RECALL);
                    break;
                case DESTRONITETO:  // 传阅
                    // Circulation skips form validation and marks the distribution as a follow-up,
                    // not a first one.
                    distribute(true);
                    break;
                case PROCESS:
                    // If the last process-list load failed, it is retried before the drawer opens.
                    if(needsProcessReload) {
                        loadProcessList();
                    }
                    drawerlayout.openDrawer(Gravity.RIGHT);
                    break;
                case NOKNOW:
                    break;
            }
        } else {
            // "add" opens a blank record of the same template. Category "1" uses the business
            // screen and every other category uses the base-data screen.
            if("add".equals(bean.getBtnKey())) {      // 新增：打开一个新模板
                ModelActIntent intent = new ModelActIntent.Builder()
                                                .setTemplateId(modelBean.getMdInfo().getTemplateId())
                                                .setModelType(ModelType.NEW).build();
                if("1".equals(modelCategory)) {
                    BusinessModelActivity.launch(this, intent);
                } else {
                    BaseDataModelActivity.start(this, intent);
                }
            } else if("edit".equals(bean.getBtnKey())) {      // 编辑
                // Business records first ask the server whether editing is allowed, and may then
                // offer the newer template. Base-data records open the editor directly.
                if("1".equals(modelCategory)) {
                    loadEditTemplate();
                } else {
                    BaseDataModelActivity.start(this, new ModelActIntent.Builder().setDataId(dataId).setTemplateId(templateId).setModelType(ModelType.EDIT).build());
                }
            } else if("delete".equals(bean.getBtnKey())) {      // 删除
                confirmDelete(bean);
            } else if("log".equals(bean.getBtnKey())) {      // 日志
                LogFlowListActivity.launch(this, modelBean.getMdInfo().getType(), dataId,modelBean.getMdInfo().getTemplateId());
            } else if("collect".equals(bean.getBtnKey())) {     // 收藏
                showCollectDialog();
            } else if("addtask".equals(bean.getBtnKey())) {     // 新建任务：打开一个新模板
                createTask();
            } else if("share".equals(bean.getBtnKey())) {     //  共享
                // The button is stored before the dialog opens, because the share pickers answer
                // later through onActivityResult.
                currentOperaBtn = bean;
                showShareDialog();
            } else if("transfer".equals(bean.getBtnKey())) {     //  转交：不处理
            } else if("invoice".equals(bean.getBtnKey())) {     //  发票查阅
                openObjectList(bean);
            } else if("setLetter".equals(bean.getBtnKey())) {     //  天眼查企业信息
                // The button names the form field to read. Only a ModelViewHolder can read field
                // values, so other holders pass an empty code.
                String code = bean.getTycFieldKey();
                BaseModelViewHolder viewHolder = getViewHolder();
                if(viewHolder instanceof ModelViewHolder){
                    code = ((ModelViewHolder)viewHolder).getViewValue(code);
                } else {
                    code = "";
                }

                TycCompanyInfoActivity.start(this, code);
            } else {      // 自定义操作
                // Any other key is a server-defined custom button, run by its key in executeOpera.
                currentOperaBtn = bean;
                executeOpera(bean);
            }
        }
    }

    private void checkNewTemplate() {
        // Without a newer template the editor opens at once with a null version. With one,
        // sureDialogAction opens it with null and cancelDialogAction passes getNewVersion().
        if(null != modelBean && null != modelBean.getMdInfo() && modelBean.getMdInfo().hasNewTemplate()) {
            BaseCommonDialog dialog = new BaseCommonDialog(this);
            dialog.show();
            dialog.canceledOnTouchOutside(false);
            dialog.hideTitle();
            dialog.setContentTxtColor("Z14");
            dialog.setContentTxtSize(16);
            dialog.setText("检测到新模板，是否按新模板编辑？", "否","是");
            dialog.setCancelListener(null, false);
            dialog.setSureListener(null, false);
            dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                @Override
                public void sureDialogAction(Object o1) {
                    startEditModel(null);
                }

                @Override
                public void cancelDialogAction(Object o1) {
                    startEditModel(modelBean.getMdInfo().getNewVersion());
                }
            });
        } else {
            startEditModel(null);
        }
    }

    private void startEditModel(String version) {
        // The version travels in the intent params as "model_version"; null leaves the version
        // choice to the editor.
        ModelActIntent intent = new ModelActIntent.Builder().setDataId(dataId).setTemplateId(templateId).setModelType(ModelType.EDIT).build();
        intent.putParamsValue("model_version", version);
        if("1".equals(modelCategory)) {
            BusinessModelActivity.launch(this, intent);
        } else {
            BaseDataModelActivity.start(this, intent);
        }
    }

    private void showShareDialog() {
        // Option 0 is data sharing: persons are picked under code 1005, which leaves out the
        // current user. Option 1 is chat sharing: one contact is picked under code 1006, with the
        // same share fields that sendRelativeChatMessage uses, and its result goes to the view
        // holder.
        SingleSelectDialog dialog = new SingleSelectDialog(this, "数据共享", "沟通共享");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int which) {
                if(which == 0){
                    SelectPersonOptions options = new SelectPersonOptions.Builder()
                            .setSelectType(SelectPersonType.TRIP_SHARE)
                            .setTitle("选择共享人")
                            .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId())
                            .build();
                    SelectPersonUI.start(ModelActivity.this, options, 1005);
                }else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("shareType", "4");
                    params.put("id", dataId);
                    params.put("modelType", modelBean.getMdInfo().getType());
                    params.put("name", modelBean.getMdInfo().getTemplateName());

                    SelectPersonOptions options = new SelectPersonOptions.Builder()
                            .setSelectType(SelectPersonType.SELECT_SHARE_PERSON)
                            .setTitle("选择共享人")
                            .isSingleSelect(true)
                            .isShowExitContacts(true)
                            .setParams(params)
                            .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId())
                            .build();
                    ContactsActivity.start(ModelActivity.this, options, 1006);
                }

            }
        });

        dialog.show();
    }

    /**
     * 更改负责人
     */
    private void updatePrincipal(List<PersonBean> princs) {
        // The principal list is sent as URL-encoded JSON under the "principal" key. This call uses
        // modelBean.getDataId() rather than the dataId field. Success reloads the page, and status
        // 908 shows the server message in a dialog.
        showLoadDialog(OperationState.PROCESS);
        Map<String, Object> params = new HashMap<>();
        params.put("principal", princs);
        ApiClient.getReportApi()
                .updateTask(modelBean.getDataId(), modelBean.getMdInfo().getTemplateId(), JsonUtils.toUrlEncodedJson(params))
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<BaseMapData>() {
                    @Override
                    public void onSuccess(BaseMapData data) {
                        refreshData();
                    }

                    @Override
                    public void onFailed(int statusCode, String msg) {
                        if(statusCode == 908) {
                            showErrorDialog(msg);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {

                    }
                }));
    }

    private void addSign() {
        // The form must pass validation before the add-sign screen opens under code 10005.
        CheckInfo checkInfo = getViewHolder().checkViewData();
        if(checkInfo.isError()) {
            showToast(checkInfo.getErrorMsg());
        } else {
            AddSignActivity.start(this, dataId, 10005);
        }
    }

    private void distribute(boolean follow) {
        // Only a first distribution validates the form; a follow-up circulation sends no form
        // data.
        if(!follow) {
            CheckInfo checkInfo = getViewHolder().checkViewData();
            if(checkInfo.isError()) {
                showToast(checkInfo.getErrorMsg());
                return;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("pid", modelBean.getMdInfo().getpId());
        intent.putExtra("isFirst", !follow);
        goActivityForResult(BillDestributeActivity.class, intent, 10009);
    }

    protected void handleProcessBtn(OperaProcessBtn cliBtn) {
        // Saving a draft skips validation so that a half-filled form can still be stored.
        if(cliBtn != OperaProcessBtn.DRAFT) {
            CheckInfo checkInfo = getViewHolder().checkViewData();
            if (checkInfo.isError()) {
                showToast(checkInfo.getErrorMsg());
                return;
            }
        }
        // For person records whose mobileNo field is editable, the server first checks whether the
        // number already belongs to an organisation. Every other case dispatches directly.
        if(modelBean.getMdInfo().isPersonType() && getViewHolder() instanceof BModelViewHolder) {
            BModelFieldInfo mobileNo = ((BModelViewHolder)getViewHolder()).getFieldInfo("mobileNo");
            if(null != mobileNo && null != mobileNo.getFieldView() && mobileNo.getFieldView().isEditable()) {
                checkMobileNo(cliBtn);
            } else {
                dispatchProcessBtn(cliBtn);
            }
        } else {
            dispatchProcessBtn(cliBtn);
        }
    }

    protected void submitModel(String statue) {
        // The title action is disabled to block a double submit. Only onFailed and onError enable
        // it again; a success finishes or refreshes the page instead.
        baseTitleLayout.setEnabled(false);
        String businessData = getViewHolder().getSubmitDataStr();
        String businessDataStr =getViewHolder().getSubmitBusinessDataStr();
        // Admin base data is saved with a null id, which creates the entry. Every other record
        // goes through submitModel with the status: "1" for a draft, "2" for submit start.
        Observable<BaseData<Map<String, String>>> obbser = actIntent.isAdminBaseData() ? ApiClient.getUserApi()
                .saveBaseData(null, modelBean.getMdInfo().getObjTypeId(),getViewHolder().getNoticeDatas(), businessData, null)
                : ApiClient.getUserApi()
                .submitModel(dataId, statue, modelBean.getMdInfo().getTemplateId(), SessionHolder.getSessionToken(), modelBean.getMdInfo().getVersion(),
                        getViewHolder().getCustomListStr(),getViewHolder().getNoticeDatas(), businessData, businessDataStr);
        // Status "2" chooses the SUBMIT loader and success text; a draft uses PROCESS.
        final OperationState currentState = "2".equals(statue) ? OperationState.SUBMIT : OperationState.PROCESS;
        showLoadDialog(currentState);
        obbser.compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        // An empty response counts as a plain success.
                        if(null == data || data.isEmpty()){
                            onProcessFinished(currentState);
                            return;
                        }
                        // After a successful submit with a chat session token and a returned "id",
                        // the record is announced in that chat. SessionHolder is cleared after
                        // this check, so the token serves only this submission.
                        if(!TextUtils.isEmpty(SessionHolder.getSessionToken()) && data.containsKey("id")){
                            sendRelativeChatMessage(StringUtils2.asString(data.get("id")));
                        }
                        SessionHolder.clearSession();
                        // controlType "2" warns that the limit is near and finishes once the user
                        // confirms. "3" passes a fixed over-limit text to refreshAfterOperation,
                        // which shows it as a toast and finishes. Any other value ends with the
                        // success prompt.
                        String controlType = StringUtils2.asString(data.get("controlType"));
                        if("2".equals(controlType)) { // 接近控制上限
                            showControlLimitDialog(currentState);
                        } else if("3".equals(controlType)) {    // 超出控制上限
                            refreshAfterOperation(true, currentState, "提交成功，您已超出控制上限");
                        } else {
                            onProcessFinished(currentState);
                        }


                    }

                    @Override
                    public void onFailed(int statusCode, String msg) {
                        baseTitleLayout.setEnabled(true);
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {
                        baseTitleLayout.setEnabled(true);
                    }
                }));
    }

    /**
     * 编辑提交
     */
    protected void submitEdit() {
        // Same guard and control-limit handling as submitModel, but for an existing dataId. Admin
        // base data goes through saveBaseData with the edited fields. For type "3" the server's
        // controlMessage is passed on; if it is empty, refreshAfterOperation falls back to the
        // success prompt.
        baseTitleLayout.setEnabled(false);
        String businessData = getViewHolder().getSubmitDataStr();
        String businessDataStr =getViewHolder().getSubmitBusinessDataStr();
        String editFields = getViewHolder().getEditSubmitStr();
        Observable<BaseData<Map<String, String>>> obbser = actIntent.isAdminBaseData() ?
                ApiClient.getUserApi()
                .saveBaseData(dataId, modelBean.getMdInfo().getObjTypeId(), getViewHolder().getNoticeDatas(), businessData, editFields)
                :  ApiClient.getUserApi()
                .editModel(dataId, modelBean.getMdInfo().getTemplateId(), editFields, modelBean.getMdInfo().getVersion(), getViewHolder().getCustomListStr(),
                        getViewHolder().getNoticeDatas(), businessData, businessDataStr);
        loadDialog.show();
        obbser.compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        if(null == data || data.isEmpty()){
                            onProcessFinished(OperationState.PROCESS);
                            return;
                        }
                        String controlType = StringUtils2.asString(data.get("controlType"));
                        if("2".equals(controlType)) { // 接近控制上限
                            showControlLimitDialog(OperationState.PROCESS);
                        } else if("3".equals(controlType)) {    // 超出控制上限
                            refreshAfterOperation(true, OperationState.PROCESS, StringUtils2.asString(data.get("controlMessage")));
                        } else {    // 正常
                            onProcessFinished(OperationState.PROCESS);
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, String msg) {
                        baseTitleLayout.setEnabled(true);
                        if(statusCode == 908) {
                            showErrorDialog(msg);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {
                        baseTitleLayout.setEnabled(true);
                    }
                }));
    }

    private void loadEditTemplate() {
        // The server decides whether this record can be edited now. Success moves on to the
        // new-template check, and status 908 shows the server's reason.
        loadDialog.show();
        ApiClient.getUserApi()
                .checkEditModel(modelBean.getMdInfo().getTemplateId(), dataId)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<BaseMapData>() {
                    @Override
                    public void onSuccess(BaseMapData data) {
                        checkNewTemplate();
                    }

                    @Override
                    public void onFailed(int statusCode, String msg) {
                        if(statusCode == 908) {
                            showErrorDialog(msg);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {

                    }
                }));
    }

    private void showErrorDialog(String msg) {
        // The message is rendered as HTML in a titled dialog with no buttons; it is dismissed by
        // touching outside.
        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(true);
        dialog.setHtmlText(msg);
        dialog.showTitle("提示");
        dialog.hideOperaBtn();
    }

    private void confirmDelete(OperaBtnBean bean) {
        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(false);
        dialog.setText("确定删除该条数据？", "否","是");
        dialog.setCancelListener(null, false);
        dialog.setSureListener(null, false);
        // Deletion runs from cancelDialogAction; sureDialogAction does nothing.
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object o1) {

            }

            @Override
            public void cancelDialogAction(Object o1) {
                deleteModel(bean);
            }
        });
    }

    /**
     * 显示流程控制上限提示弹窗
     */
    private void showControlLimitDialog(final OperationState state) {
        // A single-button notice that cannot be dismissed by touching outside. The page finishes
        // only from sureDialogAction.
        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(false);
        dialog.setText("即将达到控制上限，请注意控制!", "确认");
        dialog.hideTitle();
        dialog.setContentTxtColor(R.color.Z11);
        dialog.showOneBtn();
        dialog.setSureListener(null, false);
        dialog.setBackKey(true);
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object o1) {
                onProcessFinished(state);
            }

            @Override
            public void cancelDialogAction(Object o1) {

            }
        });
    }

    /**
     * 收藏
     */
    private void showCollectDialog() {
        SingleSelectDialog dialog;
        // The third entry, which quotes a saved collection into the form, is offered only on pages
        // where the form is still being created: new, draft and their sub variants.
        if(modelType == ModelType.NEW || modelType == ModelType.DRAFT || modelType == ModelType.NEW_SUB || modelType == ModelType.DREFT_SUB) {
             dialog = new SingleSelectDialog(this, "创建模板", "编辑模板", "引用模板");
        } else {
            dialog = new SingleSelectDialog(this, "创建模板", "编辑模板");
        }

        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int which) {
                switch (which){
                    case 0:
                        // Creating a collection needs a ModelViewHolder to read the fields; other
                        // holders make the entry do nothing. The result comes back under 6008.
                        if(!(getViewHolder() instanceof ModelViewHolder)){
                            break;
                        }
                        ModelViewHolder vh = (ModelViewHolder) getViewHolder();
                        List<CollectDataBean> submitData = vh.getCollectSubmitData();
                        CollectionIntent intent = new CollectionIntent();
                        intent.putParam(ModelKey.TEMPLATE_ID, modelBean.getMdInfo().getTemplateId());
                        intent.putParam(ModelKey.TEMPLATE_VERSION, modelBean.getMdInfo().getVersion());
                        intent.putParam(ModelKey.TEMPLATE_NAME, modelBean.getMdInfo().getTemplateName());
                        intent.putParam(ModelKey.TYPE, 1);
                        intent.setFieldAttr(submitData);
                        intent.setDataMap(vh.getSubmitMap());
                        AddCollectionActivity.start(ModelActivity.this, intent, 6008);
                        break;
                    case 1:
                        // The edit and quote entries open the same list and differ only in TYPE, 2
                        // or 3. Both return under 6001 with a CollectQuoteBean.
                        CollectionIntent editIntent = new CollectionIntent();
                        editIntent.putParam(ModelKey.TEMPLATE_ID, modelBean.getMdInfo().getTemplateId());
                        editIntent.putParam(ModelKey.TEMPLATE_VERSION, modelBean.getMdInfo().getVersion());
                        editIntent.putParam(ModelKey.TYPE, 2);
                        CollectionListActivity.launch(ModelActivity.this, editIntent, 6001);
                        break;
                    case 2:
                        CollectionIntent quoteIntent = new CollectionIntent();
                        quoteIntent.putParam(ModelKey.TEMPLATE_ID, modelBean.getMdInfo().getTemplateId());
                        quoteIntent.putParam(ModelKey.TEMPLATE_VERSION, modelBean.getMdInfo().getVersion());
                        quoteIntent.putParam(ModelKey.TYPE, 3);
                        CollectionListActivity.launch(ModelActivity.this, quoteIntent, 6001);
                        break;
                }
            }
        });
        dialog.show();
    }

    private void deleteModel(OperaBtnBean bean) {
        showLoadDialog(OperationState.DELETE);
        ApiClient.getUserApi()
                .deleteObject(modelBean.getMdInfo().getTemplateId(), dataId)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<OperaResultBean>() {
                    @Override
                    public void onSuccess(OperaResultBean data) {
                        if(null != data) {
                            // A fail count that cannot be parsed counts as 0, which takes the
                            // success path. For example, "2" shows "<name>失败,<reason>", while a
                            // missing value is treated as a success.
                            int failCount = 0;
                            try {
                                failCount = NumberParser.toInt(data.getFailCount());
                            } catch (Exception e){}
                            if(failCount > 0) {
                                // 删除失败
                                showToast(bean.getBtnName() + "失败," + data.getFailReason());
                            } else {
                                promptDialog.successActivity(OperationState.DELETE.getSuccessMessage(), new PromptDialog.PromptDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        // Saved state, not finished: the success prompt has
                                        // already been shown, so refreshAfterOperation shows none.
                                        // On an EDIT page it posts a close event that asks to
                                        // finish.
                                        onProcessSaved(OperationState.DELETE);
                                    }
                                });

                            }
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, String msg) {
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {

                    }
                }));
    }

    private void executeOperaAction(final OperaBtnBean bean, String personIds) {
        showLoadDialog(OperationState.PROCESS);
        // Shares the record with the comma-joined person ids from the share picker. The bean is
        // not read here.
        ApiClient.getUserApi()
                .shareData(dataId, personIds)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<OperaResultBean>() {
                    @Override
                    public void onSuccess(OperaResultBean data) {
                        onProcessFinished(OperationState.PROCESS);
                    }

                    @Override
                    public void onFailed(int statusCode, String msg) {
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {

                    }
                }));
    }

    private void openObjectList(final OperaBtnBean bean) {
        showLoadDialog(OperationState.PROCESS);
        // The server returns the invoice template for this record, and its object list is opened.
        ApiClient.getUserApi()
                .getInvoiceTemplate(dataId)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<OperaResultBean>() {
                    @Override
                    public void onSuccess(OperaResultBean data) {
                        ModelObjectListActivity.start(ModelActivity.this, data.getTemplateId());
                    }

                    @Override
                    public void onFailed(int statusCode, String msg) {
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {

                    }
                }));
    }

    private void executeOpera(final OperaBtnBean bean) {
        showLoadDialog(OperationState.PROCESS);
        ApiClient.getUserApi()
        .executeTopButton(modelBean.getMdInfo().getTemplateId(), bean.getBtnKey(), dataId, "1", null)
        .compose(new ResultTransformer<>())
        .subscribe(getSubscriber(new ResultCallback<OperaResultBean>() {
            @Override
            public void onSuccess(OperaResultBean data) {
                // Action type "2" opens a follow-up process screen for a result, and "4" opens an
                // object list. "5" opens the target record: template type "1" as a base-data
                // detail keyed by objTypeId, "2" as a business detail. Other template types open
                // nothing. Any other action type just reports success.
                if ("2".equals(data.getActionType())) {
                    OperaProcessActivity.start(ModelActivity.this, data, bean, modelBean.getMdInfo().getTemplateId(), dataId, processRequestCode);
                } else if ("4".equals(data.getActionType())) {
                    ModelObjectListActivity.start(ModelActivity.this, data.getTemplateId());
                } else if ("5".equals(data.getActionType())){
                    if ("1".equals(data.getTemplateType())){
                        ModelActIntent intent = new ModelActIntent.Builder()
                                .setDataId(data.getTargetId())
                                .setModelType(ModelType.DETAIL).build();
                        ModelIntent mIntent = new ModelIntent();
                        mIntent.putItemMap("objTypeId", data.getTemplateId());
                        intent.setmIntent(mIntent);
                        BaseDataModelDetailActivity.start(ModelActivity.this, intent);
                    }else if ("2".equals(data.getTemplateType())){
                        ModelActIntent intent = new ModelActIntent.Builder()
                                .setDataId(data.getTargetId())
                                .setTemplateId(data.getTemplateId())
                                .setModelType(ModelType.DETAIL).build();
                        BusinessModelActivity.launch(ModelActivity.this, intent);
                    }
                }else {
                    showToast(bean.getBtnName() + "成功");
                }
            }

            @Override
            public void onFailed(int statusCode, String msg) {
            }

            @Override
            public void onError(int errorCode, Throwable e) {

            }
        }));
    }

    private void submitApproval() {
        // Without template info there is nothing to approve, so it returns quietly.
        if(null == modelBean.getMdInfo()) {
            return;
        }
        String editFields = getViewHolder().getEditSubmitStr();
        String businessData = getViewHolder().getSubmitDataStr();
        // One call serves both approve and submit. It carries the custom list, notice persons,
        // memo with signature, edited fields and business data.
        Observable<BaseData<Map<String, String>>> obbser = ApiClient.getUserApi()
                .agree(dataId, modelBean.getMdInfo().getpId(),
                        getViewHolder().getCustomListStr(), getViewHolder().getNoticeDatas(),
                        getViewHolder().getApproveMemoStr(signUrl),
                        modelBean.getMdInfo().getTemplateId(),
                        modelBean.getMdInfo().getVersion(), editFields, businessData);
        submitObservable(obbser, OperationState.PROCESS);
    }

    private void showRejectDialog(final String title, OperaProcessBtn processBtn) {
        // A rebut, a reference record or a template that returns straight to the first node opens
        // the dialog with no node list. Otherwise the allowed return nodes are fetched first.
        if(processBtn == OperaProcessBtn.REBUT || modelBean.getMdInfo().isReference() || modelBean.getMdInfo().isRejectFirstNote()) {
            RejectDialog dialog = new RejectDialog(this, null, title);
            dialog.setRejectListener(this);
            dialog.show();
            return;
        }
        showLoadDialog(OperationState.LOAD);
        ApiClient.getAccountApi()
                .getRejectNodes(dataId, modelBean.getMdInfo().getNodeId(),
                        modelBean.getMdInfo().getBackAttr(), modelBean.getMdInfo().getpId())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<RejectNoteBean>>() {
                    @Override
                    public void onSuccess(List<RejectNoteBean> data) {
                        RejectDialog dialog = new RejectDialog(ModelActivity.this, data, title);
                        dialog.setRejectListener(ModelActivity.this);
                        dialog.setNoteType(modelBean.getMdInfo().getBackAttr());
                        dialog.show();
                    }

                    @Override
                    public void onFailed(int statusCode, String msg) {
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {

                    }
                }));
    }

    @Override
    public void onReject(String nodeId, String userId, String content) {
        // 提交（退回）审批
        String editFields = getViewHolder().getEditSubmitStr();
        String businessData = getViewHolder().getSubmitDataStr();
        // Called by RejectDialog with the chosen node and user, which may be absent when the
        // dialog had no node list. The reason text and the current form data are sent with it.
        Observable<BaseData<Map<String, String>>> obbser = ApiClient.getUserApi()
                .rejectModel(dataId, modelBean.getMdInfo().getpId(), getViewHolder().getCustomListStr(), getViewHolder().getNoticeDatas(),
                        content, nodeId, userId,
                        modelBean.getMdInfo().getTemplateId(),
                        editFields, modelBean.getMdInfo().getVersion(),
                        businessData);
        submitObservable(obbser, OperationState.PROCESS);
    }

    private void recallApproval() {
        String editFields = getViewHolder().getEditSubmitStr();
        String businessData = getViewHolder().getSubmitDataStr();
        // Recall sends the edited fields and business data along with the process id.
        Observable<BaseData<Map<String, String>>> obbser = ApiClient.getUserApi()
                .takeBack(dataId, modelBean.getMdInfo().getpId(),
                        modelBean.getMdInfo().getTemplateId(),
                        modelBean.getMdInfo().getVersion(), editFields, businessData);
        submitObservable(obbser, OperationState.PROCESS);
    }

    private void endProcess() {
        // Ends the flow using the process ids and node stored in the template info.
        Observable<BaseData<Map<String, String>>> obbser = ApiClient.getAccountApi()
                .endProcess(modelBean.getMdInfo().getProcessDefinitionId(), dataId, modelBean.getMdInfo().getNodeId(),
                        modelBean.getMdInfo().getProcessInstanceId(), modelBean.getMdInfo().getpId(),
                        modelBean.getMdInfo().getAssignee(), null, null, getViewHolder().getCustomListStr());
        submitObservable(obbser, OperationState.PROCESS);
    }

    private void showEndOrRecallConfirm(final OperaProcessBtn processBtn) {
        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(true);
        dialog.setCancelListener(null, false);
        dialog.setSureListener(null, false);
        dialog.setContentColorAndSize(getResources().getColor(R.color.Z12),15.0F);
        // The title and body texts are chosen by the button. Only cancelDialogAction acts, running
        // recall or end.
        dialog.showTitleWithoutLine(getString(OperaProcessBtn.END == processBtn ? R.string.confirm_end : R.string.confirm_callback));
        dialog.setText(getString(OperaProcessBtn.END == processBtn ? R.string.confirm_content_end : R.string.confirm_content_callback),
                getString(R.string.picker_cancel), getString(R.string.picker_sure));
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object o1) {

            }

            @Override
            public void cancelDialogAction(Object o1) {
                switch (processBtn) {
                    case RECALL:    // 撤回
                        recallApproval();
                        break;
                    case END:
                        endProcess();
                        break;
                }
            }
        });

    }

    private void createTask() {
        // Only a ModelBean can spawn a task. The new task stores session source "3" and this
        // record's id. The chat tap in onClickView uses those values to reopen this record from
        // the task. The same id literal is used as both the target template and
        // taskSourceTemplateId.
        if(modelBean instanceof ModelBean) { // 新建任务
            Map< String, Object> params = new HashMap<>();
            params.put(ChatKey.TASK_SESSION_SOURCE, "3");
            params.put("type", modelBean.getMdInfo().getType());
            params.put("taskSourceTemplateId", "180824142656336515");
            params.put(ChatKey.TASK_SESSION_ID, dataId);
            BusinessModelActivity.launch(this, new ModelActIntent.Builder().setTemplateId("180824142656336515").setParams(params).setModelType(ModelType.NEW).build());
        }
    }

    private void checkMobileNo(final OperaProcessBtn btn) {
        String mobileNo = null;
        try{
            // If the holder cannot read the field, the query goes out with a null number.
            mobileNo = ((BModelViewHolder)getViewHolder()).getViewValue("mobileNo");
        }catch (Exception e){}

        loadDialog.show();
        ApiClient.getUserApi().queryMobileOwner(mobileNo, modelBean.getDataId())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        if(null != data) {
                            String name = StringUtils2.asString(data.get("name"));
                            // An empty "name" means the number belongs to no organisation, so the
                            // action goes ahead. A non-empty name asks for confirmation first, and
                            // a null response stops the action.
                            if("".equals(name)) {   // 未加入任何公司
                                dispatchProcessBtn(btn);
                            } else {
                                showAffiliationDialog(name, btn);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, String msg) {
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {

                    }
                }));
    }

    private void showAffiliationDialog(String companyName, final OperaProcessBtn btn) {
        String des = "该人员已归属于“" + companyName + "”，确认添加到当前机构？";
        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(false);
        dialog.setText(des, "取消","确定");
        dialog.showDownWain("如确定添加，则该人员属于多家企业，请谨慎操作。");
        dialog.setCancelListener(null, false);
        dialog.setSureListener(null, false);
        // Confirming multi-organisation membership runs the original action from
        // cancelDialogAction.
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object o1) {

            }

            @Override
            public void cancelDialogAction(Object o1) {
                dispatchProcessBtn(btn);
            }
        });
    }

    private void dispatchProcessBtn(OperaProcessBtn cliBtn) {
        // Only these six types lead anywhere from here; any other button type is ignored.
        switch (cliBtn){
            case APPROVE:   // 审批
            case SUBMIT:    // 提交
                submitApproval();
                break;
            case DESTRIBUTE:
                distribute(false);
                break;
            case ADDSIGN:   //加签
                addSign();
                break;
            case SUBMITSTART:   // 提交发起
                submitModel("2");
                break;
            case DRAFT:     // 暂存
                submitModel("1");
                break;
            case EDIT:      // 编辑
                submitEdit();
                break;
        }
    }

    private String joinPersonIds(List<PersonBean> persons) {
        // Joins the ids with commas, for example persons A, B and C give "A,B,C". A null or empty
        // list gives "".
        String personIds = "";
        if(null != persons && persons.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for(PersonBean person : persons) {
                if(!"".equals(sb.toString())) {
                    sb.append(",");
                }
                sb.append(person.getId());
            }
            personIds = sb.toString();
        }
        return personIds;
    }

    private void submitObservable(Observable<BaseData<Map<String, String>>> obbser, final OperationState state) {
        // A null observable is ignored. Success always ends in onProcessFinished; failures stop
        // here with no extra handling.
        if(null != obbser) {
            showLoadDialog(state);
            obbser.compose(new ResultTransformer<>())
                    .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                        @Override
                        public void onSuccess(Map<String, String> data) {
                            onProcessFinished(state);
                        }

                        @Override
                        public void onFailed(int statusCode, String msg) {
                        }

                        @Override
                        public void onError(int errorCode, Throwable e) {

                        }
                    }));
        }
    }

    private void onProcessFinished(OperationState state) {
        // Success path: shows the success prompt or a message and lets EDIT pages ask others to
        // refresh.
        refreshAfterOperation(true, state, null);
    }

    private void onProcessSaved(OperationState state) {
        // Saved path: no success prompt; on EDIT pages the posted close event asks the other pages
        // to finish.
        refreshAfterOperation(false, state, null);
    }

   protected void refreshAfterOperation(boolean isSuccess, OperationState state, String message) {

       // These four refresh events are posted for every outcome, before any per-record events.
       EventBus.getInstance().post(new RefreshBillEvent());
       EventBus.getInstance().post(new DataChangeEvent());
       EventBus.getInstance().post(new ListRefreshEvent());
       EventBus.getInstance().post(new InvoiceRefreshEvent());
       // Only an EDIT page posts this. Its finish flag is the opposite of isSuccess, so a success
       // makes subscribers reload and a saved-only outcome makes them close.
       if(modelType == ModelType.EDIT) {
           ModelCloseEvent event = new ModelCloseEvent();
           if(!isSuccess){
               event.setFinish(true);
           }
           EventBus.getInstance().post(event);
       }
       // 相关业务列表刷新
       if(null != modelBean && null != modelBean.getMdInfo()) {
           // setDataId and setKey change the shared MainMenuType values themselves before posting
           // them. The key is the base key followed by the template id, so a base key K and
           // template T give K followed by T.
           String currentDataId = dataId;
           if(modelBean.getMdInfo().isTaskType()) { // 刷新任务列表
               MainMenuType taskMenuType = MainMenuType.MY_TASK;
               taskMenuType.setDataId(currentDataId);
               EventBus.getInstance().post(new EventMessage(taskMenuType));
           } else if(modelBean.getMdInfo().isResourceType()) {    // 刷新资源列表
               MainMenuType resourceMenuType = MainMenuType.MY_RESOURCE;
               resourceMenuType.setKey(resourceMenuType.getBaseKey() + modelBean.getMdInfo().getTemplateId());
               resourceMenuType.setDataId(currentDataId);
               EventBus.getInstance().post(new EventMessage(resourceMenuType));
           } else {    // 刷新业务列表
               MainMenuType businessMenuType = MainMenuType.BUSINESS_MENU;
               businessMenuType.setKey(businessMenuType.getBaseKey() + modelBean.getMdInfo().getTemplateId());
               businessMenuType.setDataId(currentDataId);
               // Business records also trigger an unread-notices refresh in the same message.
               EventBus.getInstance().post(new EventMessage(MainMenuType.UNREAD_NOTICES, businessMenuType));
           }
           // 刷新服务列表
           MainMenuType serviceMenuType = MainMenuType.MY_SERVICE;
           serviceMenuType.setDataId(currentDataId);
           EventBus.getInstance().post(new EventMessage(serviceMenuType));
           String invoiceIds = actIntent.getParamsKeyStr("invoiceIds");
           // An invoice refresh is posted only when the page was opened with a non-empty
           // "invoiceIds" param.
           if(null != invoiceIds && !invoiceIds.isEmpty()) { // 刷新发票
               EventBus.getInstance().post(new EventMessage(MainMenuType.MY_INVOICE));
           }
       }

       // The pending and approved bill lists are refreshed in every case, even when modelBean is
       // missing.
       EventBus.getInstance().post(new EventMessage(MainMenuType.BILL_PEND, MainMenuType.BILL_APPROVED));

       // Success with no message shows the success prompt. Success with a message shows it as a
       // toast and finishes. A non-success only shows a non-empty message and never finishes.
       if(isSuccess) {
           if(null == message || "".equals(message)) {
               promptDialog.successActivity(state.getSuccessMessage());
           } else {
               showToast(message);
               finish();
           }
       } else {
           if(null != message && !"".equals(message)) {
               showToast(message);
           }
       }
   }

    /**
     * Builds the page content; initView calls it after the close subscription is in place.
     */
    protected abstract void initContent();

    /**
     * Loads the record; initData calls it after the base class set-up.
     */
    protected abstract void loadModelData();

    /**
     * Reloads the record; called on close events that do not finish, after chat picks and after a
     * principal change.
     */
    public abstract void refreshData();

    @Override
    protected void onDestroy() {
        // Stops close/refresh events reaching this page after it is destroyed.
        if(null != eventSubscription && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open arc menu is closed first; back then takes a second press to leave.
        if(null != operaView && operaView.isExpanded()) {
            operaView.closeOperaMenu();
            return;
        }
        // Leaving by back posts the pending-bill and invoice refreshes. The title back button
        // instead goes through exitActivity, which also refreshes unread notices.
        if(!checkUnsavedChanges()){
            EventBus.getInstance().post(new EventMessage(MainMenuType.BILL_PEND));
            EventBus.getInstance().post(new InvoiceRefreshEvent());
            super.onBackPressed();
        }
    }

    /**
     * 检测模板信息是否在操作后发生更改
     */
    private boolean checkUnsavedChanges() {
        // Returns true only when it has opened a confirm dialog, which then decides whether to
        // leave. A page showing the data error view, or one with no record or holder, never
        // prompts.
        if(dataErrorView.isError()) {   // 异常模板没必要返回确定
            return false;
        }
        if(null == modelBean || null == getViewHolder()) {
            return false;
        }
        // Task records prompt only on new or edit pages with changes, and leave from
        // cancelDialogAction. Other task cases never reach the draft or edit prompts below.
        if(modelBean.getMdInfo().isTaskType()) {
            if((actIntent.getType() == ModelType.NEW || actIntent.getType() == ModelType.EDIT) && getViewHolder().isUpdate()) {
                BaseCommonDialog cDialog = new BaseCommonDialog(this);
                cDialog.show();
                cDialog.hideTitle();
                cDialog.canceledOnTouchOutside(false);
                cDialog.setContentTxtColor("Z14");
                cDialog.setContentTxtSize(16);
                cDialog.setText("内容已被修改，是否返回", "否", "是");
                cDialog.setCancelListener(null, false);
                cDialog.setSureListener(null, false);
                cDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                    @Override
                    public void sureDialogAction(Object o1) {

                    }

                    @Override
                    public void cancelDialogAction(Object o1) {
                        exitActivity();
                    }
                });
                return true;
            }
            return false;
        }
        // New, draft and sub pages prompt only when the template offers a draft button and the
        // form changed. sureDialogAction leaves without saving. cancelDialogAction saves a draft
        // ("1") on new or draft pages, or runs the sub hook on sub pages.
        if((actIntent.getType() == ModelType.NEW || actIntent.getType() == ModelType.DRAFT || actIntent.getType() == ModelType.NEW_SUB || actIntent.getType() == ModelType.DREFT_SUB) &&
                modelBean.getMdInfo().isHasOperaBtn(OperaProcessBtn.DRAFT.getKey()) && getViewHolder() != null && getViewHolder().isUpdate()) {
            BaseCommonDialog cDialog = new BaseCommonDialog(this);
            cDialog.show();
            cDialog.hideTitle();
            cDialog.canceledOnTouchOutside(false);
            cDialog.setContentTxtColor("Z14");
            cDialog.setContentTxtSize(16);
            cDialog.setText("是否保存此次编辑？", "否", "是");
            cDialog.setCancelListener(null, false);
            cDialog.setSureListener(null, false);
            cDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                @Override
                public void sureDialogAction(Object o1) {
                    exitActivity();
                }

                @Override
                public void cancelDialogAction(Object o1) {
                    if(actIntent.getType() == ModelType.NEW || actIntent.getType() == ModelType.DRAFT) {
                        submitModel("1");
                    } else if(actIntent.getType() == ModelType.NEW_SUB || actIntent.getType() == ModelType.EDIT_SUB) {
                        onSubModelAction();
                    }
                }
            });

            return true;
        } else if((actIntent.getType() == ModelType.EDIT || actIntent.getType() == ModelType.EDIT_SUB) && getViewHolder().isActivityEditRight() && getViewHolder().isUpdate()) {
            BaseCommonDialog cDialog = new BaseCommonDialog(this);
            cDialog.show();
            cDialog.hideTitle();
            cDialog.canceledOnTouchOutside(false);
            cDialog.setContentTxtColor("Z14");
            cDialog.setContentTxtSize(16);
            cDialog.setText("是否保存此次编辑？", "否", "是");
            cDialog.setCancelListener(null, false);
            cDialog.setSureListener(null, false);
            cDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                @Override
                public void sureDialogAction(Object o1) {
                    exitActivity();
                }

                @Override
                public void cancelDialogAction(Object o1) {
                    handleProcessBtn(OperaProcessBtn.EDIT);
                }
            });

            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取流程列表
     */
    private void loadProcessList() {
        // needsProcessReload records whether the last load failed, so that opening the drawer or
        // pressing PROCESS retries. A non-empty list replaces the adapter; it scrolls to the
        // current step only when this load was a retry. An empty list keeps the old adapter.
        ApiClient.getAccountApi()
                .getBillProcessList(dataId, null)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<BillProcessBean>>() {
                    @Override
                    public void onSuccess(List<BillProcessBean> data) {
                        if(null != data && data.size() != 0) {
                            processAdapter = new BillProcessAdapter(ModelActivity.this, data, dataId);
                            rightListview.setAdapter(processAdapter);
                            if(needsProcessReload) {
                                processAdapter.scrollToCurrent(rightListview);
                            }
                        }
                        needsProcessReload = false;
                    }

                    @Override
                    public void onFailed(int statusCode, String msg) {
                        needsProcessReload = true;
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {
                        needsProcessReload = true;
                    }
                }, 0, false));
    }

    /**
     * 初始化抽屉调节
     */
    private void initDrawer(){
        // Without a PROCESS button the drawer is locked closed; otherwise the process list is
        // fetched again.
        if(modelBean.getMdInfo().isHasOperaBtn(OperaProcessBtn.PROCESS.getKey())) {
            loadProcessList();
        } else {
            drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // Each drawer opening either retries a failed load or scrolls the existing list to the
        // current step.
        drawerlayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener(){

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if(needsProcessReload) { // 流程列表加载失败过，需要重新加载
                    loadProcessList();
                } else if(processAdapter != null) {
                    processAdapter.scrollToCurrent(rightListview);
                }
            }
        });
    }

    /**
     * Delays drawer set-up. Message 1 runs initDrawer after 500 ms, once the record is likely
     * loaded.
     */
    private MessageHandler handler = new MessageHandler(this);
    public void postInitDrawer(){
        handler.sendEmptyMessageDelayed(1, 500);
    }

    private static class MessageHandler extends Handler {
        /**
         * The weak reference lets a finished activity be collected while the delayed message is
         * still queued; the handler then does nothing.
         */
        private final WeakReference<ModelActivity> activityRef;
        public MessageHandler(ModelActivity activity){
            activityRef = new WeakReference<ModelActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ModelActivity activity = activityRef.get();
            if(null != activity){
                switch (msg.what){
                    case 1:
                        activity.initDrawer();
                        break;
                }
            }
        }
    }

    /**
     * The form holder that supplies every submit string, validation result and picker update used
     * above.
     */
    public abstract BaseModelViewHolder getViewHolder();

    private void exitActivity() {
        // Posts pending-bill, unread-notice and invoice refreshes before finishing.
        EventBus.getInstance().post(new EventMessage(MainMenuType.BILL_PEND, MainMenuType.UNREAD_NOTICES));
        EventBus.getInstance().post(new InvoiceRefreshEvent());
        finish();
    }

    @Override
    public void guideAction(View targetView) {
        // The operation guide starts only when the menu is visible, and its flag is set first so
        // it is not shown twice.
        if(operaView.getVisibility() == View.VISIBLE) {
            SharedPrefsUtil.setFlag("bill_operate_guide");
            showGuideView(targetView);
        }
        // Stops showTitleOpera from starting a separate chat guide. The arc-menu guide chain
        // reaches showChatGuide on its own through showSideGuide.
        isChatGuideEnable = false;
    }

    @Override
    public void onAlertResult() {
        // Treated like any finished process: a full refresh and the success prompt.
        onProcessFinished(OperationState.PROCESS);
    }

    @Override
    public void onVoiceResult(VoiceResult voiceResult) {
        super.onVoiceResult(voiceResult);
        // Voice input goes to the form holder after the base class has seen it.
        getViewHolder().voiceAction(voiceResult);
    }
}
