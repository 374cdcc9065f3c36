/*
 * Shows one car order in detail and lets the user act on it and on its approval flow.
 * loadOrderDetail fetches order and flow together by the two ids from the intent. showOrderDetail
 * then inflates one of two content layouts, binds its views and uses the order status code to
 * decide which sections, driver details and operation-button label appear. Flow actions,
 * cancelling, sharing and reviews each post a request, and most flow actions finish in
 * handleResult, which broadcasts a refresh event. Results from the picker, signature, assignment
 * and complaint screens come back through onActivityResult and use the orderInfo and flowInfo
 * loaded earlier.
 */
package com.sylarel.enplus.ui.trip.car_rental.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.GuideUtils;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.adapter.BillProcessAdapter;
import com.sylarel.enplus.ui.bill.activity.AddSignOldActivity;
import com.sylarel.enplus.ui.bill.activity.BillDestributeActivity;
import com.sylarel.enplus.ui.bill.bean.BillNoticeBean;
import com.sylarel.enplus.ui.bill.bean.BillProcessBean;
import com.sylarel.enplus.ui.bill.bean.RejectNoteBean;
import com.sylarel.enplus.ui.bill.customview.AddSingDialog;
import com.sylarel.enplus.ui.bill.customview.BillSlideScrollView;
import com.sylarel.enplus.ui.bill.customview.RejectDialog;
import com.sylarel.enplus.ui.bill.holder.ApproveMemoView;
import com.sylarel.enplus.ui.bill.holder.BillNoticeView;
import com.sylarel.enplus.ui.bill.holder.FreeApproveView;
import com.sylarel.enplus.ui.bill.pub.AddSignType;
import com.sylarel.enplus.ui.bill.pub.BillOperaAction;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.SelectPersonUI;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.ComAlertDialog;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;
import com.sylarel.enplus.ui.common.customview.operabtn.OnOperaBtnSelectDelegate;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaProcessBtn;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.company_circle.widget.span.ColorClickableSpan;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.trip.car_rental.bean.CarOrderDetailBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.FlowInfo;
import com.sylarel.enplus.ui.trip.car_rental.bean.OrderInfo;
import com.sylarel.enplus.ui.trip.car_rental.bean.RequestInfoBean;
import com.sylarel.enplus.ui.trip.route.adapter.CarPriceAdapter;
import com.sylarel.enplus.ui.trip.route.activity.CarComplainActivity;
import com.sylarel.enplus.ui.trip.route.activity.CarComplainDetailActivity;
import com.sylarel.enplus.ui.trip.route.bean.CarPriceBean;
import com.sylarel.enplus.ui.trip.route.customview.CarJudgementDialog;
import com.sylarel.enplus.ui.trip.route.customview.TextInputView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The activity is the listener for its own clicks, the add-sign type dialog, the reject dialog,
 * the guide trigger, the flow-button menu and the review dialog, so each of those calls back into
 * methods here.
 */
public class CarOrderDetailActivity extends BaseActivity implements View.OnClickListener,AddSingDialog.SignSelectListener,RejectDialog.OnRejectListener,OperaBtnView.GuideListener,OnOperaBtnSelectDelegate, CarJudgementDialog.JudgementListener {

    /**
     * The order id goes under "id" and the parent id under "pId". initView reads both back, and
     * loadOrderDetail sends them as the pair for the detail request.
     */
    public static void start(Context context,String orderId,String parentId){
        Intent intent = new Intent(context,CarOrderDetailActivity.class);
        intent.putExtra("id",orderId);
        intent.putExtra("pId",parentId);
        context.startActivity(intent);
    }

    //--------顶部title控件------------------------------------------------
    private TextView titleText;
    private LinearLayout titleBackLayout;
    private LinearLayout noDataLayout;

    //--------引入控件------------------------------------------------
    private TextView detailTitleText;
    private LinearLayout rootLayout;
    private LinearLayout backLayout;
    private LinearLayout shareLayout;
    private LinearLayout orderLayout;
    private TextView dateText;
    private TextView weekText;
    private TextView statusText;
    private TextView goText;
    private TextView timeText;
    private TextView arrivalText;
    private TextView priceText;
    private LinearLayout priceLayout;
    private TextView passengerText;
    private ImageView driverHeadIcon;
    private TextView driverNameText;
    private TextView driverCarNoText;
    private TextView driverCarTypeText;
    private ImageView locationIcon;
    private ImageView callIcon;
    private LinearLayout carInfoLayout;
    private TextView standMemoLabel;
    private TextView standMemoText;
    private RelativeLayout standMemoLayout;
    private LinearLayout approveLayout;
    private OperaBtnView operaBtnView;
    private LinearLayout reservationInfoLayout;
    private TextView reservationDateText;
    private TextView reservationStatusText;
    private TextView reservationReasonText;
    private TextView reservationTypeText;
    private LinearLayout didiOperationLayout;
    private Button didiOperationBtn;
    private LinearLayout routeNodeShareLayout; //共享人栏
    private TextView sharePersonText;
    private ListView priceDetailList;
    private LinearLayout priceDetailLayout; //价格详情栏
    private ImageView priceArrowIcon;
    private TextView servicePhoneText;
    private LinearLayout serviceLayout; //问题反馈栏
    private TextView complaintText;
    private TextView evaluationText;
    private TextView orderIdText;
    private LinearLayout mainLayout;
    private DrawerLayout drawerLayout;
    private ListView drawerListView;
    private RelativeLayout rightLayout; //侧边布局
    private LinearLayout rightBackLayout;

    private BillSlideScrollView scrollView;
    private LayoutInflater layoutInflater;
    /**
     * Holds the last successful detail response. flowInfo and orderInfo are taken from it in
     * showOrderDetail, and the setup methods read it again.
     */
    private CarOrderDetailBean orderDetail;
    private BillProcessAdapter processAdapter;
    private String carOrderId;
    private String parentId;
    /**
     * Assigned in showOrderDetail. Every flow action (submit, approve, reject, recall, end,
     * distribute, add-sign) reads pId and the display flags from here, so those actions depend on
     * the detail having loaded.
     */
    private FlowInfo flowInfo;
    /**
     * Assigned in showOrderDetail. The click handlers, cancellation, sharing, reviews and
     * complaints all take their ids, status and phone numbers from this object.
     */
    private OrderInfo orderInfo;
    /**
     * Both attachment fields are filled from the signature screen's result. attachmentUrl is what
     * approve, first distribution and add-sign pass to getAttachmentJson, and it stays null until
     * a signature comes back.
     */
    private String attachmentPath;
    private String attachmentUrl;
    /**
     * Recorded when a sign type is picked in onSelect, just before the add-sign screen opens.
     */
    private AddSignType addSignType;  //加签类型
    /**
     * Stays null until a price request returns a non-empty list. The price row's click handler
     * treats null as "load first", and otherwise only toggles the list's visibility.
     */
    List<CarPriceBean> priceList;
    CarPriceAdapter priceAdapter;

