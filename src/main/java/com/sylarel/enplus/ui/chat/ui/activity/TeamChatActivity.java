/*
 * Runs a team chat screen that hosts a ChatFragment for the session and, when the server links a
 * bill or a business-model record to the chat, shows an operation button menu that drives that
 * record's workflow. initView wires the title bar, registers team, member and friend observers
 * through ImManager, and sets up a debounced visibility switch for the menu. onResume loads the
 * team from TeamCache or the network to fill the title, and initData asks getChatSetting whether a
 * bill, a model record or nothing is attached. The isHasBill flag then decides, in every action
 * method, whether mBillInfoData or modelInfoBean supplies the ids. API actions sent through
 * actionTask end in refreshBillInfo on success, which broadcasts list refresh events and reloads
 * the chat setting.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.bill.activity.AddSignActivity;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.activity.BillDestributeActivity;
import com.sylarel.enplus.ui.bill.activity.BillProcessActivity;
import com.sylarel.enplus.ui.bill.bean.BillInfoData;
import com.sylarel.enplus.ui.bill.bean.RejectNoteBean;
import com.sylarel.enplus.ui.bill.customview.RejectDialog;
import com.sylarel.enplus.ui.chat.cache.TeamCache;
import com.sylarel.enplus.ui.chat.im.manager.ImManager;
import com.sylarel.enplus.ui.chat.im.manager.type.ChatCacheEvent;
import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener2;
import com.sylarel.enplus.ui.chat.ui.bean.ChatSettingBean;
import com.sylarel.enplus.ui.chat.ui.fragment.ChatFragment;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.ObservableLinearLayout;
import com.sylarel.enplus.ui.common.customview.PromptDialog;
import com.sylarel.enplus.ui.common.customview.bigimg.ImageWatcher;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;
import com.sylarel.enplus.ui.common.customview.operabtn.OnOperaBtnSelectDelegate;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaProcessBtn;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.model.activity.BaseDataModelActivity;
import com.sylarel.enplus.ui.model.activity.BaseDataModelDetailActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelInfoBean;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 消息聊天界面
 */

public class TeamChatActivity extends ChatActivity implements View.OnClickListener, RejectDialog.OnRejectListener, ImOperationListener2, ImageWatcher.OnPictureLongPressListener, OperaBtnView.GuideListener, OnOperaBtnSelectDelegate {

    private static final String TAG = TeamChatActivity.class.getSimpleName();

    private ImageView mBackIv;//返回
    private TextView mTitleNameTv;//标题
    private TextView mTitleCountTv;
    private ImageView mSwitchToBillIv;//单据
    /**
     * Set only by updateTeamInfo, so it stays null until the team is found in TeamCache or
     * fetched; the title click handler and the CACHE_REMOVE_TEAM branch read it.
     */
    private Team mTeam;
    /**
     * Created in fragment(); updateTeamInfo pushes the team and its member count into it, and the
     * observer callbacks ask it to refresh its message list.
     */
    private ChatFragment fragment;
    private View invalidTeamTipView;
    private TextView invalidTeamTipText;
    /**
     * Built in initView before registerObserver(true), because registerObserver reaches its
     * observer manager; onDestroy unregisters through the same instance.
     */
    private ImManager imManager;
    private LinearLayout titleLayout;
    private ObservableLinearLayout containerLayout;
    private OperaBtnView operaView;
    private ImageWatcher vImageWatcher;//图片查看器

    private String formType;//单据类型
    private String templateId;//模板id
    private String dataId;
    private ModelInfoBean modelInfoBean;
    /**
     * When non-null, onBackPressed brings this activity class to the front after the default back
     * handling.
     */
    private Class<? extends Activity> backToClass;
    /**
     * Filled from getChatSetting when the chat has a bill; every bill-side action and the 5001
     * result read their ids from it, so it must be loaded before the menu can act.
     */
    private BillInfoData mBillInfoData;
    /**
     * Non-empty only when the activity was opened through the start overload that expects a
     * result; refreshBillInfo then reports RESULT_OK to the caller.
     */
    private String mEnterType;
    /**
     * True only while getChatSetting reports a bill or model; it gates the layout listener in
     * processOther and is passed on to TeamInfoActivity.
     */
    private boolean isDisplayOpera = false;
    /**
     * Selects the data source for every action: true uses mBillInfoData and the account API, false
     * uses modelInfoBean and mostly the user API.
     */
    private boolean isHasBill = false;
    private OperaBtnBean tempBtn;
    protected final int REQUEST_OPEAR_PROCESS = 1010;//按钮操作请求码
    /**
     * Button label kept from onSelectOpera until the 6006 result arrives, where it is sent with
     * the propose call.
     */
    private String destributeBtnName = null;
    /**
     * Button label kept from onSelectOpera until the 6005 result arrives, where it is sent with
     * the sign call.
     */
    private String addSignBtnName = null;


