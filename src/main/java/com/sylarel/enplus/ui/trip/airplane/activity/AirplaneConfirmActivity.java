/*
 * Shows the chosen one-way or round-trip flight and cabin, lets the user assemble up to three
 * passengers, and turns them into a booking request. The flight data arrives as a FilghtIntent
 * extra read in initView. initData renders it, preselects the current user when 12 or older, and
 * refreshPrice recomputes totals whenever the passenger list changes. Confirming runs a fixed
 * chain: buildPassengerJson, checkOrder, checkOverProof, an optional over-standard reason dialog,
 * handleRouteBinding, and finally submitBill or linking to an existing trip. The passengers list
 * and the submitJson string are the state shared along this chain and with the adapter and the
 * EventBus listener.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.RouteIdEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideScrollView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.trip.airplane.adapter.TicketPriceAdapter;
import com.sylarel.enplus.ui.trip.airplane.bean.AgeGroupEnum;
import com.sylarel.enplus.ui.trip.airplane.bean.CabinBean;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtIntent;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtType;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightListBean;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightOverProofBean;
import com.sylarel.enplus.ui.trip.airplane.bean.OverProofPerson;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.airplane.bean.TicketInfoBean;
import com.sylarel.enplus.ui.trip.airplane.bean.TicketPriceBean;
import com.sylarel.enplus.ui.trip.airplane.bean.TicketRuleBean;
import com.sylarel.enplus.ui.trip.airplane.passenger.PassengerInfoHolder;
import com.sylarel.enplus.ui.trip.hotel.activity.TripPersonSelectActivity;
import com.sylarel.enplus.ui.trip.route.FlightChangeCallback;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;
import com.sylarel.enplus.ui.trip.route.activity.RelevanceRouteActivity;
import com.sylarel.enplus.ui.trip.route.bean.NodeType;
import com.sylarel.enplus.ui.trip.route.customview.RelevanceRouteDialog;
import com.sylarel.enplus.ui.trip.route.customview.TextInputView;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;
import com.sylarel.enplus.ui.trip.route.util.RouteRequestBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 预定机票
 */
