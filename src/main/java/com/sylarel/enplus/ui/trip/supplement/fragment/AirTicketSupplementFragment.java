/*
 * A form for recording a supplementary air ticket: flight number, cabin class, departure date,
 * departure and arrival cities, passengers, amount and a note. It can be prefilled from a
 * SupplyRouteBean passed in the arguments. Date, city and passenger choices are made in other
 * screens and come back through onActivityResult under the request codes below. Cabin class is
 * picked in a dialog. validateAndSubmit checks each field in turn, and onOverProofResult packs the
 * values into routeParams, which is sent as URL-encoded JSON for the compliance check and for
 * linking to an existing route.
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
import com.sylarel.enplus.pub.db.manager.CityDataManager;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.common.activity.SelectCityUI;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.common.bean.CityType;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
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
import java.util.Map;

/**
 * Swipe actions on passenger rows arrive through SweepMoveDelegate.operationAction, and adapter
 * deletions arrive through PassengerDeleteListener.onDelete; both edit the same passengers list.
 */
public class AirTicketSupplementFragment extends BaseSupplyRouteFragment implements SweepMoveDelegate,PassengerAdapter.PassengerDeleteListener{

    /**
     * Cabin codes kept in cabinClass and sent in the request. setCabinClass maps each one to the
     * label shown in cabinClassTv.
     */
    public static final String CABIN_ECONOMY = "000"; //经济舱
    public static final String CABIN_BUSINESS = "001"; //公务舱
    public static final String CABIN_FIRST = "002"; //头等舱

    @BindView(R.id.air_ticket_supplement_scroll)
    SlideScrollView scrollView;
    @BindView(R.id.air_ticket_supplement_departure_date_tv)
    TextView departureDateTv; //出发日期

    @BindView(R.id.air_ticket_supplement_flight_no_et)
    EditText flightNoEv; //航班编号
    @BindView(R.id.air_ticket_supplement_departure_city_tv)
    TextView goCityTxt; //出发城市
    @BindView(R.id.air_ticket_supplement_arrival_city_tv)
    TextView backCityTxt; //到达城市
    @BindView(R.id.air_ticket_supplement_cabin_class_tv)
    TextView cabinClassTv; //舱位等级

    @BindView(R.id.air_ticket_supplement_add_passenger_tv)
    TextView addPassengerTv; //添加乘机人
    @BindView(R.id.air_ticket_supplement_passenger_lv)
    ScrollListView passengerLv; //乘机人
    @BindView(R.id.air_ticket_supplement_amount_et)
    EditText amountEt; //金额
    @BindView(R.id.air_ticket_supplement_explain_et)
    MutilEditText explainEt; //事项说明
    //选中的出发日期
    private Date departureDate;

    private CityBean goCity; //出发城市
    private CityBean backCity; //返回城市
    private String cabinClass; //舱位等级
    /**
     * Date sent with the request, either the route's own text or yyyy-MM-dd from the calendar.
     * departureDateTv may show a different format.
     */
    private String departureDateText; //出发日期
    /**
     * These text fields are filled only by validateAndSubmit and read by onOverProofResult, so
     * they hold the last submitted values, not the live input.
     */
    String flightNo; //航班号
    String cabinClassText; //舱位
    String goCityText; //出发城市
    String backCityText; //返回城市
    String amountText; //金额
    String explainText; //事务说明
    /**
     * Backing list for passengerAdapter; it is also passed to the person picker and joined into
     * comma-separated user ids.
     */
    private ArrayList<PassengerBean> passengers; //乘机人

    /**
     * These are constant variables (final with a literal initializer), which is what lets
     * onActivityResult use them as switch case labels.
     */
    private final int dateRequestCode = 1001; //出发日期
    private final int goCityRequestCode = 1002; //出发城市
    private final int backCityRequestCode = 1003; //返回城市
    private final int passengerRequestCode = 1004; //乘机人