    /**
     *
     * @param context
     * @param account 聊天对象的id
     * @param anchor 对话起始锚点，传递null时不设置
     */
    public static void start(Context context, final String account, IMMessage anchor) {
        // Opens the chat without asking for a result. The anchor extra is added only when
        // non-null, and FLAG_ACTIVITY_SINGLE_TOP reuses the instance if it is already on top.
        Intent extras = new Intent();
        extras.putExtra("extra_account", account);
        if(anchor !=null)
            extras.putExtra("extra_anchor", anchor);
        extras.setClass(context, TeamChatActivity.class);
        extras.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(extras);
    }

    /**
     * Same as the plain start, but it adds extra_enter_type and starts for a result, so
     * refreshBillInfo can return RESULT_OK to this caller through requestCode.
     */
    public static void start(BaseActivity context, final String account, int requestCode, IMMessage anchor) {
        Intent extras = new Intent();
        extras.putExtra("extra_account", account);
        if(anchor !=null)
            extras.putExtra("extra_anchor", anchor);
        extras.putExtra("extra_enter_type", "bill" );
        extras.setClass(context, TeamChatActivity.class);
        extras.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(extras, requestCode);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_team_message;
    }

    /**
     * Binds views and skins the title bar. The order matters: imManager must exist before
     * registerObserver, and processOther needs the window's decor view, which is available once
     * the content view is set.
     */
    @Override
    public void initView() {
        titlebar.hide();
        titleLayout = (LinearLayout) findView(R.id.title_layout);
        mBackIv = (ImageView) findViewById(R.id.title_back_iv);
        mTitleNameTv = (TextView) findViewById(R.id.title_name_tv);
        mTitleCountTv = (TextView) findViewById(R.id.title_membser_size);
        mSwitchToBillIv = (ImageView) findViewById(R.id.title_switch_to_bill_iv);
        invalidTeamTipView = findView(R.id.invalid_team_tip);
        invalidTeamTipText = (TextView) findView(R.id.invalid_team_text);
        containerLayout = (ObservableLinearLayout) findView(R.id.message_fragment_container);
        operaView = (OperaBtnView) findView(R.id.operation_view);

        SkinHelper.applySkinToViews(titleLayout, mBackIv, mTitleNameTv, mSwitchToBillIv, mTitleCountTv);

        // Read here so refreshBillInfo can decide later whether to set a result; it is null when
        // the plain start was used.
        mEnterType = getIntent().getStringExtra("extra_enter_type");
        mBackIv.setOnClickListener(this);
        mTitleNameTv.setOnClickListener(this);
        imManager = new ImManager(this);
        registerObserver(true);
        // Installs the debounced show and hide of the operation menu; it has no effect until
        // getChatSetting sets isDisplayOpera.
        processOther();
        initImageWatcher();
    }

    /**
     * Shows R.mipmap.default_no_picture for images that fail to load, and routes long presses to
     * onPictureLongPress, which does nothing.
     */
    private void initImageWatcher(){
        vImageWatcher = (ImageWatcher) findViewById(R.id.v_image_watcher);
        vImageWatcher.setErrorImageRes(R.mipmap.default_no_picture);
        vImageWatcher.setOnPictureLongPressListener(this);
    }

    /**
     * Reuses the launch extras (account and optional anchor) as the fragment's arguments and adds
     * the Team session type, so the fragment opens this team's conversation inside the message
     * container.
     */
    @Override
    protected ChatFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("extra_type", SessionTypeEnum.Team);

