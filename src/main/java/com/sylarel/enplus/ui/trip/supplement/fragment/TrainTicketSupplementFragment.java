/*
 * Presents a form for recording a train ticket as a supplementary trip entry, optionally prefilled
 * from a SupplyRouteBean passed as an argument, and turns the entries into request parameters.
 * onCreate reads the bean, initView seeds the passenger list and limits the amount input, and
 * initData copies the bean's values into the views. Date, seat class and passengers are picked in
 * other activities whose results return through onActivityResult, while train number, cities,
 * amount and explanation are typed. validateAndSubmit checks the fields, onOverProofResult packs
 * them with the passengers' comma-joined user IDs into one map in routeParams, and the encoded
 * list goes to checkOverProof and to onExistSelected. The passengers list is shared by reference
 * with the sweep adapter, whose rows show changes after notifyDataSetChanged.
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
import com.sylarel.enplus.ui.trip.supplement.activity.TrainCabinClassActivity;
import com.sylarel.enplus.ui.trip.supplement.adapter.PassengerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Supplementary train-ticket entry form. The fields trainNo through explain are filled by
 * validateAndSubmit and then read by onOverProofResult, so the two must run in that order.
 */
public class TrainTicketSupplementFragment extends BaseSupplyRouteFragment implements SweepMoveDelegate, PassengerAdapter.PassengerDeleteListener{

    @BindView(R.id.train_ticket_supplement_scroll)
    SlideScrollView scrollView;
    @BindView(R.id.train_ticket_supplement_departure_date_tv)
    TextView departureDateTv;
    @BindView(R.id.train_ticket_supplement_train_no_et)
    EditText trainNoEt;
    @BindView(R.id.train_ticket_supplement_departure_city_tv)
    EditText departureCityTv;
    @BindView(R.id.train_ticket_supplement_arrival_city_tv)
    EditText arrivalCityTv;
    @BindView(R.id.train_ticket_supplement_seat_tv)
    TextView seatTv;
    @BindView(R.id.train_ticket_supplement_add_passenger_tv)
    TextView addPassengerTv;
    @BindView(R.id.train_ticket_supplement_passenger_lv)
    ScrollListView passengerLv;
    @BindView(R.id.train_ticket_supplement_amount_et)
    EditText amountEt;
    @BindView(R.id.train_ticket_supplement_explain_et)
    MutilEditText explainEt;
    /**
     * Null until a date is picked in the calendar, then handed back to it as the starting
     * selection; initData sets only departureDateText, so on a prefilled form this stays null
     * until a pick.
     */
    private Date departureDate;
    /**
     * The yyyy-MM-dd string sent in the request, set either from the supplied route or from a
     * calendar pick.
     */
    private String departureDateText;
    /**
     * Both city beans are replaced in validateAndSubmit by new beans carrying only the typed
     * English name, so a bean returned from a city picker does not reach the request.
     */
    private CityBean departureCityBean;
    private CityBean arrivalCityBean;

    /**
     * The same instance is handed to the adapter in initView, so edits to it show in the list view
     * once notifyDataSetChanged runs.
     */
    private ArrayList<PassengerBean> passengers;
    private BaseSweepAdapter passengerAdapter;

    /**
     * Final with constant initializers, these are compile-time constants, which is what lets
     * onActivityResult use them as case labels.
     */
    private final int requestDateCode = 1001;
    private final int requestDepartureCityCode = 1002;
    private final int requestArrivalCityCode = 1003;
    private final int requestPassengerCode = 1004;
    private final int requestSeatCode = 1005;

    /**
     * Each holds its view's text as of the latest validateAndSubmit, including a call that stopped
     * at a later check, so earlier fields may be updated while later ones keep older values.
     */
    String trainNo;
    String seatType;
    String departureCity;
    String arrivalCity;
    String amount;
    String explain;

