/*
 * Drives the last step of booking a hotel room. It shows the stay dates, number of nights, room
 * type and price from the HotelConfirmBean passed to start(), and keeps one row per room, each
 * holding an optional guest. The room-count picker, the guest-picker result and swipe-delete all
 * rewrite roomPassengers (and the parallel passengers list), redraw the adapter and reprice the
 * total as unit price times rows. Confirming first checks capacity and empty rooms, then builds
 * submitJsonStr and asks the server for a standard check. Depending on the reply, it blocks, asks
 * for an over-standard reason, or goes to route linking and saveTripNode. An event-bus
 * subscription keeps the shown guest details in sync and is released in onDestroy.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectBean;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectWithTitleDialog;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelConfirmBean;
import com.sylarel.enplus.ui.trip.hotel.bean.RoomNumBean;
import com.sylarel.enplus.ui.trip.hotel.bean.RoomPassengerBean;
import com.sylarel.enplus.ui.trip.hotel.passenger.HotelPassengerViewHolder;
import com.sylarel.enplus.ui.trip.hotel.widget.ArrivalTimeDialog;
import com.sylarel.enplus.ui.trip.hotel.widget.FailedAlertDialog;
import com.sylarel.enplus.ui.trip.hotel.widget.LatestArrivalDialog;
import com.sylarel.enplus.ui.trip.route.FlightChangeCallback;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;
import com.sylarel.enplus.ui.trip.route.activity.RelevanceRouteActivity;
import com.sylarel.enplus.ui.trip.route.bean.NodeType;
import com.sylarel.enplus.ui.trip.route.customview.RelevanceRouteDialog;
import com.sylarel.enplus.ui.trip.route.customview.TextInputView;
import com.sylarel.enplus.ui.trip.route.util.RouteRequestBuilder;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the SweepMoveDelegate of the room list, so swipes, taps and long presses on rows arrive
 * in operationAction, onItemClick and onItemLong; its checkOverProof from FlightChangeCallback
 * performs the server-side standard check.
 */
public class HotelConfirmActivity extends BaseActivity implements SweepMoveDelegate, FlightChangeCallback {

    private static final String TAG = HotelConfirmActivity.class.getSimpleName();
    /**
     * Intent key shared by start() and parseIntentData; both must use the same key or confirmBean
     * is null when initView dereferences it.
     */
    private static final String EXTRA_DATA = "extra_hotel_confirm_data";

    @BindView(R.id.hotel_confirm_arrival_date_tv)
    TextView        arrivalDateTv;
    @BindView(R.id.hotel_confirm_arrival_week_tv)
    TextView        arrivalWeekTv;
    @BindView(R.id.hotel_confirm_departure_date_tv)
    TextView        departureDateTv;
    @BindView(R.id.hotel_confirm_departure_week_tv)
    TextView        departureWeekTv;
    @BindView(R.id.hotel_confirm_total_days_tv)
    TextView        totalDaysTv;
    @BindView(R.id.hotel_confirm_room_num_tv)
    TextView        roomNumTv;
    @BindView(R.id.hotel_confirm_sure_btn)
    Button          sureBtn;
    @BindView(R.id.hotel_confirm_last_arrive_time_tv)
    TextView        lastArriveTimeTv;
    @BindView(R.id.hotel_confirm_room_passenger_lv)
    ScrollListView  roomPassengerLv;
    @BindView(R.id.hotel_confirm_room_name_tv)
    TextView        roomNameTv;
    @BindView(R.id.hotel_confirm_price_tv)
    TextView        priceTv;
    @BindView(R.id.hotel_confirm_last_arrive_time_layout)
    LinearLayout lastArriveTimeLayout;

    /**
     * Recreated on every open in showRoomNumDialog, so its choices always reflect the current
     * selectedRoomNum.
     */
    private SelectWithTitleDialog roomNumDialog;
    private ArrivalTimeDialog arrivalTimeDialog;
    /**
     * Built lazily on the first capacity failure and reused afterwards; only its message is reset
     * each time.
     */
    private FailedAlertDialog failedAlertDialog;

