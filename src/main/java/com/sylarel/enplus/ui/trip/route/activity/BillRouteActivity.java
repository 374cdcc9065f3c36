/*
 * Shows and edits one travel route. A launch id equal to NEW_ROUTE_ID opens a blank draft; any
 * other id loads the route from the server into routeBean, whose node list feeds a swipeable list
 * through NodeAdapterDelegate. Node actions, submission, reimbursement, sharing and approval steps
 * each call the module or account API, and on success either reload the route with loadRoute or
 * open another screen. The fields routeId, startDate, endDate and the move fields carry state from
 * a click, through a launched screen, to its onActivityResult. A RouteIdEvent subscription made in
 * initView can switch the route at any time and is released in onDestroy, while canExit decides on
 * back whether to save, ask first or simply leave.
 */
package com.sylarel.enplus.ui.trip.route.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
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
import com.sylarel.enplus.frame.rx.bus.event.RouteIdEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.GuideUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.activity.AddSignActivity;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.activity.BillDestributeActivity;
import com.sylarel.enplus.ui.bill.activity.BillProcessActivity;
import com.sylarel.enplus.ui.bill.bean.RejectNoteBean;
import com.sylarel.enplus.ui.bill.customview.RejectDialog;
import com.sylarel.enplus.ui.bill.pub.BillType;
import com.sylarel.enplus.ui.bill.pub.TripType;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.common.activity.SelectPersonUI;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.common.customview.ObservableLinearLayout;
import com.sylarel.enplus.ui.common.customview.PromptDialog;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.TripDialog;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;
import com.sylarel.enplus.ui.common.customview.operabtn.OnOperaBtnSelectDelegate;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaProcessBtn;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideScrollView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.trip.airplane.activity.AirplaneBookActivity;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarRentalActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelBookActivity;
import com.sylarel.enplus.ui.trip.route.adapter.RouteDelayAdapter;
import com.sylarel.enplus.ui.trip.route.bean.NodeType;
import com.sylarel.enplus.ui.trip.route.bean.RouteBean;
import com.sylarel.enplus.ui.trip.route.bean.RouteListBean;
import com.sylarel.enplus.ui.trip.route.bean.RouteLocalBean;
import com.sylarel.enplus.ui.trip.route.bean.SupplyRouteBean;
import com.sylarel.enplus.ui.trip.route.customview.BudgetDialog;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;
import com.sylarel.enplus.ui.trip.route.customview.TextInputView;
import com.sylarel.enplus.ui.trip.route.util.RouteRequestBuilder;
import com.sylarel.enplus.ui.trip.route.holder.RouteAirplaneHolder;
import com.sylarel.enplus.ui.trip.route.holder.RouteCarHolder;
import com.sylarel.enplus.ui.trip.route.holder.RouteHotelHolder;
import com.sylarel.enplus.ui.trip.route.holder.RouteSuppleAirHolder;
import com.sylarel.enplus.ui.trip.route.holder.RouteSuppleCarHolder;
import com.sylarel.enplus.ui.trip.route.holder.SupplHotelItem;
import com.sylarel.enplus.ui.trip.route.holder.SupplOtherItem;
import com.sylarel.enplus.ui.trip.route.holder.SupplTrainItem;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;
import com.sylarel.enplus.ui.trip.supplement.activity.SupplementActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 差旅 行程单
 * <p>
 * 行程详情页点击拖动按钮，弹出选择框，可进入预订机票、酒店、用车
 */