    /**
     * When this is null, setNoticePersons returns at once and getNotifyJson returns null.
     */
    private BillNoticeView noticeView;
    /**
     * Created only for status "004" when the flow shows a free-approve section. getFreeApproveJson
     * returns null without it.
     */
    private FreeApproveView freeApproveView; //自由流程
    /**
     * Created only when the approve layout is in use. The signature result and getAttachmentJson
     * go through it.
     */
    private ApproveMemoView attachmentView; //审批时填写的备注、附件图片view

    private int operaBtnHeight;
    /**
     * Being final with a constant initializer makes this a constant variable, which lets
     * onActivityResult use it as a case label beside the literal request codes.
     */
    private final int complainRequestCode = 1001;
    /**
     * Set by either failure callback of loadProcessList and cleared when a load succeeds. While it
     * is true, opening the drawer or choosing the process button starts the load again.
     */
    private boolean processLoadFailed = false; //抽屉的流程 节点是否加载失败
    private int animDuration = 300;
    private Animation enterAnimation = null;
    private Animation exitAnimation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_car_detail);
        // The inflater is kept for showOrderDetail, which inflates the chosen content layout into
        // mainLayout.
        layoutInflater = LayoutInflater.from(this);
    }

    @Override
    public void initView() {
        carOrderId = getIntent().getStringExtra("id");
        parentId = getIntent().getStringExtra("pId");
        titlebar.hideActionBar();
        // mainLayout stays empty until a successful load, because showOrderDetail is what adds the
        // content view to it.
        mainLayout = (LinearLayout)findViewById(R.id.activity_car_detail_main_layout);

        //------侧边抽屉相关控件-----------------------
        drawerLayout = (DrawerLayout)findViewById(R.id.drawerlayout);
        drawerListView = (ListView)findViewById(R.id.right_listview);
        rightLayout = (RelativeLayout)findViewById(R.id.right);
        rightBackLayout = (LinearLayout)findViewById(R.id.layout_right_back);

        noDataLayout = (LinearLayout)findViewById(R.id.data_nodata_layout);
        titleText = (TextView) findView(R.id.base_title_maintitle_txt);
        titleBackLayout = (LinearLayout)findViewById(R.id.base_title_back_layout);
        titleText.setText("节点详情");
        titleBackLayout.setOnClickListener(this);
        rightBackLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        loadOrderDetail();
    }

    /**
     * 加载节点明细
     */
    private void loadOrderDetail(){
        // Failure, error and a null body all end the same way: the drawer is locked shut, the
        // no-data layout is shown and the retry warning gets a code. Only a non-null bean reaches
        // showOrderDetail.
        showLoadDialog(OperationState.LOAD);
        ApiClient.getModuleApi().getCarOrderDetail(carOrderId,parentId)
                .compose(new ResultTransformer<CarOrderDetailBean>())
                .subscribe(getSubscriber(new ResultCallback<CarOrderDetailBean>() {
                    @Override
                    public void onSuccess(CarOrderDetailBean bean) {
                        handleDetail(bean);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        noDataLayout.setVisibility(View.VISIBLE);
                        dataErrorView.setRetryWarn(code);
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        noDataLayout.setVisibility(View.VISIBLE);
                        dataErrorView.setRetryWarn(code);
                    }

                    private void handleDetail(CarOrderDetailBean bean) {
                        if (bean != null) {
                            noDataLayout.setVisibility(View.GONE);
                            dataErrorView.hide();
                            orderDetail = bean;
                            showOrderDetail();
                        } else {
                            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            noDataLayout.setVisibility(View.VISIBLE);
                            // A null body carries no server code, so a fixed code is passed to the
                            // retry warning.
                            dataErrorView.setRetryWarn(1006);
                        }
                    }
                }, 2));
    }

    /**
     * Looks up every section of whichever content layout was inflated and points click handling at
     * this activity. The results are cast and used without null checks, so both layouts must
     * contain every one of these ids.
     */
    private void bindViews(View rootView) {
        backLayout =  (LinearLayout)rootView.findViewById(R.id.layout_back);
        rootLayout = (LinearLayout)rootView.findViewById(R.id.layout_root);
        detailTitleText = (TextView)rootView.findViewById(R.id.tv_title);
        shareLayout = (LinearLayout)rootView.findViewById(R.id.layout_share);
        dateText = (TextView)rootView.findViewById(R.id.tv_date);
        weekText = (TextView)rootView.findViewById(R.id.tv_week);
        statusText = (TextView)rootView.findViewById(R.id.tv_status);
        goText = (TextView)rootView.findViewById(R.id.tv_go);
        timeText = (TextView)rootView.findViewById(R.id.tv_time);
        arrivalText = (TextView)rootView.findViewById(R.id.tv_arrival);
        priceText = (TextView)rootView.findViewById(R.id.tv_price);
        priceLayout = (LinearLayout)rootView.findViewById(R.id.layout_price);
        passengerText = (TextView)rootView.findViewById(R.id.tv_passenger);
        driverHeadIcon = (ImageView)rootView.findViewById(R.id.iv_driver_head);
        driverNameText = (TextView)rootView.findViewById(R.id.tv_driver_name);
        driverCarNoText = (TextView)rootView.findViewById(R.id.tv_driver_carno);
        driverCarTypeText = (TextView)rootView.findViewById(R.id.tv_driver_cartype);
        callIcon = (ImageView)rootView.findViewById(R.id.iv_call);
        locationIcon = (ImageView)rootView.findViewById(R.id.iv_location);
        carInfoLayout = (LinearLayout)rootView.findViewById(R.id.layout_car_info);
        standMemoLabel = (TextView)rootView.findViewById(R.id.tv_label_stand_memo);
        standMemoText = (TextView)rootView.findViewById(R.id.tv_stand_memo);
        standMemoLayout = (RelativeLayout)rootView.findViewById(R.id.layout_stand_memo);
        approveLayout = (LinearLayout)rootView.findViewById(R.id.layout_approve);
        operaBtnView = (OperaBtnView)rootView.findViewById(R.id.operation_view);
        reservationDateText = (TextView)rootView.findViewById(R.id.tv_reservation_date);
        reservationStatusText = (TextView)rootView.findViewById(R.id.tv_reservation_status);
        reservationReasonText = (TextView)rootView.findViewById(R.id.tv_reservation_reason);
        reservationTypeText = (TextView)rootView.findViewById(R.id.tv_reservation_type);
        reservationInfoLayout = (LinearLayout)rootView.findViewById(R.id.layout_reservation_info);
        didiOperationLayout = (LinearLayout)rootView.findViewById(R.id.layout_didi_operation);
        didiOperationBtn = (Button)rootView.findViewById(R.id.btn_didi_operation);
        routeNodeShareLayout = (LinearLayout) rootView.findViewById(R.id.layout_route_node_share);
        sharePersonText = (TextView)rootView.findViewById(R.id.tv_share_person);
        scrollView = (BillSlideScrollView) rootView.findViewById(R.id.observable_sv);
        priceArrowIcon = (ImageView)rootView.findViewById(R.id.iv_price);
        priceDetailList = (ListView)rootView.findViewById(R.id.lv_price_detail);
        priceDetailLayout = (LinearLayout)rootView.findViewById(R.id.layout_price_detail);
        servicePhoneText = (TextView)rootView.findViewById(R.id.tv_service_phone);
        orderLayout = (LinearLayout)rootView.findViewById(R.id.tv_order_layout);
        orderIdText = (TextView)rootView.findViewById(R.id.tv_order_id);

        serviceLayout = (LinearLayout)rootView.findViewById(R.id.layout_service);
        evaluationText = (TextView)rootView.findViewById(R.id.tv_evaluation);
        evaluationText.setOnClickListener(this);
        complaintText = (TextView)rootView.findViewById(R.id.tv_complaint);
        complaintText.setOnClickListener(this);

        priceLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        didiOperationBtn.setOnClickListener(this);
    }

    /**
     * 根据订单状态决定详情界面如何显示
     */
    private void showOrderDetail() {
        //判断是不是显示审批节点
        flowInfo = orderDetail.getWfInfo();
        flowInfo.processBtnPowerData();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // Both variants get the same full-size params and the same skinning. Only the layout
        // resource differs, and the views bound below come from whichever one was chosen.
        if(flowInfo.isDisplayApprove()){
            View rootView = layoutInflater.inflate(R.layout.activity_car_detail_contain_approve_layout,null);
            rootView.setLayoutParams(params);
            bindViews(rootView);
            mainLayout.addView(rootView);
            SkinHelper.applySkinToViews(rootView);
        }
        else {
            View rootView = layoutInflater.inflate(R.layout.activity_car_detail_contain_layout,null);
            rootView.setLayoutParams(params);
            bindViews(rootView);
            mainLayout.addView(rootView);
            SkinHelper.applySkinToViews(rootView);
        }

        detailTitleText.setText("用车详情");
        orderInfo = orderDetail.getOrderInfo();
        rootLayout.setVisibility(View.VISIBLE);

        String status = orderInfo.getStatus();

        Date departureTime = DateUtils.parseDateTime(orderInfo.getDepartureTime());
        dateText.setText(DateUtils.formatDate(departureTime,"MM月dd日"));
        weekText.setText(DateUtils.weekdayName(departureTime));
        statusText.setText(BillOperaAction.getNodeStatusCh(status));
        // The background is chosen from the translated text just set, not from the raw status
        // code, so the mapper works on display names.
        statusText.setBackground(ContextCompat.getDrawable(SessionHolder.context, StatusColorMapper.getStatusBackground(statusText.getText().toString())));
        goText.setText(orderInfo.getStartName());
        timeText.setText(DateUtils.formatDate(departureTime,"HH:mm"));
        arrivalText.setText(orderInfo.getEndName());
        priceText.setText(DecimalUtils.formatAmountString(orderInfo.getTotalAmount()));
        // The arrow is hidden unless status is "004" and the car type is not "1". The price row's
        // click handler applies the same test, so a hidden arrow also means the row does nothing.
        if (!"004".equals(orderInfo.getStatus()) || "1".equals(orderInfo.getCarType())){
            priceArrowIcon.setVisibility(View.GONE);
        }
        passengerText.setText(orderInfo.getPassengerName());
        String standardMemo = orderInfo.getStandardMemo();
        if(!TextUtils.isEmpty(standardMemo)){
            standMemoLayout.setVisibility(View.VISIBLE);
            standMemoText.setText(standardMemo);
        }
        // The order-id row is shown for any value except the exact empty string.
        if (!"".equals(orderInfo.getOrderId())) {
            orderLayout.setVisibility(View.VISIBLE);
            orderIdText.setText(orderInfo.getOrderId());
        }
        // Only the order's creator gets the operation button. Its label also chooses its action,
        // because onClick dispatches on the text: "取消用车" cancels, "投诉" opens the complaint, and
        // anything else books again.
        if (orderInfo.isCreatePerson()) { //判断当前登录人是否为申请人
            //判断status来决定滴滴操作按钮显示何状态以及需不需要显示滴滴操作按钮
            if(status.equals("002")){
                didiOperationBtn.setText("取消用车");
                // Under "002" the cancel button stays visible but is disabled until the order has
                // an order id.
                if (!orderDetail.getOrderInfo().isHasOrderId()) {
                    didiOperationBtn.setEnabled(false);
                }
            } else if (status.equals("003")){
                didiOperationBtn.setText("取消用车");
            } else if (status.equals("001")){
                didiOperationBtn.setText("再次预约");
            } else if(status.equals("015")){
                didiOperationBtn.setText("投诉");
            } else if(status.equals("004")){ //显示评价与投诉栏
                didiOperationBtn.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.VISIBLE);
            } else {
                didiOperationBtn.setVisibility(View.GONE);
            }
        } else {
            didiOperationBtn.setVisibility(View.GONE);
        }

        // The driver card is filled only for these three codes. Under "003" showDriverInfo can
        // also reveal the location button.
        if (status.equals("003") || status.equals("004") || status.equals("015")) { //需要展示司机信息的状态
            showDriverInfo();
        }

        //展示预约情况
        if(status.equals("001")){ //预约状态展示
            reservationInfoLayout.setVisibility(View.VISIBLE);
            reservationDateText.setText(orderInfo.getFailTime());
            reservationStatusText.setText("预约失败");
            reservationTypeText.setText("失败事由:");
            reservationReasonText.setText(orderInfo.getFailReason());
        }else if(status.equals("006") && !TextUtils.isEmpty(orderInfo.getFailReason())){ //取消用车状态展示
            reservationInfoLayout.setVisibility(View.VISIBLE);
            reservationDateText.setText(orderInfo.getFailTime());
            reservationStatusText.setText("取消用车");
            reservationTypeText.setText("取消事由:");
            reservationReasonText.setText(orderInfo.getFailReason());
        } else {
            reservationInfoLayout.setVisibility(View.GONE);
        }

        // The share button starts hidden in the layout and is only ever switched on here, which
        // makes the layout_share click reachable.
        if (orderInfo.isDisplayShareIcon()) { //是否显示共享按钮
            shareLayout.setVisibility(View.VISIBLE);
        }

        if(orderInfo.hasSharePerson()){
            routeNodeShareLayout.setVisibility(View.VISIBLE); //共享栏
            sharePersonText.setText(orderInfo.getSharePersonStr());
        } else {
            routeNodeShareLayout.setVisibility(View.GONE);
        }
        // The free-flow editor is built only for status "004". Without it, submit, approve and
        // reject send null free-flow data.
        if(flowInfo.isDisplayFreeApprove() && status.equals("004")){
            freeApproveView = new FreeApproveView(this,flowInfo.getCustomList(),flowInfo.isEditFreeFlow(),false);
            if (!flowInfo.isDisplayApprove()) { //没有审批栏时需要手动套用皮肤
                freeApproveView.refreshSkin();
            }
            approveLayout.addView(freeApproveView);
        }

        // The memo/attachment view exists only in the approve variant. Without it,
        // getAttachmentJson falls back to an empty string.
        if(flowInfo.isDisplayApprove()){
            attachmentView = new ApproveMemoView(this);
            approveLayout.addView(attachmentView);
        }
        // These two run last because the button view and the drawer list belong to the layout
        // inflated above, and both read the completed orderDetail.
        setupOperaButtons();
        setupDrawer();
    }

    private void setupOperaButtons(){
        operaBtnView.setVisibility(View.VISIBLE);
        operaBtnView.setGuideListener(this);
        operaBtnView.loadView(orderDetail.getWfInfo().getBtnList(),this);
        // The height is read in a posted runnable because the view reports zero until its first
        // layout pass has run.
        operaBtnView.post(new Runnable() {
            @Override
            public void run() {
                operaBtnHeight = operaBtnView.getHeight();
            }
        });
    }

    private void setupDrawer(){
        //显示侧边栏流程节点
        if (orderDetail.getWfInfo().hasProcess() && orderDetail.getWfInfo().isFlow()){
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            loadProcessList();
        }
        else{
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // The listener is added whether or not the drawer is locked. On opening it retries a
        // failed step load, or scrolls an existing list to the current step.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener(){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                //打开侧边栏时
                if (processLoadFailed){ //如果上次加载失败
                    loadProcessList();
                }
                else if(processAdapter != null){
                    processAdapter.scrollToCurrent(drawerListView);
                }
            }
        });
    }

    private void showDriverInfo(){
        carInfoLayout.setVisibility(View.VISIBLE);
        GlideImageUtils.loadImageWithTag(SessionHolder.context,orderInfo.getDriverAvatar(), R.mipmap.a00_03_yongchemoren,driverHeadIcon);
        driverNameText.setText(orderInfo.getDriverName());
        if ("".equals(orderInfo.getDriverCard())){ //为空时隐藏
          driverCarNoText.setVisibility(View.GONE);
        }
        else {
          driverCarNoText.setText(orderInfo.getDriverCard());
        }
        // Built as level-type, with -color added only when the color is not empty. For example,
        // level "A" and type "B" give "A-B", and with color "C" the result is "A-B-C".
        StringBuilder carTypeStr = new StringBuilder();
        carTypeStr.append(orderInfo.getRequireLevelStr()).append("-").append(orderInfo.getDriverCarType());
        if (!"".equals(orderInfo.getDriverCarColor())) { //车辆颜色不为空才设置
            carTypeStr.append("-").append(orderInfo.getDriverCarColor());
        }
        driverCarTypeText.setText(carTypeStr.toString());
        // The driver-location button appears only for status "003" with car type "0".
        if ("003".equals(orderInfo.getStatus()) && "0".equals(orderInfo.getCarType())) { //显示司机位置按钮
            locationIcon.setVisibility(View.VISIBLE);
        }
    }

    //---------------------------右边抽屉相关------------------------------------------------------
    private void loadProcessList(){
        // Requests the steps by the order's main id. closeLoadDialog runs only on success. A null
        // or empty list leaves the adapter untouched but still clears the failure flag.
        ApiClient.getAccountApi().getBillProcessList(orderDetail.getOrderInfo().getMainId(),null)
                .compose(new ResultTransformer<List<BillProcessBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<BillProcessBean>>()
                {
                    @Override
                    public void onSuccess(List<BillProcessBean> t) {
                        handleProcesses(t);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        processLoadFailed = true;
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        processLoadFailed = true;
                    }

                    private void handleProcesses(List<BillProcessBean> processes){
                        closeLoadDialog();
                        if (processes != null && processes.size() != 0){
                            processAdapter = new BillProcessAdapter(CarOrderDetailActivity.this,processes, orderDetail.getOrderInfo().getMainId());
                            drawerListView.setAdapter(processAdapter);
                            // The flag is still true here only when this call is a retry. Retries
                            // come from opening the drawer, so the new list is scrolled to the
                            // current step right away, since onDrawerOpened has already passed.
                            if (processLoadFailed) { //如果之前加载失败了，需要滚动到当前审批的位置
                                processAdapter.scrollToCurrent(drawerListView);
                            }
                        }
                        processLoadFailed = false;
                    }
                },0));
    }

    //------------------------单击事件--------------------------------------------------------
    @Override
    public void onClick(View v) {
        // The two back controls finish the screen. The other cases open dialogs, screens or
        // requests built from orderInfo.
        switch (v.getId()) {
            case R.id.layout_back:
            case R.id.base_title_back_layout:
                finish();
                break;
            case R.id.layout_share: //建共享对话框
                // Position 0 picks people for data sharing, and the result returns under request
                // 1005 to shareOrder. The other position opens contacts for conversation sharing
                // under request 1006, with the order described in params.
                SingleSelectDialog singleSelectDialog = new SingleSelectDialog(this, "数据共享","沟通共享");
                singleSelectDialog.setSelectListener(new SingleSelectListener(){

                    @Override
                    public void onDialogSelect(int position) {
                        if(position == 0){ //选择数据共享
                            // The current user's id is passed as a filter, so the user cannot pick
                            // themselves as a share target.
                            SelectPersonOptions options = new SelectPersonOptions.Builder().setSelectType(SelectPersonType.TRIP_SHARE).setTitle("选择共享人").setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId()).build();
                            SelectPersonUI.start(CarOrderDetailActivity.this,options, 1005);
                        }else{ //选择沟通共享
                            //传共享参数过去
                            OrderInfo orderInfo = orderDetail.getOrderInfo();
                            // The statusName parameter uses the same translation as the status
                            // label, so the contacts screen sees the same text as this screen.
                            Map<String,Object> params = new HashMap<>();
                            params.put("shareType","2");
                            params.put("id",orderInfo.getId());
                            params.put("nodeType",orderInfo.getTripNodeType());
                            params.put("name","用车");
                            params.put("realtimeCar","1");
                            params.put("tenantId",orderInfo.getTenantId());
                            params.put("status",orderInfo.getStatus());
                            params.put("statusName", BillOperaAction.getNodeStatusCh(orderDetail.getOrderInfo().getStatus()));

                            SelectPersonOptions options = new SelectPersonOptions.Builder().setSelectType(SelectPersonType.SELECT_SHARE_PERSON).setTitle("选择共享人").isSingleSelect(true).isShowExitContacts(true).setParams(params).setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId()).build();
                            ContactsActivity.start(CarOrderDetailActivity.this,options,1006);
                        }
                    }
                });
                singleSelectDialog.show();
                break;
            case R.id.layout_price:
                if (!"004".equals(orderInfo.getStatus()) || "1".equals(orderInfo.getCarType())) {
                    return; //不满足条件时不可以点
                }
                // The first allowed tap loads and reveals the list. Later taps flip its visibility
                // and swap the arrow icon. If a load fails or returns nothing, priceList stays
                // null and the next tap loads again.
                if (priceList == null){
                    loadPriceDetail();
                }
                else {
                  if (priceDetailLayout.isShown()){
                    priceDetailLayout.setVisibility(View.GONE);
                    priceArrowIcon.setImageResource(R.mipmap.a00_04_xxx);
                  }
                  else {
                    priceDetailLayout.setVisibility(View.VISIBLE);
                    priceArrowIcon.setImageResource(R.mipmap.a00_04_xsx);
                  }
                }
                break;
            case R.id.iv_location: //查看司机位置
                DriverLocationActivity.start(this,orderInfo.getOrderId(),orderInfo.getTripId(),orderInfo.getTenantId());
                break;
            case R.id.iv_call: //打电话给司机
                String phoneNumber = orderInfo.getDriverPhone();
                // An empty driver phone string skips the call.
                if(!phoneNumber.equals("")){
                    PhoneUtils.callPhone(this,phoneNumber);
                }
                break;
            case R.id.btn_didi_operation:
                // The label set in showOrderDetail is compared here, so the label text and these
                // literals must stay identical.
                String operationBtnText = didiOperationBtn.getText().toString();
                if (operationBtnText.equals("取消用车")) {
                    showCancelConfirm();
                } else if (operationBtnText.equals("投诉")){ //跳转投诉界面
                    openComplaint();
                } else { //再次预约
                    reRentCar();
                }
                break;
            case R.id.tv_evaluation: //显示评价
                showEvaluation();
                break;
            case R.id.tv_complaint:
                openComplaint();
                break;
            case R.id.layout_right_back:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            default:
                break;
        }
    }

    /**
     * When the order already has a review, that review is fetched and given to the dialog.
     * Otherwise the dialog opens with null. A failed fetch shows no dialog, and submitting from
     * the dialog calls back onSubmit.
     */
    private void showEvaluation(){
        if (orderInfo.isHasJudgement()) {
            loadDialog.show();
            ApiClient.getModuleApi().getCarJudgement(orderInfo.getOrderId(), orderInfo.getId())
                    .compose(new ResultTransformer<Map<String, String>>())
                    .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                        @Override
                        public void onSuccess(Map<String, String> stringMap) {
                            showJudgementDialog(stringMap);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                        }

                        @Override
                        public void onError(int code, Throwable throwable) {
                        }

                        private void showJudgementDialog(Map<String, String> result) {
                            CarJudgementDialog dialog = new CarJudgementDialog(CarOrderDetailActivity.this, result);
                            dialog.setListener(CarOrderDetailActivity.this);
                            dialog.show();
                        }
                    }));
        } else {
            CarJudgementDialog dialog = new CarJudgementDialog(CarOrderDetailActivity.this, null);
            dialog.setListener(CarOrderDetailActivity.this);
            dialog.show();
        }
    }

    /**
     * An existing complaint opens its detail screen. Otherwise the complaint form opens for a
     * result, and on a successful return onActivityResult sets the local complaint flag to "0".
     */
    private void openComplaint() {
        if (orderInfo.isHasComplain()) {
            CarComplainDetailActivity.start(this, orderInfo.getOrderId(), orderInfo.getId());
        } else {
            CarComplainActivity.start(this, orderInfo.getOrderId(), orderInfo.getId(), complainRequestCode);
        }
    }

    private void loadPriceDetail() {
        loadDialog.show();
        ApiClient.getModuleApi().getCarPriceDetail(orderInfo.getOrderId(),orderInfo.getTripId())
                .compose(new ResultTransformer<List<CarPriceBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<CarPriceBean>>(){

                    @Override
                    public void onSuccess(List<CarPriceBean> t) {
                        showPriceList(t);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable throwable) {

                    }

                    private void showPriceList(List<CarPriceBean> priceBeans){
                        // An empty or null list returns early without setting priceList, which
                        // leaves the click handler in load-first mode.
                        if (priceBeans == null || priceBeans.isEmpty()) {
                            return;
                        }
                        priceDetailLayout.setVisibility(View.VISIBLE);
                        priceArrowIcon.setImageResource(R.mipmap.a00_04_xsx);
                        priceList = priceBeans;
                        // The text-colour skin key follows the layout variant chosen in
                        // showOrderDetail from the same isDisplayApprove flag.
                        if (flowInfo.isDisplayApprove()) {
                            priceAdapter = new CarPriceAdapter(CarOrderDetailActivity.this, priceList, "skin:Z12:textColor");
                        } else {
                            priceAdapter = new CarPriceAdapter(CarOrderDetailActivity.this, priceList, "skin:Z17:textColor");
                        }
                        priceDetailList.setAdapter(priceAdapter);
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        // The service number is wrapped in a clickable span. The
                        // LinkMovementMethod set next is what lets the span's onClick receive
                        // taps.
                        stringBuilder.append("※若您的车费有误，可拨打").append(createServicePhoneSpan("400-123-4567")).append("进行反馈");
                        servicePhoneText.setMovementMethod(LinkMovementMethod.getInstance());
                        servicePhoneText.setText(stringBuilder);
                    }
                }));
    }

    @android.support.annotation.NonNull
    private SpannableString createServicePhoneSpan(final String phone){
        SpannableString string = new SpannableString(phone);
        string.setSpan(new ColorClickableSpan(getResources().getColor(R.color.blue)){
            @Override
            public void onClick(View widget) {
                PhoneUtils.callPhone(CarOrderDetailActivity.this,phone);
            }
        },0,string.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    //选择按钮监听
    @Override
    public void onSelectOpera(OperaBtnBean operaBtnBean) {
        // Each flow button from the server maps to a local action. Some act directly, and some
        // first open a dialog or screen whose result comes back later.
        switch (operaBtnBean.getProcessBtn()) {
            case SUBMIT: //提交
                submitApprove();
                break;
            case APPROVE: //通过
                approveOrder();
                break;
            case RECALL: //撤回
                // Recall and end share one confirm dialog, which chooses its title and text from
                // the button passed in.
                showConfirmDialog(OperaProcessBtn.RECALL);
                break;
            case END: //结束
                showConfirmDialog(OperaProcessBtn.END);
                break;
            case REJECT: //驳回&退回
            case REBUT:
                showRejectDialog(operaBtnBean.getBtnName(), operaBtnBean.getProcessBtn());
                break;
            // Both assignment buttons open the same screen with request 5002. isFirst tells that
            // screen which step it is handling, and onActivityResult reads isFirst back from the
            // result to choose distributeFirst or distributeNext.
            case DESTRIBUTE: //待分配 进入到待分配页面
                Intent firstIntent = new Intent();
                firstIntent.putExtra("pid", orderDetail.getWfInfo().getpId());
                firstIntent.putExtra("isFirst", true);
                goActivityForResult(BillDestributeActivity.class, firstIntent, 5002);
                break;
            case DESTRONITETO: //向xx指派
                Intent nextIntent = new Intent();
                nextIntent.putExtra("pid", orderDetail.getWfInfo().getpId());
                nextIntent.putExtra("isFirst", false);
                goActivityForResult(BillDestributeActivity.class, nextIntent, 5002);
                break;
            case ADDSIGN: //加签
                // The dialog's choice comes back through onSelect.
                AddSingDialog dialog = new AddSingDialog(this);
                dialog.setSignSelectListener(this);
                dialog.show();
                break;
            case PROCESS:
                // A failed step load is retried before the drawer opens, so the list can fill
                // while the drawer is showing.
                if (processLoadFailed){ //重新加载一次
                    loadProcessList();
                }
                drawerLayout.openDrawer(Gravity.RIGHT);
            default:
                break;
        }
    }

    /**
     * The request is sent from cancelDialogAction, and sureDialogAction does nothing. Both
     * branches send the order's main id with the flow pId. End also passes null for its last two
     * arguments.
     */
    private void showConfirmDialog(final OperaProcessBtn btn){
        final BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(true);
        dialog.setCancelListener(null,false);
        dialog.setSureListener(null,false);
        dialog.setContentColorAndSize(getResources().getColor(R.color.Z12),15.0F);
        // END gets the end strings, and any other button gets the recall strings.
        dialog.showTitleWithoutLine(getString(OperaProcessBtn.END == btn ? R.string.confirm_end : R.string.confirm_callback));
        dialog.setText(getString(OperaProcessBtn.END == btn ? R.string.confirm_content_end : R.string.confirm_content_callback)
                ,getString(R.string.picker_cancel),getString(R.string.picker_sure));

        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object select) {

            }

            @Override
            public void cancelDialogAction(Object select) {
                switch (btn) {
                    case RECALL:
                        handleResult(ApiClient.getModuleApi().recallFlow(orderInfo.getMainId(), flowInfo.getpId()));
                        break;
                    case END:
                        handleResult(ApiClient.getModuleApi().endCarOrder(orderInfo.getMainId(), flowInfo.getpId(),null,null));
                        break;
                }
            }
        });
    }

    /**
     * The labels are "否" and "是". The sure listener only dismisses. The cancel listener dismisses
     * and sends the first cancel request, with no fee display and an empty reason.
     */
    private void showCancelConfirm(){
        final ComAlertDialog dialog = new ComAlertDialog(this);
        dialog.show();
        dialog.setText("是否取消用车","否","是");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //发送取消请求到后台
                cancelOrder(false,"");
            }
        });
    }

    //--------------------驳回&退回---------------------
    private void showRejectDialog(final String noteType, OperaProcessBtn btn){

        // No node list is needed for REBUT, for reference flows, or when rejection goes to the
        // first node, so the dialog opens with null nodes. Otherwise the selectable nodes are
        // fetched first, and the dialog also gets the back attribute as its note type.
        if (btn == OperaProcessBtn.REBUT || flowInfo.isReference() || this.flowInfo.isRejectFirstNote()){ //不需要请选驳回节点
            RejectDialog dialog = new RejectDialog(CarOrderDetailActivity.this,null, noteType);
            dialog.setRejectListener(CarOrderDetailActivity.this);
            dialog.show();
        }
        else { //向服务器请求可驳回节点
            showLoadDialog(OperationState.LOAD);
            ApiClient.getAccountApi().getRejectNodes(orderInfo.getMainId(),flowInfo.getNodeId(),flowInfo.getBackAttr(),flowInfo.getpId())
                    .compose(new ResultTransformer<List<RejectNoteBean>>())
                    .subscribe(getSubscriber(new ResultCallback<List<RejectNoteBean>>() {
                        @Override
                        public void onSuccess(List<RejectNoteBean> t) {
                            showDialog(t);
                        }

                        @Override
                        public void onFailed(int code, String message) {

                        }

                        @Override
                        public void onError(int code, Throwable throwable) {

                        }

                        private void showDialog(List<RejectNoteBean> rejectNodes){
                            RejectDialog dialog = new RejectDialog(CarOrderDetailActivity.this,rejectNodes, noteType);
                            dialog.setRejectListener(CarOrderDetailActivity.this);
                            dialog.setNoteType(flowInfo.getBackAttr());
                            dialog.show();
                        }
                    }));
        }
    }

    //--------------------------点评结果提交监听-----
    /**
     * 用车结束后，提交点评
     */
    @Override
    public void onSubmit(int star, String label, String text) {
        loadDialog.show();
        ApiClient.getModuleApi().submitCarJudgement(orderInfo.getOrderId(),orderInfo.getId(),star,label,text)
                .compose(new ResultTransformer<Object>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {

                    @Override
                    public void onSuccess(Object o) {
                        showToast("评价成功");
                        orderInfo.setCommentFlag("0");
                    }

                    @Override
                    public void onFailed(int code, String message) {
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                    }
                }));
    }

    //---------------节点操作请求方法 -------------------
    /**
     * 共享节点操作
     */
    protected void shareOrder(String nodeId, String personId) {
        // nodeId is the order's id and personId a comma-separated id list built in
        // onActivityResult. A fixed "003" is passed as the middle argument.
        loadDialog.showDialog("正在共享...");
        ApiClient.getModuleApi().shareTrip(nodeId, "003", personId).compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String o) {
                        onShared(o);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable throwable) {

                    }

                    private void onShared(String s) {
                        promptDialog.success("共享成功");
                    }
                }));
    }

    /**
     * 取消用车
     */
    private void cancelOrder(boolean showPrice,String reason){
        showLoadDialog(OperationState.PROCESS);
        ApiClient.getModuleApi().cancelCarOrder(orderInfo.getOrderId(),orderInfo.getPassengerPhone(),showPrice,orderInfo.getId(),reason)
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        handleCancel(map);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Failures and errors are only printed to standard output. The screen
                        // itself does not change.
                        System.out.print(message);
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        System.out.print("msg");
                    }

                    private void handleCancel(Map<String, String> result){
                        String count = StringUtils2.valueOf(result.get("count"));
                        // A "cost" key is checked before count. A count of "0" without cost means
                        // the cancel failed, and any other count value is taken as success.
                        if (result.containsKey("cost")){ //有服务费
                            showCancelFee(result.get("cost"));
                        }
                        else if ("0".equals(count)){
                            showToast("取消失败");
                        }
                        else { //取消成功
                            showSuccessAndRefresh();
                        }
                    }
                }));
    }

    /**
     * 取消用车后显示取消费用信息
     */
    private void showCancelFee(String fee){
        final BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.showTitle("取消事由");
        dialog.setText("取消事由","取消","确定");
        final TextInputView textInputView = new TextInputView(this,"取消事由");
        dialog.showSpecialLayout(textInputView);
        dialog.setSureListener(null,false);
        // The input view is given to setCancelListener. cancelDialogAction turns what it receives
        // into the reason string for the second cancel request.
        dialog.setCancelListener(textInputView,true);

        String feeStr = "￥" + fee;
        String content = "本单需支付"+feeStr+"元取消费用";
        SpannableStringBuilder weinText = new SpannableStringBuilder(content);
        // The span runs from the end of the fixed prefix to the end of prefix plus fee. For
        // example, fee "12.5" gives feeStr "￥12.5", so the span covers positions 5 to 10, the
        // currency sign and the amount.
        weinText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7a21")),"本单需支付".length(),("本单需支付" + feeStr).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        dialog.showDownWain(weinText);
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object select) {

            }

            @Override
            public void cancelDialogAction(Object cancel) {
                cancelOrder(true,StringUtils2.valueOf(cancel));
            }
        });
    }

    /**
     * 再次预约
     */
    private void reRentCar(){
        // Fetches the original request details by order id and tenant and opens the rental screen
        // with them. Nothing happens on failure.
        loadDialog.show();
        ApiClient.getModuleApi().getCarRequestInfo(orderInfo.getId(),orderInfo.getTenantId())
                .compose(new ResultTransformer<RequestInfoBean>())
                .subscribe(getSubscriber(new ResultCallback<RequestInfoBean>(){
                    @Override
                    public void onSuccess(RequestInfoBean bean) {
                        startRent(bean);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable throwable) {

                    }

                    private void startRent(RequestInfoBean reRentBean){
                        CarRentalActivity.start(CarOrderDetailActivity.this,null,reRentBean);
                    }
                }));
    }

    //----------------提交 同意 拒绝 驳回 请求----------------
    /**
     * 提交
     */
    private void submitApprove(){
        // Notify and free-flow data are sent only when the flow shows those sections. Each getter
        // also returns null when its view was never created.
        String notifyData = flowInfo.isDisplayNotify() ? getNotifyJson() : null;
        String freeData = flowInfo.isDisplayFreeApprove() ? getFreeApproveJson() : null;
        handleResult(ApiClient.getModuleApi().submitCarOrder(orderInfo.getMainId(),flowInfo.getpId(),freeData,notifyData, null, null));
    }

    /**
     * 通过
     */
    private void approveOrder(){
        String notifyData = flowInfo.isDisplayNotify() ? getNotifyJson() : null;
        String freeData = flowInfo.isDisplayFreeApprove() ? getFreeApproveJson() : null;
        // Unlike submit and reject, approve also sends the memo/attachment JSON built around the
        // signature URL, if there is one.
        String attachmentJson = getAttachmentJson(attachmentUrl);
        handleResult(ApiClient.getModuleApi().approveCarOrder(orderInfo.getMainId(),flowInfo.getpId(),freeData,notifyData,attachmentJson, null, null));
    }

    /**
     * 不通过/退回
     */
    @Override
    public void onReject(String nodeId, String userId, String reason) {
        String notifyData = flowInfo.isDisplayNotify() ? getNotifyJson() : null;
        String freeData = flowInfo.isDisplayFreeApprove() ? getFreeApproveJson() : null;
        // The reason from the reject dialog goes with the same free-flow and notify data that
        // submit uses.
        handleResult(ApiClient.getModuleApi().rejectCarOrder(orderInfo.getMainId(),flowInfo.getpId(),freeData,notifyData,reason, null, null));
    }

    /**
     * 第一次分配
     */
    private void distributeFirst(String distrNodeId){
        String attachmentJson = getAttachmentJson(attachmentUrl);
        // The first assignment sends the assignment screen's data in the node-id position,
        // together with the attachment JSON.
        handleResult(ApiClient.getModuleApi().distributeFlow(orderInfo.getMainId(),flowInfo.getpId(),distrNodeId, attachmentJson));
    }

    /**
     * 第二次分配
     */
    private void distributeNext(String data){
        String notifyData = flowInfo.isDisplayNotify() ? getNotifyJson() : null;
        // The later assignment goes through the account API with only pId, the data and the notify
        // JSON, with no order id or attachment.
        handleResult(ApiClient.getAccountApi().distributeProcess(flowInfo.getpId(),data,notifyData ));
    }

    /**
     * 加签按钮回调（由AddSingDialog回调）
     */
    @Override
    public void onSelect(String type) {

        // Any type other than "actor", including null, is treated as free signing and uses a
        // single-select picker. Both routes return under request 5001.
        if (type!= null && "actor".equals(type)) { //选人
            SelectPersonOptions personOptions = new SelectPersonOptions.Builder().build();
            addSignType = AddSignType.ACTOR;
            AddSignOldActivity.start(this,orderDetail.getOrderInfo().getId(),addSignType,personOptions, 5001);
        }
        else { //自由加签
            SelectPersonOptions personOptions = new SelectPersonOptions.Builder().isSingleSelect(true).build();
            addSignType = AddSignType.MAKER;
            AddSignOldActivity.start(this,orderDetail.getOrderInfo().getId(),addSignType,personOptions, 5001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. super is called afterwards for every result.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case 10011: //自由节点选中人员
                    List<PersonBean> personBeans = (List<PersonBean>)data.getSerializableExtra("extra_select_person");
                    freeApproveView.addPersons(personBeans);
                    break;
                case 10012: //签字界面返回
                    attachmentPath = data.getStringExtra("path");
                    attachmentUrl = data.getStringExtra("url");
                    //显示图片备注
                    attachmentView.showSignPic(attachmentPath);
                    // The flow buttons are made visible again if they are not currently shown.
                    if (!operaBtnView.isShown()){
                        operaBtnView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 10013: //处理抄送人选人结果
                    List<PersonBean> persons = (List<PersonBean>)data.getSerializableExtra("extra_select_person");
                    setNoticePersons(persons);
                    break;
                case 5001: //从加签那里返回
                    String jsonStr = data.getStringExtra("data");
                    // A missing or empty selection ends here without a request.
                    if (jsonStr == null || "".equals(jsonStr)) {
                        break;
                    }
                    String attachmentJson = getAttachmentJson(attachmentUrl);
                    handleResult(ApiClient.getModuleApi().addSignFlow(orderInfo.getMainId(),flowInfo.getpId(),jsonStr,attachmentJson));
                    break;
                case 5002: //从分配那里返回
                    String dataJsonStr = data.getStringExtra("data");
                    // isFirst defaults to true when the result does not carry it, which routes to
                    // distributeFirst.
                    boolean isFirst = data.getBooleanExtra("isFirst",true);
                    if (isFirst) {
                        distributeFirst(dataJsonStr);
                    }
                    else {
                        distributeNext(dataJsonStr);
                    }
                    break;
                case complainRequestCode: //投诉用车
                    // Only the local flag changes. The detail is not reloaded after a complaint.
                    orderInfo.setComplaintFlag("0");
                    break;
                case 1005: //选择了数据共享选人返回的结果
                    //调用共享接口
                    List<PersonBean> sharePersons = (List<PersonBean>) data.getSerializableExtra("extra_select_person");
                    // Ids are joined with commas and no trailing separator. For example, ids 7, 9
                    // and 12 become "7,9,12". An empty or null selection sends nothing.
                    if (sharePersons != null && sharePersons.size() > 0) {
                        StringBuilder personIdStr = new StringBuilder();
                        for (int i = 0; i < sharePersons.size(); i++) {
                            personIdStr.append(sharePersons.get(i).getId());
                            if (i != sharePersons.size() - 1) {
                                personIdStr.append(",");
                            }
                        }

                        shareOrder(orderInfo.getId(), personIdStr.toString());
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //-------------抄送人相关
    /**
     * 将抄送人列表加入到抄送view
     * @param noticePersons 抄送人列表
     */
    public void setNoticePersons(List<PersonBean> noticePersons){
        // Each person's id, name and logo are copied into a new notice bean, and the whole batch
        // is added to the notice view in one call.
        if (noticeView == null){
            return;
        }
        List<BillNoticeBean> noticeBeans = new ArrayList<BillNoticeBean>();
        for (PersonBean person : noticePersons) {
            BillNoticeBean temp = new BillNoticeBean("file");
            temp.setId(person.getId());
            temp.setName(person.getName());
            temp.setUserLogo(person.getUserLogo());
            noticeBeans.add(temp);
        }
        noticeView.addNotices(noticeBeans);
    }

    /**
     * 获取自由节点Json参数
     * @return 返回{@link FreeApproveView#getCustomListJsonStr()}
     */
    public String getFreeApproveJson(){
        return freeApproveView != null ? freeApproveView.getCustomListJsonStr() : null;
    }

    /**
     * 获取抄送节点参数
     * @return 返回{@link BillNoticeView#getUploadData()}
     */
    public String getNotifyJson(){
        return noticeView != null ? noticeView.getUploadData() : null;
    }

    /**
     * 获取审核时窗口最外侧附件json参数
     * @param imgPath 图片路径
     * @return 返回{@link ApproveMemoView#getMemoText(String)}
     */
    public String getAttachmentJson(String imgPath){
        // Unlike the two getters above, this returns an empty string rather than null when its
        // view is absent.
        return attachmentView != null ? attachmentView.getMemoText(imgPath) : "";
    }

    /**
     * 对服务器返回的数据进行相应的处理
     */
    private void handleResult(Observable ob){
        // Shared tail of the flow actions. A null observable is ignored. Any success, whatever the
        // map holds, broadcasts the refresh and shows the success prompt. Failures and errors show
        // nothing here.
        if (ob == null) {
            return;
        }
        showLoadDialog(OperationState.PROCESS);
        ob.compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> t) {
                        onResult(t);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable throwable) {

                    }

                    private void onResult(Map<String, String> result){
                        showSuccessAndRefresh();
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded button menu, then closes an open drawer, and only then
        // leaves the screen. The null checks cover a press before a load has bound operaBtnView.
        if (operaBtnView != null && operaBtnView.isExpanded()){
            operaBtnView.closeOperaMenu();
        }
        else if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)){ //右侧菜单是否处于打开状态
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        else {
            super.onBackPressed();
        }
    }

    //------------------其它辅助方法--------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showSuccessAndRefresh(){
        // Posts one event carrying four menu types, then shows the process success prompt.
        EventBus.getInstance().post(new EventMessage(MainMenuType.TRIP_ORDER,MainMenuType.UNREAD_NOTICES,MainMenuType.BILL_PEND,MainMenuType.TRIP_BOOK));
        promptDialog.successActivity(OperationState.PROCESS.getSuccessMessage());
    }

    //-------------------引导页显示相关-------------------------------------------------
    @Override
    public void guideAction(View view) {
        // Acts only while the button view is visible. The preference flag is set before the guide
        // is shown.
        if (operaBtnView.getVisibility() == View.VISIBLE) {
            SharedPrefsUtil.setFlag("bill_operate_guide");
            showGuideView(view);
        }
    }

    public void showGuideView(View view) {
        new com.app.hubert.guide.model.HighlightOptions.Builder().setRelativeGuide(new com.app.hubert.guide.model.RelativeGuide(R.layout.view_guide_arc_menu, Gravity.TOP) {}).build();
        // alwaysShow(true) shows the page on every call under this label. When the page is
        // removed, the listener chains straight into the side-swipe guide.
        com.app.hubert.guide.NewbieGuide.with(this).setLabel("billActivity").alwaysShow(true)
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller guideController) {
                    }

                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller guideController) {
                        showSideGuide();
                    }
                })
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLight(view, com.app.hubert.guide.model.HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.view_guide_arc_menu)
                        .setEverywhereCancelable(true)).show();
        // Called with the same key that guideAction wrote to preferences.
        GuideUtils.fetchUserGuides("bill_operate_guide");
    }

    public void showSideGuide() {
        // Second guide page, shown only after the highlight page from showGuideView is removed. It
        // also uses alwaysShow and can be dismissed by tapping anywhere.
        com.app.hubert.guide.NewbieGuide.with(this).setLabel("billSide").alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .setLayoutRes(R.layout.view_guide_left_slide)
                        .setEverywhereCancelable(true)).show();
    }

}