    /**
     * Built once on the first over-standard reply; later calls only reshow it, keeping the same
     * input view and listener.
     */
    private BaseCommonDialog overStandardDialog;
    /**
     * Built once with its listener; each later call only shows it again.
     */
    private RelevanceRouteDialog relevanceRouteDialog;

    /**
     * Request code passed to TripPersonSelectActivity in onItemClick; onActivityResult ignores
     * results carrying any other code.
     */
    private final int REQUEST_CODE = 1001;

    /**
     * One entry per room, in display order. The adapter delegate reads this same list, so every
     * change must be followed by notifyDataSetChanged for the rows to redraw.
     */
    private List<RoomPassengerBean>  roomPassengers   = new ArrayList<>();
    /**
     * Target room count; updateRoomNum and refreshRoomList add or remove rows until roomPassengers
     * has exactly this many.
     */
    private int                      roomNum          = 1;
    private BaseSweepAdapter         sweepAdapter;
    /**
     * Guests as chosen, also handed to the picker as its preselection. Index i is meant to match
     * room i, but the list can be shorter when trailing rooms have no guest.
     */
    private ArrayList<PassengerBean> passengers       = new ArrayList<>();
    /**
     * Set on each row tap; nothing in this class reads it afterwards.
     */
    private int                      clickedPosition;
    /**
     * One-based, so a value of 2 checks the second of the three picker choices.
     */
    private int                      selectedRoomNum  = 1;  // 选中房间数
    private HotelConfirmBean         confirmBean;
    /**
     * Written only by buildSubmitJson; checkOverProof, submitHotelOrder and the existing-route
     * choice all send whatever it holds at that moment.
     */
    private String                   submitJsonStr;
    /**
     * Created in registerPassengerEvent and unsubscribed in onDestroy.
     */
    private Subscription             passengerSubscription;




    /**
     * Entry point for this screen; the bean travels as a Parcelable extra and is read back in
     * parseIntentData.
     */
    public static void start(Context context, HotelConfirmBean data) {
        Intent intent = new Intent(context, HotelConfirmActivity.class);
        intent.putExtra(EXTRA_DATA, data);
        context.startActivity(intent);
    }

    private void parseIntentData() {
        confirmBean = getIntent().getParcelableExtra(EXTRA_DATA);
    }