public class BillRouteActivity extends BaseActivity implements View.OnClickListener, RejectDialog.OnRejectListener,
        TripDialog.TripEnterDelegate,OperaBtnView.GuideListener,OnOperaBtnSelectDelegate,SweepMoveDelegate, BudgetDialog.BudgetItemListener, MoveMenuView.TripMoveClickDelegate{

    /**
     * Intent extra key: start() stores the route id under it and initView reads it back.
     */
    private static final String ID_KEY = "id";
    /**
     * Sentinel id for a route not saved yet. initData, bindRouteInfo, canExit, saveRoute and
     * refreshAfterOperation compare routeId or initialRouteId against it to tell a draft from a
     * stored route.
     */
    public static final String NEW_ROUTE_ID = "EMPAY_ROUTE";
    @BindView(R.id.message_fragment_container)
    ObservableLinearLayout containerLayout;
    @BindView(R.id.layout_route_share)
    LinearLayout layoutShare;
    @BindView(R.id.route_listview)
    ScrollListView listview;
    @BindView(R.id.route_memo_edit)
    MutilEditText memoEdit;
    @BindView(R.id.route_root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.route_price_supply)
    EditText supplyPriceEt;
    @BindView(R.id.route_id_layout)
    LinearLayout idLayout;
    @BindView(R.id.route_id_txt)
    TextView idTxt;
    @BindView(R.id.route_applyid_img)
    ImageView applyIdImg;
    @BindView(R.id.route_expenseid_img)
    ImageView expenseIdImg;
    @BindView(R.id.route_date_layout)
    LinearLayout dateLayout;
    @BindView(R.id.route_date_txt)
    TextView dateTxt;
    @BindView(R.id.route_date_tag_img)
    ImageView dateTagImg;
    @BindView(R.id.route_price_name)
    TextView priceNameTv;
    @BindView(R.id.route_price_tag)
    TextView priceTagTv;
    @BindView(R.id.route_price_txt)
    TextView priceTxt;
    @BindView(R.id.iv_pull_up)
    ImageView pullupIv;
    @BindView(R.id.tv_share_person)
    TextView tvShare;
    @BindView(R.id.route_scroll)
    SlideScrollView scroll;
    @BindView(R.id.operation_view)
    OperaBtnView operaView;

    /**
     * Request code for SelectRouteActivity; its result triggers the node transfer in
     * onActivityResult. The calendar uses 10001 and the two share pickers 1005 and 1006, so all of
     * these must stay distinct.
     */
    private static final int REQUEST_CODE_SELECT_ROUTE = 10002;
    private final int REQUEST_CODE_CALENDAR = 10001;
    @BindView(R.id.route_move_view)
    MoveMenuView moveView;

    /**
     * Null until a loadRoute succeeds, so it stays null while a new draft is edited unless a
     * RouteIdEvent loads a route. Code reachable in the draft state checks for null before using
     * it.
     */
    private RouteBean routeBean; // 整个行程单数据
    private String routeId; // 行程单id
    /**
     * Assigned only in initView. canExit compares it with routeId, which the event subscription
     * and bindRouteInfo both reassign, and bindRouteInfo runs after every load, node transfers
     * included.
     */
    private String initialRouteId; //初始行程单id，新建时为 NEW_ROUTE_ID

    /**
     * Set to today and the next day for a draft, widened by bindRouteInfo, replaced outright by a
     * calendar pick, and formatted as yyyy-MM-dd by submitRoute and saveRoute.
     */
    private Date startDate; // 出差的开始日期
    private Date endDate; // 出差的结束日期

    private Dialog priceDetailDialog; // 价格详情弹窗
    private Dialog delayListDialog; // 延期列表弹窗
    private Dialog confirmDialog;

    /**
     * selectedNodeId, nodeType and totalAmount are filled by the MOVE action and read later by
     * goSelectRoute and by the REQUEST_CODE_SELECT_ROUTE transfer. supplyAmount holds the
     * normalized subsidy text last read from supplyPriceEt.
     */
    private String selectedNodeId;//转移的节点id
    private String nodeType;
    private String totalAmount;
    private String supplyAmount;
    private BaseSweepAdapter nodeAdapter;//列表数据适配器

    /**
     * Kept so onDestroy can unsubscribe the RouteIdEvent listener.
     */
    private Subscription busSubscription;

    //选择预算
    private String budgetId;

    //选择转入行程的类型
    private String selectRouteFlag = "1";//默认转入行程,"0"是转入无效行程
    /**
     * Read from the SelectRouteActivity result and passed unchanged to transferRouteNode.
     */
    private String targetDetailId;

    /**
     * Launches this screen for route rid. Passing NEW_ROUTE_ID opens an empty draft instead of
     * loading anything.
     */
    public static void start(Context context, String rid) {
        Intent intent = new Intent(context, BillRouteActivity.class);
        intent.putExtra(ID_KEY, rid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_route);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("行程单");
        routeId = getIntent().getStringExtra(ID_KEY);
        // Snapshot of the launch id, taken before anything can replace routeId, so canExit can
        // tell when the screen switched routes.
        initialRouteId = routeId;

        // moveView calls back onMoveClick, which opens the dialog for choosing a booking type.
        moveView.setTripMoveClickDelegate(this);
        subscribeRouteEvent();
    }

    @Override
    public void initData() {
        super.initData();
        //创建状态和非创建状态
        if (routeId != null && NEW_ROUTE_ID.equals(routeId)) {
            // Draft mode has no id row and defaults to the range today/next day in yyyy-MM-dd.
            // canExit treats exactly this date text as untouched.
            idLayout.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
            startDate = new Date();
            endDate = DateUtils.nextDay(startDate);
            dateTxt.setText(DateUtils.formatDate(startDate,"yyyy-MM-dd") + "/" + DateUtils.formatDate(endDate,"yyyy-MM-dd"));
        } else {
            // Any other id, null included, goes to loadRoute as it is.
            loadRoute(routeId);
        }
    }

    /**
     * Listens for RouteIdEvent on the app bus. An event with a non-null id makes this screen load
     * that route and calls finishActivitiesAbove for this class, so the user ends up back on this
     * screen showing the new route.
     */
    private void subscribeRouteEvent() {

        busSubscription = EventBus.getInstance().toObservable(RouteIdEvent.class).subscribe(new Action1<RouteIdEvent>() {
            @Override
            public void call(RouteIdEvent routeIdEvent) {
                if (routeIdEvent.getRouteId() != null) {
                    // Events with a null id are ignored. The field is replaced before loadRoute so
                    // that later submit, share and save calls use the new id.
                    BillRouteActivity.this.routeId = routeIdEvent.getRouteId();
                    loadRoute(routeId);
                    ActivityStack.getInstance().finishActivitiesAbove(BillRouteActivity.class);
                }
            }
        });
    }

    /**
     * Fetches route rid and rebuilds the list and the header. On failure or error the content area
     * stays visible and dataErrorView gets the returned code for a retry state. A null body uses
     * the fixed code 1006. The trailing 2 is passed to getSubscriber as given.
     */
    private void loadRoute(String rid) {
        // loadRoute is also called from delayed callbacks such as prompt dismissals and bus
        // events, so it returns early once the activity is destroyed.
        if (isDestroyed()) return;
        showLoadDialog(OperationState.LOAD);
        ApiClient.getModuleApi().getRouteDetail(rid)
                .compose(new ResultTransformer<RouteBean>())
                .subscribe(getSubscriber(new ResultCallback<RouteBean>() {
                    @Override
                    public void onSuccess(RouteBean routeBean) {
                        if (routeBean != null) {
                            dataErrorView.hide();
                            BillRouteActivity.this.routeBean = routeBean;
                            // Hands the loaded route's tenant id to the base activity before the
                            // list and header are built.
                            BillRouteActivity.this.setNextTenantId(routeBean.getTenantId());
                            rootLayout.setVisibility(View.VISIBLE);
                            // The bean's own initData runs before setupNodeAdapter and
                            // bindRouteInfo, because both read routeBean right after it.
                            BillRouteActivity.this.routeBean.initData();
                            setupNodeAdapter();
                            bindRouteInfo();
                        } else {
                            dataErrorView.setRetryWarn(1006);
                        }
                    }

                    @Override
                    public void onFailed(int failureType, String errorMessage) {
                        rootLayout.setVisibility(View.VISIBLE);
                        dataErrorView.setRetryWarn(failureType);
                    }

                    @Override
                    public void onError(int stateCode, Throwable e) {
                        rootLayout.setVisibility(View.VISIBLE);
                        dataErrorView.setRetryWarn(stateCode);
                    }

                },2));
    }
    /**
     * Builds a fresh adapter on each load instead of updating the old one, so after a reload the
     * list is bound to the current routeBean's node list. This activity is registered as its
     * SweepMoveDelegate.
     */
    private void setupNodeAdapter() {

        nodeAdapter = new BaseSweepAdapter<>(this,routeBean.getNodeList(),new NodeAdapterDelegate());
        nodeAdapter.setSweepMoveDelegate(this);
        listview.setAdapter(nodeAdapter);
    }


    /**
     * Fills the id row, memo, dates, amount area, title actions, approval buttons and share line
     * from routeBean. The apply and expense icons, the date tag, the memo lock and moveView are
     * only ever switched one way here, so a reload keeps those earlier changes.
     */
    private void bindRouteInfo() {

        if (idLayout.getVisibility() == View.GONE) {
            idLayout.setVisibility(View.VISIBLE);
        }
        // routeId follows the loaded bean. After a transfer loads the target route, every later
        // call on this screen uses that route's id.
        routeId = routeBean.getId();
        idTxt.setText(routeBean.getTripNo());
        if (routeBean.isBindApplyBill())
            applyIdImg.setVisibility(View.VISIBLE);
        if (routeBean.isBindExpenseBill())
            expenseIdImg.setVisibility(View.VISIBLE);

        // Editable routes get a memo of three to five lines, prefilled with the raw reason unless
        // that reason is the empty string. Read-only routes show getTripReasonStr instead.
        if (routeBean.isEdit()) {
            memoEdit.setMinLines(3);
            memoEdit.setMaxLines(5);
            if(!"".equals(routeBean.getTripReason())){
                memoEdit.setText(routeBean.getTripReason());
            }
        } else {
            memoEdit.setText(routeBean.getTripReasonStr());
        }

        LogUtils.logInfo("tripStartDate : " + startDate + " tripEndDate : " + endDate);

        // 若已有日期，取已有日期与行程日期中更早的开始日期和更晚的结束日期
        if (startDate == null && endDate == null) {
            // First binding with no dates yet: take the route's own range.
            startDate = DateUtils.parseDate(routeBean.getTripStartDate(), "yyyy-MM-dd");
            endDate = DateUtils.parseDate(routeBean.getTripEndDate(), "yyyy-MM-dd");
        }else{
            // Otherwise the range is widened, keeping the earlier start and the later end. For
            // example, a draft range of day 10 to 11 against a route range of day 8 to 9 becomes
            // day 8 to 11.
            Date minDate = DateUtils.parseDate(routeBean.getTripStartDate(), "yyyy-MM-dd");
            Date maxDate = DateUtils.parseDate(routeBean.getTripEndDate(), "yyyy-MM-dd");
            if (startDate.compareTo(minDate) > 0) {
                startDate = minDate;
            }
            if (endDate.compareTo(maxDate) < 0) {
                endDate = maxDate;
            }


        }

        // A route with delay history shows its dates in a fixed highlight colour. On a
        // non-editable route the date row then opens the delay list.
        if (routeBean.hasDelayList()) {
            dateTxt.setTextColor(0xFFF35E5D);
        }
        dateTxt.setText(DateUtils.formatDate(startDate,"yyyy-MM-dd") + "/" + DateUtils.formatDate(endDate,"yyyy-MM-dd"));

        // Subsidy mode swaps the total amount for an editable subsidy field. The pull-up arrow for
        // the price breakdown appears only when the route has no share persons. The field stays
        // enabled only when the user is the creator and isSupplyEdited is true.
        if (routeBean.isShowSupply()) {
            priceNameTv.setText("补助金额");
            priceTagTv.setVisibility(View.GONE);
            priceTxt.setVisibility(View.GONE);
            supplyPriceEt.setVisibility(View.VISIBLE);
            if (!routeBean.hasSharePerson())
                pullupIv.setVisibility(View.VISIBLE);

            if (!(routeBean.isCreatePerson() && routeBean.isSupplyEdited())) {
                supplyPriceEt.setEnabled(false);
            }
        }else{
            // Without subsidy mode the total trip amount is shown, formatted.
            priceTxt.setText(DecimalUtils.formatAmountString(routeBean.getTripTotalAmountStr()));
        }
        // The subsidy text is filled in both modes. calculateExpenseAmount, showPriceDetail and
        // the reimburse path read supplyPriceEt even when it is hidden.
        supplyPriceEt.setText(routeBean.getSubsidyAmountStr());
        if (!routeBean.isEdit()) {
            memoEdit.setCanEdit(false);
            dateTagImg.setVisibility(View.GONE);
        }

        // Title action 2 serves both submit and reimburse. The base_title_action_layout2 case in
        // onClick checks the same flags again to decide what runs.
        if (routeBean.isCreatePerson() && routeBean.isDisplaySubmitBtn()) {
            titlebar.setAction2("a00_01_yc_tijiao",this);
        }
        if (!(routeBean.isCreatePerson() && routeBean.isDisplayBookBtn())) {
            moveView.setVisibility(View.GONE);
        }
        if (routeBean.isCreatePerson() && routeBean.isShowReimburse()) {
            titlebar.setAction2("a00_01_yc_bx",this);
        }

        // Sharing needs a stored route id. The base_title_action_layout1 case in onClick handles
        // the tap.
        if (routeId != null && !NEW_ROUTE_ID.equals(routeId)) {
            titlebar.setAction1("a00_01_yc_fx",this);
        }
        // Approval buttons appear only for trip status "001" when bill info is present. This
        // activity receives their clicks through onSelectOpera and the guide request through
        // guideAction.
        if("001".equals(routeBean.getTripStatus())&&routeBean.getBillInfo()!=null){
            operaView.setVisibility(View.VISIBLE);
            operaView.setGuideListener(this);
            operaView.loadView(routeBean.getBillInfo().getBtnList(),this);
            onOperaLoaded();
        }
        // Builds the text "由A、B共享" for share users A and B: the names are joined with "、" and no
        // separator follows the last one.
        if (routeBean.hasSharePerson()) {
            layoutShare.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            builder.append("由");
            for (int i = 0; i < routeBean.getShareUserList().size(); i++) {
                builder.append(routeBean.getShareUserList().get(i).getName());
                if (i != routeBean.getShareUserList().size() - 1) {
                    builder.append("、");
                }
            }

            tvShare.setText(builder.append("共享").toString());
        } else {
            layoutShare.setVisibility(View.GONE);
        }
    }

    //操作layout加载完成，可以进行布局修改
    private void onOperaLoaded() {
    }

    /**
     * 内容正文部分点击事件
     */
    @OnClick({R.id.route_applyid_img, R.id.route_expenseid_img, R.id.route_date_layout, R.id.iv_pull_up})
    @Override
    public void onClick(View v) {
        // Besides the @OnClick ids, the title action ids arrive here because bindRouteInfo
        // registers this activity through setAction1 and setAction2.
        switch (v.getId()) {
            case R.id.route_applyid_img: // 查看关联申请单
                if (routeBean.isBindApplyBill()) {
                    // When BillActivity sits directly below this screen, finishing returns to that
                    // bill instead of stacking another copy of it.
                    if (ActivityStack.getInstance().isSecondFromTop(BillActivity.class)) {
                        finish();
                    } else {
                        BillActivity.startDetail(this, routeBean.getBusinessKey());
                    }
                }
                break;
            case R.id.route_expenseid_img: // 查看关联报销单
                if (routeBean.isBindExpenseBill()) {
                    if (ActivityStack.getInstance().isSecondFromTop(BillActivity.class)) {
                        finish();
                    } else {
                        BillActivity.startDetail(this, routeBean.getExpenseId());
                    }
                }
                break;
            case R.id.route_date_layout: // 点击日期
                // 1. !editable !hasDelayList 不可点击
                // 2. !editable hasList   显示延期列表提示
                // 3. editable   时间可以编辑 从接口获取时间可操作范围

                	//如果是新建的话还是需要显示日历，无限制
                if (routeBean == null) {//新建
                    // routeBean is null for an unsaved draft, so the calendar opens with no min or
                    // max limits.
                    CalendarUI.startTripCalendar(BillRouteActivity.this, null, null, REQUEST_CODE_CALENDAR);
                } else if (routeBean != null && routeBean.isEdit()) {

                    // Editable stored routes limit the pick to the bean's minDate..maxDate, both
                    // parsed as yyyy-MM-dd.
                    CalendarUI.startTripCalendar(BillRouteActivity.this, DateUtils.parseDate(routeBean.getMinDate(), "yyyy-MM-dd"), DateUtils.parseDate(routeBean.getMaxDate(), "yyyy-MM-dd"), REQUEST_CODE_CALENDAR);
                } else {
                    // On a read-only route, only routes with delay history react to the tap.
                    if (routeBean.hasDelayList()) {
                        showDelayList();
                    }
                }
                break;
            case R.id.iv_pull_up:// 拉动
                // The arrow toggles: a second tap closes an open breakdown instead of opening
                // another dialog over it.
                if (priceDetailDialog != null && priceDetailDialog.isShowing()) {
                    priceDetailDialog.dismiss();
                    return;
                }
                if (!routeBean.hasSharePerson()) {
                    showPriceDetail();
                }
                break;
            case R.id.base_title_action_layout1: // 分享

                /*
                 * 选择数据共享或沟通共享
                 * 沟通共享调用选择联系人界面
                 */
                SingleSelectDialog selectDialog = new SingleSelectDialog(this,"数据共享","沟通共享");

                selectDialog.setSelectListener(new SingleSelectListener() {
                    @Override
                    public void onDialogSelect(int pos) {
                        // Option 0 (data sharing) picks persons other than the current user and
                        // returns under request 1005. Option 1 (chat sharing) opens contacts in
                        // single-select mode with the route summary as params and returns under
                        // 1006.
                        if(pos==0){
                            SelectPersonOptions selectPersonOptions = new SelectPersonOptions.Builder().setSelectType(SelectPersonType.TRIP_SHARE).setTitle("选择共享人").setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId()).build();
                            SelectPersonUI.start(BillRouteActivity.this, selectPersonOptions, 1005);
                        }else{
                            // remarkMap holds shareType "1" plus the route id, status code, status
                            // name, current memo text and tenant id, all handed to the contact
                            // picker.
                            Map<String,String> remarkMap = new HashMap<>();
                            remarkMap.put("shareType","1");
                            remarkMap.put("id",routeId);
                            remarkMap.put("status",routeBean.getTripStatus());
                            remarkMap.put("statusName",routeBean.getTripStatusCh());
                            remarkMap.put("memo",memoEdit.getText().toString());
                            remarkMap.put("tenantId",routeBean.getTenantId());
                            SelectPersonOptions selectPersonOptions = new SelectPersonOptions.Builder().setSelectType(SelectPersonType.SELECT_SHARE_PERSON).setTitle("选择共享人").isSingleSelect(true).isShowExitContacts(true).setParams(remarkMap).setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId()).build();
                            ContactsActivity.start(BillRouteActivity.this,selectPersonOptions,1006);
                        }
                    }
                });
                selectDialog.show();
                break;
            case R.id.base_title_action_layout2: // 提交
                // The submit path checks in this order: a non-empty reason, then a delayed route,
                // which asks for a delay reason and submits from that dialog, then expired nodes,
                // which block submission. submitRoute runs with an empty delay reason only when
                // all three pass.
                if(routeBean.isDisplaySubmitBtn() ){
                    String tripReason = memoEdit.getText().toString();
                    if ("".equals(tripReason)) {
                        showToast("请输入行程事由");
                        break;
                    } else {
                        if (routeBean.isTripDelay()) {
                            showDelayReasonDialog();
                            break;
                        } else {
                            //如果存在过期的行程节点，提示用户先删除
                            if (routeBean.isHavePastRouteItem()){
                                //有过期的行程节点
                                showToast("行程单存在已过期的行程节点，请先删除。");
                                break;
                            } else {
                                submitRoute(tripReason, "");
                            }
                        }
                    }
                }

                // The reimburse path runs after the submit block whenever isShowReimburse is true,
                // unless a break above already left the switch. It snapshots the normalized
                // subsidy text that showConfirmDialog and submitSupply later use.
                if(routeBean.isShowReimburse()){
                    // 去报销
                    supplyAmount = DecimalUtils.normalizeAmount(supplyPriceEt.getText().toString());
                    showConfirmDialog();
                }

                break;
        }
    }


    /**
     * 进入行程预订界面
     */
    @Override
    public void onEnterTrip(TripType type) {

        // Air and hotel bookings get the route id under the "rid" extra. Car and other bookings
        // pass it through their own start methods instead.
        Intent intent = new Intent();
        intent.putExtra("rid", routeId);
        switch (type) {
            case AIR:
                goActivity(AirplaneBookActivity.class, intent);
                break;
            case HOTEL:
                goActivity(HotelBookActivity.class, intent);
                break;
            case CAR:
                CarRentalActivity.start(this, routeId, null);
                break;
            case OTHER:
                // Other bookings open the supplement editor with a bean that carries only the trip
                // id.
                SupplyRouteBean bean = new SupplyRouteBean();
                bean.setTripId(routeId);
                SupplementActivity.start(this, bean);
                break;
        }
    }

    /**
     * 选择行程种类
     */
    @Override
    public void onMoveClick() {
        // TripDialog reports the chosen type back to this activity through onEnterTrip.
        TripDialog tripDialog = new TripDialog(this);
        tripDialog.setTripDelegate(this);
        tripDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CALENDAR:
                    // Missing extras default to 0, which new Date turns into the epoch.
                    long start = data.getLongExtra("goDate", 0);
                    long end = data.getLongExtra("backDate", 0);

                    String stExpect = DateUtils.formatDate(new Date(start),"yyyy-MM-dd");
                    String edExpect = DateUtils.formatDate(new Date(end),"yyyy-MM-dd");
                    // For a stored route the picked range must overlap the bean's min..max: a
                    // start after maxDate or an end before minDate is rejected with a toast.
                    // Strings in yyyy-MM-dd compare in date order, so day 12 against a maxDate of
                    // day 9 in the same month gives a positive result.
                    if (routeBean != null) {
                        String stActual = routeBean.getMinDate();
                        String edActual = routeBean.getMaxDate();

                        if (stExpect.compareTo(edActual) > 0) {
                            showToast("行程开始日期请早于" + edActual);
                            return;
                        }

                        if (edExpect.compareTo(stActual) < 0) {
                            showToast("行程结束日期请晚于" + stActual);
                            return;
                        }
                    }
                    // An accepted pick replaces both dates outright, without the widening that
                    // bindRouteInfo applies.
                    startDate = new Date(start);
                    endDate = new Date(end);
                    dateTxt.setText(stExpect + "/" + edExpect);
                    break;

                case 1005:
                    @SuppressWarnings("unchecked")
                    List<PersonBean> sharePersons = (List<PersonBean>) data.getSerializableExtra("extra_select_person");
                    // The selected ids are joined with commas, so ids a, b and c become "a,b,c",
                    // and sent through shareRoute. A missing or empty list sends nothing.
                    if (sharePersons != null && sharePersons.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < sharePersons.size(); i++) {
                            sb.append(sharePersons.get(i).getId());
                            if (i != sharePersons.size() - 1)
                                sb.append(",");
                        }
                        shareRoute(sb.toString());
                    }
                    break;
                case 1006:

                    // Chat sharing is completed inside the contacts screen; this screen only shows
                    // a toast.
                    showToast("分享成功");


                    break;
                case REQUEST_CODE_SELECT_ROUTE://选择转换行程单
                    // The transfer uses the fields set by the MOVE action and its budget step. On
                    // success the screen loads the target route, and bindRouteInfo then adopts
                    // that route's id as routeId.
                    final  RouteListBean routeListBean = data.getParcelableExtra("bean");
                    targetDetailId = data.getStringExtra("targetDetailId");
                    ApiClient.getModuleApi().transferRouteNode(routeId, nodeType, selectedNodeId, routeListBean.getId(), budgetId, targetDetailId, selectRouteFlag)
                            .compose(new ResultTransformer<Map<String, String>>())
                            .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                                @Override
                                public void onSuccess(Map<String, String> stringStringMap) {
                                    showToast("转移成功");
                                    loadRoute(routeListBean.getId());
                                }

                                @Override
                                public void onFailed(int failureType, String errorMessage) {

                                }

                                @Override
                                public void onError(int stateCode, Throwable error) {

                                }

                            }));



                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 共同分享
     */
    private void shareRoute(String uids) {
        // Shares the route with the comma-separated uids using the fixed share type "099". Only
        // success gives feedback; both failure callbacks are empty.
        loadDialog.showDialog("正在共享...");
        ApiClient.getModuleApi().shareTrip(routeId, "099", uids)
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        promptDialog.success("共享成功");
                    }

                    @Override
                    public void onFailed(int failureType, String errorMessage) {
                    }

                    @Override
                    public void onError(int stateCode, Throwable e) {
                    }
                }));

    }


    @Override
    public void onItemClick(int postion) {

        // Passes every node's detail map together with the tapped index, so the detail screen
        // receives all nodes rather than just the tapped one.
        List<RouteLocalBean> nodeProtocol = routeBean.getNodeList();
        ArrayList<Map<String,String>> data = new ArrayList<>();
        for(RouteLocalBean protocol:nodeProtocol){
                    data.add(protocol.getNodeDetailMap());
        }
        RouteDetailActivity.start(BillRouteActivity.this, data ,postion);
    }

    @Override
    public void onItemLong(int postion) {

    }

    @Override
    public void operationAction(SlideAction action, int pos) {

        // The actions are handled as follows: DELETE deletes the node, EDIT opens the supplement
        // editor for it, CANCEL activates it, and MOVE starts moving it to another route. Any
        // other code is ignored.
        final RouteLocalBean bean = routeBean.getRouteLocalBean(pos);
        switch (action.getAction()) {
            case ComEditAction.DELETE:
                // Delete sends the node's id and type together with the route id. On success it
                // reloads the route and posts a TRIP_ORDER menu event.
                ApiClient.getModuleApi().deleteRouteNode(bean.getValue("id"), bean.getValue("tripNodeType"), routeId)
                        .compose(new ResultTransformer<String>())
                        .subscribe(getSubscriber(new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                promptDialog.success();
                                loadRoute(routeId);
                                EventBus.getInstance().post(new EventMessage(MainMenuType.TRIP_ORDER));
                            }

                            @Override
                            public void onFailed(int failureType, String errorMessage) {

                            }

                            @Override
                            public void onError(int stateCode, Throwable e) {

                            }

                        }));
                break;
            case ComEditAction.EDIT:
                // Inside this case the local routeBean shadows the activity field; it is the
                // SupplyRouteBean built from the node. Every node type except SUPPLE_OTHER gets
                // setUserList(true).
                SupplyRouteBean routeBean = RouteRequestBuilder.buildSupplyRoute(bean,null);

                if(NodeType.SUPPLE_OTHER != routeBean.getNodeType()){
                    routeBean.setUserList(true);
                }

                SupplementActivity.start(BillRouteActivity.this, routeBean);
                break;

            case ComEditAction.CANCEL:
                // Activation sends no route id. The reload waits until the success prompt is
                // dismissed.
                ApiClient.getModuleApi()
                        .activateRouteNode(bean.getValue("id"), bean.getValue("tripNodeType"))
                        .compose(new ResultTransformer<String>())
                        .subscribe(getSubscriber(new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                promptDialog.success("操作成功", new PromptDialog.PromptDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        loadRoute(routeId);
                                    }
                                });
                            }

                            @Override
                            public void onFailed(int failureType, String errorMessage) {

                            }

                            @Override
                            public void onError(int stateCode, Throwable e) {

                            }
                        }));
                break;

            // The MOVE case stores these three values in fields. The transfer call made after
            // SelectRouteActivity returns (REQUEST_CODE_SELECT_ROUTE) reads them, together with
            // budgetId and selectRouteFlag.
            case ComEditAction.MOVE:
                // Reset on every move so that a budget id or flag left from an earlier move is not
                // sent again.
                budgetId = null;
                selectRouteFlag = "1";
                // The node's id, type and amount go through safeString. The amount is then sent to
                // getRelationBillDetail to fetch any related budgets.
                selectedNodeId = StringUtils2.safeString(bean.getValue("id"));
                nodeType = StringUtils2.safeString(bean.getValue("tripNodeType"));
                totalAmount = StringUtils2.safeString(bean.getValue("totalAmount"));

                ApiClient.getModuleApi().getRelationBillDetail(routeId,totalAmount)
                        .compose(new ResultTransformer<Map<String, List<Map<String, String>>>>())
                        .subscribe(getSubscriber(new ResultCallback<Map<String, List<Map<String, String>>>>() {
                            @Override
                            public void onSuccess(Map<String, List<Map<String, String>>> stringListMap) {

                                // A null map means there is no budget step. The move goes straight
                                // to route selection, or to the invalid-node prompt when moving
                                // this node leaves the route with no valid node.
                                if(stringListMap==null){//没有预算的情况
                                    if(BillRouteActivity.this.routeBean.isInvalidAllNode(selectedNodeId)){
                                        //行程单已不存在有效节点，移动结束后是否终止行程?
                                        showInvalidNodeDialog();
                                    }else{
                                        Intent intent = new Intent();
                                        intent.setClass(BillRouteActivity.this, SelectRouteActivity.class);
                                        intent.putExtra("tripId", routeId);
                                        intent.putExtra("itemMoney", totalAmount);
                                        startActivityForResult(intent, REQUEST_CODE_SELECT_ROUTE);
                                    }
                                }else{
                                    List<Map<String, String>> budgetList =  stringListMap.get("rows");
                                    if(budgetList!=null && !budgetList.isEmpty()){

                                        // Exactly one budget row is picked automatically. Two or
                                        // more open BudgetDialog to choose. An empty or missing
                                        // "rows" list skips budget choice.
                                        if(budgetList.size()==1){
                                            budgetId = StringUtils2.safeString(budgetList.get(0).get("id"));
                                            goSelectRoute();
                                        }else{
                                            // BudgetDialog gets the whole response map and the
                                            // title bar height. The user's choice returns through
                                            // onSelect, which sets budgetId and continues with
                                            // goSelectRoute.
                                            BudgetDialog budgetDialog = new BudgetDialog(BillRouteActivity.this, titlebar.getTitleBarHeight(),stringListMap,"预算返还");
                                            budgetDialog.setListener(BillRouteActivity.this);
                                            budgetDialog.show();
                                        }
                                    }else{
                                        goSelectRoute();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(int failureType, String errorMessage) {

                            }

                            @Override
                            public void onError(int stateCode, Throwable e) {

                            }
                        }));

                break;
        }

    }


    /**
     * 行程单已不存在有效节点时的提示
     */
    private void showInvalidNodeDialog(){
        // Both buttons open SelectRouteActivity and differ only in selectRouteFlag:
        // sureDialogAction sets "1" and cancelDialogAction sets "0", and the transfer request
        // sends that flag. Unlike goSelectRoute, neither adds the itemMoney extra.
        final BaseCommonDialog commonDialog = new BaseCommonDialog(BillRouteActivity.this);
        commonDialog.show();
        commonDialog.canceledOnTouchOutside(false);
        commonDialog.showUpWain("提示");
        commonDialog.setText("行程单已不存在有效节点，移动结束后是否终止行程?","否","是");
        commonDialog.setSureListener(null,false);
        commonDialog.setCancelListener(null,false);

        commonDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object o) {
                selectRouteFlag = "1";
                //终断行程
                Intent intent = new Intent();
                intent.setClass(BillRouteActivity.this, SelectRouteActivity.class);
                intent.putExtra("tripId", routeId);
                startActivityForResult(intent, REQUEST_CODE_SELECT_ROUTE);
            }

            @Override
            public void cancelDialogAction(Object o) {
                selectRouteFlag = "0";
                //转入无效行程单
                Intent intent = new Intent();
                intent.setClass(BillRouteActivity.this, SelectRouteActivity.class);
                intent.putExtra("tripId", routeId);
                startActivityForResult(intent, REQUEST_CODE_SELECT_ROUTE);
            }
        });



    }

    /**
     * 提交延期原因
     */
    private void showDelayReasonDialog() {
        // Hosts a TextInputView. The input view is registered through setCancelListener, and the
        // object that cancelDialogAction receives is turned into a string by safeString and sent
        // as delayReason along with the current memo. sureDialogAction does nothing.
        final BaseCommonDialog tagDialog = new BaseCommonDialog(BillRouteActivity.this);
        tagDialog.show();
        tagDialog.showTitle("延期事由");
        tagDialog.setText("延期事由", "取消", "确定");


        final TextInputView inputView = new TextInputView(BillRouteActivity.this, "延期事由");
        tagDialog.showSpecialLayout(inputView);

        tagDialog.setSureListener(null, false);
        tagDialog.setCancelListener(inputView, true);

        tagDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object object) {

            }

            @Override
            public void cancelDialogAction(Object object) {

                submitRoute(memoEdit.getText().toString(), StringUtils2.safeString(object));
            }
        });

    }

    /**
     * 展示延期历史
     */
    private void showDelayList() {

        // Lists routeBean.getDelayReason() in a centered dialog and keeps that dialog in
        // delayListDialog.
        delayListDialog = new Dialog(this, R.style.BaseDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_route_delay_list, null);


        ListView listView = (ListView) view.findViewById(R.id.delay_listview);
        RouteDelayAdapter adapter = new RouteDelayAdapter(this, routeBean.getDelayReason());
        listView.setAdapter(adapter);


        showCenteredDialog(delayListDialog, view);

    }

    // 查看补助金额具体内容
    private void showPriceDetail() {
        // Bottom-anchored dialog at full screen width, skinned before it is shown. The field lets
        // the pull-up arrow close it on the next tap.
        priceDetailDialog = new Dialog(this, R.style.BaseDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_route_price_detail, null);

        TextView startTimeTv = (TextView) view.findViewById(R.id.tv_start_time);
        TextView endTimeTv = (TextView) view.findViewById(R.id.tv_end_time);
        TextView daysTv = (TextView) view.findViewById(R.id.tv_days);
        TextView priceAllTv = (TextView) view.findViewById(R.id.tv_price_all);
        TextView priceCompanyTv = (TextView) view.findViewById(R.id.tv_price_company);
        TextView priceCanTv = (TextView) view.findViewById(R.id.tv_price_can);
        TextView priceReimburseTv = (TextView) view.findViewById(R.id.tv_price_reimburse);

        // 皮肤设置
        SkinHelper.applySkinToViews(view);
        final Window window = priceDetailDialog.getWindow();
        window.setWindowAnimations(R.style.CommonDialogWindow);
        final WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        priceDetailDialog.getWindow().setAttributes(wlp);
        priceDetailDialog.setContentView(view, new ViewGroup.LayoutParams(ScreenUtil2.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        priceDetailDialog.setCanceledOnTouchOutside(true);
        priceDetailDialog.show();


        // Dates come from the bean's actual start and end, not from the startDate and endDate
        // fields.
        String start = routeBean.getActualStartDate();
        String end = routeBean.getActualEndDate();

        startTimeTv.setText(start);
        endTimeTv.setText(end);

        Date startDate = DateUtils.parseDate(start, "yyyy-MM-dd");
        Date endDate = DateUtils.parseDate(end, "yyyy-MM-dd");
        // One day is added to dayCount's result unless the start and end strings are equal. A
        // same-day trip therefore shows dayCount's value unchanged, and any other span shows one
        // more.
        int days = TripDateHelper.dayCount(startDate, endDate);
        if (!start.equals(end)) {
            days++;
        }
        daysTv.setText("总共" + days + "天");
        priceAllTv.setText("¥" + routeBean.getTripTotalAmountStr());
        priceCompanyTv.setText(routeBean.getHasBalanceStr());
        // With an editable subsidy the self-borne amount is recomputed from the current field:
        // total 1000, balance 300 and subsidy 50 give 750. Otherwise the server's string is shown.
        if (routeBean.isSupplyEdited()) {
            priceCanTv.setText(DecimalUtils.formatAmount(calculateExpenseAmount()));
        } else {
            priceCanTv.setText(routeBean.getExpenseAmountStr());
        }
        // Read again here so that supplyAmount matches the breakdown just shown.
        supplyAmount = DecimalUtils.normalizeAmount(supplyPriceEt.getText().toString());
        priceReimburseTv.setText(supplyAmount);

    }

    // 报销确认弹窗
    private void showConfirmDialog() {

        // Shows the same breakdown as showPriceDetail, centered, with cancel and submit buttons
        // and a warning line when no node is valid. Submit runs saveSubsidyAmount, then
        // confirmTripExpense, then openExpenseBill, and each step starts only after the previous
        // one succeeds.
        confirmDialog = new Dialog(this, R.style.BaseDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_route_comfirm, null);

        TextView startTimeTv = (TextView) view.findViewById(R.id.tv_start_time);
        TextView endTimeTv = (TextView) view.findViewById(R.id.tv_end_time);
        TextView daysTv = (TextView) view.findViewById(R.id.tv_days);
        TextView priceAllTv = (TextView) view.findViewById(R.id.tv_price_all);
        TextView priceCompanyTv = (TextView) view.findViewById(R.id.tv_price_company);
        TextView priceCanTv = (TextView) view.findViewById(R.id.tv_price_can);  //补助报销我能承担
        TextView priceSupplyTv = (TextView) view.findViewById(R.id.tv_price_supply); //实际补助我申请的
        TextView invalidTxt = (TextView) view.findViewById(R.id.confirm_invalid_txt);
        View invalidLine = view.findViewById(R.id.confirm_invalid_line);

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);

        showCenteredDialog(confirmDialog, view);
        // 皮肤设置
        SkinHelper.applySkinToViews(view);

        //行程单不存在有效节点，提示
        if(routeBean.isInvalidAllNode()){
            invalidTxt.setVisibility(View.VISIBLE);
            invalidLine.setVisibility(View.VISIBLE);
        }

        String start = routeBean.getActualStartDate();
        String end = routeBean.getActualEndDate();

        startTimeTv.setText(start);
        endTimeTv.setText(end);

        Date startDate = DateUtils.parseDate(start, "yyyy-MM-dd");
        Date endDate = DateUtils.parseDate(end, "yyyy-MM-dd");
        int days = TripDateHelper.dayCount(startDate, endDate);
        if (!start.equals(end)) {
            days++;
        }
        daysTv.setText("总共" + days + "天");
        priceAllTv.setText("¥" + routeBean.getTripTotalAmountStr());
        priceCompanyTv.setText(routeBean.getHasBalanceStr());
        if (routeBean.isSupplyEdited()) {
            priceCanTv.setText(DecimalUtils.formatAmount(calculateExpenseAmount()));
        } else {
            priceCanTv.setText(routeBean.getExpenseAmountStr());
        }
        // Shows the supplyAmount snapshot taken in onClick, not the field's current text.
        priceSupplyTv.setText(DecimalUtils.formatAmountString(supplyAmount));

        // 点击监听
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 实际补助不小于0时才提交
                if (Double.valueOf(DecimalUtils.toDouble(supplyAmount)) >= 0) {
                    submitSupply();
                }

            }
        });

    }

    /**
     * Shared setup for the delay-list and confirm dialogs: window animation, centered gravity,
     * content view and cancel on outside touch, then show.
     */
    private void showCenteredDialog(Dialog dialog, View contentView) {
        final Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.CommonDialogWindow);
        final WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(wlp);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sends the current dates, the bean's delay dates, the reason and delayReason. On success it
     * posts list refresh events, then uses the response map to decide where to go next.
     */
    private void submitRoute(String reason, String delayReason) {
        String start = DateUtils.formatDate(startDate,"yyyy-MM-dd");
        String end = DateUtils.formatDate(endDate,"yyyy-MM-dd");

        String delayStartDate = routeBean.getDelayStartDate();
        String delayEndDate = routeBean.getDelayEndData();

        showLoadDialog(OperationState.PROCESS);
        ApiClient.getModuleApi().submitTrip(routeId, start, end, delayStartDate, delayEndDate, reason, delayReason)
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> dataMap) {

                        EventBus.getInstance().post(new EventMessage(MainMenuType.TRIP_LIST, true));
                        EventBus.getInstance().post(new ListRefreshEvent());

                        final String formId = StringUtils2.safeString(dataMap.get("formId"));
                        // With no formId there is no bill to open, so only successActivity is
                        // called.
                        if ("".equals(formId)) {
                            promptDialog.successActivity();
                            return;
                        }
                        final String businessKey = StringUtils2.safeString(dataMap.get("businessKey"));
                        final String tripStatus = StringUtils2.safeString(dataMap.get("tripStatus"));
                        String hasMoreDetail = StringUtils2.safeString(dataMap.get("hasMoreDetail"));
                        // Only three outcomes go on to a bill: no businessKey with status "000"; a
                        // businessKey with status "002"; or a businessKey with hasMoreDetail "000"
                        // and status "003", "004" or "005". && binds tighter than ||, which gives
                        // this grouping. Any other outcome stops at the plain prompt.
                        if (!("".equals(businessKey) && "000".equals(tripStatus) || !"".equals(businessKey) && "002".equals(tripStatus) || !"".equals(businessKey) && "000".equals(hasMoreDetail) && ("003".equals(tripStatus) || "004".equals(tripStatus) || "005".equals(tripStatus)))) {
                            promptDialog.successActivity();
                            return;
                        }
                        promptDialog.successActivity("操作成功", new PromptDialog.PromptDismissListener() {
                            @Override
                            public void onDismiss() {
                                // A bill directly below this screen is finished, so the bill
                                // opened next takes its place.
                                if (ActivityStack.getInstance().isSecondFromTop(BillActivity.class)) {
                                    ActivityStack.getInstance().finishActivityByClass(BillActivity.class);
                                }
                                // With no businessKey and status "000", a new bill is created from
                                // formId and tied to this route. Every other case that gets this
                                // far opens the existing bill, keyed by the businessKey in the
                                // response.
                                if ("".equals(businessKey) && "000".equals(tripStatus)) {
                                    BillActivity.startCreateWithRid(BillRouteActivity.this, formId, routeId);
                                } else {
                                    BillActivity.startDetail(BillRouteActivity.this, businessKey);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(int failureType, String errorMessage) {


                    }

                    @Override
                    public void onError(int stateCode, Throwable e) {

                    }
                }));

    }

    private double calculateExpenseAmount() {
        supplyAmount = DecimalUtils.normalizeAmount(supplyPriceEt.getText().toString());
        double allPrice = DecimalUtils.toDouble(routeBean.getTripTotalAmount());
        double balance = DecimalUtils.toDouble(routeBean.getHasBalance());
        double supply = DecimalUtils.toDouble(supplyAmount);
        return DecimalUtils.add2(DecimalUtils.subtract2(allPrice, balance), supply);
    }

    /**
     * First step of the confirm chain. Both failure callbacks are empty, so a failed request ends
     * the chain and leaves the confirm dialog open.
     */
    private void submitSupply() {
        ApiClient.getModuleApi().saveSubsidyAmount(routeId, supplyAmount)
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        finishSubmission();
                    }

                    @Override
                    public void onFailed(int failureType, String errorMessage) {
                    }

                    @Override
                    public void onError(int stateCode, Throwable e) {
                    }
                }));

    }

    private void finishSubmission() {
        ApiClient.getModuleApi().confirmTripExpense(routeId)
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The confirm dialog closes only after the expense has been confirmed.
                        dismissDialog(confirmDialog);
                        openExpenseBill();
                    }

                    @Override
                    public void onFailed(int failureType, String errorMessage) {

                    }

                    @Override
                    public void onError(int stateCode, Throwable e) {

                    }

                }));
    }

    /**
     * When no expense bill id exists, a new bill is created from the expense form id and linked to
     * this route, its apply bill, the bill total and a recomputed self-borne amount. Otherwise the
     * existing bill opens. In both cases lists get a refresh event.
     */
    private void openExpenseBill() {
        String expenseFormId = routeBean.getExpenseId();
        if (expenseFormId == null || expenseFormId.equals("")) {
            Intent intent = new Intent();
            intent.putExtra("type", BillType.CREATE);
            intent.putExtra("formid", routeBean.getExpenseFormId());
            intent.putExtra("rid", routeId);
            intent.putExtra("applyid", routeBean.getBusinessKey());
            intent.putExtra("trip_total_amount", routeBean.getBillTotalAmountStr());
            // Recomputed from the field at this moment and turned into text by Java's
            // double-to-string conversion, so 750 arrives as "750.0".
            intent.putExtra("trip_expense_amount", "" + calculateExpenseAmount());
            goActivity(BillActivity.class, intent);
        } else {
            BillActivity.startDetail(this, expenseFormId);
        }
        EventBus.getInstance().post(new ListRefreshEvent());
    }

    /**
     * Returns true when the screen may close now. It returns false only after opening the save
     * prompt, whose buttons then finish or save the screen themselves.
     */
    private boolean canExit() {
        boolean canExit = true;

        // Checked on initialRouteId, so a screen launched as a draft stays in this branch even
        // after an event has loaded a stored route.
        if (initialRouteId != null && NEW_ROUTE_ID.equals(initialRouteId)) {

            // A loaded route with notes is saved without asking. canExit stays true, so the caller
            // also goes on closing the screen.
            if(routeBean!=null&&routeBean.hasNoteList()){
                saveRoute();
            }else {
                String preMemoText = null;
                String preDateText = null;


                if (!TextUtils.isEmpty(memoEdit.getText())) {
                    preMemoText = memoEdit.getText().toString();
                }
                if (!TextUtils.isEmpty(dateTxt.getText())) {
                    preDateText = dateTxt.getText().toString();
                }
                Date today = new Date();
                Date tomorrow = DateUtils.nextDay(today);
                String startStr = DateUtils.formatDate(today,"yyyy-MM-dd") + "/" + DateUtils.formatDate(tomorrow,"yyyy-MM-dd");

                // Any memo text, or date text other than today/next day in the default format,
                // counts as a change and opens the prompt. An untouched draft exits freely.
                if (preMemoText != null || !startStr.equals(preDateText)) {

                    canExit = false;
                    showSaveConfirm();
                }
            }


        } else if (routeBean != null && routeBean.isEdit()) { // 未提交状态，用户编辑、更换了初始值，如退回的行程单，询问是否保存
            // A null getTripReason or getTripDateArea counts as a change, because
            // String.equals(null) is false.
            String reason = memoEdit.getText().toString();
            String dateTxtStr = dateTxt.getText().toString();
            // 出差事由，时间或行程单id任意一个改变
            if (!reason.equals(routeBean.getTripReason()) || !dateTxtStr.equals(routeBean.getTripDateArea()) || !initialRouteId.equals(routeId)) {
                canExit = false;
                showSaveConfirm();
            }
        }
        return canExit;

    }

    /**
     * Saves the draft or stored route, sending an empty id for a draft, with the current dates and
     * memo, and with the bean's delay dates when a route is loaded. Success finishes this activity
     * and posts refresh and menu events.
     */
    private void saveRoute() {

        String start = DateUtils.formatDate(startDate,"yyyy-MM-dd");
        String end = DateUtils.formatDate(endDate,"yyyy-MM-dd");
        String note = memoEdit.getText().toString();

        String realStartDate = "";
        String realEndDate = "";
        if (routeBean != null) {
            realStartDate = routeBean.getDelayStartDate();  //行程单延期日期
            realEndDate = routeBean.getDelayEndData();
        }

        showLoadDialog(OperationState.PROCESS);
        String rid = "";
        if (routeId != null && !NEW_ROUTE_ID.equals(routeId)) {
            rid = routeId;
        }
        ApiClient.getModuleApi().saveTrip(rid, start, end, realStartDate, realEndDate, note, "")
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {

                        ActivityStack.getInstance().finishActivity(BillRouteActivity.this);
                        EventBus.getInstance().post(new ListRefreshEvent());
                        MainMenuType menuType = MainMenuType.TRIP_LIST;
                        // menuType refers to the MainMenuType.TRIP_LIST object itself, so
                        // setDataId changes that shared object. The id is set only for a stored
                        // route.
                        if (!NEW_ROUTE_ID.equals(BillRouteActivity.this.routeId)) {
                            menuType.setDataId(BillRouteActivity.this.routeId);
                        }
                        EventBus.getInstance().post(new EventMessage(menuType, false));
                        EventBus.getInstance().post(new EventMessage(MainMenuType.TRIP_ORDER, MainMenuType.UNREAD_NOTICES, MainMenuType.TRIP_BOOK));

                    }

                    @Override
                    public void onFailed(int failureType, String errorMessage) {


                    }

                    @Override
                    public void onError(int stateCode, Throwable e) {

                    }
                }));
    }

    private void showSaveConfirm() {
        final BaseCommonDialog commonDialog = new BaseCommonDialog(BillRouteActivity.this);
        commonDialog.show();
        commonDialog.canceledOnTouchOutside(false);
        commonDialog.setText("是否保存当前行程信息", "不保存", "保存");
        commonDialog.setCancelListener(null, false);
        commonDialog.setSureListener(null, false);
        // sureDialogAction leaves without saving. cancelDialogAction saves, and saveRoute closes
        // the screen when the save succeeds.
        commonDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {

            @Override
            public void sureDialogAction(Object object) {
                finish();
            }

            @Override
            public void cancelDialogAction(Object object) {
                saveRoute();
            }
        });
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Called when a budget is picked in BudgetDialog; the move continues with that budget's id.
     */
    @Override
    public void onSelect(Map<String, String> budget) {

        this.budgetId = StringUtils2.safeString(budget.get("id"));

        goSelectRoute();

    }

    /**
     * Shared by three paths of a move: a single budget row, no budget rows, and a choice made in
     * BudgetDialog. The no-budget null-map path repeats the same logic inline.
     */
    private void goSelectRoute(){
        if(BillRouteActivity.this.routeBean.isInvalidAllNode(selectedNodeId)){
            //行程单已不存在有效节点，移动结束后是否终止行程?
            showInvalidNodeDialog();
        }else{
            Intent intent = new Intent();
            intent.setClass(BillRouteActivity.this, SelectRouteActivity.class);
            intent.putExtra("tripId", routeId);
            intent.putExtra("itemMoney", totalAmount);
            startActivityForResult(intent, REQUEST_CODE_SELECT_ROUTE);
        }
    }

    @Override
    public void onMultiSelect(Map<String, String> budget) {

    }


    /**
     * 操作按钮点击事件
     */
    @Override
    public void onSelectOpera(OperaBtnBean bean) {
        // The intent is filled only in the two distribution cases, which differ only in the
        // isFirst extra.
        Intent intent = new Intent();
        switch (bean.getProcessBtn()) {
            // Submit sends the bill's form id, business key, trip id, bill status and submit id
            // map; the other positions get null or the fixed "001" as given.
            case SUBMIT:
                // 提交
                submitAndRefresh(ApiClient.getAccountApi().submitBill(routeBean.getBillInfo().getFormId(),
                        routeBean.getBusinessKey(), routeBean.getBillInfo().getTripId(), null, "001", null, null,
                        routeBean.getBillInfo().getBillStatus(), null, null, null, null, null, null, null,
                        routeBean.getBillInfo().getSubmitIdMap(), null, null, null, null, null));
                break;
            // Approval sends the fixed opinion "同意".
            case APPROVE:
                // 同意
                submitAndRefresh(ApiClient.getAccountApi().approveBill(routeBean.getBusinessKey(),
                        routeBean.getBillInfo().getFormId(), routeBean.getBillInfo().getpId(),
                        "同意", null, "001",
                        null, null, null));
                break;
            // Both kinds of return share the reject dialog, and the button's own name becomes the
            // dialog's note.
            case REJECT: // 驳回
            case REBUT: // 打回
                showRejectDialog(bean.getBtnName(), bean.getProcessBtn());
                break;
            case RECALL:
                showConfirmOperaDialog(OperaProcessBtn.RECALL);
                break;
            case END:
                showConfirmOperaDialog(OperaProcessBtn.END);
                break;
            case PROCESS: // 审批记录
                BillProcessActivity.start(this, routeBean.getBillInfo().getId());
                break;
            case ADDSIGN: // 加签
                AddSignActivity.start(this,routeBean.getBusinessKey(),10005);
                break;
            case DESTRIBUTE: // 分发
                intent.putExtra("mid", routeBean.getBillInfo().getId());
                intent.putExtra("fid", routeBean.getBillInfo().getFormId());
                intent.putExtra("pid", routeBean.getBillInfo().getpId());
                intent.putExtra("appData", routeBean.getBillInfo().getAppDataStr());
                intent.putExtra("isNeedRequest", true);
                intent.putExtra("isFirst", true);
                intent.putExtra("notice", routeBean.getBillInfo().getSubmitNoticeStr());
                goActivityForResult(BillDestributeActivity.class, intent, 5002);
                break;
            case DESTRONITETO: // 传阅
                intent.putExtra("mid", routeBean.getBillInfo().getId());
                intent.putExtra("fid", routeBean.getBillInfo().getFormId());
                intent.putExtra("pid", routeBean.getBillInfo().getpId());
                intent.putExtra("appData", routeBean.getBillInfo().getAppDataStr());
                intent.putExtra("isNeedRequest", true);
                intent.putExtra("isFirst", false);
                intent.putExtra("notice", routeBean.getBillInfo().getSubmitNoticeStr());
                goActivityForResult(BillDestributeActivity.class, intent, 5002);
                break;
            default:
                break;
        }
    }

    private void showConfirmOperaDialog(final OperaProcessBtn btn) {
        final BaseCommonDialog commonDialog = new BaseCommonDialog(this);
        commonDialog.show();
        commonDialog.canceledOnTouchOutside(true);
        commonDialog.setCancelListener(null, false);
        commonDialog.setSureListener(null, false);
        commonDialog.setContentColorAndSize(getResources().getColor(R.color.Z13), 15);
        // END gets the end title and message; any other button gets the callback ones.
        commonDialog.showTitleWithoutLine(getString(OperaProcessBtn.END == btn ? R.string.confirm_end : R.string.confirm_callback));
        commonDialog.setText(getString(OperaProcessBtn.END == btn ? R.string.confirm_content_end : R.string.confirm_content_callback), getString(R.string.picker_cancel), getString(R.string.picker_sure));
        commonDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object object) {
            }

            @Override
            public void cancelDialogAction(Object object) {
                // The chosen action runs from cancelDialogAction; sureDialogAction is empty.
                switch (btn) {
                    case RECALL: // 追回
                        recallTrip();
                        break;
                    case END: // 终止
                        endTrip();
                        break;
                }
            }
        });
    }

    /**
     * Ending and recalling both go through submitAndRefresh, using the process ids held in the
     * bill info.
     */
    private void endTrip() {
        submitAndRefresh(ApiClient.getAccountApi().endProcess(routeBean.getBillInfo().getProcessDefinitionId(),
                routeBean.getBusinessKey(), routeBean.getBillInfo().getNodeId(),
                routeBean.getBillInfo().getProcessInstanceId(), routeBean.getBillInfo().getpId(),
                routeBean.getBillInfo().getAssignee(), null, null, null));
    }

    private void recallTrip() {

        submitAndRefresh(ApiClient.getAccountApi().recallProcess(routeBean.getBillInfo().getProcessDefinitionId(),
                routeBean.getBillInfo().getTaskId(), routeBean.getBusinessKey(),
                routeBean.getBillInfo().getUserId(), routeBean.getBillInfo().getpId(), null));
    }

    /*
     * 展示圆形引导
     */
    @Override
    public void guideAction(View view) {
        // The guide flag is stored before the guide is shown, and only visible buttons get the
        // guide.
        if(operaView.getVisibility()==View.VISIBLE) {//当可见时才展示引导
            SharedPrefsUtil.setFlag("bill_operate_guide");
            showGuideView(view);
        }
    }

    private void showRejectDialog(final String note, final OperaProcessBtn btn) {
        // REBUT, reference bills and reject-to-first-node open the dialog directly with no node
        // list. Any other case first fetches the reject nodes, then passes them to the dialog
        // along with the backAttr as its node type.
        if (btn == OperaProcessBtn.REBUT || routeBean.getBillInfo().isReference() || routeBean.getBillInfo().isRejectFirstNote()) {
            RejectDialog rejectDialog = new RejectDialog(this, null, note);
            rejectDialog.setRejectListener(this);
            rejectDialog.show();
        } else {
            showLoadDialog(OperationState.LOAD);
            ApiClient.getAccountApi().getRejectNodes(routeBean.getBusinessKey(), routeBean.getBillInfo().getNodeId(), routeBean.getBillInfo().getBackAttr(), routeBean.getBillInfo().getpId())
                    .compose(new ResultTransformer<List<RejectNoteBean>>())
                    .subscribe(getSubscriber(new ResultCallback<List<RejectNoteBean>>() {
                        @Override
                        public void onSuccess(List<RejectNoteBean> result) {
                            RejectDialog rejectDialog = new RejectDialog(BillRouteActivity.this, result, note);
                            rejectDialog.setRejectListener(BillRouteActivity.this);
                            rejectDialog.setNoteType(routeBean.getBillInfo().getBackAttr());
                            rejectDialog.show();

                        }

                        @Override
                        public void onFailed(int failureType, String errorMessage) {
                        }

                        @Override
                        public void onError(int stateCode, Throwable error) {
                        }
                    }));
        }
    }

    /**
     * The node, user and text chosen in RejectDialog go to rejectBill, followed by the same
     * refresh as the other approval actions.
     */
    @Override
    public void onReject(String nodeId, String userId, String content) {
        submitAndRefresh(ApiClient.getAccountApi().rejectBill(routeBean.getBusinessKey(), routeBean.getBillInfo().getFormId(), routeBean.getBillInfo().getpId(), content,
                null, "001", nodeId, userId, routeBean.getBillInfo().getAppData(), null, null));
    }

    /**
     * Posts list and menu refresh events. After the prompt closes it hides and clears the old
     * buttons before reloading, so bindRouteInfo can rebuild them from the new status.
     */
    private void refreshAfterOperation() {
        MainMenuType menuType = MainMenuType.TRIP_LIST;
        if (!NEW_ROUTE_ID.equals(routeId)) {
            menuType.setDataId(routeId);
        }
        EventBus.getInstance().post(new EventMessage(menuType));
        EventBus.getInstance().post(new EventMessage(MainMenuType.TRIP_ORDER, MainMenuType.UNREAD_NOTICES, MainMenuType.TRIP_BOOK));
        EventBus.getInstance().post(new ListRefreshEvent());
        promptDialog.success("操作成功", new PromptDialog.PromptDismissListener() {
            @Override
            public void onDismiss() {
                operaView.setVisibility(View.GONE);
                operaView.clearData();
                loadRoute(routeId);
            }
        });
    }

    /**
     * Takes the raw Observable from an account API call, and a null service skips everything. Both
     * failure callbacks are empty, so only success leads to refreshAfterOperation.
     */
    private void submitAndRefresh(Observable service) {
        if (service != null) {
            showLoadDialog(OperationState.PROCESS);
            service.compose(new ResultTransformer<Map<String, String>>())
                    .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                        @Override
                        public void onSuccess(Map<String, String> result) {
                            refreshAfterOperation();
                        }

                        @Override
                        public void onFailed(int failureType, String errorMessage) {
                        }

                        @Override
                        public void onError(int stateCode, Throwable error) {
                        }
                    }));
        }
    }

    /**
     * Posts a refresh when RouteListActivity is in the stack, then returns the negation of
     * canExit. canExit may save or open the prompt as a side effect.
     */
    @Override
    public boolean finishActivity() {
        refreshRouteListIfOpen();
        return !canExit();
    }

    private void refreshRouteListIfOpen() {
        if(ActivityStack.getInstance().findActivity(RouteListActivity.class)!=null) {
            EventBus.getInstance().post(new ListRefreshEvent());
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same rule: super.onBackPressed runs only when canExit allows it.
        refreshRouteListIfOpen();
        if (canExit())
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bus listener so that later RouteIdEvents do not reach this destroyed
        // activity.
        if(busSubscription!=null&&!busSubscription.isUnsubscribed()){
            busSubscription.unsubscribe();
        }
    }

    /**
     * Maps each node to its holder class for the swipe adapter. It reads the routeBean field on
     * every call, so after a reload it works from the new bean.
     */
    class NodeAdapterDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {

            // Eight view types match the eight holder classes returned below. SupplOtherItem
            // serves both SUPPLE_OTHER and the fallback.
            return 8;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {

            RouteLocalBean bean = routeBean.getNodeByPosition(position);
            if(bean!=null) {
                switch (bean.getType()) {
                    case AIR:
                        return RouteAirplaneHolder.class;
                    case HOTEL:
                        return RouteHotelHolder.class;
                    case CAR:
                        return RouteCarHolder.class;
                    case SUPPLE_AIR:
                        return RouteSuppleAirHolder.class;
                    case SUPPLE_HOTEL:
                        return SupplHotelItem.class;
                    case SUPPLE_CAR:
                        return RouteSuppleCarHolder.class;
                    case SUPPLE_TRAIN:
                        return SupplTrainItem.class;
                    case SUPPLE_OTHER:
                        return SupplOtherItem.class;
                }
            }
            // A null node or a type not listed above falls back to the "other" holder.
            return SupplOtherItem.class;
        }

        @Override
        public int getDataCount() {
            return routeBean.getNodeListSize();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            // Each holder receives "000" for the creator and "001" for anyone else, plus the
            // previous node. For the first row that index is -1, and the holder gets whatever
            // getNodeByPosition returns for it.
            String approve = routeBean.isCreatePerson()?"000":"001";
            holder.refreshView(routeBean.getNodeByPosition(position),routeBean.getNodeByPosition(position-1),routeBean.getTripStatus(),routeBean.getApprovalPassFlag(),approve);
        }

    }






    /**
     * Shows a circle highlight over the given view. alwaysShow(true) makes NewbieGuide show it on
     * every call, and when it is removed the left-slide guide follows through showSideGuide.
     */
    public void showGuideView(View view) {
        RelativeGuide relativeGuide = new RelativeGuide(R.layout.view_guide_arc_menu, Gravity.TOP) {
        };
        new HighlightOptions.Builder().setRelativeGuide(relativeGuide).build();

        GuidePage guidePage = GuidePage.newInstance()
                .addHighLight(view,HighLight.Shape.CIRCLE)
                .setLayoutRes(R.layout.view_guide_arc_menu)
                .setEverywhereCancelable(true);


        NewbieGuide.with(this)
                .setLabel("billActivity")
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        showSideGuide();
                    }
                })
                .addGuidePage(guidePage)
                .show();
        // Called right after the guide is shown, with the same key that guideAction stored.
        GuideUtils.fetchUserGuides("bill_operate_guide");
    }

    /**
     * Second guide page, a left-slide hint under the label billSide, also shown on every call.
     */
    public void showSideGuide(){
            GuidePage guidePage = GuidePage.newInstance()
                    .setLayoutRes(R.layout.view_guide_left_slide)
                    .setEverywhereCancelable(true);
            NewbieGuide.with(this)
                    .setLabel("billSide")
                    .alwaysShow(true)
                    .addGuidePage(guidePage)
                    .show();

    }

}