        fragment = new ChatFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);

        return fragment;
    }

    /**
     * Data loading starts with the chat setting only; the team info comes separately in onResume.
     */
    @Override
    public void initData() {
        getBillInfo();
    }

    /**
     * The bill icon only gets this listener after getChatSetting finds a bill or model, so its
     * case runs only when one of mBillInfoData or modelInfoBean is loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                SessionHolder.setBusy(false);
                finish();
                break;
            case R.id.title_name_tv:
                // Team details open only once the team is loaded and the user is still a member of
                // it.
                if (mTeam != null && mTeam.isMyTeam()) {
                    TeamInfoActivity.start(this, mTeam, isDisplayOpera);
                }
                break;
            case R.id.title_switch_to_bill_iv: {
                if (isHasBill) {
                    // If the activity directly under this one is BillActivity, finishing returns
                    // to it instead of stacking a second bill screen.
                    if (ActivityStack.getInstance().isSecondFromTop(BillActivity.class)) {
                        finish();
                    } else {
                        BillActivity.startDetailWithParent(this, mBillInfoData.getId(), mBillInfoData.getpId());
                    }
                } else {
                    // The same return-instead-of-stack check, here for the three model screens
                    // that could have opened this chat.
                    if (ActivityStack.getInstance().isSecondFromTop(BaseDataModelActivity.class)
                            || ActivityStack.getInstance().isSecondFromTop(BusinessModelActivity.class)
                            || ActivityStack.getInstance().isSecondFromTop(BaseDataModelDetailActivity.class)) {
                        finish();
                    } else {

                        // Opens the linked record in detail mode, using the template id and main
                        // id from the chat setting.
                        ModelActIntent actIntent = new ModelActIntent.Builder()
                                .setTemplateId(modelInfoBean.getTemplateId())
                                .setDataId(modelInfoBean.getMainId())
                                .setModelType(ModelType.DETAIL)
                                .build();

                        // Type "1" opens BaseDataModelActivity. Any other type opens
                        // BusinessModelActivity, and type "4" first clears the business-type flag
                        // on the intent.
                        if ("1".equals(modelInfoBean.getType())) {
                            BaseDataModelActivity.start(this, actIntent);
                        } else {
                            if ("4".equals(modelInfoBean.getType())) {
                                actIntent.setBusinessType(false);
                            }
                            BusinessModelActivity.launch(this, actIntent);
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Passing true subscribes and false unsubscribes the team, team-member and friend observers
     * together; results arrive in observerCallback.
     */
    private void registerObserver(boolean register) {
        imManager.getObserverManager().observeTeamUpdate(register);
        imManager.getObserverManager().observeTeamMemberUpdate(register);
        imManager.getObserverManager().observeFriendChanged(register);
    }

    /**
     * 获取群组信息，修改群名和群人数
     */
    private void requestTeamInfo() {
        // 请求群基本信息
        Team t = TeamCache.getInstance().getTeamById(sessionId);
        // A cached team is shown at once with no network call; on a cache miss it is fetched, and
        // a failed or empty fetch is reported through promptDialog.failActivity with a fixed
        // message.
        if (t != null) {
            updateTeamInfo(t);
        } else {
            TeamCache.getInstance().fetchTeamById(sessionId, new com.sylarel.enplus.ui.common.request.ResultCallback<Team>() {
                @Override
                public void onResult(boolean success, Team data) {
                    if (success && data != null) {
                        updateTeamInfo(data);
                    } else {
                        promptDialog.failActivity("\u83b7\u53d6\u7fa4\u7ec4\u4fe1\u606f\u5931\u8d25");
                    }
                }
            });
        }
    }

    /**
     * 更新群信息(群名、群人数)
     *
     * @param t 群信息
     */
    private void updateTeamInfo(final Team t) {
        // Null input leaves the current title and fragment state untouched.
        if (t == null) {
            return;
        }

        mTeam = t;
        fragment.setTeam(mTeam);
        // Window title is the team name with the member count in parentheses followed by a fixed
        // suffix.
        setTitle(mTeam == null ? sessionId : mTeam.getName() + "(" + mTeam.getMemberCount() + "\u4eba)");
        // Normal teams get a different invalid-team text from other team types.
        invalidTeamTipText.setText((mTeam.getType() == TeamTypeEnum.Normal) ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);

        // The tip is hidden while the user is a member and shown once the team is no longer
        // theirs.
        invalidTeamTipView.setVisibility(mTeam.isMyTeam() ? View.GONE : View.VISIBLE);

        // The custom title splits the same data: for a team named Ops with 12 members it shows
        // "Ops" and "(12)", and the fragment gets 12 as its member count.
        if (mTeam != null) {
            mTitleNameTv.setText(mTeam.getName());
            mTitleCountTv.setText("(" + mTeam.getMemberCount() + ")");
            fragment.setTeamMemberCount(mTeam.getMemberCount());
        }
    }

    /**
     * Called by ImManager's observers. Team updates refresh the title only when they concern this
     * session; member and friend changes make the fragment redraw its message list.
     */
    @Override
    public void observerCallback(ChatCacheEvent event, Object param) {
        switch (event) {
            case CACHE_UPDATE_TEAMS: // 更新群组信息
            {
                // Scans the updated teams and applies only the first one whose id equals
                // sessionId; a list without this team changes nothing.
                if (param != null) {
                    List<Team> list = (List<Team>) param;
                    if (list != null) {
                        for (Team team : list) {
                            if (team.getId().equals(sessionId)) {
                                updateTeamInfo(team);
                                break;
                            }
                        }
                    }
                }
            }
            break;

            case CACHE_REMOVE_TEAM: { // 移除群组
                Team team = (Team) param;
                // A removed team is applied through updateTeamInfo only if it matches the
                // currently shown team.
                if (team.getId().equals(mTeam.getId())) {
                    updateTeamInfo(team);
                }
            }
            // Reached for member events and also from CACHE_REMOVE_TEAM, which has no break, so a
            // removed team refreshes the message list as well.
            case CACHE_UPDATE_MEMBER:  // 群成员 更新
            case CACHE_REMOVE_MEMBER: { // 移除群成员
                fragment.refreshMessageList();
            }
            break;

            case UPDATE_FREENDS: // 好友更新
            case DELETE_FREEND: //移除好友
            case ADD_BLACK_LIST: // 添加黑名单
            case REMOVE_BLACK_LIST: { // 移除黑名单
                fragment.refreshMessageList();
            }
            break;
            default:
                break;
        }

    }

    /**
     * Makes the menu clickable and visible and registers the guide callback, then loads the
     * buttons. A bill loads its button list as is; a model record goes through the key filter
     * below.
     */
    private void initOperaView() {
        operaView.setEnableClick(true);
        operaView.setVisibility(View.VISIBLE);
        operaView.setGuideListener(this);
        if (isHasBill) {
            operaView.loadView(mBillInfoData.getBtnList(), this);
        } else {
            if (modelInfoBean.getBtnList() != null) {
                for (OperaBtnBean bean : modelInfoBean.getBtnList()) {
                    // If any single button in the model's list has one of these keys, the whole
                    // list is dropped and loadView gets null. For example, a list of approve and
                    // edit loads null because edit matches.
                    if ("draft".equals(bean.getBtnKey())
                            || "del".equals(bean.getBtnKey())
                            || "log".equals(bean.getBtnKey())
                            || "submitStart".equals(bean.getBtnKey())
                            || "edit".equals(bean.getBtnKey())
                            || "share".equals(bean.getBtnKey())
                            || "addtask".equals(bean.getBtnKey())
                            || "collect".equals(bean.getBtnKey())
                            || "transfer".equals(bean.getBtnKey())) {
                        operaView.loadView(null, this);
                        return;
                    }
                }
                // Reached only when no key matched, so every button of the model's list is loaded.
                operaView.loadView(modelInfoBean.getBtnList(), this);
            } else {
                // A model without a button list hides the menu entirely.
                operaView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the menu's space in the layout while it is hidden.
     */
    private void setOperaViewVisibleState(boolean visibleState) {
        if (visibleState) {
            operaView.setVisibility(View.VISIBLE);
        } else {
            operaView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Carries show and hide requests from the layout listener to the debounced subscriber set up
     * in processOther.
     */
    private PublishSubject<Boolean> mSubject = PublishSubject.create();
    /**
     * The subject is debounced by 100 ms, so a burst of layout passes applies only its last value,
     * and observeOn moves setOperaViewVisibleState onto the main thread.
     */
    private void processOther() {
        final View decorView = getWindow().getDecorView();
        /**
         * 短暂防抖后再切换操作按钮的显示状态
         */
        mSubject.debounce(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        setOperaViewVisibleState(aBoolean);
                    }
                })
                .subscribe();

        // Runs on every global layout pass of the window; nothing is emitted while isDisplayOpera
        // is false.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (isDisplayOpera) {
                    Rect r = new Rect();
                    decorView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = decorView.getRootView().getHeight();
                    // Measures how far the visible frame's bottom sits above the root view's
                    // bottom. With a 1920 px root and r.bottom 1900 the difference is 20, below
                    // 200, so the menu shows; with r.bottom 1100 it is 820, so the menu becomes
                    // invisible.
                    int heightDifference = screenHeight - r.bottom;
                    if (heightDifference < 200) {
                        mSubject.onNext(true);
                    } else {
                        mSubject.onNext(false);
                    }
                }
            }
        });
    }


    public Team getTeam() {
        return mTeam;
    }

    /**
     * Shows the success prompt, and only after it is dismissed broadcasts refresh events, resets
     * the menu and reloads the chat setting, so the buttons are rebuilt for the record's new
     * state.
     */
    private void refreshBillInfo() {
        promptDialog.success(OperationState.PROCESS.getCode(), new PromptDialog.PromptDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new ListRefreshEvent());
                // For a bill, the bill list tag carries the bill id; for a model record, the
                // business menu and my-service tags are posted together in one message.
                if (isHasBill) {
                    //刷新单据列表
                    MainMenuType tag = MainMenuType.BILL_LIST;
                    tag.setDataId(mBillInfoData.getId());
                    EventBus.getDefault().post(new EventMessage(tag));
                } else {
                    MainMenuType tagMenu = MainMenuType.BUSINESS_MENU;
                    // The shared BUSINESS_MENU tag is keyed by its base key with the template id
                    // appended, so only the list for this template is targeted.
                    tagMenu.setKey(tagMenu.getBaseKey() + modelInfoBean.getTemplateId());
                    tagMenu.setDataId(modelInfoBean.getTemplateId());
                    MainMenuType tagList = MainMenuType.MY_SERVICE;
                    tagList.setDataId(modelInfoBean.getMainId());
                    EventBus.getDefault().post(new EventMessage(new Object[]{tagMenu, tagList}));
                }
                //修改单据处理状态
                EventBus.getDefault().post(new EventMessage(new Object[]{MainMenuType.BILL_PEND, MainMenuType.BILL_APPROVED}));

                // The result is set only when the caller used the start overload that asks for a
                // result.
                if (mEnterType != null && !"".equals(mEnterType)) {
                    TeamChatActivity.this.setResult(RESULT_OK);
                }
                // The menu is disabled, hidden and cleared before getBillInfo runs, so stale
                // buttons cannot be pressed while the new setting loads.
                operaView.setEnableClick(false);
                operaView.setVisibility(View.GONE);
                operaView.clearData();
                getBillInfo();
            }
        });
    }

    /**
     * Menu callback. Bill buttons call the account API with mBillInfoData; model buttons use
     * modelInfoBean, and their labels are stored for the requests that follow a child activity's
     * result.
     */
    @Override
    public void onSelectOpera(OperaBtnBean data) {
        if (isHasBill) {
            switch (data.getProcessBtn()) {
                // SUBMIT and APPROVE send their request at once through actionTask; the other
                // buttons first go through a dialog or a child screen.
                case SUBMIT:
                    actionTask(ApiClient.getAccountApi().submitBill(mBillInfoData.getFormId(), mBillInfoData.getId(), mBillInfoData.getTripId(),
                            null, "001", null, null, mBillInfoData.getBillStatus(), null, null, null, null, null,
                            null, null, mBillInfoData.getSubmitIdMap(), null, null, null, null, null));
                    break;
                case APPROVE:
                    actionTask(ApiClient.getAccountApi().approveBill(mBillInfoData.getId(), mBillInfoData.getFormId(), mBillInfoData.getpId(), "\u540c\u610f",
                            null, "001", null, null, null));
                    break;
                case RECALL:
                    // Recall and end first ask for confirmation in confirmAlertDialog.
                    confirmAlertDialog(OperaProcessBtn.RECALL);
                    break;
                case REJECT:
                case REBUT:
                    billProcessReject(data.getBtnName(), data.getProcessBtn());
                    break;
                // Both distribute buttons open BillDestributeActivity with request code 5002; on
                // RESULT_OK, onActivityResult only refreshes, since that screen gets
                // isNeedRequest=true.
                case DESTRIBUTE: {
                    Intent distrinute = new Intent();
                    distrinute.putExtra("mid", mBillInfoData.getId());
                    distrinute.putExtra("fid", mBillInfoData.getFormId());
                    distrinute.putExtra("pid", mBillInfoData.getpId());
                    distrinute.putExtra("appData", mBillInfoData.getAppDataStr());
                    distrinute.putExtra("isNeedRequest", true);
                    distrinute.putExtra("notice", mBillInfoData.getSubmitNoticeStr());
                    goActivityForResult(BillDestributeActivity.class, distrinute, 5002);
                }
                break;
                case DESTRONITETO: {
                    Intent destronite = new Intent();
                    destronite.putExtra("mid", mBillInfoData.getId());
                    destronite.putExtra("fid", mBillInfoData.getFormId());
                    destronite.putExtra("pid", mBillInfoData.getpId());
                    destronite.putExtra("appData", mBillInfoData.getAppDataStr());
                    destronite.putExtra("isNeedRequest", true);
                    // Differs from DESTRIBUTE only by isFirst=false.
                    destronite.putExtra("isFirst", false);
                    destronite.putExtra("notice", mBillInfoData.getSubmitNoticeStr());
                    goActivityForResult(BillDestributeActivity.class, destronite, 5002);
                }
                break;
                // The sign opinion comes back under request code 5001, where addSignBill sends it.
                case ADDSIGN:
                    AddSignActivity.start(this, mBillInfoData.getId(), 5001);
                    break;
                case END:
                    confirmAlertDialog(OperaProcessBtn.END);
                    break;
                case PROCESS:
                    BillProcessActivity.start(this, mBillInfoData.getId());
                    break;
                default:
                    break;
            }
        } else {
            // Buttons with NOKNOW are ignored on the model side.
            if (data.getProcessBtn() != OperaProcessBtn.NOKNOW) {
                switch (data.getProcessBtn()) {
                    case SUBMIT:
                        actionTask(ApiClient.getUserApi().agree(modelInfoBean.getMainId(), modelInfoBean.getpId(), null, null, null,
                                null, null, null, null));
                        break;
                    case APPROVE:
                        actionTask(ApiClient.getUserApi().agree(modelInfoBean.getMainId(), modelInfoBean.getpId(), null, null, data.getBtnName(),
                                null, null, null, null));
                        break;
                    case RECALL:
                        confirmAlertDialog(OperaProcessBtn.RECALL);
                        break;
                    case REJECT:
                    case REBUT:
                        processRejectModel(data.getBtnName(), data.getProcessBtn());
                        break;
                    case DESTRIBUTE:
                        // The label is kept so the propose call can send it when the 6006 result
                        // arrives; processProposeModel(true) passes isFirst=false.
                        destributeBtnName = data.getBtnName();
                        processProposeModel(false);
                        break;
                    case DESTRONITETO:
                        destributeBtnName = data.getBtnName();
                        processProposeModel(true);
                        break;
                    case ADDSIGN:
                        // The opinion returns under request code 6005, where it is sent with this
                        // label.
                        addSignBtnName = data.getBtnName();
                        AddSignActivity.start(this, modelInfoBean.getMainId(), 6005);
                        break;
                    case END:
                        confirmAlertDialog(OperaProcessBtn.END);
                        break;
                    case PROCESS:
                        BillProcessActivity.start(this, modelInfoBean.getMainId());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shows a confirmation whose title and text depend on whether the button is END or RECALL. The
     * request is sent from cancelDialogAction; sureDialogAction does nothing.
     */
    private void confirmAlertDialog(final OperaProcessBtn processBtn) {
        BaseCommonDialog commonDialog = new BaseCommonDialog(this);
        commonDialog.show();
        commonDialog.canceledOnTouchOutside(true);
        commonDialog.setCancelListener(null, false);
        commonDialog.setSureListener(null, false);
        commonDialog.setContentColorAndSize(TeamChatActivity.this.getResources().getColor(R.color.Z13), 15);
        // Any processBtn other than END gets the recall wording.
        commonDialog.showTitleWithoutLine(getString(OperaProcessBtn.END == processBtn ? R.string.confirm_end : R.string.confirm_callback));
        commonDialog.setText(getString(OperaProcessBtn.END == processBtn ? R.string.confirm_content_end : R.string.confirm_content_callback), getString(R.string.picker_cancel), getString(R.string.picker_sure));
        commonDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object data) {

            }

            @Override
            public void cancelDialogAction(Object data) {
                // Sends recall or end for the bill or the model record, depending on isHasBill.
                switch (processBtn) {
                    case RECALL:
                        if (isHasBill) {
                            takeBackBill();
                        } else {
                            takeBackModel();
                        }
                        break;
                    case END:
                        if (isHasBill) {
                            endBill();
                        } else {
                            endModel();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Recalls the bill's process through the account API with the bill's process definition, task,
     * id, user and pId.
     */
    private void takeBackBill() {
        actionTask(ApiClient.getAccountApi().recallProcess(mBillInfoData.getProcessDefinitionId(), mBillInfoData.getTaskId(), mBillInfoData.getId(),
                mBillInfoData.getUserId(), mBillInfoData.getpId(), null));
    }

    /**
     * Ends the bill's process; unlike recall it sends the main id, node and process instance, plus
     * the assignee.
     */
    private void endBill() {
        actionTask(ApiClient.getAccountApi().endProcess(mBillInfoData.getProcessDefinitionId(), mBillInfoData.getMainId(), mBillInfoData.getNodeId(),
                mBillInfoData.getProcessInstanceId(), mBillInfoData.getpId(), mBillInfoData.getAssignee(), null, null, null));
    }

    /**
     * Model recall goes through the user API and also sends the template id and version.
     */
    private void takeBackModel() {
        actionTask(ApiClient.getUserApi().takeBack(modelInfoBean.getMainId(), modelInfoBean.getpId(), modelInfoBean.getTemplateId(),
                modelInfoBean.getVersion(), null, null));
    }

    /**
     * Model end uses the same account API endProcess call as a bill, fed from modelInfoBean.
     */
    private void endModel() {
        actionTask(ApiClient.getAccountApi().endProcess(modelInfoBean.getProcessDefinitionId(), modelInfoBean.getMainId(), modelInfoBean.getNodeId(),
                modelInfoBean.getProcessInstanceId(), modelInfoBean.getpId(), modelInfoBean.getAssignee(), null, null, null));
    }


    /**
     * REBUT, reference records and records flagged to reject to the first node open RejectDialog
     * with no node list. Otherwise the reject nodes are fetched first and the dialog gets them and
     * the back attribute as its note type.
     */
    private void processRejectModel(final String displayStr, final OperaProcessBtn btn) {
        if (btn == OperaProcessBtn.REBUT || modelInfoBean.isReference() || modelInfoBean.isRejectFirstNote()) {
            RejectDialog rejectDialog = new RejectDialog(TeamChatActivity.this, null, displayStr);
            rejectDialog.setRejectListener(TeamChatActivity.this);
            rejectDialog.show();
        } else {
            // Only the model path shows a load dialog before fetching nodes; on failure or error
            // no dialog opens.
            showLoadDialog(OperationState.LOAD);
            ApiClient.getAccountApi().getRejectNodes(modelInfoBean.getMainId(), modelInfoBean.getNodeId(), modelInfoBean.getBackAttr(), modelInfoBean.getpId())
                    .compose(new ResultTransformer<List<RejectNoteBean>>())
                    .subscribe(getSubscriber(new ResultCallback<List<RejectNoteBean>>() {
                        @Override
                        public void onSuccess(List<RejectNoteBean> result) {
                            RejectDialog rejectDialog = new RejectDialog(TeamChatActivity.this, result, displayStr);
                            rejectDialog.setRejectListener(TeamChatActivity.this);
                            rejectDialog.setNoteType(modelInfoBean.getBackAttr());
                            rejectDialog.show();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                        }

                        @Override
                        public void onError(int code, Throwable error) {
                        }
                    }));
        }
    }

    /**
     * Asks BillDestributeActivity for the distribution text with request code 6006; isFirst is
     * true for DESTRIBUTE and false for DESTRONITETO.
     */
    private void processProposeModel(boolean destronite) {
        Intent destribute = new Intent();
        destribute.putExtra("pid", modelInfoBean.getpId());
        destribute.putExtra("isFirst", !destronite);
        goActivityForResult(BillDestributeActivity.class, destribute, 6006);
    }

    /**
     * Bill version of processRejectModel with the same dialog rules, reading ids from
     * mBillInfoData; it fetches nodes without showing a load dialog.
     */
    private void billProcessReject(final String displayStr, final OperaProcessBtn btn) {
        if (btn == OperaProcessBtn.REBUT || mBillInfoData.isReference() || mBillInfoData.isRejectFirstNote()) {
            RejectDialog rejectDialog = new RejectDialog(TeamChatActivity.this, null, displayStr);
            rejectDialog.setRejectListener(TeamChatActivity.this);
            rejectDialog.show();
        } else {
            ApiClient.getAccountApi().getRejectNodes(mBillInfoData.getId(), mBillInfoData.getNodeId(), mBillInfoData.getBackAttr(), mBillInfoData.getpId())
                    .compose(new ResultTransformer<List<RejectNoteBean>>())
                    .subscribe(getSubscriber(new ResultCallback<List<RejectNoteBean>>() {
                        @Override
                        public void onSuccess(List<RejectNoteBean> result) {
                            RejectDialog rejectDialog = new RejectDialog(TeamChatActivity.this, result, displayStr);
                            rejectDialog.setRejectListener(TeamChatActivity.this);
                            rejectDialog.setNoteType(mBillInfoData.getBackAttr());
                            rejectDialog.show();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                        }

                        @Override
                        public void onError(int code, Throwable error) {
                        }
                    }));
        }
    }

    /**
     * RejectDialog callback. The bill reject sends the chosen node, user and content; the model
     * reject sends only the content.
     */
    @Override
    public void onReject(String nodeId, String userId, String content) {
        if (isHasBill) {
            actionTask(ApiClient.getAccountApi().rejectBill(mBillInfoData.getId(), mBillInfoData.getFormId(), mBillInfoData.getpId(), content, null, "001", nodeId, userId, mBillInfoData.getAppDataStr(), null, null));
        } else {
            actionTask(ApiClient.getUserApi().rejectModel(modelInfoBean.getMainId(), modelInfoBean.getpId(), null, null, content,
                    null, null, null, null, null, null));
        }
    }

    /**
     * Fetches the chat setting for this session and decides the mode. A bill wins over a model;
     * with neither, or on failure, error or null result, the bill icon and menu are hidden and
     * isDisplayOpera is cleared.
     */
    private void getBillInfo() {
        Log.e(TAG, "getBillInfo: ");
        ApiClient.getAccountApi().getChatSetting(sessionId)
                .compose(new ResultTransformer<ChatSettingBean>())
                .subscribe(getSubscriber(new ResultCallback<ChatSettingBean>() {
                    @Override
                    public void onSuccess(ChatSettingBean result) {
                        if (result != null) {
                            // Passes the tenant id from the setting to whichever activity is
                            // currently on top of ActivityStack.
                            ActivityStack.getInstance().currentActivity().setNextTenantId(result.getTenantId());
                            // The bill icon gets its click listener only in these two branches, so
                            // onClick can read the loaded data.
                            if (result.isHasBill()) {
                                isHasBill = true;
                                mBillInfoData = result.getBillInfo();
                                mSwitchToBillIv.setVisibility(View.VISIBLE);
                                mSwitchToBillIv.setOnClickListener(TeamChatActivity.this);
                                isDisplayOpera = true;
                                initOperaView();
                            } else if (result.isHasModel()) {
                                isHasBill = false;
                                modelInfoBean = result.getMdInfo();
                                mSwitchToBillIv.setVisibility(View.VISIBLE);
                                mSwitchToBillIv.setOnClickListener(TeamChatActivity.this);
                                formType = modelInfoBean.getType();
                                templateId = modelInfoBean.getTemplateId();
                                dataId = modelInfoBean.getMainId();
                                isDisplayOpera = true;
                                initOperaView();
                            } else {
                                Log.e(TAG, "mSwitchToBillIv: ");
                                mSwitchToBillIv.setVisibility(View.GONE);
                                isDisplayOpera = false;
                                operaView.setVisibility(View.GONE);
                            }
                        } else {
                            Log.e(TAG, "result: ");
                            isDisplayOpera = false;
                            mSwitchToBillIv.setVisibility(View.GONE);
                            operaView.setVisibility(View.GONE);
                        }
                    }

                    // Failure and error handling match the no-data case, so the chat still works
                    // without a menu.
                    @Override
                    public void onFailed(int code, String msg) {
                        Log.e(TAG, "onFailed: ");
                        isDisplayOpera = false;
                        mSwitchToBillIv.setVisibility(View.GONE);
                        operaView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        isDisplayOpera = false;
                        mSwitchToBillIv.setVisibility(View.GONE);
                        operaView.setVisibility(View.GONE);
                    }
                }, 0));
    }


    /**
     * Only RESULT_OK results are handled; the super call always runs so the fragment and base
     * class still get every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5001: {
                    String opinion = data.getStringExtra("data");
                    // A null or empty sign opinion sends nothing.
                    if (opinion != null && !"".equals(opinion)) {
                        actionTask(ApiClient.getAccountApi().addSignBill(opinion, null, mBillInfoData.getId(), mBillInfoData.getNodeId(), mBillInfoData.getTaskId(),
                                "", mBillInfoData.getProcessDefinitionId(), mBillInfoData.getCreateId(), mBillInfoData.getExecutionId(),
                                mBillInfoData.getTaskName(), mBillInfoData.getpId(), null));
                    }
                }
                break;
                // The distribute screen sends its own request, so only a refresh is needed here.
                case 5002:
                    refreshBillInfo();
                    break;
                case 6005: {
                    // The opinion is sent together with the label stored when ADDSIGN was chosen,
                    // without an empty check.
                    String opinion = data.getStringExtra("data");
                    actionTask(ApiClient.getUserApi().sign(modelInfoBean.getMainId(), modelInfoBean.getpId(), opinion,
                            addSignBtnName, modelInfoBean.getTemplateId(), modelInfoBean.getVersion(), null, null));
                }
                break;
                case 6006: {
                    String destriText = data.getStringExtra("data");
                    // isFirst is read from the returned data and defaults to true when absent;
                    // true sends propose with the stored label, false sends distributeProcess.
                    if (data.getBooleanExtra("isFirst", true)) {
                        actionTask(ApiClient.getUserApi().propose(modelInfoBean.getMainId(), modelInfoBean.getpId(), destriText,
                                destributeBtnName, modelInfoBean.getTemplateId(), modelInfoBean.getVersion(), null, null, null));
                    } else {
                        actionTask(ApiClient.getAccountApi().distributeProcess(modelInfoBean.getpId(), destriText, null));
                    }
                }
                break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared runner for workflow requests: shows the processing dialog, unwraps the result, and on
     * success calls refreshBillInfo. A null observable does nothing, and failures do not refresh.
     */
    private void actionTask(Observable observable) {
        if (observable != null) {
            showLoadDialog(OperationState.PROCESS);
            observable.compose(new ResultTransformer<Map<String, String>>())
                    .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                        @Override
                        public void onSuccess(Map<String, String> result) {
                            refreshBillInfo();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                        }

                        @Override
                        public void onError(int code, Throwable error) {
                        }
                    }));
        }
    }

    /**
     * After the default back handling, a set backToClass is brought to the front with CLEAR_TOP
     * and SINGLE_TOP so the screens above it are removed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (backToClass != null) {
            Intent intent = new Intent();
            intent.setClass(TeamChatActivity.this, backToClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The team is reloaded each time the screen resumes, so name and member count changes made on
     * TeamInfoActivity appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 获取当前的群信息
        requestTeamInfo();
    }

    /**
     * Unsubscribes the observers registered in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObserver(false);
    }

    /**
        图片查看器长按
     */

    @Override
    public void onPictureLongPress(ImageView v, String url, int pos) {

    }

    /**
     *  操作按钮的指导界面
     * @param view 按钮
     */
    @Override
    public void guideAction(View view) {

        // The guide runs only while the menu is visible; the flag is stored under the
        // "bill_operate_guide" key.
        if (operaView.getVisibility() == View.VISIBLE ) {
            SharedPrefsUtil.setFlag("bill_operate_guide");

            showGuideView(view);
        }
    }

    /**
     * The HighlightOptions built first is not used. The guide circles the given view and, when
     * removed, chains into showSideGuideView; alwaysShow(true) shows it every time it is called.
     */
    public void showGuideView(View view){
        new com.app.hubert.guide.model.HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide_arc_menu, 48) {

                })
                .build();

        com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel("billActivity")
                .alwaysShow(true)
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller) {
                    }

                    // Removing the first guide page starts the side drawer guide, so the two
                    // guides always appear in this order.
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                        showSideGuideView();
                    }
                })
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLight(view, com.app.hubert.guide.model.HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.view_guide_arc_menu, new int[0])
                        .setEverywhereCancelable(true))
                .show();
        SharedPrefsUtil.setFlag("bill_operate_guide");
    }

    /**
     * 抽屉界面的指导界面
     */
    public void showSideGuideView(){
        // Single-page guide with the left-slide layout; a tap anywhere closes it.
        com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel("billSide")
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .setLayoutRes(R.layout.view_guide_left_slide, new int[0])
                        .setEverywhereCancelable(true))
                .show();
    }


}