    /**
     * Reads the intent before setContentViewId, so confirmBean is already set when the layout is
     * installed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntentData();
        setContentViewId(R.layout.activity_hotel_confirm);
    }

    @Override
    protected void onDestroy() {
        // Null check needed because the subscription only exists once initView has run.
        if (passengerSubscription != null) {
            passengerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Fills the header from confirmBean, computes the default latest arrival time, seeds the first
     * room with the current user and subscribes to guest updates.
     */
    @Override
    public void initView() {
        titlebar.setTitleText(confirmBean.getHotelName());
        // 展示要入住房型
        roomNameTv.setText(confirmBean.getRoomTypeName());
        // 日期信息
        arrivalDateTv.setText(DateUtils.formatDate(confirmBean.getArrivalDate(), "MM月dd日"));
        arrivalWeekTv.setText(TripDateHelper.dayLabel(confirmBean.getArrivalDate()));
        departureDateTv.setText(DateUtils.formatDate(confirmBean.getDepartureDate(), "MM月dd日"));
        departureWeekTv.setText(TripDateHelper.dayLabel(confirmBean.getDepartureDate()));

        // Night count from TripDateHelper.dayCount over arrival and departure dates, shown with
        // the suffix 晚.
        totalDaysTv.setText(TripDateHelper.dayCount(confirmBean.getArrivalDate(), confirmBean.getDepartureDate()) + "晚");
        SkinHelper.applySkinToViews(sureBtn);

        Date arrivalDate = confirmBean.getArrivalDate();
        Calendar ca = Calendar.getInstance();
        ca.setTime(arrivalDate);
        // Default latest arrival hour when the stay does not start today.
        int hour = 14;

        // 判断选择时间是否当天
        if(DateUtils.isToday(confirmBean.getArrivalDate())) {
            // 当前的时间
            int nowTime = TripDateHelper.hourOfDay(confirmBean.getArrivalDate());
            // 当前的下个的时间
            int neetHour = nowTime + 1;
            // Only a later hour replaces the default. If hourOfDay gives 16, the next hour 17 is
            // at least 14, so 17:00 is used; if it gives 10, 11 is below 14 and 14:00 stays.
            if(neetHour >= hour) {
                hour = neetHour;
            }
        }

        lastArriveTimeTv.setText(hour + ":00");

        // The Calendar still carries the arrival date, so only the time part changes. For example,
        // arrival on a given day with hour 14 becomes that day at 14:00 in the yyyy-MM-dd HH:mm
        // string stored as lastTime.
        ca.set(Calendar.HOUR_OF_DAY,hour);
        ca.set(Calendar.MINUTE,0);

        // This value stands until the user picks another time in LatestArrivalDialog, which
        // replaces it with the chosen item's id.
        confirmBean.setLastTime(DateUtils.formatDate(ca.getTime(), "yyyy-MM-dd HH:mm"));

        // 价格
        priceTv.setText(DecimalUtils.formatAmountString("" + confirmBean.getTotalSalePrice()));

        // The first room must exist before the subscription starts matching posted guests against
        // roomPassengers.
        initPassengerList();
        registerPassengerEvent();

    }

    private void registerPassengerEvent() {

        // Every PassengerBean posted on the bus is matched by userId against the guest in each
        // room, and the matching guests get name, id type, id number, birthday and mobile copied
        // in place. The list is not redrawn here, so the new values show on the next adapter
        // refresh.
        passengerSubscription = EventBus.getInstance().toObservable(PassengerBean.class)
                .subscribe(new Action1<PassengerBean>() {
                    @Override
                    public void call(PassengerBean passengerBean) {
                        int size = roomPassengers.size();
                        for (int i = 0; i < size; i++) {
                            // 未选入住人的房间跳过
                            if (roomPassengers.get(i).getPassengerBean() == null) {
                                continue;
                            }
                            // equals is called on the room guest's userId, so a guest in a room
                            // needs a non-null userId.
                            if (roomPassengers.get(i).getPassengerBean().getUserId().equals(passengerBean.getUserId())) {
                                roomPassengers.get(i).getPassengerBean().setName(passengerBean.getName());
                                roomPassengers.get(i).getPassengerBean().setIdType(passengerBean.getIdType());
                                roomPassengers.get(i).getPassengerBean().setIdNumber(passengerBean.getIdNumber());
                                roomPassengers.get(i).getPassengerBean().setBirthDay(passengerBean.getBirthDay());
                                roomPassengers.get(i).getPassengerBean().setMobile(passengerBean.getMobile());
                            }
                        }
                    }
                });
    }

    /**
     * 初始化入住人列表，默认第一个为自己
     */
    private void initPassengerList() {
        // The same PassengerBean object goes into both lists, so changes made through one are
        // visible through the other.
        PassengerBean passenger = createSelfPassenger();
        passengers.add(passenger);  // 就加一个自己
        roomPassengers.add(new RoomPassengerBean("房间1", passenger));

        sweepAdapter = new BaseSweepAdapter(this, roomPassengers, new RoomPassengerAdapterDelegate());
        // Routes swipe-delete, tap and long press on rows back to this activity.
        sweepAdapter.setSweepMoveDelegate(this);  // 滑动删除
        roomPassengerLv.setAdapter(sweepAdapter);
    }

