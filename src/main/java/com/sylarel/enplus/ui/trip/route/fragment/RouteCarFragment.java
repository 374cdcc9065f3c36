/*
 * Shows one car-use node of a trip and lets its creator act on it. The route bean arrives through
 * the fragment arguments in onCreate, and initView then fills the date, status, places, price,
 * flight, order, passenger, memo, driver, share and change-info sections, with what is visible
 * chosen by status codes and the creator flag. A single onClick sends each tap to driver location,
 * calling, the operation button, evaluation, complaint, or the change-info and price-detail
 * toggles. Network calls show loadDialog, then go through ApiClient, ResultTransformer and the
 * base getSubscriber; their results open dialogs or activities, or update flags on carRoute.
 * Cancelling takes two steps: an unconfirmed request may return a cost, and the fee dialog then
 * sends a confirmed request with a reason.
 */
package com.sylarel.enplus.ui.trip.route.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.RouteIdEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.pub.BillOperaAction;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.company_circle.widget.span.ColorClickableSpan;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarRentalActivity;
import com.sylarel.enplus.ui.trip.car_rental.activity.DriverLocationActivity;
import com.sylarel.enplus.ui.trip.car_rental.bean.RequestInfoBean;
import com.sylarel.enplus.ui.trip.route.adapter.CarPriceAdapter;
import com.sylarel.enplus.ui.trip.route.adapter.ChangeInfoAdapter;
import com.sylarel.enplus.ui.trip.route.activity.CarComplainActivity;
import com.sylarel.enplus.ui.trip.route.activity.CarComplainDetailActivity;
import com.sylarel.enplus.ui.trip.route.bean.CarPriceBean;
import com.sylarel.enplus.ui.trip.route.bean.CarRouteBean;
import com.sylarel.enplus.ui.trip.route.bean.ChangeInfosBean;
import com.sylarel.enplus.ui.trip.route.customview.CarJudgementDialog;
import com.sylarel.enplus.ui.trip.route.customview.TextInputView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用车
 */
public class RouteCarFragment extends RouteShareFragment implements CarJudgementDialog.JudgementListener {

    @BindView(R.id.route_car_name)
    TextView nameTv;
    @BindView(R.id.iv_driver_head)
    ImageView ivDriverHead;
    @BindView(R.id.tv_driver_name)
    TextView tvDriverName;
    @BindView(R.id.tv_driver_carno)
    TextView tvDriverCarno;
    @BindView(R.id.tv_driver_cartype)
    TextView tvDriverCartype;
    @BindView(R.id.view_line1)
    View line1;

    @BindView(R.id.tv_order_id)
    TextView orderIdTv;
    @BindView(R.id.view_line5)
    View line5;
    @BindView(R.id.tv_passenger_icon)
    ImageView passengerIcon;
    @BindView(R.id.tv_passenger)
    TextView tvPassenger;
    @BindView(R.id.view_line6)
    View line6;
    // 尊前备注
    @BindView(R.id.airplane_memo_iv)
    ImageView memoIv;
    @BindView(R.id.tv_stand_memo)
    TextView tvStandMemo;
    @BindView(R.id.view_line7)
    View line7;
    @BindView(R.id.btn_didi_operation)
    Button mButton;
    @BindView(R.id.tv_service_phone)
    TextView tvServicePhone;
    @BindView(R.id.view_line8)
    View line8;
    //客服
    @BindView(R.id.layout_service)
    LinearLayout serviceLayout;
    //出行时间
    @BindView(R.id.tv_didi_date)
    TextView tvDate;
    @BindView(R.id.tv_order_layout)
    LinearLayout orderLayout;

    //星期
    @BindView(R.id.tv_didi_week)
    TextView tvWeek;
    //订单状态
    @BindView(R.id.tv_didi_status)
    TextView tvStatus;
    //出发地
    @BindView(R.id.tv_didi_go)
    TextView tvGo;
    @BindView(R.id.tv_didi_go_name)
    TextView goNameTv;
    //出发时间
    @BindView(R.id.tv_didi_time)
    TextView tvTime;
    //目的地
    @BindView(R.id.tv_didi_arrival)
    TextView tvArrival;
    @BindView(R.id.tv_didi_arrival_name)
    TextView arrivalNameTv;
    //价格
    @BindView(R.id.tv_didi_price)
    TextView tvPrice;
    //描述
    @BindView(R.id.layout_didi_price_flag)
    TextView priceTagTv;
    @BindView(R.id.layout_didi_price_title)
    TextView priceTitleTv;
    @BindView(R.id.iv_didi_price_iv)
    ImageView ivDidiPrice;
    //价格详情
    @BindView(R.id.lv_price_detail)
    ListView lvPriceDetail;
    @BindView(R.id.layout_price_detail)
    LinearLayout layoutPriceDetail;
    @BindView(R.id.view_line2)
    View line2;

