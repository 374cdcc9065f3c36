/*
 * Collects a hotel stay for a trip: hotel name, check-in and check-out dates, check-in city,
 * guests, amount and explanation, optionally prefilled from a SupplyRouteBean passed through
 * newInstance. initView builds the guest list and its BaseSweepAdapter, and initData, which needs
 * both, fills the form and starts a location lookup for the city. The calendar, city picker and
 * person picker report back through onActivityResult, which updates the dates, the city and the
 * shared passengers list that the adapter delegate reads. validateAndSubmit checks the fields in
 * order, builds routeParams through onOverProofResult and hands their JSON to checkOverProof;
 * onExistSelected forwards the same JSON to RelevanceRouteActivity.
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

import com.amap.api.location.AMapLocation;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.pub.db.manager.CityDataManager;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LocationTools;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.common.activity.SelectCityUI;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.common.bean.CityType;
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
import com.sylarel.enplus.ui.trip.supplement.adapter.PassengerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HotelSupplementFragment extends BaseSupplyRouteFragment implements SweepMoveDelegate, PassengerAdapter.PassengerDeleteListener {

    @BindView(R.id.hotel_supplement_scroll)
    SlideScrollView scrollView;
    @BindView(R.id.hotel_supplement_arrival_date_tv)
    TextView checkInDateTv;
    @BindView(R.id.hotel_supplement_departure_date_tv)
    TextView checkOutDateTv;
    @BindView(R.id.hotel_supplement_hotel_name_et)
    EditText hotelNameEt;
    @BindView(R.id.hotel_supplement_check_in_city_tv)
    TextView checkInCityTv;
    @BindView(R.id.hotel_supplement_add_passenger_tv)
    TextView addPassengerTv;
    @BindView(R.id.hotel_ticket_supplement_passenger_lv)
    ScrollListView passengerLv;
    @BindView(R.id.hotel_supplement_amount_et)
    EditText amountEt;
    @BindView(R.id.hotel_supplement_explain_et)
    MutilEditText explainEt;

    /**
     * Stay null until the calendar returns, so the first calendar opens with no preselected range;
     * prefilled routes set only the text fields below.
     */
    private Date checkInDate;
    private Date checkOutDate;
    /**
     * Year-month-day strings sent in the request, kept apart from the month-day text shown in the
     * date views.
     */
    private String checkInDateText;
    private String checkOutDateText;
    /**
     * Set by the location callback or the city picker, and passed as both city arguments of the
     * request builder; may stay null when neither finds a city.
     */
    private CityBean city;
    /**
     * The one list that the adapter delegate, the person picker, the delete callbacks and the
     * request all share, so every change must go through this instance.
     */
    private ArrayList<PassengerBean> passengers;
    private BaseSweepAdapter passengerAdapter;

    /**
     * Final fields with constant initializers are constant variables, which is what lets them
     * serve as case labels in onActivityResult.
     */
    private final int requestDateCode = 1001;
    private final int requestCityCode = 1002;
    private final int requestPassengerCode = 1003;

    /**
     * Captured by validateAndSubmit and read afterwards by onOverProofResult, so they hold the
     * values of the last validation that got past their own check.
     */
    String hotelName;
    String cityName;
    String amount;
    String explain;

    /**
     * The bean travels under "argument_route_id", the same key onCreate reads back; a null bean is
     * allowed and yields an empty form.
     */
    public static BaseSupplyRouteFragment newInstance(SupplyRouteBean supplyRouteBean) {
        Bundle args = new Bundle();
        args.putParcelable("argument_route_id", supplyRouteBean);
        BaseSupplyRouteFragment fragment = new HotelSupplementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Also takes routeId from the bean's trip id, so a fragment without arguments keeps
            // whatever routeId the inherited field already holds.
            supplyRoute = bundle.getParcelable("argument_route_id");
            if (supplyRoute != null) {
                routeId = supplyRoute.getTripId();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from XML are not applied;
        // binding must happen before any bound field is touched.
        View view = inflater.inflate(R.layout.fragment_hotel_supplement, null);
        ButterKnife.bind(this, view);
        SkinHelper.applySkinToViews(view);
        return view;
    }

    @Override
    public void initView() {
        // When there is no route, or its user list is null or empty, the logged-in user is added
        // as the only default guest; otherwise the list starts empty and initData fills it from
        // the route.
        passengers = new ArrayList<>();
        if (supplyRoute == null || supplyRoute.getUserList() == null || supplyRoute.getUserList().size() <= 0) {
            passengers.add(createCurrentUserPassenger());
        }
        // The delegate reads passengers directly, so later edits to the list only show after
        // notifyDataSetChanged.
        passengerAdapter = new BaseSweepAdapter<>(getContext(), passengers, new PassengerAdapterDelegate());
        passengerAdapter.setSweepMoveDelegate(this);
        passengerLv.setAdapter(passengerAdapter);

        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Editing s here fires this watcher again; each deletion ends the overlong case, so
            // the second pass changes nothing. Example without a dot: typing "12345678901" deletes
            // the character at index 10, leaving "1234567890". Example with a dot at index 2:
            // "12.345" has 3 decimals, so delete(5, 6) leaves "12.34". A leading dot (index 0)
            // takes the first branch, so only the 10-character cap applies.
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int index = text.indexOf(".");
                if (index <= 0) {
                    //不含有小数点
                    if (text.length() > 10) {
                        s.delete(10, 11);
                    }
                } else {
                    //含有小数点
                    if (text.length() - index - 1 > 2) {
                        s.delete(index + 3, index + 4);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        locateCity();
        // Prefill runs only when the route reports a user list; its dates go straight into the
        // text views as given, and its users are appended after whatever initView put in the list.
        if (supplyRoute != null && supplyRoute.isUserList()) {
            hotelNameEt.setText(supplyRoute.getName());
            hotelNameEt.setSelection(supplyRoute.getName().length());

            checkInDateText = supplyRoute.getArrivalDate();
            checkOutDateText = supplyRoute.getDepartureDate();
            checkInDateTv.setText(checkInDateText);
            checkOutDateTv.setText(checkOutDateText);

            checkInCityTv.setText(supplyRoute.getArrivalCity());
            passengers.addAll(supplyRoute.getUserList());
            passengerAdapter.notifyDataSetChanged();

            amountEt.setText(supplyRoute.getTotalAmount());
            explainEt.setText(supplyRoute.getExplain());
        }
    }

    // Fills the check-in city from the current location, falling back to the last used hotel city
    private void locateCity() {
        // Shown until the callback replaces it.
        checkInCityTv.setText("正在定位中...");
        LocationTools.LocationCallback callback = new LocationTools.LocationCallback() {

            @Override
            public void onLocationSuccess(AMapLocation location) {
                // An empty city name from the location is handled the same way as a failed location.
                String city = location.getCity();
                if (!TextUtils.isEmpty(city)) {
                    // The local city string shadows the field, which is why the field is written
                    // through the qualified HotelSupplementFragment.this.city.
                    HotelSupplementFragment.this.city = CityDataManager.getInstance().getCityByName(CityType.HOTEL, city);
                    if (HotelSupplementFragment.this.city == null) {
                        // A name with no match in the hotel city table falls back to the last used
                        // hotel city, just like a failed location.
                        HotelSupplementFragment.this.city = CityDataManager.getInstance().getCityByLast(CityType.HOTEL);
                    }
                    if (HotelSupplementFragment.this.city != null) {
                        checkInCityTv.setText(HotelSupplementFragment.this.city.getEnCityName());
                    } else {
                        // With no city at all the text is cleared, so validation later asks the
                        // user to pick one.
                        checkInCityTv.setText("");
                    }
                } else {
                    onLocationFailed();
                }
            }

            @Override
            public void onLocationFailed() {
                HotelSupplementFragment.this.city = CityDataManager.getInstance().getCityByLast(CityType.HOTEL);
                if (HotelSupplementFragment.this.city != null) {
                    checkInCityTv.setText(HotelSupplementFragment.this.city.getEnCityName());
                } else {
                    checkInCityTv.setText("");
                }
            }
        };
        LocationTools locationTools = new LocationTools(getActivity());
        locationTools.requestLocation(callback);
    }

    @OnClick({R.id.hotel_supplement_arrival_date_tv, R.id.hotel_supplement_departure_date_tv, R.id.hotel_supplement_check_in_city_tv, R.id.hotel_supplement_add_passenger_tv})
    public void onClick(View view) {
        // Both date views open the same range calendar seeded with the current check-in and
        // check-out dates.
        switch (view.getId()) {
            case R.id.hotel_supplement_arrival_date_tv:
            case R.id.hotel_supplement_departure_date_tv:
                CalendarUI.startHotelCalendarFromFragment(this, checkInDate, checkOutDate, requestDateCode);
                break;
            case R.id.hotel_supplement_check_in_city_tv:
                // Started on the activity with requestCityCode; the result is handled below under
                // that code.
                SelectCityUI.start(getActivity(), CityType.HOTEL, requestCityCode);
                break;
            case R.id.hotel_supplement_add_passenger_tv:
                //人员选择
                SelectPersonOptions selectPersonOptions = new SelectPersonOptions.Builder()
                        .setTitle("添加入住人")
                        .isDisplayMobile(true)
                        .setFilterSelect(attachSupplyRoute())
                        .setParams(requestCityCode)
                        .isShowPost(true)
                        .build();
                // The current list is passed in as the preselection, and setFilterSelect gets the
                // same guests as a comma-joined id string.
                TripPersonSelectActivity.startForResult(getActivity(), selectPersonOptions, passengers, requestPassengerCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestDateCode:
                    //选择日期
                    long godata = data.getLongExtra("goDate", 1);
                    checkInDate = new Date(godata);
                    checkInDateTv.setText(DateUtils.formatDate(checkInDate, "MM月dd日"));
                    checkInDateText = DateUtils.formatDate(checkInDate, "yyyy-MM-dd");

                    long backData = data.getLongExtra("backDate", 0);
                    checkOutDate = new Date(backData);
                    checkOutDateTv.setText(DateUtils.formatDate(checkOutDate, "MM月dd日"));
                    checkOutDateText = DateUtils.formatDate(checkOutDate, "yyyy-MM-dd");
                    break;
                case requestCityCode:
                    //选择城市
                    city = data.getParcelableExtra("extra_city");
                    checkInCityTv.setText(city.getEnCityName());
                    break;
                case requestPassengerCode:
                    //选择人员
                    passengers.clear();
                    ArrayList<PassengerBean> paData = data.getParcelableArrayListExtra("data");
                    if (paData != null) {
                        passengers.addAll(paData);
                    }
                    passengerAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDelete(PassengerBean t) {
        // Removes from the shared list that the adapter reads.
        passengers.remove(t);
    }

    /**
     * Supplies the sweep adapter with one row type, one SimplePassengerHolder per guest, read from
     * the live passengers list.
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
            return passengers == null ? 0 : passengers.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder sweepViewHolder) {
            sweepViewHolder.refreshView(passengers.get(position));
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
        // A slide action removes the guest at that row and redraws the list.
        passengers.remove(position);
        passengerAdapter.notifyDataSetChanged();
    }

    @Override
    public void submit() {
        // Runs the same validation and submission as validateAndSubmit.
        validateAndSubmit();
    }

    @Override
    public void validateAndSubmit() {
        // Checks stop at the first empty field and show its toast; the date checks read the text
        // views, so dates prefilled from a route pass even though checkInDate and checkOutDate are
        // still null.
        hotelName = hotelNameEt.getText().toString();
        if (TextUtils.isEmpty(hotelName)) {
            showToast("请输入酒店名称");
            return;
        }
        if (TextUtils.isEmpty(checkInDateTv.getText().toString())) {
            showToast("请选择入住日期");
            return;
        }
        if (TextUtils.isEmpty(checkOutDateTv.getText().toString())) {
            showToast("请选择离店日期");
            return;
        }
        cityName = checkInCityTv.getText().toString();
        if (TextUtils.isEmpty(cityName)) {
            showToast("请选择入住城市");
            return;
        }
        amount = amountEt.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            showToast("请输入金额");
            return;
        }
        explain = explainEt.getText().toString();
        if (TextUtils.isEmpty(explain)) {
            showToast("请输入事项说明");
            return;
        }

        // A guest is required, though a guest removed by a delete callback leaves the list empty
        // and fails here.
        if (passengers == null || passengers.size() == 0) {
            showToast("请至少选择一个入住人员");
            return;
        }

        // routeParams must be rebuilt before checkOverProof serializes them; this builds them with
        // flag "000" and an empty memo.
        onOverProofResult("000", "");
        checkOverProof(JsonUtils.toUrlEncodedJson(routeParams), "001", "002");
    }

    @Override
    public void onOverProofResult(String standardFlag, String standardMemo) {
        // Joins guest user ids with commas; for example ids u1 and u2 give "u1,u2".
        StringBuffer stringBuffer = new StringBuffer();
        for (PassengerBean p : passengers) {
            if (TextUtils.isEmpty(stringBuffer)) {
                stringBuffer.append(p.getUserId());
            } else {
                stringBuffer.append("," + p.getUserId());
            }
        }
        // Request type "001" with the hotel name, the date strings, the same city twice and the
        // joined ids; empty strings fill the slots this form does not use.
        Map<String, String> map = RouteRequestBuilder.buildSupplyRouteParams(supplyRoute == null ? null : supplyRoute.getId(), routeId, "001", checkInDateText, checkOutDateText, "", hotelName, "", city, city, stringBuffer.toString(), amount, explain);
        map.put("standardFlag", standardFlag);
        map.put("standardMemo", standardMemo);
        List<Map<String, String>> mapList = new ArrayList<>();
        mapList.add(map);
        // Each call replaces routeParams with a one-element list, so only the latest build is ever
        // sent.
        this.routeParams = mapList;
    }

    @Override
    public void onExistSelected() {
        // Sends the last params built by onOverProofResult along with the hotel node type.
        RelevanceRouteActivity.start(getActivity(), JsonUtils.toUrlEncodedJson(routeParams), NodeType.SUPPLE_HOTEL);
    }

    // Comma-separated user ids of the selected passengers
    private String attachSupplyRoute() {
        // Returns "" when there are no guests, so the picker gets an empty filter rather than
        // null.
        String modelIdStr = "";
        if (passengers != null && passengers.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (PassengerBean c : passengers) {
                if ("".equals(buffer.toString())) {
                    buffer.append(c.getUserId());
                } else {
                    buffer.append("," + c.getUserId());
                }
            }
            modelIdStr = buffer.toString();
        }
        return modelIdStr;
    }

    /**
     * Copies the logged-in user's id, identity document, name, mobile and logo into a new guest
     * marked with flag "000"; if no user is returned, a blank guest is still produced.
     */
    private PassengerBean createCurrentUserPassenger() {
        PassengerBean passengerBean = new PassengerBean();
        UserInfo loginUser = SessionHolder.getCurrentUserOrEmpty();
        if (loginUser != null) {
            passengerBean.setUserId(loginUser.getUserId());
            passengerBean.setIdType(loginUser.getIdcardType());
            passengerBean.setIdNumber(loginUser.getIdcardNo());
            passengerBean.setName(loginUser.getName());
            passengerBean.setMobile(loginUser.getMobileNo());
            passengerBean.setUserLogo(loginUser.getUserLogo());
            passengerBean.setFlag("000");
        }
        return passengerBean;
    }
}