    @OnClick(value = {R.id.hotel_confirm_room_num_layout,
                      R.id.hotel_confirm_last_arrive_time_layout,
                      R.id.hotel_confirm_sure_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hotel_confirm_room_num_layout:
                // 房间数
                List<SelectBean> choices = buildRoomNumChoices();
                showRoomNumDialog(choices);
                break;
            case R.id.hotel_confirm_last_arrive_time_layout:
                // The dialog receives the arrival date and the label currently shown, so it can
                // offer and preselect times. On a pick, the label shows the item name and
                // confirmBean.lastTime takes the item id.
                final LatestArrivalDialog dialog = new LatestArrivalDialog(HotelConfirmActivity.this,confirmBean.getArrivalDate(),lastArriveTimeTv.getText().toString());
                dialog.show();
                dialog.setListener(new LatestArrivalDialog.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(SelectBean selectBean) {
                        lastArriveTimeTv.setText(selectBean.getItemName());
                        confirmBean.setLastTime(selectBean.getId());
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.hotel_confirm_sure_btn:
                // 房间数检查
                boolean isPassed = checkRoomCapacity();
                // Only when every room has a guest and the count fits availability is the JSON
                // built, first with standardFlag 000 and an empty memo; checkOverProof then sends
                // it with 001 as both type and node type.
                if(isPassed){
                    buildSubmitJson("000","");
                    // 酒店信息核对
                    checkOverProof(submitJsonStr,"001","001");
                }
                break;
        }
    }

    private void showRoomNumDialog(final List<SelectBean> choices) {

        // Model 0 and the title 房间数 are fixed; the listener below closes over this call's choices
        // list.
        roomNumDialog = new SelectWithTitleDialog(this, "房间数", choices);

        roomNumDialog.setModel(0);
        roomNumDialog.setOnSelectedClickListener(new SelectWithTitleDialog.SelectItemClickListener() {
            @Override
            public void onSelectItemClickListener(int position) {
                selectedRoomNum = position;
                SelectBean selectBean = choices.get(position);
                RoomNumBean roomNumBean = new RoomNumBean();
                // The room count comes from the chosen item's id parsed by NumberParser, not from
                // the list position. For example, picking 2间 gives id 2, so roomNum becomes 2 and
                // a second, empty room is added.
                selectedRoomNum = NumberParser.toInt(selectBean.getId());
                roomNumBean.setRoomNum(selectedRoomNum);
                roomNumBean.setDisplayStr(selectBean.getItemName());
                updateRoomNum(roomNumBean);
                roomNumDialog.dismiss();
            }
        });

        // Guards against showing the dialog twice.
        if (!roomNumDialog.isShowing()) {
            roomNumDialog.show();
        }

    }

    // 构建房间数
    private List<SelectBean> buildRoomNumChoices() {
        // Fixed choices: ids 1, 2, 3 labelled 1间 to 3间. Only the entry at index selectedRoomNum -
        // 1 is marked selected.
        List<SelectBean> dataList = new ArrayList<>();
        int maxNum = 3;
        for (int i = 0; i < maxNum; i++) {
            SelectBean selectBean = new SelectBean();
            selectBean.setId(i + 1 + "");
            selectBean.setItemName(i + 1 + "间");
            if (i == (selectedRoomNum - 1)) {
                selectBean.setSelected(true);
            }
            dataList.add(selectBean);
        }
        return dataList;
    }

    /**
     * 酒店容量检查
     */
    private boolean checkRoomCapacity() {
        // Passes only when the row count is at most getAvailableRooms and every row has a guest.
        // For example, with 3 rows and 2 available, the alert reads that only 2 rooms remain; with
        // 2 rows and room 2 empty, the toast about empty guests shows instead.
        int roomCapacity = confirmBean.getAvailableRooms();
        if (roomPassengers.size() <= roomCapacity) {
            for (RoomPassengerBean roomPassenger : roomPassengers) {
                if (roomPassenger.getPassengerBean() == null) {
                    ToastUtils.showShort("酒店房间入住人不能为空");
                    return false;
                }
            }
            return true;
        } else {
            if (failedAlertDialog == null) {
                failedAlertDialog = new FailedAlertDialog(this);
            }
            failedAlertDialog.setMessage("该房型仅剩" + roomCapacity + "间可预订！");
            failedAlertDialog.show();
            return false;
        }
    }

    /**
     *  更新房间数
     */
    private void updateRoomNum(RoomNumBean roomNumBean) {
        // Shrinks or grows roomPassengers one row per pass until it equals roomNum. Going from 3
        // to 1 removes rooms 3 then 2, and trims passengers by one per removed row while it is
        // longer than roomNum. Going from 1 to 3 appends 房间2 and 房间3 with no guest.
        roomNum = roomNumBean.getRoomNum();
        roomNumTv.setText(roomNum + "间");
        LogUtils.logInfo(TAG, "onRoomNumChange: " + roomPassengers.size() + "   roomNum : " + roomNum);
        while (roomPassengers.size() != roomNum) {
            if (roomPassengers.size() > roomNum) {
                // 删除
                roomPassengers.remove(roomPassengers.size() - 1);
                if (passengers.size() > roomNum)
                    passengers.remove(passengers.size() - 1);
            } else {
                roomPassengers.add(new RoomPassengerBean("房间" + (roomPassengers.size() + 1), null));
            }
        }
        sweepAdapter.notifyDataSetChanged();
        // 价格展示
        priceTv.setText(DecimalUtils.formatAmountString("" + confirmBean.getTotalSalePrice() * roomPassengers.size()));
    }

    /**
     * Same trim-or-pad loop as updateRoomNum, but it leaves roomNum and its label as they are.
     * After a picker result it brings the rebuilt list back to the chosen room count.
     */
    private void refreshRoomList() {
        LogUtils.logInfo(TAG, "onRoomNumChange: " + roomPassengers.size() + "   roomNum : " + roomNum);
        while (roomPassengers.size() != roomNum) {
            if (roomPassengers.size() > roomNum) {
                // 删除
                roomPassengers.remove(roomPassengers.size() - 1);
                if (passengers.size() > roomNum)
                    passengers.remove(passengers.size() - 1);
            } else {
                roomPassengers.add(new RoomPassengerBean("房间" + (roomPassengers.size() + 1), null));
            }
        }
        sweepAdapter.notifyDataSetChanged();
        // 价格展示
        priceTv.setText(DecimalUtils.formatAmountString("" + confirmBean.getTotalSalePrice() * roomPassengers.size()));
    }
    /**
     * 将数据组装成提交数据的json字符串
     * @param standardFlag
     * @param standardMemo
     */
    private void buildSubmitJson(String standardFlag, String standardMemo) {
        // Builds one parameter map per room via RouteRequestBuilder.buildHotelParams, adds the
        // standard flag and memo to each, and encodes the list with JsonUtils.toUrlEncodedJson.
        // The confirm path runs checkRoomCapacity first, so every row has a guest by then.
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map = null;
        for (RoomPassengerBean roomPassengerBean : roomPassengers) {
            PassengerBean passengerBean = roomPassengerBean.getPassengerBean();
            if (passengerBean != null) {
                map = RouteRequestBuilder.buildHotelParams(confirmBean, passengerBean);
            }
            if (map != null) {
                map.put("standardFlag", standardFlag);
                map.put("standardMemo", standardMemo);
                list.add(map);
            }
        }
        submitJsonStr = JsonUtils.toUrlEncodedJson(list);
        Log.e(TAG,"getSubmitJsonStr: " + submitJsonStr);
    }

    @Override
    public void checkOverProof(String tripNodeList, String type, String tripNodeType) {
        loadDialog.showDialog("正在校验...");
        // The reply holds two maps: hotelAlert decides whether a notice is shown first, and result
        // carries the standard verdict passed to handleCheckResult.
        ApiClient.getModuleApi().getCheckSupplementMap(tripNodeList, type, tripNodeType)
                .compose(new ResultTransformer<Map<String, Map<String, String>>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, Map<String, String>>>() {
                    @Override
                    public void onSuccess(Map<String, Map<String, String>> stringStringMap) {
                        final Map<String, String> hotelAlertMap = stringStringMap.get("hotelAlert");
                        final Map<String, String> resultMap = stringStringMap.get("result");
                        // When isAlert is 000, the flow continues to handleCheckResult only
                        // through cancelDialogAction; sureDialogAction is empty, so that path ends
                        // at the dialog.
                        if ("000".equals(hotelAlertMap.get("isAlert"))) {
                            // Uses the top activity from ActivityStack as the dialog's context.
                            BaseCommonDialog commonDialog = new BaseCommonDialog(ActivityStack.getInstance().currentActivity());
                            commonDialog.show();
                            commonDialog.canceledOnTouchOutside(false);
                            commonDialog.setText(StringUtils2.valueOf(hotelAlertMap.get("content")), "取消", "确定");
                            commonDialog.setCancelListener(null, false);
                            commonDialog.setSureListener(null, false);
                            commonDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                                @Override
                                public void sureDialogAction(Object extra) {

                                }

                                @Override
                                public void cancelDialogAction(Object extra) {
                                    handleCheckResult(resultMap);
                                }
                            });
                        } else {
                            handleCheckResult(resultMap);
                        }
                    }
                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /**
     * Routes the server verdict: isExcess 000 with standardMode 000 ends with a toast; isExcess
     * 000 with any other mode opens the reason dialog; any other non-null isExcess goes to submit
     * or route choice. A null map or a missing isExcess does nothing.
     */
    private void handleCheckResult(Map<String, String> resultMap) {
        if (resultMap != null) {
            String isExcess = resultMap.get("isExcess"); // 是否超标，000超标
            String standardMode = resultMap.get("standardMode");  // 阻断类型，000阻断

            if (isExcess != null) {
                if (isExcess.equals("000")) { // 超标
                    // 金额超标时如果设置为阻断，则提示用户重新选择酒店；非阻断弹出超标原因填写框
                    if (standardMode.equals("000")) {
                        showToast("金额超标，请重新选择酒店!");
                    } else {
                        showOverStandardDialog();
                    }
                } else {
                    if (confirmBean.isHasRouteId()) {  // 有routeId，直接提交保存
                        submitHotelOrder();
                    } else {    // 无routeId，先选择行程
                        showRelevanceRouteDialog();
                    }
                }
            }
        }
    }


    // 超标事由弹框
    public void showOverStandardDialog() {
        // The reason text comes back as the extra of cancelDialogAction, because the text input
        // view is registered as the cancel listener's payload.
        if (overStandardDialog == null) {
            overStandardDialog = new BaseCommonDialog(this);
            overStandardDialog.show();
            overStandardDialog.showTitle("超标事由");
            overStandardDialog.setText("超标事由", "取消", "确定");
            TextInputView textInputView = new TextInputView(this, "超标事由");
            overStandardDialog.showSpecialLayout(textInputView);
            overStandardDialog.setSureListener(null,false);
            overStandardDialog.setCancelListener(textInputView,true);
            overStandardDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                @Override
                public void sureDialogAction(Object extra) {
                    //do nothing
                }

                @Override
                public void cancelDialogAction(Object extra) {
                    // Rebuilds the JSON with standardFlag 001 and the entered reason as memo,
                    // replacing the 000 version built on confirm, before submitting or choosing a
                    // route.
                    buildSubmitJson("001", StringUtils2.valueOf(extra));
                    if (confirmBean.isHasRouteId()) {  // 有routeId，直接提交
                        submitHotelOrder();
                    } else {    // 无routeId，先选择行程
                        showRelevanceRouteDialog();
                    }
                }
            });
        } else {
            overStandardDialog.show();
        }
    }

    /**
     * 展示关联行程弹框
     */
    private void showRelevanceRouteDialog() {
        if (relevanceRouteDialog == null) {
            relevanceRouteDialog = new RelevanceRouteDialog(this);
            relevanceRouteDialog.setListener(new RelevanceRouteDialog.RouteChoiceListener() {
                @Override
                public void onExistSelected() {

                    // Opens the route picker with the JSON as it stands at tap time, tagged as a
                    // hotel node.
                    RelevanceRouteActivity.start(HotelConfirmActivity.this,submitJsonStr, NodeType.HOTEL);
                }

                @Override
                public void onCreateSelected() {   // 新建行程，直接提交
                    // Creating a new route needs no route id, so the order is saved directly.
                    submitHotelOrder();
                }
            });
        }
        relevanceRouteDialog.show();
    }


    // 提交酒店订单
    private void submitHotelOrder() {

        String routeId = confirmBean.getRouteId();
        // This routeId string is sent as null, treated the same as having no route.
        if("EMPAY_ROUTE".equals(routeId)){
            routeId = null;
        }

        showLoadDialog(OperationState.LOAD);
        // Saves the trip node with the current submitJsonStr under the route id, or under none.
        ApiClient.getModuleApi().saveTripNode(routeId,submitJsonStr)
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> stringStringMap) {
                        closeLoadDialog();
                        // A null body shows the prompt dialog's failure state instead of
                        // navigating.
                        if(stringStringMap != null) {
                            String orderId = StringUtils2.valueOf(stringStringMap.get("id"));
                            // 移除之前activity
                            ActivityStack.getInstance().finishActivityByClass(HotelBookActivity.class);
                            // The earlier booking screens (book, list, room list) are closed so
                            // that back navigation does not return into the finished booking flow.
                            ActivityStack.getInstance().finishActivityByClass(HotelListActivity.class);
                            ActivityStack.getInstance().finishActivityByClass(RoomListActivity.class);
                            // 如果有行程
                            if(confirmBean.isHasRouteId()) {
                                // 返回订单id
                                EventBus.getInstance().post(new RouteIdEvent(orderId));
                                // 本页面finish
                                finish();
                            } else {
                               // Without a route, the new order id opens BillRouteActivity; with a
                               // route, it is posted as a RouteIdEvent for whoever listens.
                               BillRouteActivity.start(HotelConfirmActivity.this,orderId);
                               finish();
                            }
                        }else {
                            promptDialog.fail();
                        }

                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces both lists with the picker's result under the key data, using an empty list if
        // it is absent. It builds one row per guest named 房间1 to 房间n, then refreshRoomList pads or
        // trims to roomNum. For example, with roomNum 3 and two guests returned, rooms 1 and 2 are
        // filled and room 3 stays empty.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            passengers.clear();
            roomPassengers.clear();
            passengers = data.getParcelableArrayListExtra("data");
            if (passengers == null) {
                passengers = new ArrayList<>();
            }
            Log.e(TAG, "onActivityResult: " + passengers);
            int count = passengers == null ? 0 : passengers.size();
            for (int i = 0;i < count;i++) {
                roomPassengers.add(new RoomPassengerBean("房间" + (i + 1), passengers.get(i)));
            }
            refreshRoomList();
        }

    }

