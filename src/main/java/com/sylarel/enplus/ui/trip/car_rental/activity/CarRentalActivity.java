/*
 * Runs a car-booking screen with three modes held in serviceType: an on-demand DIDI_CAR ride and
 * the HUOLI_PICK_UP and HUOLI_DROP_OFF airport rides. Each mode keeps its own city, addresses,
 * time and flight in separate fields, so switching modes leaves the other modes' input in place.
 * Changes to an address, time, car level or mode lead to refreshMapRoute, which draws a driving
 * route or recentres the AMap view and re-requests the price quote into priceInfo. Confirming
 * validates the current mode, serialises it into orderParams and runs the over-standard check,
 * which ends in a route bill, a route-linking screen or a direct order. A TenantEvent subscription
 * hands a submitted order to DriverLocationActivity.
 */
package com.sylarel.enplus.ui.trip.car_rental.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.RouteIdEvent;
import com.sylarel.enplus.frame.rx.bus.event.TenantEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.pub.db.HuoliAirportBeanDao;
import com.sylarel.enplus.pub.db.manager.CityDataManager;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.common.bean.CityType;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.car_rental.DrivingRouteOverlay;
import com.sylarel.enplus.ui.trip.car_rental.bean.AddressBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.FlightInfoBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.FuturePriceBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.HuoliAirportBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.PriceCouponInfo;
import com.sylarel.enplus.ui.trip.car_rental.bean.RequestInfoBean;
import com.sylarel.enplus.ui.trip.car_rental.widget.CarPriceView;
import com.sylarel.enplus.ui.trip.car_rental.widget.HuoliCarTimeDialog;
import com.sylarel.enplus.ui.trip.car_rental.widget.ImmediatelyUseCarDialog;
import com.sylarel.enplus.ui.trip.car_rental.widget.TimeWheelDialog;
import com.sylarel.enplus.ui.trip.route.FlightChangeCallback;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;
import com.sylarel.enplus.ui.trip.route.activity.RelevanceRouteActivity;
import com.sylarel.enplus.ui.trip.route.bean.RelationRouteBean;
import com.sylarel.enplus.ui.trip.route.customview.RelevanceRouteDialog;
import com.sylarel.enplus.ui.trip.route.customview.TextInputView;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;
import com.sylarel.enplus.ui.trip.route.util.RouteRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 用车
 */
public class CarRentalActivity extends BaseActivity implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, FlightChangeCallback {

    /**
     * The map view needs the activity lifecycle forwarded by hand: onCreate from initMap with the
     * saved bundle, then onResume, onPause and onDestroy from the matching activity callbacks.
     */
    @BindView(R.id.car_rental_map_view)
    MapView mMapView;

    @BindView(R.id.car_rental_airport_pickup_tv)
    TextView airportPickupTv;

    @BindView(R.id.car_rental_airport_drop_off_tv)
    TextView airportDropOffTv;

    @BindView(R.id.car_rental_relocation_iv)
    ImageView relocationIv;

    @BindView(R.id.car_rental_expand_iv)
    ImageView expandIv;

    @BindView(R.id.car_rental_huoli_expand_iv)
    ImageView huoliExpandIv;

    @BindView(R.id.car_rental_confirm_btn)
    Button confirmBtn;

    @BindView(R.id.car_rental_address_layout)
    LinearLayout addressLayout;

    @BindView(R.id.car_rental_didi_layout)
    RelativeLayout didiLayout;

    @BindView(R.id.car_rental_huoli_layout)
    LinearLayout huoliLayout;

    @BindView(R.id.car_rental_expandable_layout)
    LinearLayout expandableLayout;

    /**
     * Becomes visible only after submitOrder succeeds without opening the detail screen, while the
     * screen waits for a TenantEvent for the new order.
     */
    @BindView(R.id.car_rental_driver_receiving_order_tv)
    TextView receivingOrderTv;

    // 滴滴
    @BindView(R.id.car_rental_switch_didi_btn)
    TextView switchDidiBtn;

    @BindView(R.id.car_rental_switch_huoli_btn)
    TextView switchHuoliBtn;

    @BindView(R.id.car_rental_depart_time_tv)
    TextView departTimeTv;

    @BindView(R.id.car_rental_depart_address_tv)
    TextView departurePlaceTv;

    @BindView(R.id.car_rental_destination_address_tv)
    TextView arrivalPlaceTv;

    @BindView(R.id.car_rental_passenger_tv)
    TextView passengerTv;

    @BindView(R.id.car_rental_flight_number_tv)
    TextView filghtNumberTv;

    @BindView(R.id.car_rental_huoli_depart_time_tv)
    TextView huoliTimeTv;

    @BindView(R.id.car_rental_car_type_tv)
    TextView carTypeTv;

    @BindView(R.id.car_rental_price_tv)
    TextView priceTv;

    /**
     * Kept because the map view's onCreate is not called from this activity's onCreate but later,
     * from initMap during initData.
     */
    private Bundle savedState;

    /**
     * Stays null until initMap, and initMap uses that null check so the map, geocoder and listener
     * setup run only once.
     */
    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    /**
     * Taken lazily from the first marker on screen in onCameraChange and then moved to follow the
     * camera centre, so it acts as the pick point for reverse geocoding.
     */
    private Marker positionMarker;

    /**
     * The three dialogs are created on first use and reused, so each listener is attached once and
     * later shows reuse the first configuration.
     */
    private TimeWheelDialog timeWheelDialog;
    private RelevanceRouteDialog relevanceRouteDialog;
    private ImmediatelyUseCarDialog immediateUseCarDialog;

    private CityBean didiCity;          // 滴滴城市信息
    private AddressBean didiDeparture;  // 滴滴出发地点
    private AddressBean didiArrival;    // 滴滴目的地点

    /**
     * In pick-up mode the departure is the airport side: the airport geocode and any map-centre
     * reverse geocode write into pickUpDeparture, and the user picks pickUpArrival.
     */
    private CityBean pickUpCity;            // 货力接机城市信息
    private AddressBean pickUpDeparture;    // 货力接机出发地点（机场）
    private AddressBean pickUpArrival;      // 货力接机目的地点

    /**
     * In drop-off mode the arrival is the airport side: the airport geocode and any map-centre
     * reverse geocode write into dropOffArrival, and the user picks dropOffDeparture.
     */
    private CityBean dropOffCity;           // 货力送机城市信息
    private AddressBean dropOffDeparture;   // 货力送机出发地点
    private AddressBean dropOffArrival;     // 货力送机目的地点（机场）

    /**
     * Defaults to the session user or the passenger in requestInfo. It is replaced by the
     * TaxiPassengerActivity result and passed into both order parameter builders.
     */
    private PassengerBean passenger;        // 乘车人
    /**
     * Cleared at the start of every quote request and when the current mode's route is incomplete.
     * checkOrderValid refuses to continue while it is null, and both parameter builders read its
     * md5, price and detail.
     */
    private PriceCouponInfo priceInfo;      // 报价和优惠券信息

    /**
     * Holds exactly one parameter map after buildOrderParams. showOverstandardDialog edits element
     * 0 in place and re-serialises it into orderParams.
     */
    private List<Map<String, String>> requestParamList; // 订单提交表单
    /**
     * URL-encoded JSON of requestParamList. It is the payload for saveTripNode, for checkOverProof
     * and for RelevanceRouteActivity, so it must be rebuilt before any of these run.
     */
    private String orderParams;             // 用车申请单添加/修改接口使用参数
    /**
     * Set only when submitOrder gets a result. It stays null until then, so the TenantEvent
     * handler cannot match an event before an order exists.
     */
    private String orderId;                 // 用车申请单id
    /**
     * Subscription to TenantEvent, released in onDestroy so events no longer reach a finished
     * screen.
     */
    private Subscription routeSubscription;
    /**
     * The overlay currently drawn, kept so the next route result can remove it before adding its
     * own.
     */
    private DrivingRouteOverlay routeOverlay;

    // 获取打开界面的路由id
    private String routeId;
    /**
     * Prefill data. When present, initData copies it into the matching mode's fields and initMap
     * turns off live location so the camera is not pulled to the device position.
     */
    private RequestInfoBean requestInfo;

    // 航班信息
    private FlightInfoBean departFlight;
    /**
     * Flight for drop-off mode, while departFlight serves pick-up. Each is set only by
     * onFlightSelected for the mode active at that moment.
     */
    private FlightInfoBean dropOffFlight;

    // 机场信息
    private HuoliAirportBean pickUpAirport;
    /**
     * Airport rows found by queryAirport for each mode's flight. They feed both the geocode query
     * and the flight summary text.
     */
    private HuoliAirportBean dropOffAirport;

    // 航班信息文字
    private String pickUpFlightText;
    /**
     * Plain-text flight summaries per mode, stored so setServiceType can restore the label when
     * the user switches between pick-up and drop-off.
     */
    private String dropOffFlightText;

    /**
     * pickUpTimeText has two forms: a formatted date when prefilled from requestInfo, or the
     * minutes-after-landing text produced by updateArrivalTime.
     */
    private String pickUpTimeText;      // 机场上车延误等待时间text
    private String dropOffTimeText;     // 机场下车提前订车时间text

    private final int requestCodeFirst = 10001;
    /**
     * These request codes tell onActivityResult which picker returned. They are constant variables
     * (final with constant initialisers), which lets them serve as switch case labels.
     */
    private final int requestCodeDepart = 10002;
    private final int requestCodeDestination = 10003;
    private final int requestCodePassenger = 10004;
    private final int requestCodeFlight = 10005;