    @BindView(R.id.change_info_title_layout)
    RelativeLayout changeInfoTitleLayout;
    @BindView(R.id.change_info_title_iv)
    ImageView changeInfoTitleIv;
    @BindView(R.id.change_info_line_view)
    View lineView;
    @BindView(R.id.change_info_content_lv)
    ListView changeInfoContentLv;
    @BindView(R.id.space_view)
    View spaceView;

    @BindView(R.id.layout_stand_memo)
    RelativeLayout layoutStandMemo;

    @BindView(R.id.layout_reservation_info)
    LinearLayout layoutReservationInfo;
    @BindView(R.id.tv_reservation_type)
    TextView tvReservationType;
    @BindView(R.id.tv_reservation_date)
    TextView tvReservationDate;
    @BindView(R.id.view_line3)
    View line3;

    @BindView(R.id.layout_car_info)
    LinearLayout layoutCarInfo;
    @BindView(R.id.view_line4)
    View line4;

    @BindView(R.id.tv_evaluation)
    TextView evaluationTv;
    @BindView(R.id.view_line9)
    View line9;
    @BindView(R.id.tv_complaint)
    TextView complaintTv;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.iv_call)
    ImageView ivCall;

    @BindView(R.id.route_car_change_title)
    TextView changeTitleTv;
    @BindView(R.id.route_car_change_retitle)
    TextView changeRetitleTv;

    @BindView(R.id.tv_reservation_reason)
    TextView tvReservationReason;
    @BindView(R.id.tv_reservation_status)
    TextView tvReservationStatus;

    @BindView(R.id.tv_flight_layout)
    LinearLayout flightLayout;
    @BindView(R.id.arrow_right_flight_icon)
    ImageView flightIcon;
    @BindView(R.id.tv_flight_no)
    TextView tvFlightNo;

    @BindView(R.id.user_info_icon)
    ImageView userInfoIcon;
    @BindView(R.id.user_info_tv)
    TextView userInfoTv;

    @BindView(R.id.tv_share_person_flag)
    TextView shareFlag;
    @BindView(R.id.tv_share_person)
    TextView tvShare;
    @BindView(R.id.layout_route_node_share)
    LinearLayout layoutShare;


    /**
     * Set once in onCreate from the "data" argument. Nearly every method reads it, and initView,
     * onActivityResult and onSubmit also change it: they add change infos, the complaint flag and
     * the comment flag.
     */
    private CarRouteBean carRoute;

    /**
     * Stays null until a price fetch returns a non-empty list. The price click uses null to choose
     * between fetching and toggling, so an empty result means the next tap fetches again.
     */
    List<CarPriceBean> priceDetailList;
    CarPriceAdapter priceAdapter;

    /**
     * Passed to CarComplainActivity as the request code. onActivityResult matches the literal 1001
     * rather than this field, so the two must be kept equal.
     */
    private final int requestCode = 1001;

    /**
     * Stores the bean under the key "data", which onCreate reads back, so the fragment should be
     * created through this method.
     */
    public static RouteCarFragment newInstance(CarRouteBean carRoute) {
        RouteCarFragment fragment = new RouteCarFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", carRoute);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on arguments set by newInstance; any other way of building the fragment
        // leaves getArguments without the bean.
        carRoute = getArguments().getParcelable("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_route_car, null);
        // Binding fills every @BindView field before the skin is applied to the same inflated
        // tree, and initView depends on those fields.
        ButterKnife.bind(this, v);
        SkinHelper.applySkinToViews(v);
        return v;
    }

    @Override
    public void initView() {
        // The order status and the trip status are the two codes that decide the button label,
        // which sections appear and whether synthetic change entries are added.
        String status = carRoute.getStatus();
        String tripStatus = carRoute.getTripstatus();

        // The departure time is parsed once and shown three ways: as "MM月dd日", as the weekday
        // name, and as "HH:mm".
        Date date = DateUtils.parseDateTime(carRoute.getDepartureTime());
        tvDate.setText(DateUtils.formatDate(date, "MM月dd日"));
        tvWeek.setText(DateUtils.weekdayName(date));
        tvStatus.setText(BillOperaAction.getNodeStatusCh(carRoute.getTripstatus(), carRoute.getApprovalPassFlag(), status));
        // The background is looked up from the status text just shown, so it must follow the
        // setText above; changing a status label can also change its background.
        tvStatus.setBackground(ContextCompat.getDrawable(getContext(), StatusColorMapper.getStatusBackground(StringUtils2.toText(tvStatus.getText()))));
        tvGo.setText(carRoute.getStartName());
        tvTime.setText(DateUtils.formatDate(date, "HH:mm"));
        tvArrival.setText(carRoute.getEndName());

        tvPrice.setText(DecimalUtils.formatAmountString(carRoute.getTotalAmount()));
        // The price-detail arrow stays only when the status is "004" and the car type is not "1".
        // The layout_didi_price click checks the same condition, so the two must change together.
        if ((!"004".equals(carRoute.getStatus())) || "1".equals(carRoute.getCarType())) {
            //不显示查看详情
            ivDidiPrice.setVisibility(View.GONE);
        }

        //航班号
        String flightNo = carRoute.getFlightNo();
        String address = carRoute.getFlightAddress();
        if (!TextUtils.isEmpty(flightNo) && !TextUtils.isEmpty(address)) {
            // The flight address is split on commas, and its first two parts become "from→to". For
            // example, flight "AB12" with address "X,Y,Z" shows "AB12 X→Y". With fewer than two
            // parts, the flight row is left untouched.
            String[] split = address.split(",");
            if (split != null && split.length >= 2) {
                flightLayout.setVisibility(View.VISIBLE);
                tvFlightNo.setText(carRoute.getFlightNo() + " " + split[0] + "→" + split[1]);

            }
        }

        //订单号
        if(!"".equals(carRoute.getOrderId())){
            orderLayout.setVisibility(View.VISIBLE);
            orderIdTv.setText(carRoute.getOrderId());
        }

        tvPassenger.setText(carRoute.getPassengerName());

        String standardMemo = carRoute.getStandardMemo();
        // The memo row appears only for a non-empty standard memo.
        if (!TextUtils.isEmpty(standardMemo)) {
            layoutStandMemo.setVisibility(View.VISIBLE);
            tvStandMemo.setText(standardMemo);
        }

        // Only the creator of the node gets the operation button; everyone else sees it hidden.
        // onClick tells the actions apart by the label set here, so these strings must match the
        // ones compared there.
        if (carRoute.isCreatePerson()) {
            // Status "002" gets the cancel label when the trip status is "002" through "005" or is
            // empty.
            if (status.equals("002") && ( ("002".equals(tripStatus) || "003".equals(tripStatus) || "004".equals(tripStatus) || "005".equals(tripStatus)) || TextUtils.isEmpty(tripStatus) )) {
                mButton.setText("取消用车");
                // Without an order id, the button still says cancel but is disabled, so no cancel
                // request can be sent.
                if (!carRoute.isHasOrderId()) {
                    //没有订单号时将操作按钮置灰
                    mButton.setEnabled(false);
                }
            } else if (status.equals("003")) {
                mButton.setText("取消用车");
            } else if (status.equals("001")) {
                mButton.setText("再次预约");
            } else if (status.equals("015")){
                mButton.setText("投诉");
            }else if (status.equals("004")) {
                mButton.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.VISIBLE);
            } else {
                //其他状态隐藏
                mButton.setVisibility(View.GONE);
            }
        } else {
            mButton.setVisibility(View.GONE);
        }

        // The driver and car block is shown only for statuses "003", "004" and "015".
        if (status.equals("003")||status.equals("004")||status.equals("015")) {
            showCarInfo();
        }

        // A failed booking becomes an extra change entry with status "010", the fail time and the
        // fail reason under a "失败事由:" title. It is appended to the bean's own list, so each run of
        // initView appends one more.
        if (status.equals("001")) {
            //预定失败 ，根据status当做一条信动变更信息处理

            ChangeInfosBean bean = new ChangeInfosBean();
            bean.setCreateTime(carRoute.getFailTime());
            bean.setChangeResult(carRoute.getFailReason());
            bean.setChangeResultTitle("失败事由:");
            bean.setChangeStatus("010");
            List<ChangeInfosBean> changeInfos = carRoute.getChangeInfos();
            if (changeInfos == null) {
                changeInfos = new ArrayList<>();
            }
            changeInfos.add(bean);
            carRoute.setChangeInfos(changeInfos);

        }else if (status.equals("006")&&!TextUtils.isEmpty(carRoute.getFailReason())){
            ChangeInfosBean bean = new ChangeInfosBean();
            bean.setCreateTime(carRoute.getFailTime());
            bean.setChangeReason(carRoute.getFailReason());
            bean.setChangeStatus("011");
            List<ChangeInfosBean> changeInfos = carRoute.getChangeInfos();
            if (changeInfos == null) {
                changeInfos = new ArrayList<>();
            }
            changeInfos.add(bean);
            carRoute.setChangeInfos(changeInfos);
        }
        // The reservation-info block is always hidden here, whatever the status.
        layoutReservationInfo.setVisibility(View.GONE);
        //是否有共享同行人
            boolean hasSharePerson = carRoute.hasSharePerson();
            if (hasSharePerson) {
                layoutShare.setVisibility(View.VISIBLE);

                // Builds "由" + names joined by "、" + "共享". For example, users A, B and C give
                // "由A、B、C共享". This relies on getShareUserList being non-null whenever
                // hasSharePerson is true.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("由");
                for (int i = 0; i < carRoute.getShareUserList().size(); i++){
                    stringBuilder.append(carRoute.getShareUserList().get(i).getName());
                    if (i != carRoute.getShareUserList().size() - 1){
                        stringBuilder.append("、");
                    }
                }
                stringBuilder.append("共享");
                tvShare.setText(stringBuilder.toString());
            }else {
                layoutShare.setVisibility(View.GONE);
            }

        //改签信息
        if (carRoute.getChangeInfos() == null || carRoute.getChangeInfos().size() <= 0) {
            changeInfoTitleLayout.setVisibility(View.GONE);
        } else {
            changeInfoTitleLayout.setVisibility(View.VISIBLE);

            ChangeInfoAdapter changeInfoAdapter = new ChangeInfoAdapter(getContext(), carRoute.getChangeInfos());
            changeInfoContentLv.setAdapter(changeInfoAdapter);
        }

    }

    /**
     * Fills the driver block: the avatar loads with a default mipmap, and the plate row is hidden
     * when the card is an empty string.
     */
    private void showCarInfo() {
        layoutCarInfo.setVisibility(View.VISIBLE);

        GlideImageUtils.loadImageWithTag(getContext(), carRoute.getDriverAvatar(), R.mipmap.a00_03_yongchemoren, ivDriverHead);
        tvDriverName.setText(carRoute.getDriverName());

        if ("".equals(carRoute.getDriverCard())) {
            tvDriverCarno.setVisibility(View.GONE);
        } else {
            tvDriverCarno.setText(carRoute.getDriverCard());
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Builds "level-cartype" and adds "-color" only for a non-empty color. For example, level
        // L, type T and color C give "L-T-C".
        stringBuilder.append(carRoute.getRequireLevelStr()).append("-").append(carRoute.getDriverCarType());
        if (!"".equals(carRoute.getDriverCarColor())) {
            stringBuilder.append("-").append(carRoute.getDriverCarColor());
        }
        tvDriverCartype.setText(stringBuilder.toString());

        // The live-location icon appears only when the status is "003" and both type and car type
        // are "0".
        if ("003".equals(carRoute.getStatus()) && "0".equals(carRoute.getType()) && "0".equals(carRoute.getCarType())) {
            ivLocation.setVisibility(View.VISIBLE);
        }
    }


    /**
     * One handler serves every clickable view listed in the annotation and dispatches on the view
     * id.
     */
    @OnClick({R.id.iv_location, R.id.iv_call, R.id.btn_didi_operation, R.id.tv_evaluation, R.id.tv_complaint, R.id.change_info_title_layout, R.id.layout_didi_price})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                DriverLocationActivity.start(getContext(), carRoute.getOrderId(), carRoute.getTripId(), carRoute.getTenantId());
                break;
            case R.id.iv_call:
                String driverPhone = carRoute.getDriverPhone();
                // An empty driver phone skips the call.
                if (!driverPhone.equals("")) {
                    PhoneUtils.callPhone(getActivity(), driverPhone);
                }
                break;
            case R.id.btn_didi_operation:
                // The action is chosen by the button's label: "取消用车" opens the cancel dialog, "投诉"
                // opens the complaint flow, and any other visible label (initView sets "再次预约")
                // starts a new reservation.
                if (mButton.getText().toString().equals("取消用车")) {
                    showCancelDialog();
                } else {
                    if(mButton.getText().toString().equals("投诉")){//投诉
                        openComplaint();
                    } else {
                        //重新预定
                        reserveCarRental();
                    }
                }
                break;
            case R.id.tv_evaluation:
                //评价
                showEvaluateDialog();
                break;
            case R.id.tv_complaint:
                //投诉
                openComplaint();
                break;
            case R.id.change_info_title_layout:
                // isShown decides the toggle: the list and its divider are hidden or shown
                // together, and the arrow icon is swapped to match.
                if (changeInfoContentLv.isShown()) {
                    changeInfoContentLv.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    changeInfoTitleIv.setImageResource(R.mipmap.a00_04_xx);
                } else {
                    changeInfoContentLv.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    changeInfoTitleIv.setImageResource(R.mipmap.a00_04_xs);
                }
                break;
            case R.id.layout_didi_price:
                // This is the same gate as the arrow in initView; other statuses and car type "1"
                // ignore the tap.
                if(!"004".equals(carRoute.getStatus()) || "1".equals(carRoute.getCarType())){
                    break;
                }
                // The first tap fetches the details, and showPriceDetail opens them. Later taps
                // only toggle the loaded layout and swap the arrow icon.
                if (priceDetailList == null) {
                    loadPriceDetail();
                } else {
                    if (layoutPriceDetail.isShown()) {
                        layoutPriceDetail.setVisibility(View.GONE);
                        ivDidiPrice.setImageResource(R.mipmap.a00_04_xxx);
                    } else {
                        layoutPriceDetail.setVisibility(View.VISIBLE);
                        ivDidiPrice.setImageResource(R.mipmap.a00_04_xsx);
                    }
                }
                break;
        }
    }

    /**
     * 显示评价对话框
     */
    private void showEvaluateDialog() {
        // If a judgement already exists, its details are fetched and shown in the dialog.
        // Otherwise an empty dialog (null details) is opened. Both dialogs use this fragment as
        // listener, so a submit reaches onSubmit.
        if (carRoute.isHasJudgement()) {
            // 已经评价，获取评价详情
            loadDialog.show();
            ApiClient.getModuleApi().getCarJudgement(carRoute.getOrderId(), carRoute.getId())
                    .compose(new ResultTransformer<Map<String, String>>())
                    .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                        @Override
                        public void onSuccess(Map<String, String> data) {
                            showJudgementDialog(data);
                        }

                        @Override
                        public void onFailed(int type, String error) {

                        }

                        @Override
                        public void onError(int type, Throwable e) {

                        }
                    }));
        } else {
            // 未评价，显示评价页面
            CarJudgementDialog dialog = new CarJudgementDialog(getContext(), null);
            dialog.setListener(this);
            dialog.show();
        }
    }

    /**
     * Opens the judgement dialog filled with the fetched map and routes any submission to
     * onSubmit.
     */
    private void showJudgementDialog(Map<String, String> judgementDetail) {
        CarJudgementDialog dialog = new CarJudgementDialog(getContext(), judgementDetail);
        dialog.setListener(this);
        dialog.show();
    }

    /**
     * An existing complaint opens its detail page. Otherwise the complaint page is started for a
     * result, so onActivityResult can update the complaint flag.
     */
    private void openComplaint() {
       if(carRoute.isHasComplain()){
           //已投诉，显示投诉详情
           CarComplainDetailActivity.start(getActivity(), carRoute.getOrderId(), carRoute.getId());
       }else {
           CarComplainActivity.start(getActivity(), carRoute.getOrderId(), carRoute.getId(), requestCode);
       }

    }

    /**
     * 加载订单价格明细
     */
    private void loadPriceDetail() {
        loadDialog.show();
        // The details are fetched by order id and trip id; failures and errors leave the layout
        // unchanged.
        ApiClient.getModuleApi().getCarPriceDetail(carRoute.getOrderId(), carRoute.getTripId())
                .compose(new ResultTransformer<List<CarPriceBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<CarPriceBean>>() {
                    @Override
                    public void onSuccess(List<CarPriceBean> data) {
                        showPriceDetail(data);
                    }

                    @Override
                    public void onFailed(int type, String error) {

                    }

                    @Override
                    public void onError(int type, Throwable e) {

                    }
                }));
    }

    /**
     * A null or empty list changes nothing and leaves priceDetailList null. A non-empty list is
     * cached, bound to the list view, and followed by the feedback line with a callable number.
     */
    private void showPriceDetail(List<CarPriceBean> data) {
        if (data != null && !data.isEmpty()) {
            layoutPriceDetail.setVisibility(View.VISIBLE);
            ivDidiPrice.setImageResource(R.mipmap.a00_04_xsx);

            priceDetailList = data;
            // The adapter gets a skin attribute string for its text color.
            priceAdapter = new CarPriceAdapter(getContext(), priceDetailList, "skin:Z17:textColor");
            lvPriceDetail.setAdapter(priceAdapter);

            String servicePhone = "400-000-0000";
            SpannableStringBuilder span = new SpannableStringBuilder();
            // The line reads "※若您的车费有误，可拨打{number}进行反馈", with only the number clickable.
            // LinkMovementMethod is needed for the clickable span to receive taps.
            span.append("※若您的车费有误，可拨打").append(makeClickablePhone(servicePhone)).append("进行反馈");
            tvServicePhone.setMovementMethod(LinkMovementMethod.getInstance());
            tvServicePhone.setText(span);
        }
    }

    @NonNull
    private SpannableString makeClickablePhone(final String phone) {
        SpannableString spannableString = new SpannableString(phone);
        spannableString.setSpan(new ColorClickableSpan(getResources().getColor(R.color.blue)) {
            @Override
            public void onClick(View widget) {
                PhoneUtils.callPhone(getContext(), phone);
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    carRoute.setComplaintFlag("0");
                    break;
            }
        }
    }

    /**
     * This is a plain confirm dialog with no input. The request is sent from cancelDialogAction,
     * and sureDialogAction does nothing.
     */
    private void showCancelDialog() {
        BaseCommonDialog baseCommonDialog = new BaseCommonDialog(getContext());
        baseCommonDialog.show();
        baseCommonDialog.canceledOnTouchOutside(false);
        baseCommonDialog.setText("是否取消用车", "否", "是");
        baseCommonDialog.setCancelListener(null, false);
        baseCommonDialog.setSureListener(null, false);
        baseCommonDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object o) {

            }

            @Override
            public void cancelDialogAction(Object o) {
                //取消用车 向后台发送请求
                cancelOrder(false, "");
            }
        });
    }

    /**
     * Called first with isAffirm false and an empty reason. If the server asks for a fee, it is
     * called again with true and the reason the user typed.
     */
    private void cancelOrder(boolean isAffirm, String reason) {
        loadDialog.showDialog("正在取消...");
        ApiClient.getModuleApi().cancelCarOrder(carRoute.getOrderId(), carRoute.getPassengerPhone(), isAffirm, carRoute.getId(), reason)
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        handleCancelResult(data);
                    }

                    @Override
                    public void onFailed(int type, String error) {

                    }

                    @Override
                    public void onError(int type, Throwable e) {

                    }
                }));
    }

    /**
     * A "cost" key is checked first and leads to the fee dialog. Otherwise "count" equal to "0"
     * reports a failure, and any other count posts the route-id and menu events before the success
     * prompt.
     */
    private void handleCancelResult(Map<String, String> res) {
        String code = res.get("count");
        if (res.containsKey("cost")) {
            // 需要取消费用，弹出对话框输入取消理由
            showCancelFeeDialog(res.get("cost"));
        } else if (code.equals("0")) {
            getBaseActivity().getPromptDialog().fail();
        } else {
            // 订单已取消
            EventBus.getInstance().post(new RouteIdEvent(carRoute.getTripId()));
            EventBus.getInstance().post(new EventMessage(MainMenuType.TRIP_ORDER,MainMenuType.UNREAD_NOTICES,MainMenuType.TRIP_BOOK));

            getBaseActivity().getPromptDialog().successActivity();
        }
    }

    /**
     * Asks for a cancel reason and shows the fee, with the amount colored. For example, amount
     * "12" gives "本单需支付￥12元取消费用", and the span runs from 5, the length of "本单需支付", to 8, covering
     * "￥12".
     */
    private void showCancelFeeDialog(String amount) {
        BaseCommonDialog baseCommonDialog = new BaseCommonDialog(getContext());
        baseCommonDialog.show();
        baseCommonDialog.showTitle("取消事由");
        baseCommonDialog.setText("取消事由", "取消", "确定");

        TextInputView textInputView = new TextInputView(getContext(),"取消事由");
        baseCommonDialog.showSpecialLayout(textInputView);

        baseCommonDialog.setSureListener(null, false);
        // The input view is attached to the cancel listener, and cancelDialogAction turns its
        // argument into text and sends it as the reason in a confirmed cancel.
        baseCommonDialog.setCancelListener(textInputView, true);

        CharSequence chargeAmt = "￥" + amount;
        String text = "本单需支付" + chargeAmt + "元取消费用";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff7a21"));
        int start = "本单需支付".length();
        int end = start + chargeAmt.length();
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        baseCommonDialog.showDownWain(builder);

        baseCommonDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object o) {

            }

            @Override
            public void cancelDialogAction(Object o) {
                //取消订单
                cancelOrder(true, StringUtils2.toText(o));
            }
        });
    }

    /**
     * Fetches the original request by node id and tenant id, then opens CarRentalActivity with the
     * trip id and that data. Failures only print the message.
     */
    private void reserveCarRental() {
        loadDialog.show();
        ApiClient.getModuleApi().getCarRequestInfo(carRoute.getId(), carRoute.getTenantId()).compose(new ResultTransformer<RequestInfoBean>())
                .subscribe(getSubscriber(new ResultCallback<RequestInfoBean>() {
                    @Override
                    public void onSuccess(RequestInfoBean data) {
                        openCarRental(data);
                    }

                    private void openCarRental(RequestInfoBean data) {
                        CarRentalActivity.start(getContext(), carRoute.getTripId(), data);
                    }

                    @Override
                    public void onFailed(int type, String error) {
                        System.out.print(error);
                    }

                    @Override
                    public void onError(int type, Throwable e) {
                        System.out.print(e.toString());
                    }
                }));
    }

    /**
     * False when there is no bean or its status is "000".
     */
    public boolean isValid() {
        return carRoute != null && !"000".equals(carRoute.getStatus());
    }

    @Override
    protected boolean isChatShareOnly() {
        return false;
    }

    /**
     * Shares this node's id with node type "003" and the person ids the base class collected.
     */
    @Override
    protected void onSharePersonsSelected() {
        share(carRoute.getId(), "003", selectedPersonIds);
    }

    /**
     * Builds the share payload. realtimeCar is "1" only for type "0". When the derived status name
     * is "审批中", status is sent as "1000"; otherwise the raw status is sent.
     */
    @Override
    protected Map<String, String> getShareParams() {
        Map<String, String> params = new HashMap<>();
        params.put("shareType", "2");
        params.put("id", carRoute.getId());
        params.put("nodeType", carRoute.getTripNodeType());
        params.put("name", "用车");
        if("0".equals(carRoute.getType())){
            params.put("realtimeCar", "1");
        }
        params.put("tenantId",carRoute.getTenantId());
        String statusName = BillOperaAction.getNodeStatusCh(carRoute.getTripstatus(),carRoute.getApprovalPassFlag(),carRoute.getStatus());
        params.put("statusName",statusName);
        if ("审批中".equals(statusName)){
            params.put("status","1000");
        }else {
            params.put("status", carRoute.getStatus());
        }
        return params;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSubmit(int level, String viewChoice, String memo) {
        loadDialog.show();
        ApiClient.getModuleApi().submitCarJudgement(carRoute.getOrderId(), carRoute.getId(), level, viewChoice, memo)
                .compose(new ResultTransformer<Object>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        showToast("评价成功");
                        carRoute.setCommentFlag("0");
                    }

                    @Override
                    public void onFailed(int type, String error) {

                    }

                    @Override
                    public void onError(int type, Throwable e) {

                    }
                }));
    }
}