    /**
     * Swipe-delete handler. With more than one row, it removes the row, renumbers the rest and
     * drops the guest at the same index if one exists. It then lowers roomNum by one and calls
     * updateRoomNum to refresh the label and price.
     */
    @Override
    public void operationAction(SlideAction action, int position) {
        if (sweepAdapter.getCount() != 1) {
            roomPassengers.remove(position);

            int size = roomPassengers.size();
            for (int i = 0; i < size; i++) {
                roomPassengers.get(i).setRoomNumber("房间" + (i + 1));
            }
            // 未选入住人的房间没有对应的入住人
            if (position < passengers.size()) {
                passengers.remove(position);
            }
            // Example: with 3 rooms, deleting row 2 leaves rows renamed 房间1 and 房间2, roomNum 2,
            // and the price shown at twice the unit total.
            roomNum = --roomNum;
            RoomNumBean roomNumBean = new RoomNumBean();
            roomNumBean.setRoomNum(roomNum);
            roomNumBean.setDisplayStr(roomNum + "间");
            updateRoomNum(roomNumBean);
        } else {
            // The last row is never removed; it keeps its place as 房间1 with its guest cleared, and
            // the passengers list is emptied.
            passengers.clear();
            RoomPassengerBean modelBean = roomPassengers.get(position);
            modelBean.setPassengerBean(null);
            modelBean.setRoomNumber("房间1");
            sweepAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the guest picker. It is single-select when there is one room and limited to roomNum
     * picks otherwise. Guests already in rooms go in as the filter, the current passengers as the
     * preselection, and the result returns under REQUEST_CODE.
     */
    @Override
    public void onItemClick(int position) {
        clickedPosition  = position;
        TripPersonSelectActivity.startForResult(this,new SelectPersonOptions.Builder().setTitle("添加入住人")
                        .isDisplayMobile(true).isSingleSelect(roomNum == 1).setMaxSelectNum(roomNum)
                        .setSelectType(SelectPersonType.HOTEL_SELECT).setFilterSelect(getPassengerIdsString())
                        .setParams(1002).isShowPost(true)
                        .build(),passengers,REQUEST_CODE);
    }

    @Override
    public void onItemLong(int position) {

    }

    /**
     *  拼接所选人员id集合字符串
     * @return
     */
    public String getPassengerIdsString(){

        // Joins the userIds of rooms that have a guest with commas and skips empty rooms. Two
        // guests with userIds a and b give a,b; with no guests the result is an empty string.
        String selectIds = "";
        if(roomPassengers != null && roomPassengers.size() != 0){

            StringBuilder ids = new StringBuilder();
            for(RoomPassengerBean roomPassengerBean : roomPassengers) {
                PassengerBean passengerBean = roomPassengerBean.getPassengerBean();
                if (passengerBean != null) {
                    if (TextUtils.isEmpty(ids)) {
                        ids.append(passengerBean.getUserId());
                    } else {
                        ids.append("," + passengerBean.getUserId());
                    }
                }
            }
            selectIds = ids.toString();
        }

        return selectIds;
    }

    /**
     * 创建自己的入住人
     * @return
     */
    private PassengerBean createSelfPassenger(){
        // Copies the logged-in user's identity and contact fields, marks the bean selected and
        // sets flag 000. If SessionHolder returns null, a blank bean is returned.
        PassengerBean bean = new PassengerBean();
        UserInfo info = SessionHolder.getCurrentUserOrEmpty();
        if(info != null) {
            bean.setId(info.getId());
            bean.setUserId(info.getUserId());
            bean.setIdType(info.getIdcardType());
            bean.setIdNumber(info.getIdcardNo());
            bean.setName(info.getName());
            bean.setMobile(info.getMobileNo());
            bean.setUserLogo(info.getUserLogo());
            bean.setSelect(true);
            bean.setFlag("000");
        }
        return bean;
    }

    /**
     * Adapter delegate with a single view type, HotelPassengerViewHolder. Count and binding both
     * read roomPassengers directly, so the rows follow the list after each notifyDataSetChanged.
     */
    class RoomPassengerAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return HotelPassengerViewHolder.class;
        }

        @Override
        public int getDataCount() {
            return roomPassengers == null ? 0 : roomPassengers.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder viewHolder) {
            viewHolder.refreshView(roomPassengers.get(position));
        }
    }



}