    /**
     * Changed only by the DIDI_CAR time picker and the prefill. queryRelationRoutes,
     * buildOrderParams and the confirm button label read it.
     */
    private boolean departNow = true;   // 是否为当前用车
    /**
     * Starts at the current time. Used for DIDI_CAR quotes, validation and order parameters.
     */
    private Date departTime = new Date();
    private Date pickUpTime = new Date();
    private Date dropOffTime = new Date();
    /**
     * Counts 15-minute steps after planned landing. The default 1 gives 15 minutes; 2 would give
     * 30.
     */
    private int pickUpDelayIndex = 1;   // 机场接机延误等待时间
    /**
     * Counts whole hours before planned departure. The default 3 moves the car time three hours
     * ahead of take-off.
     */
    private int dropOffHoursIndex = 3;  // 机场送机提前下单时间
    /**
     * Car level code sent with quotes and orders. "600" carries the label 快车 and the product code
     * "301", and every other level maps to "201". Airport modes offer no "600", so
     * applyDefaultCarType swaps it for "100".
     */
    private String carLevel = "600";
    private CityType didiCityType = CityType.CAR_DIDI;
    /**
     * City list used to resolve airport-mode cities. loadCarConfig can set it, but only to this
     * same default value.
     */
    private CityType huoliCityType = CityType.CAR_HUQ;
    /**
     * Starts as DIDI_CAR to match the DIDI button that initView selects. setServiceType is the
     * only normal way to change it, because it also refreshes the view for the new mode.
     */
    private ServiceType serviceType = ServiceType.DIDI_CAR;
    /**
     * Once true, onViewClicked ignores every click, so the form cannot be edited while the order
     * waits for a driver.
     */
    private boolean orderSubmitted = false; // 是否叫车
    /**
     * Sent as the time flag for DIDI_CAR quotes and direct orders. Airport quotes send "1"
     * instead, and buildOrderParams computes its own value.
     */
    private String departTimeFlag = "0";    // 1代表预约 0代表立即

    /**
     * The extra keys written here must match those read in readIntentExtras. A null requestInfo
     * opens an empty booking form.
     */
    public static void start(Context context, String routeId, RequestInfoBean requestInfo){
        Intent intent = new Intent(context, CarRentalActivity.class);
        intent.putExtra("extra_route_id", routeId);
        intent.putExtra("extra_request_info", requestInfo);
        context.startActivity(intent);
    }

    /**
     * With no intent both fields stay null, which gives the default flow: live location, the
     * session user as passenger, and route-linking questions after the over-standard check.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            routeId = intent.getStringExtra("extra_route_id");
            requestInfo = intent.getParcelableExtra("extra_request_info");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored because the map view's onCreate runs later, in initMap, and needs the same
        // bundle.
        this.savedState = savedInstanceState;
        readIntentExtras();
        setContentViewId(R.layout.activity_car_rental);
        // Every TenantEvent reaches this handler. It acts only when the event's order id equals
        // orderId and the top activity is not already DriverLocationActivity, then opens the
        // driver screen and closes this one.
        routeSubscription = EventBus.getInstance().toObservable(TenantEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleTenantEvent((TenantEvent) o);
            }

            public void handleTenantEvent(TenantEvent event) {
                // The currentActivity check stops a second DriverLocationActivity being started
                // when a later event for the same order arrives. Because orderId is the argument
                // of equals, a null orderId never matches.
                if (!(ActivityStack.getInstance().currentActivity() instanceof DriverLocationActivity) && event.getOrderId().equals(orderId)) {
                    DriverLocationActivity.start(CarRentalActivity.this, event.getData(), event.getOrderId(), event.getStatus());
                    finish();
                }
            }
        });
    }

    @Override
    public void initView() {
        // The pick-up tab is preselected so that the first switch to the airport side through the
        // switch button starts in HUOLI_PICK_UP.
        titlebar.setTitle("用车");
        switchDidiBtn.setSelected(true);
        airportPickupTv.setSelected(true);
    }

    /**
     * Order matters: the prefill sets the mode and its fields, then initMap must create aMap
     * before refreshMapRoute draws a route or moves the camera. loadCarConfig runs asynchronously
     * and does not block either step.
     */
    @Override
    public void initData() {
        super.initData();
        loadCarConfig();
        departTimeTv.setText("现在");
        if (requestInfo != null) {
            // The request time must use this exact pattern. It becomes the DIDI_CAR time, the
            // pick-up time or the drop-off time, depending on carType and prodType.
            Date date = DateUtils.parseDate(requestInfo.getDepartureTime(), "yyyy-MM-dd HH:mm:ss");
            AddressBean fAddressBean = new AddressBean();
            fAddressBean.setAddress(requestInfo.getStartAddress());
            fAddressBean.setDisplayname(requestInfo.getStartName());
            // Empty coordinate strings are skipped and leave the AddressBean's default
            // coordinates. Any other non-numeric text makes Double.valueOf throw.
            if (!"".equals(requestInfo.getFlat()))fAddressBean.setLat(Double.valueOf(requestInfo.getFlat()));
            if (!"".equals(requestInfo.getFlng()))fAddressBean.setLng(Double.valueOf(requestInfo.getFlng()));
            fAddressBean.setCity(requestInfo.getCityName());

            AddressBean tAddressBean = new AddressBean();
            tAddressBean.setAddress(requestInfo.getEndAddress());
            tAddressBean.setDisplayname(requestInfo.getEndName());
            if (!"".equals(requestInfo.getTlat()))tAddressBean.setLat(Double.valueOf(requestInfo.getTlat()));
            if (!"".equals(requestInfo.getTlng()))tAddressBean.setLng(Double.valueOf(requestInfo.getTlng()));
            tAddressBean.setCity(requestInfo.getCity());

            // An unknown level falls back to "600" and 快车. For example, "300" leaves carLevel as
            // "600" and shows 快车.
            carLevel = requestInfo.getRequireLevel();
            switch (carLevel) {
                case "100":
                    carTypeTv.setText("舒适");
                    break;
                case "200":
                    carTypeTv.setText("豪华");
                    break;
                case "400":
                    carTypeTv.setText("商务");
                    break;
                case "600":
                    carTypeTv.setText("快车");
                    break;
                default:
                    carLevel = "600";
                    carTypeTv.setText("快车");
                    break;
            }
            // carType "0" fills the DIDI_CAR fields. carType "1" with prodType "1" fills pick-up,
            // and with prodType "2" fills drop-off. For any other combination only the passenger
            // is prefilled.
            if("0".equals(requestInfo.getCarType())) {
                departTime = date;
                // Whole minutes until the requested time. A booking becomes scheduled (departNow
                // false, flag "1") when the time is today and more than 30 minutes away, or falls
                // tomorrow or the day after. At 45 minutes it is scheduled; at 20 minutes the
                // label stays 现在 although departTime already holds the date.
                long time = (date.getTime() - System.currentTimeMillis()) / (1000 * 60);
                if ((DateUtils.isToday(date) && time > 30) || DateUtils.isTomorrow(date) || DateUtils.isDayAfterTomorrow(date)) {
                    departNow = false;
                    departTimeFlag = "1";
                    departTime = date;

                    String s = TripDateHelper.dayLabel(departTime) + "\t" + DateUtils.formatDate(departTime, "HH:mm");
                    departTimeTv.setText(s);
                }
                // fAddressBean is always non-null here. The start city is used unless its name is
                // the empty string, in which case the end city decides didiCity. A null-named
                // lookup may still leave didiCity null, which checkOrderValid then rejects.
                if (fAddressBean != null && !"".equals(fAddressBean.getCity())) {
                    didiCity = CityDataManager.getInstance().getCityByName(didiCityType, fAddressBean.getCity());
                } else {
                    didiCity = CityDataManager.getInstance().getCityByName(didiCityType, tAddressBean.getCity());
                }
                didiDeparture = fAddressBean;
                didiArrival = tAddressBean;
                departurePlaceTv.setText(didiDeparture != null ? didiDeparture.getDisplayname() : "");
                arrivalPlaceTv.setText(didiArrival != null ? didiArrival.getDisplayname() : "");
            } else if("1".equals(requestInfo.getCarType())){
                // setServiceType is called after the fields are filled, so its redraw already
                // shows the prefilled addresses and starts the quote for the airport mode.
                if("1".equals(requestInfo.getProdType())){
                    pickUpTime = date;
                    pickUpTimeText = DateUtils.formatDate(pickUpTime, "yyyy-MM-dd HH:mm");
                    huoliTimeTv.setText(pickUpTimeText);
                    this.pickUpCity = CityDataManager.getInstance().getCityByName(huoliCityType, requestInfo.getCity());

                    pickUpDeparture = fAddressBean;
                    pickUpArrival = tAddressBean;
                    setServiceType(ServiceType.HUOLI_PICK_UP);
                } else if ("2".equals(requestInfo.getProdType())) {
                    dropOffTime = date;
                    dropOffTimeText = DateUtils.formatDate(dropOffTime, "yyyy-MM-dd HH:mm");
                    huoliTimeTv.setText(dropOffTimeText);
                    dropOffCity = CityDataManager.getInstance().getCityByName(huoliCityType, requestInfo.getCity());

                    // Drop-off prefill stores the request's end address as the departure and its
                    // start address as the arrival, the reverse of the pick-up mapping above.
                    dropOffDeparture = tAddressBean;
                    dropOffArrival = fAddressBean;
                    setServiceType(ServiceType.HUOLI_DROP_OFF);
                }
            }

            // The passenger comes from the request's name, id and phone, not from the session
            // user.
            passenger = new PassengerBean();
            passenger.setName(requestInfo.getPassengerName());
            passenger.setId(requestInfo.getPassengerId());
            passenger.setMobile(requestInfo.getPassengerPhone());
            passengerTv.setText(passenger.getName());
        } else {
            // A fresh booking defaults to the logged-in user.
            passenger = createUserPassenger();
            passengerTv.setText(passenger.getName());
        }
        // initMap must come first, because refreshMapRoute may call moveCameraTo or
        // drawDriveRoute, and both use aMap.
        initMap();
        refreshMapRoute();
    }