public class AirplaneConfirmActivity extends BaseActivity implements SweepMoveDelegate , FlightChangeCallback,
        RelevanceRouteDialog.RouteChoiceListener {

    @BindView(R.id.airplane_confirm_rule_txt)
    TextView ruleTxt;
    @BindView(R.id.airplane_confirm_price_tag_img)
    ImageView priceTagImg;
    @BindView(R.id.airplane_confirm_price_txt)
    TextView priceTxt;
    @BindView(R.id.airplane_confirm_listview)
    ScrollListView listview;
    @BindView(R.id.airplane_confirm_add_img)
    ImageView addImg;
    @BindView(R.id.airplane_confirm_ticket_price_layout)
    LinearLayout ticketPriceLayout;
    @BindView(R.id.airplane_confirm_ticket_price_lv)
    ScrollListView ticketPriceLv;
    @BindView(R.id.airplane_confirm_sure_btn)
    Button sureBtn;

    //飞机信息部分
    @BindView(R.id.flight_info_go_icon)
    ImageView goArrowIcon;
    @BindView(R.id.flight_info_back_icon)
    ImageView backArrowIcon;
    @BindView(R.id.flight_info_tag_img)
    ImageView tagImg;
    @BindView(R.id.flight_info_date_txt)
    TextView dateTxt;
    @BindView(R.id.flight_info_gotime_txt)
    TextView gotimeTxt;
    @BindView(R.id.flight_info_gocity_txt)
    TextView gocityTxt;
    @BindView(R.id.flight_info_backtime_txt)
    TextView backtimeTxt;
    @BindView(R.id.flight_info_backcity_txt)
    TextView backcityTxt;
    @BindView(R.id.flight_info_duration_txt)
    TextView durationTxt;
    @BindView(R.id.flight_info_goport_txt)
    TextView goportTxt;
    @BindView(R.id.flight_info_backport_txt)
    TextView backportTxt;
    @BindView(R.id.flight_info_name_txt)
    TextView nameTxt;
    @BindView(R.id.flight_info_logo_img)
    ImageView logoImg;
    @BindView(R.id.flight_info_week_txt)
    TextView weekTxt;
    @BindView(R.id.airplane_confirm_backinfo_layout)
    LinearLayout backInfoLayout;
    @BindView(R.id.flight_info_back_date_txt)
    TextView backDateTxt;
    @BindView(R.id.flight_info_back_week_txt)
    TextView backWeekTxt;
    @BindView(R.id.flight_info_back_logo_img)
    ImageView backLogoImg;
    @BindView(R.id.flight_info_back_gocity_txt)
    TextView backGocityTxt;
    @BindView(R.id.flight_info_back_gotime_txt)
    TextView backGotimeTxt;
    @BindView(R.id.flight_info_back_backcity_txt)
    TextView backBackcityTxt;
    @BindView(R.id.flight_info_back_backtime_txt)
    TextView backBacktimeTxt;
    @BindView(R.id.flight_info_back_duration_txt)
    TextView backDurationTxt;
    @BindView(R.id.flight_info_back_name_txt)
    TextView backNameTxt;
    @BindView(R.id.flight_info_back_goport_txt)
    TextView backGoportTxt;
    @BindView(R.id.flight_info_back_backport_txt)
    TextView backBackportTxt;
    @BindView(R.id.flight_info_content)
    LinearLayout contentLayout;
    @BindView(R.id.airplane_confirm_price_layout)
    LinearLayout priceLayout;
    @BindView(R.id.flight_info_scroll)
    SlideScrollView scrollView;

    @BindView(R.id.flight_info_go_more_than_a_day)
    TextView goMoreThanAdayTxt; //去程跨天标识
    @BindView(R.id.flight_info_back_more_than_a_day)
    TextView backMoreThanAdayTxt; //返程跨天标识

    //经停
    @BindView(R.id.airplane_go_stopcity_tv)
    TextView goStopCityTxt;
    @BindView(R.id.airplane_back_stopcity_tv)
    TextView backStopCityTxt;

    /**
     * Drives the passenger list. It reads passengers through PassengerSweepDelegate, so
     * notifyDataSetChanged must follow every change to that list.
     */
    private BaseSweepAdapter sweepAdapter;

    /**
     * Selected flights, cabins, dates and trip type, read once in initView. Most later methods
     * dereference it without a null check.
     */
    private FilghtIntent flightIntent;
    /**
     * Request code for the passenger picker. onActivityResult matches the literal 10001, so the
     * two values must change together.
     */
    private final int requestCode = 10001;
    /**
     * Passengers being booked. The list is read by the sweep delegate, edited in place by the
     * EventBus listener, and capped at three by the picker limit and by refreshPrice hiding the
     * add button.
     */
    private ArrayList<PassengerBean> passengers = new ArrayList<>();
    private ArrayList<PassengerBean> passengerCache = new ArrayList<>();

    /**
     * Built by buildPassengerJson and possibly rewritten by applyOverProofReason. The same string
     * is then sent to the order check, the over-standard check, the save call and the
     * existing-trip screen.
     */
    private String submitJson;//提交订单所需json

    /**
     * Holds one map per passenger per leg, in passenger order with go before back. For example,
     * two passengers on a round trip give four entries: p1 go, p1 back, p2 go, p2 back.
     * applyOverProofReason edits these maps in place.
     */
    private List<Map<String, String>> passengerFlightMaps;//乘机人的行程列表

    /**
     * Kept so onDestroy can unsubscribe the passenger-update listener.
     */
    private Subscription passengerSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_airplane_confirm);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops EventBus from calling back into a destroyed activity.
        if (passengerSubscription != null) {
            passengerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        titlebar.setMainTitle("预订机票");
        // The extra key "data" must match the one the caller puts. A missing extra leaves
        // flightIntent null.
        flightIntent = getIntent().getParcelableExtra("data");

        // Applies the current skin to the confirm button, the flight card and both leg arrow
        // icons.
        SkinHelper.applySkinToViews(sureBtn, contentLayout, goArrowIcon, backArrowIcon);

        // Listens for edited passenger details posted on EventBus and copies name, id type, id
        // number, birthday and mobile onto every list entry with the same userId. An unknown id
        // adds no row, and the adapter is not notified here, so the change shows on the next
        // redraw.
        passengerSubscription = EventBus.getInstance().toObservable(PassengerBean.class).subscribe(new Action1<PassengerBean>() {
            @Override
            public void call(PassengerBean passengerBean) {
                for (int i = 0, size = passengers.size(); i < size; i++) {
                    if (passengers.get(i).getUserId().equals(passengerBean.getUserId())) {

                        passengers.get(i).setName(passengerBean.getName());
                        passengers.get(i).setIdType(passengerBean.getIdType());
                        passengers.get(i).setIdNumber(passengerBean.getIdNumber());
                        passengers.get(i).setBirthDay(passengerBean.getBirthDay());
                        passengers.get(i).setMobile(passengerBean.getMobile());
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();

        // One-way trips hide the return card and fill only the outbound one. Any other type fills
        // both cards from flightIntent.
        if (flightIntent != null) {
            if (flightIntent.getType() == FilghtType.SINGLE) { //只有单程
                backInfoLayout.setVisibility(View.GONE);

                fillGoFlightInfo();

            } else {
                fillGoFlightInfo();
                fillBackFlightInfo();
            }
        }

        // Age is measured at the outbound date. The signed-in user is preselected only when 12 or
        // older; the object added comes from a second call to currentUserPassenger, not the one
        // aged here.
        int age = currentUserPassenger().getAge(flightIntent.getGoDate());

        if (age >= 12) {
            passengers.add(currentUserPassenger());
        }

        // The delegate reads passengers directly for both the count and the rows, so the adapter
        // always shows the live list.
        sweepAdapter = new BaseSweepAdapter(this, this.passengers, new PassengerSweepDelegate());
        // This activity is the move delegate, so onItemClick, onItemLong and operationAction
        // handle the row gestures.
        sweepAdapter.setSweepMoveDelegate(this);
        listview.setAdapter(sweepAdapter);

        refreshPrice();
    }

    /**
     * Adapter delegate with one row type. Every position uses PassengerInfoHolder, and rows are
     * read straight from passengers.
     */
    class PassengerSweepDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return PassengerInfoHolder.class;
        }

        @Override
        public int getDataCount() {
            // A null list counts as zero rows.
            return passengers == null ? 0 : passengers.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder viewHolder) {
            // The holder receives the total passenger count along with the row's passenger.
            viewHolder.refreshView(passengers.get(position), getDataCount());
        }

    }

    @OnClick({R.id.airplane_confirm_rule_txt, R.id.airplane_confirm_price_layout, R.id.airplane_confirm_add_img, R.id.airplane_confirm_sure_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.airplane_confirm_rule_txt:

                showRefundRules();
                break;
            case R.id.airplane_confirm_price_layout:
                // Toggles the per-ticket price breakdown under the total and swaps the arrow image
                // to match.
                if (ticketPriceLayout.getVisibility() == View.VISIBLE) {
                    ticketPriceLayout.setVisibility(View.GONE);
                    priceTagImg.setBackgroundResource(R.mipmap.a00_04_xxx);
                } else {
                    ticketPriceLayout.setVisibility(View.VISIBLE);
                    priceTagImg.setBackgroundResource(R.mipmap.a00_04_xsx);
                }
                break;
            case R.id.airplane_confirm_add_img:
                openPassengerSelect();
                break;
            case R.id.airplane_confirm_sure_btn:
                // An empty list is refused before any request is made. Otherwise the JSON is
                // rebuilt from the current passengers, so each confirmation starts from fresh
                // maps.
                if (passengers == null || passengers.isEmpty()) {
                    this.showToast("请选择乘机人");
                    return;
                }
                buildPassengerJson();
                checkOrder(submitJson);//校验订单
                break;
        }
    }

    /**
     * 选乘机人组件
     */

    private void openPassengerSelect() {
        // The picker allows at most three picks, filters out the user ids already chosen, and
        // receives the current list. Its result comes back in onActivityResult under requestCode.
        SelectPersonOptions selectPersonOptions =
                new SelectPersonOptions.Builder().setTitle("添加乘机人").isDisplayMobile(true)
                        .setSelectType(SelectPersonType.AIRPOT_SELECT).setMaxSelectNum(3).setFilterSelect(joinPassengerIds())
                        .setParams(1001).isShowPost(true).build();
        TripPersonSelectActivity.startForResult(this, selectPersonOptions, passengers, requestCode);
    }

    /**
     * 构建乘机人请求参数
     */

    private void buildPassengerJson() {
        // A new list is created on each call, so any reasons applied during an earlier
        // confirmation attempt are dropped.
        passengerFlightMaps = new ArrayList<>();
        for (PassengerBean passenger : passengers) {
            // The leg tag "go" or "back" selects which flight and cabin RouteRequestBuilder reads.
            // Only GOBACK trips get a back entry.
            Map<String, String> goItemMap = RouteRequestBuilder.buildPassengerItem(flightIntent, "go", passenger);
            Map<String, String> backItemMap = null;
            if (flightIntent.getType() == FilghtType.GOBACK) {
                backItemMap = RouteRequestBuilder.buildPassengerItem(flightIntent, "back", passenger);
            }

            passengerFlightMaps.add(goItemMap);
            if (backItemMap != null) {
                passengerFlightMaps.add(backItemMap);
            }
        }

        // The network calls receive this encoded string, not the maps.
        submitJson = JsonUtils.toUrlEncodedJson(passengerFlightMaps);
    }

    /**
     * 乘机人有超标原因
     */

    private void applyOverProofReason(List<String> standardPersons, String reason) {
        // Each entry in standardPersons is "passengerId,flightNo", for example "u7,F100". Every
        // map whose passengerId and flightNo both match gets the typed reason as standardMemo and
        // standardFlag "001". This requires buildPassengerJson to have run first, since it walks
        // passengerFlightMaps.
        for (Map<String, String> item : passengerFlightMaps) {
            String passengerIdR = item.get("passengerId");
            String flightNoR = item.get("flightNo");
            for (String s : standardPersons) {
                String passengerId;
                String flightNo;
                String[] ids = s.split(",");
                passengerId = ids[0];
                flightNo = ids[1];

                // Maps missing either key never match, so only flagged passenger and flight pairs
                // receive the reason.
                if (passengerIdR != null && flightNoR != null && passengerId != null && flightNo != null && passengerIdR.equals(passengerId) &&
                        flightNoR.equals(flightNo)) {
                    item.put("standardMemo", reason);
                    item.put("standardFlag", "001");
                }
            }
        }
        // Re-encodes the maps so that submitJson carries the reasons into the next request.
        submitJson = JsonUtils.toUrlEncodedJson(passengerFlightMaps);
    }

    /**
     * 退改签规则
     */

    private void showRefundRules() {
        // Builds one TicketInfoBean per leg, with voyageType "1" for outbound and "2" for return.
        // Each carries the carrier, flight, seat code, airports, takeoff time, ticket price and
        // policy source used for the rule lookup.
        List<TicketInfoBean> ticketInfoRes = new ArrayList<>();

        TicketInfoBean goTicket = new TicketInfoBean();
        goTicket.setCarrier(flightIntent.getGoFlight().getCarrier());
        goTicket.setFlightNo(flightIntent.getGoFlight().getFlightNo());
        goTicket.setCabin(flightIntent.getGoCabin().getSeatCode());
        goTicket.setDepAirport(flightIntent.getGoFlight().getDepAirport());
        goTicket.setArrAirport(flightIntent.getGoFlight().getArrAirport());
        goTicket.setTakeoffTime(flightIntent.getGoFlight().getTakeoffTime());
        goTicket.setTicketParPrice(flightIntent.getGoCabin().getTicketPrice());
        goTicket.setPolicySource(flightIntent.getGoCabin().getPolicySource());
        goTicket.setVoyageType("1");
        ticketInfoRes.add(goTicket);

        if (flightIntent.getType() == FilghtType.GOBACK) {//往返

            TicketInfoBean backTicket = new TicketInfoBean();
            backTicket.setCarrier(flightIntent.getBackFlight().getCarrier());
            backTicket.setFlightNo(flightIntent.getBackFlight().getFlightNo());
            backTicket.setCabin(flightIntent.getBackCabin().getSeatCode());
            backTicket.setDepAirport(flightIntent.getBackFlight().getDepAirport());
            backTicket.setArrAirport(flightIntent.getBackFlight().getArrAirport());
            backTicket.setTakeoffTime(flightIntent.getBackFlight().getTakeoffTime());
            backTicket.setTicketParPrice(flightIntent.getBackCabin().getTicketPrice());
            backTicket.setPolicySource(flightIntent.getBackCabin().getPolicySource());
            backTicket.setVoyageType("2");
            ticketInfoRes.add(backTicket);
        }
        // The loading dialog is dismissed before the rules screen opens and in the failure and
        // error callbacks.
        loadDialog.show();
        String ticketInfo = JsonUtils.toUrlEncodedJson(ticketInfoRes);
        ApiClient.getModuleApi().getTicketRules(ticketInfo).compose(new ResultTransformer<>()).subscribe(getSubscriber(new ResultCallback<List<TicketRuleBean>>() {
            @Override
            public void onSuccess(List<TicketRuleBean> data) {
                // When no rules are returned, no rules screen is opened.
                if (data == null || data.isEmpty()) {
                    return;
                }
                if (flightIntent.getType() == FilghtType.SINGLE) {
                    loadDialog.dismiss();
                    RefundRulesActivity.start(AirplaneConfirmActivity.this, data.get(0), null, flightIntent, null);

                } else if (flightIntent.getType() == FilghtType.GOBACK) {
                    TicketRuleBean go, back;

                    // A round trip expects two rules and picks the outbound one by voyageType "1".
                    // For example, data [return, outbound], where data.get(0) has voyageType "2",
                    // yields go = data.get(1) and back = data.get(0).
                    if ("1".equals(data.get(0).getVoyageType())) {//data中记录的去程中的第一条，有可能是返程的。所以要判断一下
                        go = data.get(0);
                        back = data.get(1);

                    } else {
                        go = data.get(1);
                        back = data.get(0);
                    }

                    loadDialog.dismiss();
                    RefundRulesActivity.start(AirplaneConfirmActivity.this, go, null, flightIntent, back);
                }
            }

            @Override
            public void onFailed(int code, String reason) {
                loadDialog.dismiss();
            }

            @Override
            public void onError(int code, Throwable e) {
                loadDialog.dismiss();
            }
        }));
    }


    //提交申请单
    private void submitBill() {
        // The value "EMPAY_ROUTE" is sent as a null route id rather than as an id.
        String routeId = flightIntent.getRouteId();
        if ("EMPAY_ROUTE".equals(routeId)) {
            routeId = null;
        }
        showLoadDialog(OperationState.PROCESS);
        // saveTripNode receives submitJson, which by this point may carry over-standard reasons.
        ApiClient.getModuleApi().saveTripNode(routeId, submitJson).compose(new ResultTransformer<>()).subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                handleBillResult(data);
            }

            private void handleBillResult(Map<String, String> data) {
                closeLoadDialog();

                // A null result shows the prompt dialog's failure state. Otherwise the returned
                // "id" becomes the bill id.
                if (data != null) {
                    String billId = StringUtils2.asString(data.get("id"));

                    // Closes the booking, flight list and cabin list screens on the stack so that
                    // back navigation does not return into the completed booking flow.
                    ActivityStack.getInstance().finishActivityByClass(AirplaneBookActivity.class);
                    ActivityStack.getInstance().finishActivityByClass(FlightListActivity.class);
                    ActivityStack.getInstance().finishActivityByClass(CabinListActivity.class);

                    // 是否来自差旅行程
                    if (flightIntent.isHasRouteId()) {
                        EventBus.getInstance().post(new RouteIdEvent(billId));
                        finish();
                    } else {
                        BillRouteActivity.start(AirplaneConfirmActivity.this, billId);
                        finish();
                    }
                } else {
                    promptDialog.fail();

                }
            }

            @Override
            public void onFailed(int code, String reason) {
                closeLoadDialog();
            }

            @Override
            public void onError(int code, Throwable e) {
                closeLoadDialog();
            }
        }
        ));
    }

    /**
     * 订单校验
     */

    private void checkOrder(String json) {
        // On success the loading dialog is left up while the next step runs. The failure and error
        // callbacks close it.
        loadDialog.showDialog("正在校验...");
        ApiClient.getModuleApi().checkFlightOrder(json).compose(new ResultTransformer<>()).subscribe(getSubscriber(new ResultCallback<String>() {

            @Override
            public void onSuccess(String data) {
                onCheckPassed(data);
            }

            // The returned authorization number is not used. Passing the check only starts the
            // over-standard check with type and node type "000".
            private void onCheckPassed(String authorizeNo) {
                checkOverProof(submitJson, "000", "000"); //提交超标校验,默认为 000
            }

            @Override
            public void onFailed(int code, String reason) {
                closeLoadDialog();
            }

            @Override
            public void onError(int code, Throwable e) {
                closeLoadDialog();
            }
        }));
    }

    /**
     * 调用超标校验接口
     */

    @Override
    public void checkOverProof(String tripNodeList, String type, String tripNodeType) {
        // As an interface override, this can also be called with node lists and codes other than
        // submitJson. Only failure and error close the loading dialog here.
        ApiClient.getModuleApi().getCheckSupplementFlights(tripNodeList, type, tripNodeType).compose(new ResultTransformer<>()).subscribe(getSubscriber(new ResultCallback<List<FlightOverProofBean>>() {
            @Override
            public void onSuccess(List<FlightOverProofBean> data) {
                handleOverProofResult(data);
            }

            private void handleOverProofResult(List<FlightOverProofBean> data) {
                // A null or empty result ends the chain with no further step. The first item with
                // isExcess "000" decides: standardMode "000" rejects the fare with a toast, and
                // any other mode asks for a reason for the persons collected across all items.
                // Route binding runs only when no item exceeds.
                if (data != null && data.size() != 0) {
                    boolean breakFlag = false;
                    for (FlightOverProofBean item : data) {
                        String isExcessR = item.getIsExcess();
                        String standardModeR = item.getStandardMode();
                        if (isExcessR.equals("000")) {
                            if (standardModeR.equals("000")) {
                                showToast("金额超标，请重新选择机票");
                            } else {
                                List<String> standardPersons = collectStandardPersons(data);
                                showOverProofReasonDialog(standardPersons);
                            }
                            breakFlag = true;
                            break;
                        }
                    }

                    if (!breakFlag) {
                        handleRouteBinding();
                    }

                }
            }

            @Override
            public void onFailed(int code, String reason) {
                closeLoadDialog();
            }

            @Override
            public void onError(int code, Throwable e) {
                closeLoadDialog();
            }
        }));
    }

    /**
     * Collects "personId,flightNo" keys for persons with isExcess "000" and standardMode "001";
     * applyOverProofReason later splits these on the comma. For example, person u7 on flight F100
     * gives "u7,F100". Persons in any other mode are left out.
     */
    private List<String> collectStandardPersons(List<FlightOverProofBean> data) {
        List<String> standardPersons = new ArrayList<>();
        for (FlightOverProofBean item : data) {
            List<OverProofPerson> persons = item.getPerson();
            for (OverProofPerson person : persons) {
                String isExcessP = person.getIsExcess();
                String standardModeP = person.getStandardMode();
                if (isExcessP.equals("000") && standardModeP.equals("001")) {
                    standardPersons.add(person.getId() + "," + item.getFlightNo());
                }
            }
        }
        return standardPersons;
    }

    /**
     * 超标校验关联差旅和新建差旅
     */
    private void handleRouteBinding() {
        // Bookings that already belong to a trip go straight to submitBill. Otherwise the dialog
        // lets the user attach to an existing trip (onExistSelected) or create a standalone bill
        // (onCreateSelected).
        if (flightIntent.isHasRouteId()) {//有差旅，则直接提交申请单
            submitBill();
        } else {
            RelevanceRouteDialog dialog = new RelevanceRouteDialog(AirplaneConfirmActivity.this);
            dialog.setListener(AirplaneConfirmActivity.this);
            dialog.show();

        }
    }

    /**
     * 超标事由对话框
     */

    private void showOverProofReasonDialog(final List<String> standardPersons) {
        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();

        dialog.showTitle("超标事由");
        dialog.setText("超标事由", "取消", "确定");

        final TextInputView inputView = new TextInputView(this, "超标事由");
        dialog.showSpecialLayout(inputView);

        // The sure listener carries no input. The input view is handed to the cancel listener, so
        // the typed reason reaches cancelDialogAction as its argument.
        dialog.setSureListener(null, false);
        dialog.setCancelListener(inputView, true);
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object bundle) {
            }

            @Override
            public void cancelDialogAction(Object input) {
                // Empty input and input over 100 characters only show a toast. A valid reason is
                // written into the flight maps, and the chain moves on to route binding without
                // repeating the over-standard check.
                final String reason = StringUtils2.asInputText(input);
                if ("".equals(reason)) {
                    ToastUtils.showToast("请输入超标事由");
                } else if (reason.length() > 100) {
                    ToastUtils.showToast("输入文字超过100");
                } else {
                    applyOverProofReason(standardPersons, reason);
                    handleRouteBinding();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result changes the list. The returned list replaces the current passengers
        // entirely rather than merging with them, and a missing extra leaves the list empty.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    passengers.clear();
                    ArrayList<PassengerBean> pas = data.getParcelableArrayListExtra("data");
                    if (pas != null) passengers.addAll(pas);
                    // The adapter and price must both refresh, because the list was cleared and
                    // refilled in place.
                    sweepAdapter.notifyDataSetChanged();
                    refreshPrice();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Tapping any row reopens the picker with the whole current list rather than editing that
        // one row.
        this.openPassengerSelect();
    }


    @Override
    public void onItemLong(int position) {

    }

    @Override
    public void operationAction(SlideAction action, int position) {
        // Every slide action is treated as a removal of that row, whatever the action is. The
        // total, breakdown and add button then update.
        this.passengers.remove(position);
        sweepAdapter.notifyDataSetChanged();
        refreshPrice();
    }


    /**
     * Passes submitJson to RelevanceRouteActivity so the nodes can be attached to a trip chosen
     * there. This screen stays open.
     */
    @Override
    public void onExistSelected() {
        //选择已有差旅
        RelevanceRouteActivity.start(AirplaneConfirmActivity.this, submitJson, NodeType.AIR);
    }

    /**
     * Creates a standalone bill from the current submitJson.
     */
    @Override
    public void onCreateSelected() {
        //单独生成申请单
        submitBill();
    }

    /**
     * Fills the outbound card from the go flight, taking the date and weekday from flightIntent's
     * go date. The duration is computed from arrival and takeoff times. The cross-day badge shows
     * when daysBetween from takeoff to arrival is above zero, and the stop line appears only when
     * the stop city is not an empty string.
     */
    private void fillGoFlightInfo() {
        FlightListBean goFlight = flightIntent.getGoFlight();
        if (goFlight != null) {
            nameTxt.setText(goFlight.getCarrierName() + goFlight.getFlightNo());
            dateTxt.setText(DateUtils.formatDate(flightIntent.getGoDate(), "MM月dd日"));
            weekTxt.setText(DateUtils.weekdayName(flightIntent.getGoDate()));
            gocityTxt.setText(goFlight.getDepCityCh());
            gotimeTxt.setText(goFlight.getTakeoffTimeStr());
            goportTxt.setText(goFlight.getDepAirportCh() + goFlight.getFromTerminal());
            backcityTxt.setText(goFlight.getArrCityCh());
            backtimeTxt.setText(goFlight.getArriveTimeStr());
            backportTxt.setText(goFlight.getArrAirportCh() + goFlight.getArrTerminal());
            durationTxt.setText(TripDateHelper.durationBetween(goFlight.getArriveTime(), goFlight.getTakeoffTime()));
            logoImg.setImageResource(BitmapUtils2.getMipmapId(this, goFlight.getIconStr()));

            if(DateUtils.daysBetween(goFlight.getTakeoffTime(),goFlight.getArriveTime())>0){
                //跨天
                goMoreThanAdayTxt.setVisibility(View.VISIBLE);
            }

            if(!"".equals(goFlight.getStopCityCh())){
                goStopCityTxt.setText("经停 " + goFlight.getStopCityCh());
                goStopCityTxt.setVisibility(View.VISIBLE);
            } else {
                goStopCityTxt.setVisibility(View.GONE);
            }

            if (flightIntent.getType() == FilghtType.SINGLE) {  //只有去程的时候，不显示标签
                tagImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors fillGoFlightInfo for the return card. Here the cross-day check measures from the
     * takeoff date string rather than the takeoff time, and the tag image is left as it is.
     */
    private void fillBackFlightInfo() {
        FlightListBean backFlight = flightIntent.getBackFlight();
        if (backFlight != null) {

            backNameTxt.setText(backFlight.getCarrierName() + backFlight.getFlightNo());
            backDateTxt.setText(DateUtils.formatDate(flightIntent.getBackDate(), "MM月dd日")); //使用 此日期，而非返程数据中的日期
            backWeekTxt.setText(DateUtils.weekdayName(flightIntent.getBackDate()));
            backGocityTxt.setText(backFlight.getDepCityCh());
            backGotimeTxt.setText(backFlight.getTakeoffTimeStr());
            backGoportTxt.setText(backFlight.getDepAirportCh() + backFlight.getFromTerminal());
            backBackcityTxt.setText(backFlight.getArrCityCh());
            backBacktimeTxt.setText(backFlight.getArriveTimeStr());
            backBackportTxt.setText(backFlight.getArrAirportCh() + backFlight.getArrTerminal());
            backDurationTxt.setText(TripDateHelper.durationBetween(backFlight.getArriveTime(), backFlight.getTakeoffTime()));
            backLogoImg.setImageResource(BitmapUtils2.getMipmapId(this, backFlight.getIconStr()));

            if(DateUtils.daysBetween(backFlight.getTakeoffDateStr(), backFlight.getArriveTime())>0) {
                //跨天
                backMoreThanAdayTxt.setVisibility(View.VISIBLE);
            }

            if(!"".equals(backFlight.getStopCityCh())){
                backStopCityTxt.setText("经停 " + backFlight.getStopCityCh());
                backStopCityTxt.setVisibility(View.VISIBLE);
            } else {
                backStopCityTxt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds each leg's cabin total for the current passengers with DecimalUtils.add2, using that
     * leg's date. A leg with no cabin adds nothing, so a one-way trip totals only the outbound
     * cabin. The method then rebuilds the breakdown and hides the add button at three passengers,
     * matching the picker limit.
     */
    private void refreshPrice() {
        Double totalPrice = 00.0;
        CabinBean goCabin = flightIntent.getGoCabin();
        if (goCabin != null) {
            totalPrice = DecimalUtils.add2(totalPrice, goCabin.getTotalPrice(flightIntent.getGoDate(), passengers));
        }

        CabinBean backCabin = flightIntent.getBackCabin();
        if (backCabin != null) {
            totalPrice = DecimalUtils.add2(totalPrice, backCabin.getTotalPrice(flightIntent.getBackDate(), passengers));
        }

        // The double total is turned into text and passed to formatIntegerString for display.
        priceTxt.setText(DecimalUtils.formatIntegerString(totalPrice + ""));

        buildTicketPriceList(goCabin, backCabin);

        if (passengers.size() >= 3) {
            addImg.setVisibility(View.GONE);
        } else {
            addImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds at most one row per age group per leg, with outbound rows first. A group's row is
     * created for its first passenger, and later passengers in the same group reuse that row. Only
     * a leg's first row has goBackVisible set, so the leg label shows once; for example, adult
     * plus child outbound gives an adult row with the label and a child row without it.
     */
    private void buildTicketPriceList(CabinBean goCabin, CabinBean backCabin) {
        List<TicketPriceBean> ticketPrices = new ArrayList<>();
        if (goCabin != null) {
            List<TicketPriceBean> goPrices = new ArrayList<>();
            TicketPriceBean adultPrice = null, childPrice = null, babyPrice = null;
            for (PassengerBean passenger : passengers) {
                // Age groups use the outbound date here and the return date in the block below, so
                // a passenger can fall into different groups on the two legs.
                AgeGroupEnum ageGroup = AgeGroupEnum.getAgeGroup(passenger.getAge(flightIntent.getGoDate()));
                switch (ageGroup) {
                    case ADULT: {
                        if (adultPrice == null) {
                            adultPrice = createTicketPrice(goCabin, AgeGroupEnum.ADULT, goPrices.isEmpty(), true);
                            goPrices.add(adultPrice);
                        } else adultPrice.setTicketNum(1);
                    }
                    break;
                    case CHILD: {
                        if (childPrice == null) {
                            childPrice = createTicketPrice(goCabin, AgeGroupEnum.CHILD, goPrices.isEmpty(), true);
                            goPrices.add(childPrice);
                        } else childPrice.setTicketNum(1);
                    }
                    break;
                    case BABY: {
                        if (babyPrice == null) {
                            babyPrice = createTicketPrice(goCabin, AgeGroupEnum.BABY, goPrices.isEmpty(), true);
                            goPrices.add(babyPrice);
                        } else babyPrice.setTicketNum(1);
                    }
                    break;
                }
            }
            ticketPrices.addAll(goPrices);
        }

        if (backCabin != null) {
            List<TicketPriceBean> backPrices = new ArrayList<>();
            TicketPriceBean adultPrice = null, childPrice = null, babyPrice = null;
            for (PassengerBean passenger : passengers) {
                AgeGroupEnum ageGroup = AgeGroupEnum.getAgeGroup(passenger.getAge(flightIntent.getBackDate()));
                switch (ageGroup) {
                    case ADULT: {
                        if (adultPrice == null) {
                            adultPrice = createTicketPrice(backCabin, AgeGroupEnum.ADULT, backPrices.isEmpty(), false);
                            backPrices.add(adultPrice);
                        } else adultPrice.setTicketNum(1);
                    }
                    break;
                    case CHILD: {
                        if (childPrice == null) {
                            childPrice = createTicketPrice(backCabin, AgeGroupEnum.CHILD, backPrices.isEmpty(), false);
                            backPrices.add(childPrice);
                        } else childPrice.setTicketNum(1);
                    }
                    break;
                    case BABY: {
                        if (babyPrice == null) {
                            babyPrice = createTicketPrice(backCabin, AgeGroupEnum.BABY, backPrices.isEmpty(), false);
                            backPrices.add(babyPrice);
                        } else babyPrice.setTicketNum(1);
                    }
                }
            }
            ticketPrices.addAll(backPrices);
        }
        // A new adapter is created on each call, replacing the previous breakdown.
        TicketPriceAdapter adapter = new TicketPriceAdapter(this, ticketPrices);
        ticketPriceLv.setAdapter(adapter);
    }

    /**
     * Adult rows take the cabin's ticket and sale prices, with a fee of fee plus tax; for example,
     * fee 50 and tax 10 give a fee of 60. Child and baby rows use the child or baby price for both
     * prices and a fee of "0.0". The leg flag is "去" or "返" from forGo, and each row starts at
     * ticket number 1.
     */
    private TicketPriceBean createTicketPrice(CabinBean cabin, AgeGroupEnum age, boolean visible, boolean forGo) {
        TicketPriceBean ticketPrice = new TicketPriceBean();
        ticketPrice.setCabinType(cabin.getClassTypeCh());
        ticketPrice.setGoBackVisible(visible);
        if (forGo) {
            ticketPrice.setGoBackFlag("去:\t");
        } else {
            ticketPrice.setGoBackFlag("返:\t");
        }
        switch (age) {
            case ADULT: {
                ticketPrice.setTicketPrice(cabin.getTicketPrice());
                ticketPrice.setSalePrice(cabin.getSalePrice());
                ticketPrice.setTicketFee(String.valueOf(DecimalUtils.add2(DecimalUtils.toDouble(cabin.getFee()), DecimalUtils.toDouble(cabin.getTax()))));
                ticketPrice.setTicketType("成人票");
            }
            break;
            case CHILD: {
                ticketPrice.setTicketPrice(String.valueOf(cabin.getChildPrice()));
                ticketPrice.setSalePrice(String.valueOf(cabin.getChildPrice()));
                ticketPrice.setTicketFee("0.0");
                ticketPrice.setTicketType("儿童票");
            }
            break;
            case BABY: {
                ticketPrice.setTicketPrice(String.valueOf(cabin.getBabyPrice()));
                ticketPrice.setSalePrice(String.valueOf(cabin.getBabyPrice()));
                ticketPrice.setTicketFee("0.0");
                ticketPrice.setTicketType("婴儿票");
            }
            break;
        }
        ticketPrice.setTicketNum(1);
        return ticketPrice;
    }

    /**
     * Returns the comma-joined user ids of the current passengers, for example "u1,u2", or an
     * empty string when there are none. The picker uses it to filter out people already chosen.
     */
    private String joinPassengerIds() {
        String ids = "";
        if (passengers != null && !passengers.isEmpty()) {
            StringBuffer buf = new StringBuffer();
            for (PassengerBean passenger : passengers) {
                // A separator is added only once the buffer is non-empty, so the result never
                // starts with a comma.
                if ("".equals(buf.toString())) {
                    buf.append(passenger.getUserId());
                } else {
                    buf.append("," + passenger.getUserId());
                }
            }
            ids = buf.toString();
        }
        return ids;
    }

    /**
     * Builds a new passenger from the session user with flag "000" on each call. When there is no
     * user info, an empty PassengerBean is returned.
     */
    private PassengerBean currentUserPassenger() {
        PassengerBean passenger = new PassengerBean();
        UserInfo userInfo = SessionHolder.getCurrentUserOrEmpty();
        if (userInfo != null) {
            passenger.setUserId(userInfo.getUserId());
            passenger.setIdType(userInfo.getIdcardType());
            passenger.setIdNumber(userInfo.getIdcardNo());
            passenger.setBirthDay(userInfo.getBirthday());
            passenger.setName(userInfo.getName());
            passenger.setMobile(userInfo.getMobileNo());
            passenger.setUserLogo(userInfo.getUserLogo());
            passenger.setFlag("000");
        }
        return passenger;
    }


}