    private BaseSweepAdapter passengerAdapter;
    /**
     * The bean is stored under "argument_route_id", the same key onCreate reads back. A null bean
     * gives an empty form for a new entry.
     */
    public static BaseSupplyRouteFragment newInstance(SupplyRouteBean bean){
        Bundle  bundle = new Bundle();
        bundle.putParcelable("argument_route_id",bean);
        AirTicketSupplementFragment fragment = new AirTicketSupplementFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // routeId takes the trip id of the passed route. With no arguments, supplyRoute and
        // routeId keep whatever the base class holds.
        Bundle bundle = getArguments();
        if(bundle!=null){
            supplyRoute = bundle.getParcelable("argument_route_id");
            if(supplyRoute!=null) {
                routeId = supplyRoute.getTripId();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout params come from the layout's root.
        // Binding must run before the skin is applied so the annotated fields are set.
        View inflate = inflater.inflate(R.layout.fragment_air_ticket_supplement, null);
        ButterKnife.bind(this,inflate);
        //加入各种换肤
        SkinHelper.applySkinToViews(inflate);
        return inflate;
    }

    /**
     * Fills both cities and their labels. With no route, it takes the last city stored by
     * CityDataManager for each type. With a route, it builds beans that carry only the English
     * city names from the route.
     */
    private void createRouteBill(){
        //初始化此刻的出发城市信息
        goCity = new CityBean();
        backCity = new CityBean();
        if(supplyRoute == null){
            goCity = CityDataManager.getInstance().getCityByLast(CityType.AIR_BACK);
            backCity = CityDataManager.getInstance().getCityByLast(CityType.AIR_GO);
            if(goCity == null){
                goCity.setEnCityName("北京");
            }
            if(backCity == null){
                backCity.setEnCityName("上海");
            }
        }else{
            goCity.setEnCityName(supplyRoute.getStartCity());
            backCity.setEnCityName(supplyRoute.getArrivalCity());
        }
        goCityTxt.setText(goCity.getEnCityName());
        backCityTxt.setText(backCity.getEnCityName());
    }

    @Override
    public void initView() {
        passengers = new ArrayList<>();
        // The signed-in user is added as the default passenger only when the route brings no users
        // of its own. Otherwise initData adds the route's users later.
        if(supplyRoute==null||supplyRoute.getUserList()==null||supplyRoute.getUserList().size()<=0){
            passengers.add(createCurrentUserPassenger());
        }
        passengerAdapter = new BaseSweepAdapter(getContext(),passengers,new PassengerAdapterDelegate());
        passengerAdapter.setSweepMoveDelegate(this);
        passengerLv.setAdapter(passengerAdapter);
        //注册edittext的数字格式化
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the amount at 10 characters when there is no decimal point, or when the
                // point is first, and at 2 decimal places otherwise. Each delete makes the
                // TextWatcher run again, so longer pasted text is trimmed one character at a time.
                // Example: "12.345" has the point at index 2, and 6-2-1=3 > 2, so index 5 is
                // removed, leaving "12.34".
                String text = s.toString();
                int pointIndex = text.indexOf(".");
                if(pointIndex<=0&&text.length()>10) s.delete(10,11);
                if(pointIndex>0&&text.length()-pointIndex-1>2) s.delete(pointIndex+3,pointIndex+4);
            }
        });
    }

    @Override
    public void initData() {
        // Runs only when the route carries a user list. It depends on passengers and
        // passengerAdapter already created in initView.
        if(supplyRoute!=null&&supplyRoute.isUserList()){
            flightNoEv.setText(supplyRoute.getCode());
            flightNoEv.setSelection(supplyRoute.getCode().length());
            setCabinClass(supplyRoute.getClassType());
            // The route's departure date fills the departure date text. departureDate stays null,
            // so the calendar opens with no preset date.
            departureDateText = supplyRoute.getDepartureDate();
            departureDateTv.setText(departureDateText);
            createRouteBill();
            // Appends to the list built in initView and then refreshes the list view, so the
            // route's users appear.
            passengers.addAll(supplyRoute.getUserList());
            passengerAdapter.notifyDataSetChanged();
            amountEt.setText(supplyRoute.getTotalAmount());
            explainEt.setText(supplyRoute.getExplain());
        }
    }

    @OnClick({R.id.air_ticket_supplement_cabin_class_tv,R.id.air_ticket_supplement_departure_date_tv,R.id.air_ticket_supplement_departure_city_tv,R.id.air_ticket_supplement_arrival_city_tv,
            R.id.air_ticket_supplement_add_passenger_tv})
    public void onClick(View view){
        // Each case opens a picker. The date, city and passenger pickers return their result to
        // onActivityResult with the matching request code.
        switch (view.getId()){
            case R.id.air_ticket_supplement_cabin_class_tv: //舱位等级
                attachSupplyRoute();
                break;
            case  R.id.air_ticket_supplement_departure_date_tv: //出发日期
                // departureDate is null until a date has been picked once, so the calendar opens
                // on the last picked date, if any.
                CalendarUI.startSingleCalendarFromFragment(this,departureDate,null,dateRequestCode);
                break;
            case R.id.air_ticket_supplement_departure_city_tv: //出发城市
                SelectCityUI.start(getActivity(), CityType.AIR_GO,goCityRequestCode);
                break;
            case  R.id.air_ticket_supplement_arrival_city_tv: //返回城市
                SelectCityUI.start(getActivity(),CityType.AIR_BACK,backCityRequestCode);
                break;
            case R.id.air_ticket_supplement_add_passenger_tv: //添加乘机人员
                // Users already in the list are passed as a comma-separated filter, along with the
                // current list itself.
                SelectPersonOptions options = new SelectPersonOptions.Builder()
                        .setTitle("添加乘机人")
                        .isDisplayMobile(true).setFilterSelect(joinPassengerIds())
                        .setParams(1001).isShowPost(true).build();
                TripPersonSelectActivity.startForResult(getActivity(),options,passengers,passengerRequestCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so the earlier values stay.
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                // A missing "date" extra falls back to 0, which is the epoch.
                case dateRequestCode: //出发时间
                    long date = data.getLongExtra("date",0);
                    departureDate = new Date(date);
                    departureDateTv.setText(DateUtils.formatDate(departureDate,"MM月dd日"));
                    // The label shows month and day only. The stored text adds the year in
                    // yyyy-MM-dd for the request.
                    departureDateText = DateUtils.formatDate(departureDate,"yyyy-MM-dd");
                    break;
                case goCityRequestCode: //出发城市
                    goCity = data.getParcelableExtra("extra_city");
                    goCityTxt.setText(goCity.getEnCityName());
                    break;
                case backCityRequestCode: //返回城市
                    backCity = data.getParcelableExtra("extra_city");
                    backCityTxt.setText(backCity.getEnCityName());
                    break;
                case passengerRequestCode: //乘机人员
                    // The picker's result replaces the whole list rather than adding to it. A null
                    // result leaves the list empty.
                    passengers.clear();
                    ArrayList<PassengerBean> people = data.getParcelableArrayListExtra("data");
                    if(people!=null)passengers.addAll(people);
                    passengerAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onDelete(PassengerBean passenger) {
        // Removes by equality. The adapter is not notified here.
        passengers.remove(passenger);//当有乘机人被删除
    }

    private void attachSupplyRoute(){
        // The dialog's item order (0 economy, 1 business, 2 first) must match the switch below.
        SingleSelectDialog dialog = new SingleSelectDialog(getActivity(),"经济舱","公务舱","头等舱");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int which) {
                switch (which){
                    case 0:
                        setCabinClass(CABIN_ECONOMY);
                        break;
                    case 1:
                        setCabinClass(CABIN_BUSINESS);
                        break;
                    case 2:
                        setCabinClass(CABIN_FIRST);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    //设置舱位等级
    private void setCabinClass(String cabinClass){
        // The code is stored even when it matches none of the three constants. In that case the
        // label keeps its previous text.
        this.cabinClass = cabinClass;
        if(CABIN_ECONOMY.equals(cabinClass)){
            cabinClassTv.setText("经济舱");
        }else if(CABIN_BUSINESS.equals(cabinClass)){
            cabinClassTv.setText("公务舱");
        }else if(CABIN_FIRST.equals(cabinClass)){
            cabinClassTv.setText("头等舱");
        }
    }

    @Override
    public void submit() {
        // Same validation and submit path as validateAndSubmit.
        validateAndSubmit();
    }

    @Override
    public void validateAndSubmit() {
        // Checks run in form order. The first empty field shows a toast and stops submission. Date
        // and cabin class are judged by their labels, not by departureDate or cabinClass.
        flightNo = flightNoEv.getText().toString();
        if("".equals(flightNo)){
            showToast("请输入航班编号");
            return;
        }
        cabinClassText = cabinClassTv.getText().toString();
        if("".equals(cabinClassText)){
            showToast("请选择舱位等级");
            return;
        }
        if("".equals(departureDateTv.getText().toString())){
            showToast("请选择出发日期");
            return;
        }
        //检查城市
        goCityText = goCityTxt.getText().toString();
        if("".equals(goCityText)){
            showToast("请选择出发城市");
            return;
        }
        backCityText = backCityTxt.getText().toString();
        if("".equals(backCityText)){
            showToast("请选择到达城市");
            return;
        }
        // Cities are compared by their displayed names. For example, a departure of "上海" and an
        // arrival of "上海" are rejected.
        if(goCityText.equals(backCityText)){
            showToast("出发城市和到达城市不能相同");
            return;
        }
        amountText = amountEt.getText().toString();
        if("".equals(amountText)){
            showToast("请输入金额");
            return;
        }
        explainText = explainEt.getText().toString();
        if("".equals(explainText)){
            showToast("请输入事项说明");
            return;
        }
        if(passengers==null||passengers.size()==0){
            showToast("请至少选择一个乘机人员");
            return;
        }
        // Builds routeParams with flag "000" and an empty reason first, so the compliance check
        // has this form's data to serialize.
        onOverProofResult("000","");
        //合规校验
        checkOverProof(JsonUtils.toUrlEncodedJson(routeParams),"000","002");
    }

    @Override
    public void onOverProofResult(String overProofFlag, String overProofReason) {
        // Joins user ids with commas in list order; for example, ids u1 and u2 give "u1,u2".
        StringBuffer sb = new StringBuffer();
        for (PassengerBean bean : passengers) {
            if(TextUtils.isEmpty(sb)){
                sb.append(bean.getUserId());
            }else{
                sb.append(","+bean.getUserId());
            }
        }
        // The type code "000" and the empty strings are passed as they stand. The id is the
        // route's own id when editing, or null for a new entry.
        Map<String,String> supplyMap = RouteRequestBuilder.buildSupplyRouteParams(supplyRoute==null?null:supplyRoute.getId(),routeId
                ,"000",departureDateText,""
                ,flightNo,"",cabinClass+"",goCity,backCity,sb.toString(),amountText,explainText);
        //设置合规检验结果
        supplyMap.put("standardFlag",overProofFlag);
        supplyMap.put("standardMemo",overProofReason);
        // routeParams is replaced with a one-element list, so only the latest form data is sent.
        routeParams = new ArrayList<>();
        routeParams.add(supplyMap);
    }

    @Override
    public void onExistSelected() {
        // Hands the current routeParams to the route-linking screen as URL-encoded JSON, tagged as
        // a supplementary air node.
        RelevanceRouteActivity.start(getActivity(),JsonUtils.toUrlEncodedJson(routeParams),NodeType.SUPPLE_AIR);
    }

    @Override
    public void onItemClick(int id) {

    }

    @Override
    public void onItemLong(int id) {
    }

    @Override
    public void operationAction(SlideAction action, int position) {
        // position is an int, so this removes by position, not by object.
        passengers.remove(position);
        passengerAdapter.notifyDataSetChanged();
    }

    /**
     * Every row uses the single SimplePassengerHolder type, which is bound to the passenger at
     * that position.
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
            // The null guard gives an empty list before initView creates passengers.
            return passengers==null?0:passengers.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            holder.refreshView(passengers.get(position));
        }
    }

    //获取当前填写的乘机人员的ID信息--->过滤用
    private String joinPassengerIds(){
        // Returns "" when there are no passengers, or else the user ids joined by commas, e.g.
        // "u1,u2". The picker uses this as its filter.
        String ids = "";
        if(passengers!=null&&passengers.size()>0){
            StringBuffer sb = new StringBuffer();
            for (PassengerBean passenger : passengers) {
                if("".equals(sb.toString()))
                    sb.append(passenger.getUserId());
                else
                    sb.append(","+ passenger.getUserId());
            }
            ids = sb.toString();
        }
        return ids;
    }

    //构建当前登录人员的信息
    private PassengerBean createCurrentUserPassenger(){
        PassengerBean bean = new PassengerBean();
        // If there is no user info, the bean is returned empty. Otherwise it copies the identity,
        // contact and logo details and sets the flag to "000".
        UserInfo info = SessionHolder.getCurrentUserOrEmpty();
        if(info!=null){
            bean.setUserId(info.getUserId());
            bean.setIdType(info.getIdcardType());
            bean.setIdNumber(info.getIdcardNo());
            bean.setName(info.getName());
            bean.setMobile(info.getMobileNo());
            bean.setUserLogo(info.getUserLogo());
            bean.setFlag("000");
        }
        return bean;
    }

}