    /**
     * Copies the identity fields of the current user into a new bean and marks it with flag "000".
     * If the session returns null, an empty bean comes back, and passengerTv shows its null name.
     */
    private PassengerBean createUserPassenger() {
        PassengerBean passengerBean = new PassengerBean();
        UserInfo userInfo = SessionHolder.getCurrentUserOrEmpty();
        // getCurrentUserOrEmpty is still null-checked, so a missing session cannot cause a null
        // dereference here.
        if (userInfo != null) {
            passengerBean.setUserId(userInfo.getUserId());
            passengerBean.setIdType(userInfo.getIdcardType());
            passengerBean.setIdNumber(userInfo.getIdcardNo());
            passengerBean.setName(userInfo.getName());
            passengerBean.setMobile(userInfo.getMobileNo());
            passengerBean.setUserLogo(userInfo.getUserLogo());
            passengerBean.setFlag("000");
        }
        return passengerBean;
    }

    /**
     * The map view's onCreate runs on every call, but the rest runs only while aMap is null. The
     * zoom is fixed at level 15, and the geocoder is registered before the camera listener so the
     * first camera callback can already reverse-geocode.
     */
    private void initMap() {
        mMapView.onCreate(savedState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false); // 隐藏 + -
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15)); // 缩放比例

            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            aMap.setOnCameraChangeListener(this);

            // Without prefill data the device location drives the camera, and its reverse geocode
            // fills the departure. With prefill data the location layer is configured but
            // disabled, so the prefilled route stays in view.
            if (requestInfo == null) {
                enableMyLocation();
            }else{
                MyLocationStyle locationStyle = new MyLocationStyle();
                locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
                aMap.setMyLocationStyle(locationStyle);
                aMap.setMyLocationEnabled(false);
            }

            aMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    /**
     * Also used by the relocate button. It starts locate mode with a 2000 ms update interval and
     * the custom pin icon. The camera move that locating causes ends in onCameraChangeFinish,
     * which reverse-geocodes the new centre into the current mode's address.
     */
    private void enableMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.a08_02_zjdd));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 移动镜头/地图中心点 到指定经纬度
     * @param lngLat
     */
    private void moveCameraTo(LatLng lngLat) {
        // drawDriveRoute detaches the camera listener. Re-registering it here restores the centre
        // pin and the reverse geocoding whenever the view is recentred on a single point.
        aMap.setOnCameraChangeListener(this);
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(lngLat, 15, 0, 0));
        aMap.moveCamera(cu);
    }

    /**
     * Keeps the pick marker at the camera centre while the map moves. Until a marker exists on
     * screen nothing is moved.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The first marker returned by getMapScreenMarkers is adopted once and kept. If none
        // exists yet, a later camera change tries again.
        if (positionMarker == null) {
            List<Marker> listMarkers = aMap.getMapScreenMarkers();
            if (listMarkers != null && listMarkers.size() > 0) {
                positionMarker = listMarkers.get(0);
            }
        }
        if (positionMarker != null) {
            positionMarker.setPosition(cameraPosition.target);
        }
    }

    /**
     * Fires once movement stops. It reverse-geocodes the centre within a 200-metre radius using
     * AMap's own coordinate system, and the answer arrives in onRegeocodeSearched.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Any result code other than CODE_AMAP_SUCCESS, or a result without a formatted address,
        // counts as a failure. In that case the stored addresses stay as they were.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                // The coordinates come from the query point, not from the returned address, so the
                // stored location is exactly the camera centre that was looked up.
                LatLonPoint latLonPoint = regeocodeResult.getRegeocodeQuery().getPoint();
                AddressBean addressBean = new AddressBean();
                // The display name prefers the first area of interest, for example a named campus,
                // and otherwise falls back to a shortened formatted address.
                if (!regeocodeAddress.getAois().isEmpty()) {
                    addressBean.setDisplayname(regeocodeAddress.getAois().get(0).getAoiName());
                } else {
                    addressBean.setDisplayname(StringUtils2.shortAddress(regeocodeAddress.getFormatAddress()));
                }
                addressBean.setCity(regeocodeAddress.getCity());
                addressBean.setLng(latLonPoint.getLongitude());
                addressBean.setLat(latLonPoint.getLatitude());
                addressBean.setAddress(regeocodeAddress.getFormatAddress());

                // The result goes into the mode's map-anchored end: the DIDI_CAR departure, the
                // pick-up departure (airport side) or the drop-off arrival (airport side). Panning
                // the map therefore replaces the airport address in the airport modes. No re-quote
                // is triggered here.
                if (serviceType == ServiceType.DIDI_CAR) {
                    didiDeparture = addressBean;
                    // The DIDI_CAR city is resolved again from the new address. If the city is not
                    // in the DIDI list, didiCity becomes null and checkOrderValid stops the order.
                    didiCity = CityDataManager.getInstance().getCityByName(didiCityType, didiDeparture.getCity());
                    departurePlaceTv.setText(didiDeparture.getDisplayname());
                } else if (serviceType == ServiceType.HUOLI_PICK_UP) {
                    pickUpDeparture = addressBean;
                    departurePlaceTv.setText(pickUpDeparture.getDisplayname());
                } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
                    dropOffArrival = addressBean;
                    arrivalPlaceTv.setText(dropOffArrival.getDisplayname());
                }

            } else {
                showToast("获取地址失败");
            }
        } else {
            showToast("获取地址失败");
        }
    }

    /**
     * Only the airport geocodes from geocodeAirportAddress issue forward geocode requests. The
     * first match is used, and the stored address still comes from reverse geocoding, so
     * onRegeocodeSearched decides which mode field it fills.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (geocodeResult != null
                    && geocodeResult.getGeocodeAddressList() != null && !geocodeResult.getGeocodeAddressList().isEmpty()) {
                // Only the first candidate address is taken, even when the query matched several
                // places.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                LatLng latLng = new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude());

                // A reverse geocode is requested for the matched point. moveCameraTo then moves
                // the camera with the listener attached, and when that move finishes a second
                // reverse geocode of the same centre follows.
                LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
                geocodeSearch.getFromLocationAsyn(query);

                moveCameraTo(latLng);

            } else {
                showToast("获取地址失败");
            }
        } else {
            showToast("获取地址失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    /**
     * super.onDestroy runs before the map and subscription are released, so the map view is
     * destroyed while the subscription is still active.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Unsubscribing stops TenantEvents from opening the driver screen on behalf of a destroyed
        // activity.
        if (routeSubscription != null && !routeSubscription.isUnsubscribed()) {
            routeSubscription.unsubscribe();
        }
    }

    /**
     * Airport modes need a flight first, because the car time is derived from its planned times.
     * The dialog is opened in after-arrival form for pick-up. On confirm the chosen index goes to
     * the delay or the hours field, updateArrivalTime recomputes the time, and the quote is
     * refreshed.
     */
    public void showHuoliTimeDialog() {
        if (serviceType == ServiceType.HUOLI_PICK_UP) {
            if (departFlight == null) {
                showToast("请输入航班号");
                return;
            }
        } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
            if (dropOffFlight == null) {
                showToast("请输入航班号");
                return;
            }
        }
        HuoliCarTimeDialog dialog = new HuoliCarTimeDialog(this);
        // The flag given to the dialog comes back as isAfterArrival, which tells the confirm
        // handler which index field to write.
        dialog.setAfterArrival(serviceType == ServiceType.HUOLI_PICK_UP);
        dialog.setOnConfirmListener(new HuoliCarTimeDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isAfterArrival, int waitIndex) {
                if (isAfterArrival) {
                    pickUpDelayIndex = waitIndex;
                    updateArrivalTime();
                } else {
                    dropOffHoursIndex = waitIndex;
                    updateArrivalTime();
                }
                refreshMapRoute();
            }
        });
        dialog.show();
    }

    /**
     * Only the level "600" is handled. In DIDI_CAR it just restores the 快车 label. In an airport
     * mode it becomes "100" with the 舒适 label, because the airport car type list has no 快车. Going
     * back to DIDI_CAR afterwards keeps "100".
     */
    private void applyDefaultCarType() {
        if ("600".equals(carLevel)) {
            if (serviceType == ServiceType.DIDI_CAR) {
                carTypeTv.setText("快车");
            } else {
                // Must stay in step with the airport car type dialog, whose first entry is "100".
                carLevel = "100";
                carTypeTv.setText("舒适");
            }
        }
    }

    /**
     * Returns at once for the current mode, so repeated taps do not clear anything. Otherwise it
     * clears both address labels, hides the price panel until a new quote arrives, fixes the car
     * level, and refills the labels from the new mode's own fields before redrawing or geocoding.
     */
    private void setServiceType(ServiceType serviceType) {
        // Without this early return a second tap on the same tab would blank the labels and start
        // an extra quote request.
        if (serviceType == this.serviceType) {
            return;
        }
        this.serviceType = serviceType;
        addressLayout.setVisibility(View.VISIBLE);
        departurePlaceTv.setText("");
        arrivalPlaceTv.setText("");
        expandableLayout.setVisibility(View.GONE);
        applyDefaultCarType();
        // DIDI_CAR keeps its addresses across mode switches, so coming back redraws its route and
        // quotes again at once.
        if (serviceType == ServiceType.DIDI_CAR) {
            switchDidiBtn.setSelected(true);
            switchHuoliBtn.setSelected(false);
            didiLayout.setVisibility(View.VISIBLE);
            huoliLayout.setVisibility(View.GONE);

            departurePlaceTv.setText(didiDeparture != null ? didiDeparture.getDisplayname() : "");
            arrivalPlaceTv.setText(didiArrival != null ? didiArrival.getDisplayname() : "");
            refreshMapRoute();
        } else {
            switchDidiBtn.setSelected(false);
            switchHuoliBtn.setSelected(true);
            didiLayout.setVisibility(View.GONE);
            huoliLayout.setVisibility(View.VISIBLE);

            if (serviceType == ServiceType.HUOLI_PICK_UP) {
                filghtNumberTv.setText(pickUpFlightText);
                huoliTimeTv.setText(pickUpTimeText);
                departurePlaceTv.setText(pickUpDeparture != null ? pickUpDeparture.getDisplayname() : "");
                arrivalPlaceTv.setText(pickUpArrival != null ? pickUpArrival.getDisplayname() : "");
                // When a flight is known but the addresses are incomplete, the airport is geocoded
                // instead of refreshed, and the airport address arrives later through
                // onGeocodeSearched and onRegeocodeSearched.
                if (pickUpArrival == null && departFlight != null) {
                    geocodeAirportAddress(serviceType, pickUpAirport, departFlight, pickUpCity);
                } else {
                    refreshMapRoute();
                }
            } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
                filghtNumberTv.setText(dropOffFlightText);
                huoliTimeTv.setText(dropOffTimeText);
                departurePlaceTv.setText(dropOffDeparture != null ? dropOffDeparture.getDisplayname() : "");
                arrivalPlaceTv.setText(dropOffArrival != null ? dropOffArrival.getDisplayname() : "");
                // Same rule for drop-off, with the drop-off airport and flight.
                if (dropOffDeparture == null && dropOffFlight != null) {
                    geocodeAirportAddress(serviceType, dropOffAirport, dropOffFlight, dropOffCity);
                } else {
                    refreshMapRoute();
                }
            }
        }
    }

    /**
     * Builds the query as the airport name plus the terminal and 航站楼; an airport named A with
     * terminal T2 gives "AT2航站楼". Pick-up uses getFlightTerminal and drop-off uses
     * getFlightHTerminal. Without an airport or a flight nothing is sent. city must be non-null,
     * because getEnCityName is called on it.
     */
    private void geocodeAirportAddress(ServiceType serviceType, HuoliAirportBean airport, FlightInfoBean flightInfo, CityBean city) {
        if (airport == null || flightInfo == null) {
            return;
        }
        StringBuilder addressBuilder = new StringBuilder();
        if (airport != null) {
            addressBuilder.append(airport.getAriPortName());
        }
        if (serviceType == ServiceType.HUOLI_PICK_UP) {
            String terminal = flightInfo.getFlightTerminal();
            if (!TextUtils.isEmpty(terminal)) {
                addressBuilder.append(terminal).append("航站楼");
            }
            // The city name restricts the geocode search. When the resolved name is 西安, the search
            // is run in 咸阳 instead.
            String cityName = city.getEnCityName();
            if (cityName.equals("西安")) {
                cityName = "咸阳";
            }
            GeocodeQuery geocodeQuery = new GeocodeQuery(addressBuilder.toString(), cityName);
            geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
        } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
            String h_terminal = flightInfo.getFlightHTerminal();
            if (!TextUtils.isEmpty(h_terminal)) {
                addressBuilder.append(h_terminal).append("航站楼");
            }
            String cityName = city.getEnCityName();
            if (cityName.equals("西安")) {
                cityName = "咸阳";
            }
            GeocodeQuery geocodeQuery = new GeocodeQuery(addressBuilder.toString(), cityName);
            geocodeSearch.getFromLocationNameAsyn(geocodeQuery);

        }
    }

    /**
     * One handler for every tappable view, dispatched by view id.
     */
    @OnClick({R.id.car_rental_didi_layout, R.id.car_rental_expand_iv, R.id.car_rental_huoli_expand_iv,
            R.id.car_rental_depart_address_tv, R.id.car_rental_destination_address_tv, R.id.car_rental_car_type_layout, R.id.car_rental_passenger_layout, R.id.car_rental_price_layout,
            R.id.car_rental_confirm_btn, R.id.car_rental_switch_didi_btn, R.id.car_rental_switch_huoli_btn, R.id.car_rental_relocation_iv,
            R.id.car_rental_flight_number_tv, R.id.car_rental_huoli_depart_time_tv, R.id.car_rental_airport_pickup_tv, R.id.car_rental_airport_drop_off_tv})
    public void onViewClicked(View view) {
        // Blocks all input once a direct order has been placed, so addresses, time and car type
        // stay as ordered.
        if (orderSubmitted) {
            return;
        }
        switch (view.getId()) {
            case R.id.car_rental_didi_layout:
                showTimeDialog();
                break;
            case R.id.car_rental_expand_iv:
                // Both expander icons toggle the same addressLayout, each updating only its own
                // icon.
                if (addressLayout.isShown()) {
                    addressLayout.setVisibility(View.GONE);
                    expandIv.setImageResource(R.mipmap.a00_04_xs);
                } else {
                    addressLayout.setVisibility(View.VISIBLE);
                    expandIv.setImageResource(R.mipmap.a00_04_xx);
                }
                break;
            case R.id.car_rental_airport_pickup_tv:
                airportPickupTv.setSelected(true);
                airportDropOffTv.setSelected(false);
                setServiceType(ServiceType.HUOLI_PICK_UP);
                break;
            case R.id.car_rental_airport_drop_off_tv:
                airportPickupTv.setSelected(false);
                airportDropOffTv.setSelected(true);
                setServiceType(ServiceType.HUOLI_DROP_OFF);
                break;
            // The flight picker receives the current mode's car time as a reference date. Its
            // result comes back under "extra_flight_info" with requestCodeFlight and is handled by
            // onFlightSelected for the mode active on return.
            case R.id.car_rental_flight_number_tv:
                if (serviceType == ServiceType.HUOLI_PICK_UP) {
                    FlightInfoActivity.start(this, pickUpTime, requestCodeFlight, "extra_flight_info");
                } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
                    FlightInfoActivity.start(this, dropOffTime, requestCodeFlight, "extra_flight_info");
                }
                break;
            case R.id.car_rental_huoli_depart_time_tv:
                showHuoliTimeDialog();
                break;
            case R.id.car_rental_huoli_expand_iv:
                if (addressLayout.isShown()) {
                    addressLayout.setVisibility(View.GONE);
                    huoliExpandIv.setImageResource(R.mipmap.a00_04_xs);
                } else {
                    addressLayout.setVisibility(View.VISIBLE);
                    huoliExpandIv.setImageResource(R.mipmap.a00_04_xx);
                }
                break;
            // The address picker gets the current mode's city and city list. The request code
            // tells onActivityResult whether to fill the departure or the arrival.
            case R.id.car_rental_depart_address_tv:
                if (serviceType == ServiceType.HUOLI_PICK_UP) {
                    GetAddressActivity.start(this, "001", pickUpCity, huoliCityType, requestCodeDepart);
                } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
                    GetAddressActivity.start(this, "001", dropOffCity, huoliCityType, requestCodeDepart);
                } else if (serviceType == ServiceType.DIDI_CAR) {
                    GetAddressActivity.start(this, "001", didiCity, didiCityType, requestCodeDepart);
                }
                break;
            case R.id.car_rental_destination_address_tv:
                if (serviceType == ServiceType.HUOLI_PICK_UP) {
                    GetAddressActivity.start(this, "001", pickUpCity, huoliCityType, requestCodeDestination);
                } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
                    GetAddressActivity.start(this, "001", dropOffCity, huoliCityType, requestCodeDestination);
                } else if (serviceType == ServiceType.DIDI_CAR) {
                    GetAddressActivity.start(this, "001", didiCity, didiCityType, requestCodeDestination);
                }
                break;
            case R.id.car_rental_car_type_layout:
                showCarTypeDialog();
                break;
            // The current passenger is passed as the preselection when one exists.
            case R.id.car_rental_passenger_layout:
                if (passenger != null) {
                    Intent intent = new Intent();
                    intent.putExtra("selectPassenger", passenger);
                    goActivityForResult(TaxiPassengerActivity.class, intent, requestCodePassenger);
                } else {
                    goActivityForResult(TaxiPassengerActivity.class, requestCodePassenger);
                }
                break;
            case R.id.car_rental_price_layout:
                if (serviceType == ServiceType.DIDI_CAR) {
                    showPriceDialog(didiDeparture, didiArrival, didiCity, departTime);
                } else if (serviceType == ServiceType.HUOLI_PICK_UP) {
                    showPriceDialog(pickUpDeparture, pickUpArrival, pickUpCity, pickUpTime);
                } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
                    showPriceDialog(dropOffDeparture, dropOffArrival, dropOffCity, dropOffTime);
                }
                break;
            // The confirm chain runs in this order: validate the current mode, serialise it into
            // orderParams, then run the over-standard check, whose result decides what follows.
            case R.id.car_rental_confirm_btn:
                if (checkOrderValid()) {
                    buildOrderParams();
                    checkOverProof(orderParams, "003", "003");
                }
                break;
            case R.id.car_rental_switch_didi_btn:
                setServiceType(ServiceType.DIDI_CAR);
                break;
            // Returns to whichever airport tab was last selected.
            case R.id.car_rental_switch_huoli_btn:
                if (airportPickupTv.isSelected()) {
                    setServiceType(ServiceType.HUOLI_PICK_UP);
                } else {
                    setServiceType(ServiceType.HUOLI_DROP_OFF);
                }
                break;
            // Restarts live location. The camera move it causes reverse-geocodes into the current
            // mode's map-anchored address while the camera listener is registered.
            case R.id.car_rental_relocation_iv:
                enableMyLocation();
                break;
        }
    }

    /**
     *  判断超标
     */
    @Override
    public void checkOverProof(String tripNodeList, String type, String tripNodeType) {
        // Sends the serialised order for the over-standard check. A null or empty result does
        // nothing, and the failure callbacks are empty, so the screen then stays as it is.
        loadDialog.show();
        ApiClient.getModuleApi().getCheckSupplementMap(tripNodeList, type, tripNodeType)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleFlowCheck((Map<String, Map<String, String>>) data);
                    }

                    // Reads the nested "result" map. isExcess "001" lets the booking go on: to
                    // createRouteBill when opened with a routeId, otherwise to the related-route
                    // query. Any other isExcess blocks the order when standardMode is "000", and
                    // otherwise asks for an over-standard reason.
                    public void handleFlowCheck(Map<String, Map<String, String>> result) {
                        if (result != null && result.size() != 0) {
                            Map<String, String> map = result.get("result");
                            String isExcess = map.get("isExcess");
                            String standardMode = map.get("standardMode");
                            if ("001".equals(isExcess)) {
                                if(!TextUtils.isEmpty(routeId)) {
                                    createRouteBill();
                                } else {
                                    queryRelationRoutes();
                                }

                            } else {
                                if("000".equals(standardMode)) {
                                    ToastUtils.showToast("金额超标，请重新选择用车");
                                } else {
                                    showOverstandardDialog();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /**
     * The reason typed into the input view reaches cancelDialogAction, the callback the input view
     * is registered with. An empty reason or one over 100 characters is refused by toast: 100
     * characters pass and 101 do not. An accepted reason is written into the order and the flow
     * continues exactly as for a passing check.
     */
    private void showOverstandardDialog() {
        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.showTitle("超标事由");
        dialog.setText("超标事由", "取消", "确定");
        TextInputView inputView = new TextInputView(this, "超标事由");
        dialog.showSpecialLayout(inputView);
        // No data is attached to the other button, so only the callback registered with the input
        // view receives the typed text.
        dialog.setSureListener(null, false);
        dialog.setCancelListener(inputView, true);
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object data) {

            }

            @Override
            public void cancelDialogAction(Object data) {
                String text = StringUtils2.objectToString(data);
                if ("".equals(text)) {
                    ToastUtils.showToast("请输入超标事由");
                } else if (text.length() > 100) {
                    ToastUtils.showToast("输入文字超过100");
                } else {
                    // Adds standardMemo and standardFlag "001" to the single parameter map and
                    // re-serialises, so createRouteBill and RelevanceRouteActivity send the reason
                    // with the order.
                    if (requestParamList != null && !requestParamList.isEmpty()) {
                        Map<String, String> params = requestParamList.get(0);
                        params.put("standardMemo", text);
                        params.put("standardFlag", "001");
                        requestParamList.set(0, params);
                        orderParams = JsonUtils.toUrlEncodedJson(requestParamList);
                    }
                    if(!TextUtils.isEmpty(routeId)) {
                        createRouteBill();
                    } else {
                        queryRelationRoutes();
                    }
                }
            }
        });
    }

    /**
     * Checks only the current mode, stops at the first problem with a toast, and returns false. In
     * the airport modes the flight comes first, then the time must not be in the past, then both
     * addresses, then the city. Every mode finally needs a loaded quote.
     */
    private boolean checkOrderValid() {
        if (serviceType == ServiceType.DIDI_CAR) {
            if (didiCity == null) {
                // For DIDI_CAR the past-time message appears only when the city is also
                // unresolved. With a resolved city a past departTime passes this method.
                if (departTime.getTime() < System.currentTimeMillis()) {
                    showToast("您的用车时间早于当前时间，请重新输入。");
                    return false;
                }
                if ("600".equals(carLevel)) {
                    showToast("当前城市未开通快车");
                } else {
                    showToast("当前城市仅开通快车");
                }
                return false;
            }
            if (didiDeparture == null) {
                showToast("请选择出发地点");
                return false;
            }
            if (didiArrival == null) {
                showToast("请选择目的地");
                return false;
            }
        } else {
            // The flight checked depends on the mode: departFlight for pick-up, dropOffFlight for
            // drop-off.
            if (serviceType == ServiceType.HUOLI_PICK_UP ? departFlight == null : dropOffFlight == null) {
                showToast("请选择航班");
                return false;
            }
            if (serviceType == ServiceType.HUOLI_PICK_UP) {
                if (pickUpTime.getTime() < System.currentTimeMillis()) {
                    showToast("您输入的航班时间已过时，请重新输入。");
                    return false;
                }
                if (pickUpDeparture == null) {
                    showToast("获取到达机场地址失败");
                    return false;
                }
                if (pickUpArrival == null) {
                    showToast("请选择目的地地址");
                    return false;
                }
                if (pickUpCity == null) {
                    if ("600".equals(carLevel)) {
                        showToast("当前城市未开通快车");
                    } else {
                        showToast("当前城市仅开通快车");
                    }
                    return false;
                }
            } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
                if (dropOffTime.getTime() < System.currentTimeMillis()) {
                    showToast("您的用车时间早于当前时间，请重新输入。");
                    return false;
                }
                if (dropOffDeparture == null) {
                    showToast("请选择出发地址");
                    return false;
                }
                if (dropOffArrival == null) {
                    showToast("获取出发机场地址失败");
                    return false;
                }
                if (dropOffCity == null) {
                    if ("600".equals(carLevel)) {
                        showToast("当前城市未开通快车");
                    } else {
                        showToast("当前城市仅开通快车");
                    }
                    return false;
                }
            }
        }
        // A missing quote also protects the parameter builders, which read priceInfo's md5 and
        // price directly.
        if (priceInfo == null) {
            showToast("价格预估失败，无法预约用车");
            return false;
        }
        return true;
    }

    /**
     * The base date is set only when the dialog is first created. Later opens keep the wheel's own
     * state, and confirmed values come back through TimeSelectListener.
     */
    private void showTimeDialog() {
        if (timeWheelDialog == null) {
            timeWheelDialog = new TimeWheelDialog(this);
            if (departTime != null) {
                timeWheelDialog.setBaseDate(departTime);
            }
            timeWheelDialog.setOnConfirmListener(new TimeSelectListener());
        }
        timeWheelDialog.show();
    }

    private void showCarTypeDialog() {
        if (serviceType == ServiceType.DIDI_CAR) {
            // Index order maps as 0 to "600", 1 to "100", 2 to "400" and 3 to "200". Any other
            // index leaves the level unchanged but still re-quotes.
            SingleSelectDialog dialog = new SingleSelectDialog(this, "快车", "舒适", "商务", "豪华");
            dialog.setSelectListener(new SingleSelectListener() {
                @Override
                public void onDialogSelect(int index) {
                    switch (index) {
                        case 0:
                            carLevel = "600";
                            carTypeTv.setText("快车");
                            break;
                        case 1:
                            carLevel = "100";
                            carTypeTv.setText("舒适");
                            break;
                        case 2:
                            carLevel = "400";
                            carTypeTv.setText("商务");
                            break;
                        case 3:
                            carLevel = "200";
                            carTypeTv.setText("豪华");
                            break;
                    }
                    refreshMapRoute();
                }
            });
            dialog.show();
        } else {
            // The airport list omits 快车, so its indices shift: 0 to "100", 1 to "400", 2 to "200".
            SingleSelectDialog dialog = new SingleSelectDialog(this, "舒适", "商务", "豪华");
            dialog.setSelectListener(new SingleSelectListener() {
                @Override
                public void onDialogSelect(int index) {
                    switch (index) {
                        case 0:
                            carLevel = "100";
                            carTypeTv.setText("舒适");
                            break;
                        case 1:
                            carLevel = "400";
                            carTypeTv.setText("商务");
                            break;
                        case 2:
                            carLevel = "200";
                            carTypeTv.setText("豪华");
                            break;
                    }
                    refreshMapRoute();
                }
            });
            dialog.show();
        }
    }

    /**
     * 查询当前租户的用车配置
     */
    private void loadCarConfig() {
        // Asks for the tenant's car configuration. Only the value "001" is acted on, and a null or
        // empty map, a missing key or a failed call leaves huoliCityType unchanged.
        ApiClient.getModuleApi().getCarConfig()
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                       handleCarConfig((Map<String, String>) data);
                    }

                    public void handleCarConfig(Map<String, String>  result) {
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        // nullToEmpty turns a missing key into an empty string, which does not
                        // equal "001".
                        String config = StringUtils2.nullToEmpty(result.get("carConfig"));
                        if ("001".equals(config)) {
                            huoliCityType = CityType.CAR_HUQ;
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /**
     * Shows the cached quote when it has a price detail. Otherwise it fetches a future-price
     * estimate for the given addresses, time and car level and shows it with a price-rules link.
     * For a fetch, both addresses and the city must be non-null, because their coordinates and
     * city code are read before the call.
     */
    private void showPriceDialog(AddressBean fromAddress, AddressBean toAddress, final CityBean city, Date departTime) {
        // With a cached detail the arguments are not used at all, so the dialog reflects the last
        // quote rather than any newer input.
        if (priceInfo != null && priceInfo.getPriceDetail() != null) {
            final BaseCommonDialog dialog = new BaseCommonDialog(this);
            dialog.show();
            dialog.hideOperaBtn();
            CarPriceView carPriceView = new CarPriceView(this);
            dialog.showSpecialLayout(carPriceView);
            // The total from the quote is copied into the detail before it is shown, so the dialog
            // agrees with priceTv.
            priceInfo.getPriceDetail().setPrice(priceInfo.getPrice());
            carPriceView.setPriceDetail(priceInfo.getPriceDetail());
            carPriceView.closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } else {
            loadDialog.show();
            // Car level "600" sends product code "301" and other levels "201". The time flag is
            // departTimeFlag in DIDI_CAR and "1" in the airport modes, the same rule
            // requestCouponPrice uses.
            ApiClient.getModuleApi().getFuturePrice("11000005633", fromAddress.getLat(), fromAddress.getLng(), toAddress.getLat(), toAddress.getLng(),
                    "soso", carLevel, carLevel.equals("600") ? "301" : "201",
                    String.valueOf(city.getCityCode()), serviceType == ServiceType.DIDI_CAR ? departTimeFlag : "1", DateUtils.formatDate(departTime, null))
                    .compose(new ResultTransformer<>())
                    .subscribe(getSubscriber(new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            handleFuturePrice((FuturePriceBean) data);
                        }

                        public void handleFuturePrice(FuturePriceBean result) {
                            final BaseCommonDialog dialog = new BaseCommonDialog(CarRentalActivity.this);
                            dialog.show();
                            dialog.hideOperaBtn();
                            CarPriceView carPriceView = new CarPriceView(CarRentalActivity.this);
                            dialog.showSpecialLayout(carPriceView);
                            carPriceView.setFuturePriceBean(result);
                            carPriceView.closeIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            carPriceView.priceRulesTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PriceRuleActivity.start(CarRentalActivity.this, String.valueOf(city.getCityCode()),
                                            carLevel.equals("600") ? "301" : "201");
                                }
                            });

                        }

                        @Override
                        public void onFailed(int code, String message) {

                        }

                        @Override
                        public void onError(int code, Throwable e) {

                        }
                    }));
        }
    }


    /**
     * Asks for routes the new order could be linked to, sending "0" for an immediate booking and
     * "1" otherwise. An immediate DIDI_CAR booking goes to the use-now dialog, or straight to
     * queryHasFlow when no route is returned. Every other booking goes to the relevance dialog, or
     * straight to createRouteBill.
     */
    private void queryRelationRoutes() {
        loadDialog.show();
        ApiClient.getModuleApi().getRelationRoutes(departNow ? "0" : "1")
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleRouteList((List<RelationRouteBean>) data);
                    }

                    public void handleRouteList(List<RelationRouteBean> routeList) {
                        if (routeList != null && !routeList.isEmpty()) {
                            if (departNow && serviceType == ServiceType.DIDI_CAR) {
                                showImmediateUseCarDialog();
                            } else {
                                showRelevanceRouteDialog();
                            }
                        } else {
                            if (departNow && serviceType == ServiceType.DIDI_CAR) {
                                queryHasFlow();
                            } else {
                                createRouteBill();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /**
     * Checks the approval flow and then submits the order directly without a trip node. The
     * returned hasFlow value decides whether the order detail screen opens afterwards.
     */
    private void queryHasFlow() {
        loadDialog.show();
        ApiClient.getModuleApi().checkHasFlow()
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleHasFlow((Map<String, String>) data);
                    }

                    public void handleHasFlow(Map<String, String> result) {
                        // openDetail is true when hasFlow is a suffix of "000"; "000" gives true
                        // and "001" gives false. No over-standard flag or memo is passed, so
                        // buildRequestJson writes both as empty strings.
                        submitOrder(null, null, "000".endsWith(result.get("hasFlow")));
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    // 弹框选择是否关联行程 ==》 用车申请单直接创建账单不联行程
    private void showImmediateUseCarDialog() {
        // Created once. Declining the link goes to queryHasFlow for a direct order. Accepting
        // hands orderParams to RelevanceRouteActivity with "0" and closes this screen, so linking
        // continues there.
        if (immediateUseCarDialog == null) {
            immediateUseCarDialog = new ImmediatelyUseCarDialog(this);
            immediateUseCarDialog.setOnRelevanceListener(new ImmediatelyUseCarDialog.OnRelevanceListener() {
                @Override
                public void onNotRelevance() {
                    queryHasFlow();
                }

                @Override
                public void onNeedRelevance() {
                    // 用车申请单传递表单参数关联行程
                    RelevanceRouteActivity.startCarRoute(CarRentalActivity.this, orderParams, "0");
                    // Closing here also ends the TenantEvent subscription through onDestroy, since
                    // no order was placed on this screen.
                    finish();
                }
            });
        }
        immediateUseCarDialog.show();
    }

    // 选择创建或者关联行程
    private void showRelevanceRouteDialog() {
        // Created once. Choosing an existing route hands orderParams to RelevanceRouteActivity
        // with "1" and closes this screen. Choosing to create one calls createRouteBill with the
        // current orderParams.
        if (relevanceRouteDialog == null) {
            relevanceRouteDialog = new RelevanceRouteDialog(this);
            relevanceRouteDialog.setListener(new RelevanceRouteDialog.RouteChoiceListener() {
                @Override
                public void onExistSelected() {
                    // 用车申请单关联已有行程
                    RelevanceRouteActivity.startCarRoute(CarRentalActivity.this, orderParams, "1");
                    finish();
                }

                // Creating a route uses the same path as a booking opened from a route, but with
                // whatever routeId this screen holds.
                @Override
                public void onCreateSelected() {
                    // 用车申请单创建行程
                    createRouteBill();
                }
            });
        }
        relevanceRouteDialog.show();
    }

    /**
     * Collects the current mode's city, addresses and time into one parameter map, wraps it in a
     * one-element list and serialises it into orderParams. priceInfo must be non-null, which
     * checkOrderValid guarantees just before on the confirm path.
     */
    private void buildOrderParams() {
        // Computed locally, so the airport modes always send "1" here, while DIDI_CAR sends "0"
        // only for an immediate booking.
        String departTimeFlag = (serviceType == ServiceType.DIDI_CAR && departNow) ? "0" : "1";
        // The same level-to-product rule as the quote calls: "600" gives "301", anything else
        // gives "201".
        String carTypeCode = carLevel.equals("600") ? "301" : "201";
        requestParamList = new ArrayList<>();
        CityBean city = null;
        AddressBean fromAddress = null;
        AddressBean toAddress = null;
        Date departTime = null;
        if (serviceType == ServiceType.DIDI_CAR) {
            city = didiCity;
            fromAddress = didiDeparture;
            toAddress = didiArrival;
            departTime = this.departTime;

        } else if (serviceType == ServiceType.HUOLI_PICK_UP) {
            city = pickUpCity;
            fromAddress = pickUpDeparture;
            toAddress = pickUpArrival;
            departTime = this.pickUpTime;
        } else {
            city = dropOffCity;
            fromAddress = this.dropOffDeparture;
            toAddress = dropOffArrival;
            departTime = this.dropOffTime;
        }
        // routeId "EMPAY_ROUTE" or an empty value is sent as "" so no route is bound. Drop-off
        // sends dropOffFlight, and both other modes send departFlight.
        Map<String, String> requestParam =
        RouteRequestBuilder.buildCarParams(departTimeFlag, carTypeCode,
                passenger, city, fromAddress, carLevel, priceInfo.getDynamicMd5(), priceInfo.getPrice(),
                toAddress, departTime,
                "EMPAY_ROUTE".equals(routeId) || TextUtils.isEmpty(routeId) ? "" : routeId,  // 从行程进入要绑定该行程
                serviceType, serviceType == ServiceType.HUOLI_DROP_OFF ? dropOffFlight : departFlight, priceInfo == null ? null : priceInfo.getPriceDetail()
        );
        requestParamList.add(requestParam);
        orderParams = JsonUtils.toUrlEncodedJson(requestParamList);
    }

    /*
    * 从行程详情进入用车申请单要绑定该行程
    * */
    private String buildRequestJson(String standardFlag, String standardMemo) {
        // Builds the single-map payload that saveWithoutTripNode expects, not a list. It uses the
        // departTimeFlag field rather than a local flag, and always writes standardFlag and
        // standardMemo, turning null or empty values into "".
        String carTypeCode = carLevel.equals("600") ? "301" : "201";
        CityBean city = null;
        AddressBean fromAddress = null;
        AddressBean toAddress = null;
        Date departTime = null;
        if (serviceType == ServiceType.DIDI_CAR) {
            city = didiCity;
            fromAddress = didiDeparture;
            toAddress = didiArrival;
            departTime = this.departTime;

        } else if (serviceType == ServiceType.HUOLI_PICK_UP) {
            city = pickUpCity;
            fromAddress = pickUpDeparture;
            toAddress = pickUpArrival;
            departTime = this.pickUpTime;
        } else {
            city = dropOffCity;
            fromAddress = this.dropOffDeparture;
            toAddress = dropOffArrival;
            departTime = this.dropOffTime;
        }
        Map<String, String> requestParam =
                RouteRequestBuilder.buildCarParams(departTimeFlag, carTypeCode,
                        passenger, city, fromAddress, carLevel, priceInfo.getDynamicMd5(), priceInfo.getPrice(),
                        toAddress, departTime,
                        "EMPAY_ROUTE".equals(routeId) || TextUtils.isEmpty(routeId) ? "" : routeId,  // 从行程进入要绑定该行程
                        serviceType, departFlight, priceInfo == null ? null : priceInfo.getPriceDetail()
                );
        // The keys are written even when empty, so the payload always contains them.
        if (!TextUtils.isEmpty(standardFlag)) {
            requestParam.put("standardFlag", standardFlag);
        } else {
            requestParam.put("standardFlag", "");
        }
        if (!TextUtils.isEmpty(standardMemo)) {
            requestParam.put("standardMemo", standardMemo);
        } else {
            requestParam.put("standardMemo", "");
        }
        return JsonUtils.toUrlEncodedJson(requestParam);
    }

    /**
     * Submits the order without a trip node and keeps the returned id as orderId. With openDetail
     * it opens the order detail and closes. Otherwise it locks the screen with orderSubmitted and
     * shows the waiting text, leaving the TenantEvent handler to move on. A null result shows a
     * failure toast and the form stays editable.
     */
    private void submitOrder(String standardFlag, String standardMemo, boolean openDetail) {
        loadDialog.show();
        ApiClient.getModuleApi().saveWithoutTripNode(buildRequestJson(standardFlag, standardMemo))
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleOrderSubmit((Map<String, String>) data);
                    }

                    public void handleOrderSubmit( Map<String, String> result) {
                        if (result != null) {
                            // Must be stored before the lock, because the TenantEvent handler
                            // compares incoming order ids against this field.
                            orderId = result.get("id");
                            if (openDetail) {
                                CarOrderDetailActivity.start(CarRentalActivity.this, orderId, "");
                                finish();
                            } else {
                                orderSubmitted = true;
                                receivingOrderTv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showToast("发送用车请求失败");
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /**
     * Saves the order as a trip node. routeId "EMPAY_ROUTE" is sent as "", and a null routeId is
     * passed unchanged. On success the screen closes after either posting a RouteIdEvent or
     * opening BillRouteActivity. A null result marks the prompt dialog as failed.
     */
    private void createRouteBill() {
        showLoadDialog(OperationState.PROCESS);
        String routeId_ = "EMPAY_ROUTE".equals(routeId) ? "" : routeId;
        ApiClient.getModuleApi().saveTripNode(routeId_, orderParams)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleRouteBill( (Map<String, String>) data);
                    }

                    public void handleRouteBill(Map<String, String> result) {
                        String id;
                        if (result != null) {
                            id = StringUtils2.nullToEmpty(result.get("id"));
                            // Any non-empty routeId takes the event branch, including
                            // "EMPAY_ROUTE", even though that value was sent to the server as "".
                            if (routeId != null && !routeId.equals("")) {
                                EventBus.getInstance().post(new RouteIdEvent(id));
                            } else {
                                BillRouteActivity.start(CarRentalActivity.this, id);
                            }
                            finish();
                        } else {
                            promptDialog.fail();
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }


    /**
     * Only RESULT_OK results are handled. Cancelled pickers change nothing, and a successful data
     * intent is expected to carry the named extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The picked departure goes to the current mode's field: DIDI_CAR, drop-off, or
                // otherwise pick-up. The route and quote are then refreshed. didiCity is not
                // re-resolved on this path.
                case requestCodeDepart:
                    if (serviceType == ServiceType.DIDI_CAR) {
                        didiDeparture = data.getParcelableExtra("extra_address");
                        departurePlaceTv.setText(didiDeparture.getDisplayname());
                    } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
                        dropOffDeparture = data.getParcelableExtra("extra_address");
                        departurePlaceTv.setText(dropOffDeparture.getDisplayname());
                    } else {
                        pickUpDeparture = data.getParcelableExtra("extra_address");
                        departurePlaceTv.setText(pickUpDeparture.getDisplayname());
                    }
                    refreshMapRoute();
                    break;
                // The picked destination is routed the same way: DIDI_CAR, pick-up, or otherwise
                // drop-off.
                case requestCodeDestination:
                    if (serviceType == ServiceType.DIDI_CAR) {
                        didiArrival = data.getParcelableExtra("extra_address");
                        arrivalPlaceTv.setText(didiArrival.getDisplayname());
                    } else if (serviceType == ServiceType.HUOLI_PICK_UP) {
                        pickUpArrival = data.getParcelableExtra("extra_address");
                        arrivalPlaceTv.setText(pickUpArrival.getDisplayname());
                    } else {
                        dropOffArrival = data.getParcelableExtra("extra_address");
                        arrivalPlaceTv.setText(dropOffArrival.getDisplayname());
                    }
                    refreshMapRoute();
                    break;
                // Replaces the passenger used by both order parameter builders. No re-quote is
                // needed, since the quote does not depend on the passenger.
                case requestCodePassenger:
                    passenger = data.getParcelableExtra("extra_passenger");
                    passengerTv.setText(passenger.getName());
                    break;
                // The flight result is applied to whichever airport mode is active when the picker
                // returns.
                case requestCodeFlight:
                    FlightInfoBean flightInfoBean = data.getParcelableExtra("extra_flight_info");
                    onFlightSelected(flightInfoBean);
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * A null flight is ignored. For the active airport mode it stores the flight, wipes that
     * mode's city and addresses, looks up the airport and the city, and geocodes the airport when
     * the city is served. The summary text and car time are then rebuilt from the new flight.
     */
    private void onFlightSelected(FlightInfoBean flightInfo) {
        if (flightInfo != null) {
            if (serviceType == ServiceType.HUOLI_PICK_UP) {
                this.departFlight = flightInfo;
                // Clearing first means a city that cannot be served leaves no address from an
                // earlier flight.
                pickUpCity = null;
                pickUpArrival = null;
                pickUpDeparture = null;
                departurePlaceTv.setText("");
                arrivalPlaceTv.setText("");
                // queryAirport reads the flight field, so the flight must be stored before this
                // call.
                pickUpAirport = queryAirport();
                // Pick-up resolves the city from the flight's arrival side; drop-off uses the
                // departure side.
                pickUpCity = CityDataManager.getInstance().getCityByName(huoliCityType, departFlight.getFlightArr());
                if (pickUpCity != null) {
                    geocodeAirportAddress(serviceType, pickUpAirport, this.departFlight, pickUpCity);
                } else {
                    showToast("该城市未开通接送机服务，可使用【快车】进行预定用车");
                }
            } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
                this.dropOffFlight = flightInfo;
                dropOffCity = null;
                dropOffArrival = null;
                dropOffDeparture = null;
                departurePlaceTv.setText("");
                arrivalPlaceTv.setText("");
                dropOffAirport = queryAirport();
                dropOffCity = CityDataManager.getInstance().getCityByName(huoliCityType, dropOffFlight.getFlightDep());
                if (dropOffCity != null) {
                    geocodeAirportAddress(serviceType, dropOffAirport, this.dropOffFlight, dropOffCity);
                } else {
                    showToast("该城市未开通接送机服务，可使用【快车】进行预定用车");
                }
            }
            updateFlightInfoText();
            updateArrivalTime();
        }
    }

    /**
     * Derives each airport mode's car time from the flight's planned times. Pick-up is landing
     * plus 15 minutes per delay step: landing 10:00 with index 2 gives 10:30 and the text
     * 飞机抵达后30分钟. Drop-off is take-off minus whole hours: 14:00 with index 3 gives 11:00. Without a
     * flight nothing changes.
     */
    private void updateArrivalTime() {
        if (serviceType == ServiceType.HUOLI_PICK_UP) {
            if (departFlight != null) {
                Date arrivalDate = DateUtils.parseDate(departFlight.getFlightArrtimePlan(), "yyyy-MM-dd HH:mm:ss");
                // The 1000L literal forces long arithmetic for the millisecond offset.
                pickUpTime = new Date(arrivalDate.getTime() + 1000L * 60 * 15 * pickUpDelayIndex);
                pickUpTimeText = "飞机抵达后" + pickUpDelayIndex * 15 + "分钟";
                huoliTimeTv.setText(pickUpTimeText);
            }
        } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
            if (dropOffFlight != null) {
                Date departureDate = DateUtils.parseDate(dropOffFlight.getFlightDeptimePlan(), "yyyy-MM-dd HH:mm:ss");
                dropOffTime = new Date(departureDate.getTime() - 1000L * 60 * 60 * dropOffHoursIndex);
                dropOffTimeText = DateUtils.formatDate(dropOffTime, "yyyy-MM-dd HH:mm");
                huoliTimeTv.setText(dropOffTimeText);
            }
        }
    }

    private HuoliAirportBean queryAirport() {
        HuoliAirportBeanDao dao = BaseApplication.getDaoSession().getHuoliAirportBeanDao();
        // 机场表为空时从资源文件导入
        if (dao.count() == 0) {
            // When the table is empty it is filled from the bundled huoli_airport JSON asset,
            // parsed with Gson and inserted in one transaction, so later lookups skip this step.
            String airportJson = JsonUtils.readAssetAsString(BaseApplication.getContext(), "huoli_airport");
            Type type = new TypeToken<ArrayList<HuoliAirportBean>>() {
            }.getType();
            ArrayList<HuoliAirportBean> list = new Gson().fromJson(airportJson, type);
            dao.insertInTx(list);
        }
        if (serviceType == ServiceType.HUOLI_PICK_UP) {
            if (departFlight == null) {
                return null;
            }
            // Matches ariPortSzm against the flight's arrival code for pick-up or its departure
            // code for drop-off. The lookup expects at most one row and returns null when none
            // matches.
            return dao.queryBuilder().where(HuoliAirportBeanDao.Properties.ariPortSzm.eq(departFlight.getFlightArrcode())).unique();
        } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
            if (dropOffFlight == null) {
                return null;
            }
            return dao.queryBuilder().where(HuoliAirportBeanDao.Properties.ariPortSzm.eq(dropOffFlight.getFlightDepcode())).unique();
        } else {
            return null;
        }
    }

    /**
     * Builds the summary from the flight number, the planned time formatted as MM月dd日 HH:mm, 到达 or
     * 起飞, the airport name and the terminal with 航站楼. The text is stored per mode for
     * setServiceType. Nothing is written unless both the flight and the airport row exist.
     */
    private void updateFlightInfoText() {
        // The builder starts empty on each call, so the stored text never carries an earlier
        // flight.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (serviceType == ServiceType.HUOLI_PICK_UP) {
            if (departFlight != null && pickUpAirport != null) {
                // 航班号
                SpannableString spannableString = new SpannableString(departFlight.getFlightNo());
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_black_333333)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // 深色
                AbsoluteSizeSpan fontSize = new AbsoluteSizeSpan(ScreenUtil2.dpToPx(13));
                spannableString.setSpan(fontSize, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(spannableString);
                sb.append(" ");
                sb.append(DateUtils.reformatDateList(departFlight.getFlightArrtimePlan(), "MM月dd日 HH:mm"));
                sb.append(" 到达 ");

                // 城市航站楼
                if (pickUpAirport != null) {
                    sb.append(pickUpAirport.getAriPortName());
                }
                // Pick-up shows the arrival terminal and drop-off the departure-side terminal, the
                // same fields the airport geocode uses.
                sb.append(departFlight.getFlightTerminal() + "航站楼");
                pickUpFlightText = sb.toString();
                filghtNumberTv.setText(pickUpFlightText);
            }
        } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
            if (dropOffFlight != null && dropOffAirport != null) {
                // 航班号
                SpannableString spannableString = new SpannableString(dropOffFlight.getFlightNo());
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_black_333333)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // 深色
                AbsoluteSizeSpan fontSize = new AbsoluteSizeSpan(ScreenUtil2.dpToPx(13));
                spannableString.setSpan(fontSize, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(spannableString);
                sb.append(" ");
                sb.append(DateUtils.reformatDateList(dropOffFlight.getFlightDeptimePlan(), "MM月dd日 HH:mm"));
                sb.append(" 起飞 ");

                // 城市航站楼
                if (dropOffAirport != null) {
                    sb.append(dropOffAirport.getAriPortName());
                }
                sb.append(dropOffFlight.getFlightHTerminal() + "航站楼");
                dropOffFlightText = sb.toString();
                filghtNumberTv.setText(dropOffFlightText);
            }
        }
    }

    // 出发地、目的地或时间改变时，刷新地图路线和预估价格
    private void refreshMapRoute() {
        // Draws a route when both ends are set, otherwise recentres on the map-anchored end when
        // that end is set. In every mode requestCouponPrice runs next, either starting a new quote
        // or clearing the old one when an end or the city is missing.
        if (serviceType == ServiceType.DIDI_CAR) {
            if (didiDeparture != null && didiArrival != null) {
                drawDriveRoute(didiDeparture, didiArrival);
            } else if (didiDeparture != null) {
                moveCameraTo(new LatLng(didiDeparture.getLat(), didiDeparture.getLng()));
            }

            requestCouponPrice(didiDeparture, didiArrival, didiCity, departTime);

        } else if (serviceType == ServiceType.HUOLI_PICK_UP) {
            if (pickUpDeparture != null && pickUpArrival != null) {
                drawDriveRoute(pickUpDeparture, pickUpArrival);
            } else if (pickUpDeparture != null) {
                moveCameraTo(new LatLng(pickUpDeparture.getLat(), pickUpDeparture.getLng()));
            }
            requestCouponPrice(pickUpDeparture, pickUpArrival, pickUpCity, pickUpTime);

        } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
            if (dropOffDeparture != null && dropOffArrival != null) {
                drawDriveRoute(dropOffDeparture, dropOffArrival);
            } else if (dropOffArrival != null) {
                // Drop-off recentres on its arrival, because that is the airport side the map pin
                // fills.
                moveCameraTo(new LatLng(dropOffArrival.getLat(), dropOffArrival.getLng()));
            }
            requestCouponPrice(dropOffDeparture, dropOffArrival, dropOffCity, dropOffTime);
        }
    }

    /**
     * Fetches the quote for the given trip, or with missing input clears priceInfo, shows 0.0 and
     * hides the panel. Airport modes add flight type "1" or "2" and the airport code from the
     * flight. The reply sets priceInfo, shows the panel, sets the expander icon to match
     * addressLayout, and labels the button 开始用车 only for an immediate DIDI_CAR booking.
     */
    private void requestCouponPrice(AddressBean fromAddress, AddressBean toAddress, CityBean city, Date departTime) {
        if (city != null && fromAddress != null && toAddress != null) {
            // Both values stay null in DIDI_CAR, so its quote request carries no flight
            // information.
            String flightType = null;
            String flightCode = null;
            if (serviceType == ServiceType.HUOLI_PICK_UP) {
                flightType = "1";
                flightCode = departFlight != null ? departFlight.getFlightArrcode() : null;
            } else if (serviceType == ServiceType.HUOLI_DROP_OFF) {
                flightType = "2";
                flightCode = dropOffFlight != null ? dropOffFlight.getFlightDepcode() : null;
            }
            // Clearing before the request keeps confirm blocked until the new quote arrives. A
            // failed request leaves it null, and checkOrderValid then shows the estimate-failed
            // message.
            priceInfo = null;
            loadDialog.show();
            ApiClient.getModuleApi().getPriceCoupon("11000005633", fromAddress.getLat(), fromAddress.getLng(), toAddress.getLat(), toAddress.getLng(),
                    "soso", carLevel, carLevel.equals("600") ? "301" : "201",
                    String.valueOf(city.getCityCode()), serviceType == ServiceType.DIDI_CAR ? departTimeFlag : "1", DateUtils.formatDate(departTime, null), flightType, flightCode)
                    .compose(new ResultTransformer<>())
                    .subscribe(getSubscriber(new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            handleCouponPrice((PriceCouponInfo) data);
                        }

                        public void handleCouponPrice(PriceCouponInfo result) {
                            priceInfo = result;
                            if (serviceType == ServiceType.DIDI_CAR) {
                                expandIv.setVisibility(View.VISIBLE);
                                expandIv.setImageResource(addressLayout.isShown() ? R.mipmap.a00_04_xx : R.mipmap.a00_04_xs);
                                if (departNow) {
                                    confirmBtn.setText("开始用车");
                                } else {
                                    confirmBtn.setText("预约用车");
                                }
                            } else {
                                huoliExpandIv.setVisibility(View.VISIBLE);
                                huoliExpandIv.setImageResource(addressLayout.isShown() ? R.mipmap.a00_04_xx : R.mipmap.a00_04_xs);
                                confirmBtn.setText("预约用车");
                            }
                            expandableLayout.setVisibility(View.VISIBLE);
                            priceTv.setText(result.getPrice());
                        }

                        @Override
                        public void onFailed(int code, String message) {

                        }

                        @Override
                        public void onError(int code, Throwable e) {

                        }
                    }));
        } else {
            priceInfo = null;
            priceTv.setText("0.0");
            expandableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for a default driving route between the two saved points; the overlay is drawn in
     * RouteSearchListener. The camera listener is removed first, so the camera movement caused by
     * fitting the route neither moves the pick marker nor reverse-geocodes over the chosen
     * address. moveCameraTo adds the listener back.
     */
    private void drawDriveRoute(AddressBean fromAddress, AddressBean toAddress) {
        if (aMap != null) {
            aMap.setOnCameraChangeListener(null);
        }
        LatLonPoint fromPoint = new LatLonPoint(fromAddress.getLat(), fromAddress.getLng());
        LatLonPoint toPoint = new LatLonPoint(toAddress.getLat(), toAddress.getLng());
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearchListener());

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPoint, toPoint);
        // Uses the default driving strategy with no waypoints or avoid areas.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Handles driving results only; the other route types are never requested here, so their
     * callbacks are empty.
     */
    class RouteSearchListener implements RouteSearch.OnRouteSearchListener {

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        /**
         * Any failure code or empty path list leaves the previous overlay in place.
         */
        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (driveRouteResult != null && driveRouteResult.getPaths() != null
                        && driveRouteResult.getPaths().size() > 0) {
                    // Only the first path is drawn, even when several are returned.
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    // The earlier route is removed so that repeated refreshes do not pile routes
                    // up on the map.
                    if (routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            CarRentalActivity.this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap(0);
                    // Fits the camera to the whole route. Because the camera listener is detached,
                    // this does not change any address.
                    drivingRouteOverlay.zoomToSpan();
                    routeOverlay = drivingRouteOverlay;
                }
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    }


    /**
     * Applies a confirmed DIDI_CAR time: now or scheduled, the matching "0" or "1" flag, and the
     * label 现在 or a day label, a tab and HH:mm. A new quote follows, since the time flag is part
     * of the quote request.
     */
    class TimeSelectListener implements TimeWheelDialog.OnTimeConfirmListener {
        @Override
        public void onConfirm(boolean now, Date date) {
            // departNow also sets the confirm button label when the next quote arrives and the
            // flag used by queryRelationRoutes.
            departNow = now;
            departTime = date;
            if (departNow) {
                departTimeTv.setText("现在");
                departTimeFlag = "0";
            } else {
                departTimeFlag = "1";
                String s = TripDateHelper.dayLabel(departTime) + "\t" + DateUtils.formatDate(departTime, "HH:mm");
                departTimeTv.setText(s);
            }
            refreshMapRoute();
        }
    }

    /**
     * The three booking modes. DIDI_CAR takes its time from the time wheel, while both airport
     * modes derive theirs from the chosen flight and its offset index.
     */
    public enum ServiceType {
        DIDI_CAR, HUOLI_PICK_UP, HUOLI_DROP_OFF
    }
}
