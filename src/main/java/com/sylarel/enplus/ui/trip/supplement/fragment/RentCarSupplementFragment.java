/*
 * Runs the rent-car supplement form. It reads an optional SupplyRouteBean from its arguments,
 * fills the form from it when one is given, and keeps an in-memory passenger list that a swipeable
 * list shows through PassengerAdapterDelegate. The date picker and passenger picker report back
 * through onActivityResult, which updates the date fields or replaces the passenger list. On
 * submit, validateAndSubmit checks each field in turn, then onOverProofResult turns the form into
 * routeParams, which checkOverProof and onExistSelected send on as URL-encoded JSON. initView must
 * run before initData, since initData writes into the list and adapter that initView creates.
 */
package com.sylarel.enplus.ui.trip.supplement.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideScrollView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.airplane.passenger.SimplePassengerHolder;
import com.sylarel.enplus.ui.trip.hotel.activity.TripPersonSelectActivity;
import com.sylarel.enplus.ui.trip.route.activity.RelevanceRouteActivity;
import com.sylarel.enplus.ui.trip.route.bean.NodeType;
import com.sylarel.enplus.ui.trip.route.bean.SupplyRouteBean;
import com.sylarel.enplus.ui.trip.route.util.RouteRequestBuilder;
import com.sylarel.enplus.ui.trip.route.customview.RelevanceRouteDialog;
import com.sylarel.enplus.ui.trip.supplement.adapter.PassengerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 包车补充单界面
 */
