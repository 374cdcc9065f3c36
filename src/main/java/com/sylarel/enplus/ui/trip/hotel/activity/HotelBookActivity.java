/*
 * Lets the user pick a hotel city, a check-in/check-out range and an optional landmark, then opens
 * the hotel list for that choice. The city comes from the session if one is set; otherwise the
 * device is located and its city is matched against the hotel city list. Picker screens return
 * through onActivityResult keyed by the request codes and update the shared fields and labels.
 * search() resolves the city with the precedence selectedCity, then hotelCity, then lastCity, and
 * checks the dates before opening the list. The floating move menu opens a dialog that switches to
 * another trip type and finishes this screen.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.pub.db.manager.CityDataManager;
import com.sylarel.enplus.tools.LocationTools;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.bill.pub.TripType;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.common.activity.SelectCityUI;
import com.sylarel.enplus.ui.common.bean.CalendarConfig;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.common.bean.CityType;
import com.sylarel.enplus.ui.common.customview.TripDialog;
import com.sylarel.enplus.ui.common.guide.Component;
import com.sylarel.enplus.ui.common.guide.GuideBuilder.GuideListener;
import com.sylarel.enplus.ui.common.guide.GuideBuilder;
import com.sylarel.enplus.ui.common.guide.Guide;
import com.sylarel.enplus.ui.trip.airplane.activity.AirplaneBookActivity;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarRentalActivity;
import com.sylarel.enplus.ui.trip.hotel.bean.LandmarkBean;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;
import com.sylarel.enplus.ui.trip.supplement.activity.SupplementActivity;

import java.util.Date;

/**
 * 酒店预订
 */

public class HotelBookActivity extends BaseActivity implements TripDialog.TripEnterDelegate, MoveMenuView.TripMoveClickDelegate {
    @BindView(R.id.iv_relocation)
    ImageView ivRelocation;
    @BindView(R.id.progress_location)
    ProgressBar progressLocation;
    @BindView(R.id.reserve_hotel_city_name_tv)
    TextView checkInCityTv;

    @BindView(R.id.reserve_hotel_check_in_date_tv)
    TextView checkInDateTv;
    @BindView(R.id.reserve_hotel_check_in_week_tv)
    TextView checkInWeekTv;
    @BindView(R.id.reserve_hotel_nights_number_tv)
    TextView nightsNumberTv;
    @BindView(R.id.reserve_hotel_check_in_layout)
    LinearLayout checkInLayout;
    @BindView(R.id.reserve_hotel_check_out_date_tv)
    TextView checkOutDateTv;
    @BindView(R.id.reserve_hotel_check_out_week_tv)
    TextView checkOutWeekTv;
    @BindView(R.id.reserve_hotel_check_out_layout)
    LinearLayout checkOutLayout;

    @BindView(R.id.reserve_hotel_landmark_tv)
    TextView landmarkTv;
    @BindView(R.id.reserve_hotel_search_btn)
    Button searchBtn;

    @BindView(R.id.reserve_hotel_move_view)
    MoveMenuView moveView;

    /**
     * Request codes that tell apart the city, calendar and landmark results in onActivityResult.
     */
    private final int REQUEST_CITY = 1001;
    private final int REQUEST_DATE = 1002;
    private final int REQUEST_LANDMARK = 1003;