    /**
     *<b>方法功能描述</b>：
     * <p>create new instance
     *</p>
     * @param bean
     * @return BaseSupplyRouteFragment
     */
    public static BaseSupplyRouteFragment newInstance(SupplyRouteBean bean) {
        // The key must match the one onCreate reads, where the route and its trip ID are taken
        // back out.
        Bundle bundle = new Bundle();
        bundle.putParcelable("argument_route_id", bean);
        TrainTicketSupplementFragment fragment = new TrainTicketSupplementFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A missing argument bundle or bean leaves supplyRoute and routeId unset, which the rest of
     * the class handles as a form with no prefilled data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            supplyRoute = args.getParcelable("argument_route_id");
            if(supplyRoute != null)
                routeId = supplyRoute.getTripId();
        }
    }

    /**
     * Inflating with a null parent ignores the layout root's own layout parameters; binding must
     * come before any use of the view fields, and the skin is applied to the new view tree.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_train_ticket_supplement,null);
        ButterKnife.bind(this,rootView);
        SkinHelper.applySkinToViews(rootView);
        return rootView;
    }

    @Override
    public void initView() {
        // A new form starts with the signed-in user as its only passenger; when the route already
        // carries users the list stays empty here and initData may fill it, so that user is not
        // added twice.
        passengers = new ArrayList<>();
        // 添加当前登录的乘客
        if(supplyRoute == null || supplyRoute.getUserList() == null || supplyRoute.getUserList().size() <= 0){
            passengers.add(attachSupplyRoute());
        }
        // Rows are drawn by PassengerAdapterDelegate, and this fragment is registered as the
        // adapter's SweepMoveDelegate, whose callbacks are handled below.
        passengerAdapter = new BaseSweepAdapter(getContext(), passengers, new PassengerAdapterDelegate());
        passengerAdapter.setSweepMoveDelegate(this);
        passengerLv.setAdapter(passengerAdapter);

        // 监听金额输入
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            // Limits the amount to 10 characters without a decimal point and to two digits after
            // one. Each delete changes the Editable, which re-runs this callback, so one character
            // is dropped per pass until the text fits.
            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                int posDot = temp.indexOf(".");
                // posDot is -1 with no point and 0 when the text starts with one, and both cases
                // use the 10-character cap: typing "12345678901" deletes index 10, leaving
                // "1234567890".
                if (posDot <= 0 && temp.length() > 10) {
                    editable.delete(10,11);
                    return;
                }
                // For "12.345", posDot is 2 and 6-2-1 = 3 digits follow it, so index 5 is removed,
                // giving "12.34".
                if (posDot > 0 && temp.length()-posDot-1>2) {
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
        });
    }

    /**
     * Relies on initView having created passengers and passengerAdapter. The stored seat code is
     * turned back into its display name because validateAndSubmit reads seatTv and maps that name
     * to a code again.
     */
    @Override
    public void initData() {
        super.initData();
        // 只有招回单据才有数据填充
        if(supplyRoute != null && supplyRoute.isUserList()) {
            trainNoEt.setText(supplyRoute.getCode());
            seatTv.setText(seatCodeToName(supplyRoute.getClassType()));
            departureDateText = supplyRoute.getDepartureDate();
            departureDateTv.setText(departureDateText);
            departureCityTv.setText(supplyRoute.getStartCity());
            arrivalCityTv.setText(supplyRoute.getArrivalCity());
            // Appends to whatever initView already put in the list.
            passengers.addAll(supplyRoute.getUserList());
            passengerAdapter.notifyDataSetChanged();
            amountEt.setText(supplyRoute.getTotalAmount());
            explainEt.setText(supplyRoute.getExplain());
        }
    }

    /**
     * The two city views are bound here too but have no case below, so their clicks fall to
     * default and those fields are typed by hand.
     */
    @OnClick({R.id.train_ticket_supplement_seat_tv,R.id.train_ticket_supplement_departure_date_tv,R.id.train_ticket_supplement_add_passenger_tv,R.id.train_ticket_supplement_departure_city_tv,R.id.train_ticket_supplement_arrival_city_tv})
    public void onClick(View view){
        switch(view.getId()){
            // Passes the current departureDate, possibly null, as the calendar's starting
            // selection; the pick comes back under requestDateCode.
            case R.id.train_ticket_supplement_departure_date_tv:
                // 选择出发日期
                CalendarUI.startSingleCalendarFromFragment(this,departureDate,null,requestDateCode);
                break;
            case R.id.train_ticket_supplement_seat_tv:
                // 选择席别
                TrainCabinClassActivity.startForResult(this,requestSeatCode);
                break;
            // The picker gets the comma-joined IDs of the current passengers to filter out, plus
            // the list itself; the request code is passed both as a parameter and as the result
            // request code.
            case R.id.train_ticket_supplement_add_passenger_tv:
                // 选择人员
                SelectPersonOptions options = new SelectPersonOptions.Builder()
                        .setTitle("添加乘座人")  // 标题
                        .isDisplayMobile(true)  // 是否需要显示手机号码
                        .setFilterSelect(createRouteBill())  // 过滤已选人员
                        .setParams(requestPassengerCode)  // 跳转参数
                        .isShowPost(true)  // 是否显示岗位
                        .build();
                // Started from the host activity rather than the fragment, so this result reaches
                // the fragment's onActivityResult only if the activity passes it on.
                TripPersonSelectActivity.startForResult(getActivity(), options, passengers,requestPassengerCode);
                break;
            default:break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave the form unchanged.
        if(resultCode == Activity.RESULT_OK){
            switch(requestCode){
                case requestDateCode:
                    // A missing extra gives timestamp 0, the start of the Unix epoch.
                    long timeStamp = data.getLongExtra("date",0);
                    departureDate = new Date(timeStamp);
                    departureDateText = DateUtils.formatDate(departureDate,"yyyy-MM-dd");
                    departureDateTv.setText(departureDateText);
                    break;
                case requestDepartureCityCode:
                    departureCityBean = data.getParcelableExtra("extra_city");
                    departureCityTv.setText(departureCityBean.getEnCityName());
                    break;
                case requestArrivalCityCode:
                    arrivalCityBean = data.getParcelableExtra("extra_city");
                    arrivalCityTv.setText(arrivalCityBean.getEnCityName());
                    break;
                // The pick replaces the whole list rather than adding to it; a null result leaves
                // no passengers.
                case requestPassengerCode:
                    // 选择乘座人
                    passengers.clear();
                    ArrayList<PassengerBean> userList = data.getParcelableArrayListExtra("data");
                    if(userList != null)
                        passengers.addAll(userList);
                    passengerAdapter.notifyDataSetChanged();
                    break;
                // Only the display name comes back; seatNameToCode converts it to a code when
                // parameters are built.
                case requestSeatCode:
                    // 选择席别
                    String seat = data.getStringExtra("extra_cabin_class");
                    seatTv.setText(seat);
                    break;
            }
        }
    }

    /**
     * Submitting reuses the same validation and parameter building as validateAndSubmit.
     */
    @Override
    public void submit() {
        validateAndSubmit(); // 复用提交逻辑
    }

    /**
     * Checks the fields in order and stops at the first empty one with a toast, so at most one
     * message shows per attempt.
     */
    @Override
    public void validateAndSubmit() {
        // 车次、出发日期、出发城市、到达城市、座位、金额、乘客、事由
        // 数据合法性检查
        trainNo = trainNoEt.getText().toString();
        if(TextUtils.isEmpty(trainNo)){
            showToast("请输入车次");
            return;
        }
        seatType = seatTv.getText().toString();
        if(TextUtils.isEmpty(seatType)){
            showToast("请选择席别");
            return;
        }
        String dateText = departureDateTv.getText().toString();
        if(TextUtils.isEmpty(dateText)){
            showToast("请选择出发日期");
            return;
        }
        departureCity = departureCityTv.getText().toString();
        if(TextUtils.isEmpty(departureCity)){
            showToast("请输入出发城市");
            return;
        }
        departureCityBean = new CityBean();
        departureCityBean.setEnCityName(departureCity);
        arrivalCity = arrivalCityTv.getText().toString();
        if(TextUtils.isEmpty(arrivalCity)){
            showToast("请输入到达城市");
            return;
        }
        arrivalCityBean = new CityBean();
        arrivalCityBean.setEnCityName(arrivalCity);
        // Compared as exact strings, so names differing only in case or spacing pass.
        if(departureCity.equals(arrivalCity)){
            showToast("出发城市和到达城市不能相同");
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
        // Checked last, so a missing passenger is reported only after every text field is filled.
        if(this.passengers == null || this.passengers.size() == 0){
            showToast("请至少选择一个乘坐人员");
            return;
        }
        // Building routeParams first, with flag "000" and an empty memo, gives checkOverProof
        // parameters for the data just checked; "002" is the same literal that onOverProofResult
        // passes to buildSupplyRouteParams.
        onOverProofResult("000","");
        checkOverProof(JsonUtils.toUrlEncodedJson(routeParams),"002","002");

    }

    /**
     * Rebuilds routeParams as a one-element list from the fields set by validateAndSubmit.
     */
    @Override
    public void onOverProofResult(String standardFlag, String standardMemo){
        // Passengers with IDs u1 and u2 give "u1,u2". The comma is skipped while the buffer is
        // still empty, so a blank first ID adds nothing and the next ID goes in without a leading
        // comma.
        StringBuffer buffer = new StringBuffer();
        for(PassengerBean bean: passengers){
            if(TextUtils.isEmpty(buffer)){
                buffer.append(bean.getUserId());
            }else{
                buffer.append("," + bean.getUserId());
            }
        }
        // A null supplyRoute sends a null ID next to routeId; the seat is sent as the code from
        // seatNameToCode, "" for an unknown name.
        Map<String,String> routeParamsMap = RouteRequestBuilder.buildSupplyRouteParams(supplyRoute == null ? null:supplyRoute.getId(), routeId,
                "002", departureDateText, "", trainNo, "", seatNameToCode(seatType),
                departureCityBean, arrivalCityBean, buffer.toString(), amount, explain);
        // Put after building, so the flag and memo passed in override any values the builder
        // stored under the same keys.
        routeParamsMap.put("standardFlag",standardFlag);
        routeParamsMap.put("standardMemo",standardMemo);
        // Each call replaces routeParams with a new list holding exactly one map.
        List<Map<String,String>> params = new ArrayList<>();
        params.add(routeParamsMap);
        this.routeParams = params;
    }

    /**
     *<b>方法功能描述</b>：
     * <p>席别名称翻译为code
     *</p>
     * @param name
     * @return String
     */
    private String seatNameToCode(String name){
        // Each later match overrides the earlier result, but the eight names are distinct, so at
        // most one applies; an unknown name or null yields "". For example, "二等座" gives "014".
        String seatCode = ("商务座".equals(name))?"011":"";
        seatCode = ("特等座".equals(name))?"012":seatCode;
        seatCode = ("一等座".equals(name))?"013":seatCode;
        seatCode = ("二等座".equals(name))?"014":seatCode;
        seatCode = ("软卧".equals(name))?"015":seatCode;
        seatCode = ("硬卧".equals(name))?"016":seatCode;
        seatCode = ("软座".equals(name))?"018":seatCode;
        seatCode = ("硬座".equals(name))?"019":seatCode;
        return seatCode;
    }

    /**
     *<b>方法功能描述</b>：
     * <p>席别code翻译为名称
     *</p>
     * @param seatCode
     * @return String
     */
    private String seatCodeToName(String seatCode){
        // Inverse of seatNameToCode for the same eight codes; any other code returns null, which
        // seatTv shows as empty text. seatCode must not be null, since a switch on a null String
        // throws NullPointerException.
        String seatName = null;
        switch (seatCode){
            case "011":
                seatName = "商务座";
                break;
            case "012":
                seatName = "特等座";
                break;
            case "013":
                seatName = "一等座";
                break;
            case "014":
                seatName = "二等座";
                break;
            case "015":
                seatName = "软卧";
                break;
            case "016":
                seatName = "硬卧";
                break;
            case "018":
                seatName = "软座";
                break;
            case "019":
                seatName = "硬座";
                break;
        }
        return seatName;
    }

    /**
     * Sends whatever routeParams holds when called, i.e. the form as of the last
     * onOverProofResult.
     */
    @Override
    public void onExistSelected() {
        RelevanceRouteActivity.start(getActivity(), JsonUtils.toUrlEncodedJson(routeParams), NodeType.SUPPLE_TRAIN);
    }

    /**
     * Removes the first entry equal to bean from the list shared with the adapter.
     */
    @Override
    public void onDelete(PassengerBean bean) {
        passengers.remove(bean);
    }

    /**
     * Removes the row at position whatever the action is, then refreshes the list view.
     */
    @Override
    public void operationAction(SlideAction action, int position) {
        passengers.remove(position);
        passengerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemLong(int position) {

    }

    /**
     *<b>方法功能描述</b>：
     * <p>拼接已选乘客的用户id，以逗号分隔
     *</p>
     * @return String
     */
    private String createRouteBill(){
        // Returns "" when there are no passengers; otherwise the same comma join as
        // onOverProofResult, e.g. "u1,u2".
        String ids = "";
        if(passengers != null && passengers.size() > 0){
            StringBuffer buffer = new StringBuffer();
            for(PassengerBean bean: passengers){
                if("".equals(buffer.toString())){
                    buffer.append(bean.getUserId());
                }else{
                    buffer.append("," + bean.getUserId());
                }
            }
            ids = buffer.toString();
        }
        return ids;
    }

    /**
     *<b>方法功能描述</b>：
     * <p>以当前登录用户创建乘客
     *</p>
     * @return PassengerBean
     */
    private PassengerBean attachSupplyRoute() {
        // When the session yields null, an empty bean is returned, and initView still adds it as a
        // passenger.
        PassengerBean bean = new PassengerBean();
        UserInfo user = SessionHolder.getCurrentUserOrEmpty();
        if(user != null){
            bean.setUserId(user.getUserId());
            bean.setIdType(user.getIdcardType());
            bean.setIdNumber(user.getIdcardNo());
            bean.setName(user.getName());
            bean.setMobile(user.getMobileNo());
            bean.setUserLogo(user.getUserLogo());
            bean.setFlag("000");
        }
        return bean;
    }


    /**
     * An inner class, so it reads the fragment's current passengers field on every call.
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
            // A null list reports zero rows instead of failing.
            return passengers == null ? 0:passengers.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            PassengerBean bean = passengers.get(position);
            holder.refreshView(bean);
        }
    }
}