public class RentCarSupplementFragment extends BaseSupplyRouteFragment
        implements SweepMoveDelegate, RelevanceRouteDialog.RouteChoiceListener, PassengerAdapter.PassengerDeleteListener {

    @BindView(R.id.rent_cat_supplement_scroll)
    SlideScrollView scrollView;
    @BindView(R.id.rent_car_supplement_departure_date_tv)
    TextView departTimeTv;              //出发日期
    @BindView(R.id.rent_car_supplement_departure_place_et)
    EditText departurePlaceEt;          //出发地点
    @BindView(R.id.rent_car_supplement_arrival_place_et)
    EditText arrivalPlaceEt;            //到达地点
    @BindView(R.id.rent_car_supplement_add_passenger_tv)
    TextView addPassengerTv;            //添加乘车人
    @BindView(R.id.rent_car_supplement_passenger_lv)
    ScrollListView passengerLv;
    @BindView(R.id.rent_car_supplement_amount_et)
    EditText amountEt;                  //金额
    @BindView(R.id.rent_car_supplement_explain_et)
    MutilEditText explainEt;            //事由说明

    /**
     * Both request codes are final with constant initializers, so they are compile-time constants
     * and can serve as case labels in onActivityResult.
     */
    private final int dateRequestCode = 1001;
    private final int passengerRequestCode = 1002;

    /**
     * departureDate is the Date handed to the calendar picker and is set only by a picked result;
     * departDate is the yyyy-MM-dd string shown and sent in the request, and initData sets it from
     * the route without touching departureDate.
     */
    private Date departureDate;
    private String departDate;
    String departurePlace;
    String arrivalPlace;
    String amount;
    String explain;

    private BaseSweepAdapter passengerAdapter;
    private ArrayList<PassengerBean> passengers;


    /**
     * Stores the route under "argument_route_id", the same key onCreate reads back; a null route
     * leaves supplyRoute null, so the form starts empty with the current user as its passenger.
     */
    public static BaseSupplyRouteFragment newInstance(SupplyRouteBean routeId) {
        Bundle args = new Bundle();
        args.putParcelable("argument_route_id", routeId);
        BaseSupplyRouteFragment fragment = new RentCarSupplementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            supplyRoute = bundle.getParcelable("argument_route_id");
            if(supplyRoute!=null){
                // routeId comes from the bean's trip id, while the bean's own id is sent
                // separately in onOverProofResult.
                routeId = supplyRoute.getTripId();
            }
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rent_cat_supplement,null);
        ButterKnife.bind(this,view);
        SkinHelper.applySkinToViews(view);
        return view;
    }


    @Override
    public void initView() {

        passengers = new ArrayList<>();
        // With no route, or a route whose user list is null or empty, the current user is
        // preselected as the only passenger.
        if(supplyRoute==null || supplyRoute.getUserList()==null || supplyRoute.getUserList().size() <= 0){
            passengers.add(this.attachSupplyRoute());
        }

        passengerAdapter = new BaseSweepAdapter(getContext(), passengers, new PassengerAdapterDelegate());
        passengerAdapter.setSweepMoveDelegate(this);
        passengerLv.setAdapter(passengerAdapter);
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                int index = input.indexOf(".");
                // With no dot, or a dot at index 0, only the length is capped: typing an eleventh
                // digit after "1234567890" removes the character at index 10. With a dot after at
                // least one digit, a third decimal is cut: "12.345" has the dot at 2 and three
                // decimals, so delete(5,6) gives "12.34". Changing the Editable here calls
                // afterTextChanged again, so a longer pasted value is trimmed one character per
                // pass until it fits.
                if(index <= 0 && input.length() > 10){
                    s.delete(10,11);
                }else if(index > 0 && input.length()-index-1 > 2 ){
                    s.delete(index+3,index+4);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on initView having created passengers and passengerAdapter; the route's users are
        // appended to whatever initView put in the list.
        if(supplyRoute!=null && supplyRoute.isUserList()){

            departDate = supplyRoute.getDepartureDate();
            departTimeTv.setText(departDate);
            departurePlaceEt.setText(supplyRoute.getStartCity());
            arrivalPlaceEt.setText(supplyRoute.getArrivalCity());
            this.passengers.addAll(supplyRoute.getUserList());
            passengerAdapter.notifyDataSetChanged();

            amountEt.setText(supplyRoute.getTotalAmount());
            explainEt.setText(supplyRoute.getExplain());
        }
    }

    @OnClick({R.id.rent_car_supplement_departure_date_tv, R.id.rent_car_supplement_add_passenger_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rent_car_supplement_departure_date_tv:
                //出发日期
                CalendarUI.startSingleCalendarFromFragment(this, departureDate, null, dateRequestCode);
                break;
            case R.id.rent_car_supplement_add_passenger_tv:
                //添加乘车人
                SelectPersonOptions options = new SelectPersonOptions.Builder()
                        .setTitle("添加乘座人")
                        .isDisplayMobile(true)
                        .setFilterSelect(createRouteBill())
                        .setParams(1003)
                        .isShowPost(true)
                        .build();
                TripPersonSelectActivity.startForResult(getActivity(), options, passengers, passengerRequestCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the form unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case dateRequestCode:
                //获取选中日期
                long timeMillis = data.getLongExtra("date", 0);
                departureDate = new Date(timeMillis);
                departDate = DateUtils.formatDate(departureDate, "yyyy-MM-dd");
                departTimeTv.setText(departDate);
                break;
            case passengerRequestCode:
                //获取选择的乘坐人员
                passengers.clear();
                ArrayList<PassengerBean> dataList = data.getParcelableArrayListExtra("data");
                if(dataList!=null){
                    passengers.addAll(dataList);
                }
                passengerAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemLong(int position) {

    }

    @Override
    public void operationAction(SlideAction action, int position) {
        // Removes the row for any slide action, without checking which action it was.
        passengers.remove(position);
        passengerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDelete(PassengerBean bean) {
        // Removes by equals match, so the bean must equal one held in passengers.
        passengers.remove(bean);
    }

    @Override
    public void submit() {
        // Submitting takes the same path as validateAndSubmit: validate, then build and check the
        // route.
        this.validateAndSubmit();
    }

    @Override
    public void validateAndSubmit() {
        // The date check reads the label's text, so a date filled in by initData also passes.
        // Fields are checked in screen order, passengers last, and the first empty one shows its
        // toast and stops submission.
        if(TextUtils.isEmpty(departTimeTv.getText().toString())){
            showToast("请选择出发日期");
            return;
        }
        departurePlace = departurePlaceEt.getText().toString();
        if(TextUtils.isEmpty(departurePlace)){
            showToast("请输入出发地点");
            return;
        }
        arrivalPlace = arrivalPlaceEt.getText().toString();
        if(TextUtils.isEmpty(arrivalPlace)){
            showToast("请输入到达地点");
            return;
        }
        amount = amountEt.getText().toString();
        if(TextUtils.isEmpty(amount)){
            showToast("请输入金额");
            return;
        }
        explain = explainEt.getText().toString();
        if(TextUtils.isEmpty(explain)){
            showToast("请输入事项说明");
            return;
        }
        if(passengers==null || passengers.size() == 0){
            showToast("请至少选择一个乘车人员");
            return;
        }

        // onOverProofResult runs first, with flag "000" and an empty memo, because it builds
        // routeParams; checkOverProof then serializes routeParams, so swapping the two calls would
        // send whatever routeParams held before.
        String standardFlag = "000";
        String standardMsg = "";
        onOverProofResult(standardFlag,standardMsg);
        checkOverProof(JsonUtils.toUrlEncodedJson(routeParams), "003", "002");
    }

    @Override
    public void onOverProofResult(String standardFlag, String standardMsg) {

        // Joins user ids with commas, so users u1 and u2 give "u1,u2"; TextUtils.isEmpty on the
        // buffer tests whether anything has been appended yet.
        StringBuffer passengersIds = new StringBuffer();
        for (PassengerBean passenger : passengers) {
            if(TextUtils.isEmpty(passengersIds)){
                passengersIds.append(passenger.getUserId());
            }else{
                passengersIds.append("," + passenger.getUserId());
            }
        }

        // Only the English city name is set, and it holds the typed place text as entered.
        CityBean departureCity = new CityBean();
        departureCity.setEnCityName(departurePlace);
        CityBean arrivalCity = new CityBean();
        arrivalCity.setEnCityName(arrivalPlace);
        // A null id is sent when there is no route bean, "003" is the same type code passed to
        // checkOverProof, and the four arguments after the date are sent empty.
        Map<String, String> map = RouteRequestBuilder.buildSupplyRouteParams(supplyRoute == null ? null : supplyRoute.getId(), routeId, "003", departDate, "", "","", "", departureCity, arrivalCity,
                passengersIds.toString(), amount, explain);
        map.put("standardFlag", standardFlag);
        map.put("standardMemo", standardMsg);
        List<Map<String, String>> params = new ArrayList<>();
        params.add(map);
        // Each call replaces routeParams with a one-element list holding the values read by the
        // latest validateAndSubmit.
        routeParams = params;
    }

    /**
     * 已选乘车人的用户ID,以逗号分隔
     */
    private String createRouteBill() {

        // Same comma join as onOverProofResult, but returns "" when the list is null or empty.
        String passengerIds = "";
        if(passengers!=null && passengers.size() > 0){

            StringBuffer passengersIds = new StringBuffer();
            for (PassengerBean passenger : passengers) {
                if("".equals(passengersIds.toString())){
                    passengersIds.append(passenger.getUserId());
                }else{
                    passengersIds.append("," + passenger.getUserId());
                }
            }
            passengerIds = passengersIds.toString();
        }
        return passengerIds;
    }

    /**
     * Gives the sweep adapter a single view type of SimplePassengerHolder rows and reads rows
     * straight from the fragment's passengers list, so list changes show after
     * notifyDataSetChanged.
     */
    class PassengerAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return SimplePassengerHolder.class;
        }

        @Override
        public int getDataCount() {
            return passengers ==null ? 0 : passengers.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder viewHolder) {
            viewHolder.refreshView(passengers.get(position));
        }

    }

    /**
     * Builds a passenger from the current session user with flag "000"; if no user info comes
     * back, the bean is returned with no fields set.
     */
    private PassengerBean attachSupplyRoute(){
        PassengerBean passenger = new PassengerBean();
        UserInfo currentUserInfo = SessionHolder.getCurrentUserOrEmpty();
        if(currentUserInfo!=null){
            passenger.setUserId(currentUserInfo.getUserId());
            passenger.setIdType(currentUserInfo.getIdcardType());
            passenger.setIdNumber(currentUserInfo.getIdcardNo());
            passenger.setName(currentUserInfo.getName());
            passenger.setMobile(currentUserInfo.getMobileNo());
            passenger.setUserLogo(currentUserInfo.getUserLogo());
            passenger.setFlag("000");
        }
        return passenger;
    }

    @Override
    public void onExistSelected() {
        // Sends routeParams as built by the last onOverProofResult call, tagged as a car
        // supplement node.
        RelevanceRouteActivity.start(getActivity(), JsonUtils.toUrlEncodedJson(routeParams), NodeType.SUPPLE_CAR);
    }
}