    /**
     * Route id read from the "rid" extra and passed on to the hotel list and the other trip
     * screens; null when the screen was opened through start(), which adds no extras.
     */
    private String routeId;
    /**
     * City chosen in the city picker; it outranks hotelCity and lastCity in search and landmark
     * lookup, and a later successful location clears it.
     */
    private CityBean selectedCity;
    /**
     * City from the session or from location matching; null when the located city is not in the
     * hotel list.
     */
    private CityBean hotelCity;
    /**
     * Last hotel city from the city store, set only on the location paths and used as the final
     * fallback.
     */
    private CityBean lastCity;
    private Date checkInDate;
    private Date checkOutDate;
    /**
     * Mirrors the selected range: both ends are set at start and again after each calendar result.
     */
    private CalendarConfig calendarConfig;
    /**
     * Optional landmark filter; it is cleared after every search and whenever a different city is
     * picked.
     */
    private LandmarkBean landmark;
    /**
     * The first locate() shows its status in the city label, and later calls show the spinner
     * instead.
     */
    private boolean firstLocate = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, HotelBookActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_hotel_book);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("酒店预订");

        routeId = getIntent().getStringExtra("rid");

        SkinHelper.applySkinToViews(searchBtn);
    }

    @Override
    public void initData() {
        super.initData();

        // A city already held in the session is shown directly and no location request is made.
        if (SessionHolder.getCityBean() != null) {
            hotelCity = SessionHolder.getCityBean();
            checkInCityTv.setText(hotelCity.getEnCityName());
        } else {
            locate();
        }

        // Hotel calendar covering three months with a multi-day (range) selection.
        calendarConfig = new CalendarConfig();
        calendarConfig.setHotelType();
        calendarConfig.setMonthCount(3);
        calendarConfig.setSelectType(CalendarConfig.SelectType.MULTI);

        // The default stay runs from now to the next day, so the nights label is derived from that
        // pair.
        checkInDate = DateUtils.now();
        checkInDateTv.setText(DateUtils.formatDate(checkInDate, "MM月dd日"));
        checkInWeekTv.setText(TripDateHelper.dayLabel(checkInDate) + "入住");
        calendarConfig.setSelectStartDate(checkInDate);

        // The check-out default is computed from a fresh Date, not from checkInDate.
        checkOutDate = DateUtils.nextDay(new Date());
        checkOutDateTv.setText(DateUtils.formatDate(checkOutDate, "MM月dd日"));
        checkOutWeekTv.setText(TripDateHelper.dayLabel(checkOutDate) + "离店");
        calendarConfig.setSelectEndDate(checkOutDate);

        int nights = TripDateHelper.dayCount(checkInDate, checkOutDate);
        nightsNumberTv.setText("共" + nights + "晚");

        moveView.setTripMoveClickDelegate(this);

        // The relocate icon runs the same location flow; because firstLocate is false by then, the
        // spinner is used.
        ivRelocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locate();
            }
        });
    }

    /**
     * Shows the move-menu guide only once. The flag is checked before the listener is added and
     * again inside the posted task, because layout changes can fire many times. The flag is stored
     * before showGuide, so later layout passes see it set and do nothing.
     */
    private void scheduleGuide() {
        boolean flag = SharedPrefsUtil.getFlag("trip_guide");
        if (!flag) {
            final ImageView moveImg = moveView.findViewById(R.id.route_move_img);
            moveImg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Posting defers the guide until the current layout pass ends, so the target
                    // view has its final bounds.
                    moveImg.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean res = SharedPrefsUtil.getFlag("trip_guide");
                            if (!res) {
                                SharedPrefsUtil.setFlag("trip_guide");
                                showGuide(moveImg);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Highlights the given view with a rounded cutout over a dimmed overlay (alpha 150 of 255).
     * The guide ignores outside touches and back, and does not dismiss itself.
     */
    private void showGuide(ImageView view) {
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.targetView(view)
                .setRoundRadius(ScreenUtil2.dpToPx(5.0F))
                .setAlpha(150)
                .setGravity(Component.CIRCLE)
                .setAnimation(android.R.anim.fade_out)
                .setOutsideTouchable(false)
                .setCancelable(false);
        GuideListener guideListener = new GuideListener();
        guideBuilder.addListener(guideListener);
        Guide guide = guideBuilder.build();
        guide.setAutoDismiss(false);
        guide.show(this);
    }

    /**
     * Requests one location fix. Success replaces hotelCity, while failure keeps any city already
     * held; both paths hide the spinner.
     */
    private void locate() {
        if (firstLocate) {
            checkInCityTv.setText("正在定位中...");
            firstLocate = false;
        } else {
            progressLocation.setVisibility(View.VISIBLE);
        }
        LocationTools locationTools = new LocationTools(this);
        locationTools.requestLocation(new LocationTools.LocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                progressLocation.setVisibility(View.GONE);
                // The AMap city name is looked up in the hotel city list, and a city not found
                // there leaves hotelCity null.
                hotelCity = CityDataManager.getInstance().getCityByName(CityType.HOTEL, aMapLocation.getCity());
                if (hotelCity != null) {
                    checkInCityTv.setText(hotelCity.getEnCityName());
                } else {
                    lastCity = CityDataManager.getInstance().getCityByLast(CityType.HOTEL);
                    if (lastCity != null) {
                        checkInCityTv.setText(lastCity.getEnCityName());
                    } else {
                        checkInCityTv.setText("");
                    }
                }
                // Dropping the picked city lets the freshly located city take precedence in search
                // and landmark lookup.
                if (selectedCity != null) {
                    selectedCity = null;
                }
            }

            @Override
            public void onLocationFailed() {
                progressLocation.setVisibility(View.GONE);
                // On failure a city picked or located earlier is kept and shown again, as search
                // uses it. Only with neither does the label fall back to the last city.
                CityBean held = selectedCity != null ? selectedCity : hotelCity;
                lastCity = CityDataManager.getInstance().getCityByLast(CityType.HOTEL);
                if (held != null) {
                    checkInCityTv.setText(held.getEnCityName());
                } else if (lastCity != null) {
                    checkInCityTv.setText(lastCity.getEnCityName());
                } else {
                    checkInCityTv.setText("");
                }
            }
        });
    }

    /**
     * One handler for the four clickable areas bound by the view binding.
     */
    @OnClick({R.id.rl_hotel_city_choose, R.id.reserve_date_layout,
            R.id.reserve_hotel_landmark_tv, R.id.reserve_hotel_search_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_hotel_city_choose:
                SelectCityUI.start(this, CityType.HOTEL, REQUEST_CITY);
                break;
            case R.id.reserve_date_layout:
                // The calendar opens on the current range, with a default date that TripDateHelper
                // derives from the check-in date.
                CalendarUI.startHotelCalendar(this, checkInDate, checkOutDate, TripDateHelper.adjustedDefaultDate(checkInDate), REQUEST_DATE);
                break;
            case R.id.reserve_hotel_landmark_tv:
                // Uses the same city precedence as search(); with no city at all, the user is
                // asked to choose one.
                if (selectedCity != null) {
                    LandmarkActivity.start(this, selectedCity.getEnCityName(), null, null, REQUEST_LANDMARK);
                } else if (hotelCity != null) {
                    LandmarkActivity.start(this, hotelCity.getEnCityName(), null, null, REQUEST_LANDMARK);
                } else if (lastCity != null){
                    LandmarkActivity.start(this, lastCity.getEnCityName(), null, null, REQUEST_LANDMARK);
                } else {
                    showToast("请选择城市");
                }
                break;
            case R.id.reserve_hotel_search_btn:
                search();
                break;
        }
    }

    /**
     * Validates the dates and city, then opens the hotel list. If a check fails, a toast is shown
     * and nothing else changes.
     */
    private void search() {
        if (checkInDate == null) {
            showToast("请选择入店日期");
        } else if (checkOutDate == null) {
            showToast("请选择离店日期");
        } else {
            CityBean city = null;
            if (selectedCity != null) {
                city = selectedCity;
            } else if (hotelCity != null) {
                city = hotelCity;
            } else if (lastCity != null){
                city = lastCity;
            }
            if (city == null) {
                showToast("请选择酒店所在城市");
                return;
            }
            // Marks whether the searched city is the located one, compared by English name.
            // Example: if selectedCity is Shanghai and hotelCity is Beijing, the flag is false;
            // with no picked city, city is hotelCity itself and the flag is true.
            boolean isLocationCity = false;
            if (hotelCity != null) {
                if (hotelCity.getEnCityName().equals(city.getEnCityName())) {
                    isLocationCity = true;
                }
            }
            // Check-out must be strictly later by timestamp; two equal instants are rejected with
            // a toast.
            if (checkOutDate.getTime() > checkInDate.getTime()) {
                HotelListActivity.start(this, city, isLocationCity, landmark, checkInDate, checkOutDate, routeId);
                // The landmark applies to one search only, so it is reset once the list has been
                // opened.
                landmark = null;
                landmarkTv.setText("");
            } else {
                showToast("离店日期必须大于入住日期");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed pickers leave all state unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CITY:
                CityBean city = data.getParcelableExtra("extra_city");
                // Picking the city already shown changes nothing, so an existing landmark is kept.
                // Only a different name replaces selectedCity and clears the landmark.
                if (!checkInCityTv.getText().equals(city.getEnCityName())) {
                    selectedCity = city;
                    checkInCityTv.setText(selectedCity.getEnCityName());
                    landmark = null;
                    landmarkTv.setText("");
                }
                break;
            case REQUEST_DATE:
                // A missing "goDate" or "backDate" extra defaults to 0 milliseconds, the epoch
                // date.
                long goMillis = data.getLongExtra("goDate", 0);
                Date goDate = new Date(goMillis);
                checkInDate = goDate;
                calendarConfig.setSelectStartDate(goDate);

                checkInDateTv.setText(DateUtils.formatDate(goDate, "MM月dd日"));
                checkInWeekTv.setText(TripDateHelper.dayLabel(goDate) + "入住");
                long backMillis = data.getLongExtra("backDate", 0);
                Date backDate = new Date(backMillis);
                checkOutDate = backDate;
                calendarConfig.setSelectEndDate(backDate);
                checkOutDateTv.setText(DateUtils.formatDate(backDate, "MM月dd日"));
                checkOutWeekTv.setText(TripDateHelper.dayLabel(backDate) + "离店");

                // The nights label is recomputed from the new pair, just as in initData.
                int nights = TripDateHelper.dayCount(checkInDate, checkOutDate);
                nightsNumberTv.setText("共" + nights + "晚");
                break;
            case REQUEST_LANDMARK:
                // Choosing a landmark starts a search at once, and that search then clears the
                // landmark and its label.
                landmark = data.getParcelableExtra(LandmarkActivity.EXTRA_LANDMARK);
                landmarkTv.setText(landmark.getName());
                search();
                break;
        }
    }


    //出差计划
    @Override
    public void onEnterTrip(TripType type) {
        // Switches to the chosen trip type's booking screen with the same route id and finishes
        // this one. Types other than AIR, CAR and OTHER do nothing.
        Intent intent = new Intent();
        intent.putExtra("rid", routeId);
        switch (type) {
            case AIR:
                goActivity(AirplaneBookActivity.class, intent);
                finish();
                break;
            case CAR:
                goActivity(CarRentalActivity.class, intent);
                finish();
                break;
            case OTHER:
                goActivity(SupplementActivity.class,intent);
                finish();
                break;
        }
    }

    @Override
    public void onMoveClick() {
        // A tap on the floating menu opens the trip-type dialog, which calls back into
        // onEnterTrip.
        TripDialog dialog = new TripDialog(this);
        dialog.setTripDelegate(this);
        dialog.show();
    }
}
