/*
 * Lets the user set up a flight search (one way or round trip, departure and arrival cities, dates
 * and cabin class) and then opens the flight list; for a rebooking it opens the change list with
 * the route fixed. initView chooses the mode: when the launching intent carries a route under
 * REBUY_KEY, cities and date come from that flight and the route controls are locked; otherwise
 * the last used cities, or fixed defaults, with today and tomorrow are shown. Every choice
 * accumulates in one FilghtIntent, which is passed on as the "data" extra. City and date pickers
 * answer through onActivityResult, and city code changes, including a swap, refetch the price
 * calendar that the date picker receives.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.db.manager.CityDataManager;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.bill.pub.TripType;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.common.activity.SelectCityUI;
import com.sylarel.enplus.ui.common.bean.CalendarConfig;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.common.bean.CityType;
import com.sylarel.enplus.ui.common.customview.TripDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.common.guide.Component;
import com.sylarel.enplus.ui.common.guide.Guide;
import com.sylarel.enplus.ui.common.guide.GuideBuilder;
import com.sylarel.enplus.ui.common.guide.component.TripGuideComponent;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtIntent;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtType;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarRentalActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelBookActivity;
import com.sylarel.enplus.ui.trip.route.bean.AirplaneRouteBean;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;
import com.sylarel.enplus.ui.trip.supplement.activity.SupplementActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

public class AirplaneBookActivity extends BaseActivity implements TripDialog.TripEnterDelegate,
        MoveMenuView.TripMoveClickDelegate{

    @BindView(R.id.airplane_book_move_view)
    MoveMenuView moveView;

    @BindView(R.id.airplane_book_single_txt)
    TextView singleTxt;

    @BindView(R.id.airplane_book_goback_txt)
    TextView gobackTxt;

    @BindView(R.id.airplane_book_go_city_txt)
    TextView goCityTxt;

    @BindView(R.id.airplane_book_back_city_txt)
    TextView backCityTxt;

    @BindView(R.id.airplane_book_goback_go_week_txt)
    TextView gobackGoWeekTxt;

    @BindView(R.id.airplane_book_goback_back_week_txt)
    TextView gobackBackWeekTxt;

    @BindView(R.id.airplane_book_single_date_txt)
    TextView singleDateTxt;

    @BindView(R.id.airplane_book_goback_go_date_txt)
    TextView gobackGoDateTxt;

    @BindView(R.id.airplane_book_goback_back_date_txt)
    TextView gobackBackDateTxt;

    @BindView(R.id.airplane_book_single_week_txt)
    TextView singleWeekTxt;

    @BindView(R.id.airplane_book_icon_innr_img)
    ImageView airInIcon;

    @BindView(R.id.airplane_book_icon_img)
    ImageView iconImg;

    @BindView(R.id.airplane_book_single_date_layout)
    LinearLayout singleDateLayout;

    @BindView(R.id.airplane_book_goway_layout)
    LinearLayout gowayLayout;

    @BindView(R.id.airplane_book_berth_layout)
    LinearLayout berthLayout;

    @BindView(R.id.airplane_book_goback_date_layout)
    LinearLayout gobackDateLayout;

    @BindView(R.id.airplane_book_berth_txt)
    TextView cabinClassTv;

    @BindView(R.id.airplane_book_sure_btn)
    Button sureBtn;





    /**
     * Request codes for the pickers started for a result; onActivityResult tells the three pickers
     * apart only by these, so they must stay distinct.
     */
    private final int CALENDAR_REQUEST = 10001;
    private final int GO_CITY_REQUEST = 10002;
    private final int BACK_CITY_REQUEST = 10003;

    /**
     * Route id taken from the rebooked flight or from the "rid" extra; it is copied into
     * flightIntent and forwarded as "rid" when onEnterTrip switches to another trip type.
     */
    private String tripId;

    /**
     * Departure date for one-way searches and rebooking; the round-trip pair below is held
     * separately so the one-way/round-trip toggle can put the matching dates back into
     * flightIntent.
     */
    private Date selectedGoDate;
    private Date roundTripGoDate;
    private Date roundTripBackDate;

    /**
     * Latest non-empty price calendar returned by loadPrices, handed to the calendar picker and
     * stored on flightIntent; null until a load succeeds.
     */
    private Map<String, String> priceMap;

    /**
     * Read from the launching intent and only passed on to the change list when rebooking.
     */
    private String reasonId;

    /**
     * Collects search type, route, dates and berth; this object is what the next screen receives.
     */
    private FilghtIntent flightIntent = new FilghtIntent();

    /**
     * Cities currently shown; each city picker is given the opposite one, and swapCities refreshes
     * both from flightIntent once its animation ends.
     */
    private CityBean goCity;
    private CityBean backCity;

    /**
     * These codes are what the price-calendar request sends. They follow the cities loaded in
     * loadDefaultCities, or the rebooked flight's, then change in onActivityResult when a picked
     * city has a different code.
     */
    private String goCityCode = "PEK"; // 价格的城市code，出发城市
    private String backCityCode = "PVG";// 价格的城市code，返回城市

    /**
     * The presence of a route under this key in the launching intent switches the screen to
     * rebooking mode.
     */
    public static final String REBUY_KEY = "rebuy";   //改签购买数据  key

    /**
     * Starts with no extras, so the screen opens in normal booking mode with no route id.
     */
    public static void start (Context context) {
        Intent intent = new Intent(context, AirplaneBookActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_airplane_book);
    }

    @Override
    public void initView () {
        Intent intent = getIntent();
        // The rebooked flight has to be attached before isRebuy is checked below, since that check
        // decides the whole setup.
        if(intent != null && intent.hasExtra(REBUY_KEY)){
            AirplaneRouteBean bean = intent.getParcelableExtra(REBUY_KEY);
            flightIntent.setRebuyFlightData(bean);
        }

        if(intent.hasExtra("reasonId")){
            reasonId = intent.getStringExtra("reasonId");
        }

        if(flightIntent.isRebuy()){
            // 改签
            // 数据回显
            gowayLayout.setVisibility(View.GONE);
            titlebar.setTitleText("机票改签");
            goCityTxt.setEnabled(false);
            backCityTxt.setEnabled(false);
            singleDateLayout.setEnabled(true);
            iconImg.setClickable(false);
            goCityTxt.setText(flightIntent.getRebuyFlightData().getDepCityCh());
            backCityTxt.setText(flightIntent.getRebuyFlightData().getArrCityCh());
            // The takeoff time string drives both the stored Date and the yyyy-MM-dd label, so the
            // search starts on the original flight's day.
            String timeS = flightIntent.getRebuyFlightData().getTakeoffTime();
            selectedGoDate = DateUtils.parseDateTime(timeS);

            flightIntent.setGoDate(selectedGoDate);
            String timeRe = DateUtils.reformatDateAuto(timeS, "yyyy-MM-dd");
            singleDateTxt.setText(timeRe);
            singleWeekTxt.setText(TripDateHelper.dayLabel(selectedGoDate));
            tripId = flightIntent.getRebuyFlightData().getTripId();

            // applyRouteCities copies tripId into flightIntent, which is why tripId is assigned
            // first.
            applyRouteCities(flightIntent.getRebuyFlightData().getGoCity(), flightIntent.getRebuyFlightData().getBackCity());
            // Price codes follow the rebooked route so the price calendar is fetched for that
            // route.
            goCityCode = flightIntent.getGoCity().getCityCode();
            backCityCode = flightIntent.getBackCity().getCityCode();
          // Rebooking always searches one way, and the one-way/round-trip tabs are hidden.
          flightIntent.setType(FilghtType.SINGLE);
        }else{
            // 非改签
            updateTypeSelection(true);
            titlebar.setTitleText("机票预订");
            // Both modes start on today; the round-trip return is one day later, and Calendar.add
            // rolls over month ends, e.g. 31 January gives 1 February.
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(new Date());
            Date now = calendar.getTime();
            singleDateTxt.setText(DateUtils.formatDate(now, "MM月dd日"));
            selectedGoDate = now;
            singleTxt.setSelected(true);
            gobackTxt.setSelected(false);
            // Read before loadDefaultCities because applyRouteCities copies tripId into
            // flightIntent.
            tripId = getIntent().getStringExtra("rid");

            //初始化城市
            loadDefaultCities();

            //初始化往返数据
            gobackGoDateTxt.setText(DateUtils.formatDate(now, "MM月dd日"));
            roundTripGoDate = now;
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            Date nextDate = calendar.getTime();
            gobackBackDateTxt.setText(DateUtils.formatDate(nextDate, "MM月dd日"));
            roundTripBackDate = nextDate;
            // The trip-type menu is wired only in booking mode, so a rebooking cannot jump to
            // hotel, car or other trips.
            moveView.setTripMoveClickDelegate(this);
        }

        // 加载价格日历
        loadPrices();

        SkinHelper.applySkinToViews(gowayLayout,
                singleTxt,
                gobackTxt,
                airInIcon,
                iconImg,
                sureBtn);
    }

    //首次进入时显示行程引导
    private void showTripGuide () {
        // The flag is checked again inside the posted runnable because layout changes can fire
        // many times; the first run sets the flag, so the guide appears at most once, and posting
        // waits until the current layout pass is over.
        if (!SharedPrefsUtil.getFlag("trip_guide")) {
            ImageView iconImageView = (ImageView) moveView.findViewById(R.id.route_move_img);
            iconImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    iconImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!SharedPrefsUtil.getFlag("trip_guide")) {
                                SharedPrefsUtil.setFlag("trip_guide");
                                showGuide(iconImageView);
                            }
                        }
                    });
                }
            });

        }
    }

    private void showGuide (final ImageView iconImageView) {
        // Builds a guide targeting the route icon with a circle shape and a fade-out exit, then
        // shows it over this activity.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(iconImageView).setPadding(ScreenUtil2.dpToPx(5.0F)).setAlpha(150).setGraphStyle(Component.CIRCLE)
                .setExitAnimationId(android.R.anim.fade_out).setOverlayTarget(false).setOutsideTouchable(false);
        builder.addComponent(new TripGuideComponent());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    /**
     * Only swaps the tab backgrounds; callers set the tabs' selected state themselves.
     */
    private void updateTypeSelection (boolean single) {
        if (single) {
            singleTxt.setBackgroundResource(R.mipmap.singe_icon);
            gobackTxt.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            singleTxt.setBackgroundColor(getResources().getColor(R.color.transparent));
            gobackTxt.setBackgroundResource(R.mipmap.goback_icon);
        }
    }

    //加载上次的城市记录
    private void loadDefaultCities () {
        // Last used city for each picker type; when none is stored the code looks a city up by a
        // fixed name, and the getCityCode calls below rely on that lookup returning a city.
        goCity = CityDataManager.getInstance().getCityByLast(CityType.AIR_GO);
        backCity = CityDataManager.getInstance().getCityByLast(CityType.AIR_BACK);
        //若没有默认北京
        if (goCity == null) {
            goCity = CityDataManager.getInstance().getCityByName(CityType.AIR_GO, "北京");
        }
        if (backCity == null) {
            backCity = CityDataManager.getInstance().getCityByName(CityType.AIR_BACK, "上海");
        }
        goCityCode = goCity.getCityCode();
        backCityCode = backCity.getCityCode();
        applyRouteCities(goCity, backCity);
        goCityTxt.setText(goCity.getEnCityName());
        backCityTxt.setText(backCity.getEnCityName());
    }

    private void applyRouteCities (CityBean go, CityBean back) {
        // Also copies tripId, so callers assign tripId before calling this.
        flightIntent.setRouteId(tripId);
        flightIntent.setGoCity(go);
        flightIntent.setBackCity(back);
    }

    @OnClick({R.id.airplane_book_single_txt, R.id.airplane_book_goback_txt, R.id.airplane_book_go_city_txt, R.id.airplane_book_back_city_txt
            , R.id.airplane_book_berth_layout, R.id.airplane_book_sure_btn, R.id.airplane_book_icon_img, R.id.airplane_book_icon_frame, R.id.airplane_book_icon_innr_img
    , R.id.airplane_book_single_date_layout, R.id.airplane_book_goback_date_layout})
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.airplane_book_single_txt:
                // Puts the saved one-way date back into flightIntent; any back date already there
                // is left in place.
                flightIntent.setType(FilghtType.SINGLE);
                flightIntent.setGoDate(selectedGoDate);
                singleDateLayout.setVisibility(View.VISIBLE);
                gobackDateLayout.setVisibility(View.GONE);
                singleTxt.setSelected(true);
                gobackTxt.setSelected(false);
                updateTypeSelection(true);
                break;
            case R.id.airplane_book_goback_txt:
                // Restores both saved round-trip dates, so toggling between modes does not lose
                // either mode's choice.
                flightIntent.setType(FilghtType.GOBACK);
                flightIntent.setGoDate(roundTripGoDate);
                flightIntent.setBackDate(roundTripBackDate);
                singleDateLayout.setVisibility(View.GONE);
                gobackDateLayout.setVisibility(View.VISIBLE);
                singleTxt.setSelected(false);
                gobackTxt.setSelected(true);
                updateTypeSelection(false);
                break;
            case R.id.airplane_book_go_city_txt:
                // The opposite city is passed to the picker; its result arrives under
                // GO_CITY_REQUEST.
                SelectCityUI.start(this, CityType.AIR_GO, backCity, GO_CITY_REQUEST);
                break;
            case R.id.airplane_book_back_city_txt:
                SelectCityUI.start(this, CityType.AIR_BACK, goCity, BACK_CITY_REQUEST);
                break;
            case R.id.airplane_book_icon_frame:
            case R.id.airplane_book_icon_img:
            case R.id.airplane_book_icon_innr_img:
                // In rebooking mode the route is fixed, so swap clicks are ignored.
                if (!flightIntent.isRebuy()) {
                    swapCities();
                }
                break;
            case R.id.airplane_book_single_date_layout:
                // The picker gets the current price map, which can still be null, and the current
                // dates; its result is read in onActivityResult under CALENDAR_REQUEST.
                CalendarUI.startPriceCalendar(this, priceMap, flightIntent.getGoDate(), flightIntent.getBackDate(),
                        null, null, CalendarConfig.SelectType.SINGLE, CALENDAR_REQUEST);
                break;
            case R.id.airplane_book_goback_date_layout:
                CalendarUI.startPriceCalendar(this, priceMap, flightIntent.getGoDate(), flightIntent.getBackDate(),
                        null, null, CalendarConfig.SelectType.MULTI, CALENDAR_REQUEST);
                break;
            case R.id.airplane_book_berth_layout:
                showBerthDialog();
                break;
            case R.id.airplane_book_sure_btn:
                // Dates are written into flightIntent again just before leaving so the next screen
                // gets the dates of the mode shown, e.g. after a one-date pick cleared the back
                // date, round-trip mode restores it here.
                if(flightIntent.isRebuy()){
                    flightIntent.setGoDate(selectedGoDate);
                }else if(flightIntent.isSingleType()){
                    flightIntent.setGoDate(selectedGoDate);
                }else{
                    flightIntent.setGoDate(roundTripGoDate);
                    flightIntent.setBackDate(roundTripBackDate);
                }
                Intent intent = new Intent();

                intent.putExtra("data", flightIntent);
                // Rebooking also forwards reasonId and goes to the change list instead of the
                // normal flight list.
                if(flightIntent.isRebuy()){
                    intent.putExtra("reasonId", reasonId);
                    goActivity(FlightChangeListActivity.class, intent);
                }else{
                    goActivity(FlightListActivity.class, intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GO_CITY_REQUEST:
                    CityBean chooseGoCity = data.getParcelableExtra("extra_city");
                    if (chooseGoCity != null) {
                        // A departure equal to the current arrival city is rejected with a toast,
                        // and the previous city stays.
                        if(flightIntent.getBackCity().getCityCode().equals(chooseGoCity.getCityCode())){
                            showToast("机票往返城市不能相同");
                            return;
                        }
                        goCity = chooseGoCity;
                        goCityTxt.setText(goCity.getEnCityName());
                        flightIntent.setGoCity(goCity);
                        // Picking the city whose code is already in use, e.g. the same city again,
                        // skips the reload.
                        if (!goCityCode.equals(goCity.getCityCode())) {   // 改变了城市，需要重新加载日历
                            goCityCode = goCity.getCityCode();
                            loadPrices();
                        }
                    }
                    break;
                case BACK_CITY_REQUEST:
                    CityBean chooseBackCity = data.getParcelableExtra("extra_city");
                    if (chooseBackCity != null) {
                        // Here the picked code is upper-cased before it is compared with the
                        // departure code.
                        if(flightIntent.getGoCity().getCityCode().equals(chooseBackCity.getCityCode().toUpperCase())){
                            showToast("机票往返城市不能相同");
                            return;
                        }
                        backCity = chooseBackCity;
                        backCityTxt.setText(backCity.getEnCityName());
                        flightIntent.setBackCity(backCity);
                        if (!backCityCode.equals(backCity.getCityCode())) {   // 改变了城市，需要重新加载日历
                            backCityCode = backCity.getCityCode();
                            loadPrices();
                        }
                    }
                    break;
                case CALENDAR_REQUEST:
                    //选择日期
                    String type = data.getStringExtra("type");
                    Date firstDate, secondDate;
                    if ("go".equals(type)) {
                        // A missing extra defaults to 0, which becomes the epoch as a Date.
                        long time = data.getLongExtra("date", 0);
                        firstDate = new Date(time);
                        selectedGoDate = firstDate;
                        flightIntent.setGoDate(selectedGoDate);
                        // A one-date pick drops the back date from flightIntent.
                        flightIntent.setBackDate(null);
                        singleDateTxt.setText(DateUtils.formatDate(firstDate, "MM月dd日"));
                        singleWeekTxt.setText(TripDateHelper.dayLabel(firstDate));

                        //同步往复日期

                        roundTripGoDate = firstDate;
                        gobackGoDateTxt.setText(DateUtils.formatDate(selectedGoDate, "MM月dd日"));
                        gobackGoWeekTxt.setText(TripDateHelper.dayLabel(selectedGoDate));
                        // The round-trip pair follows the new date with a return one day later,
                        // e.g. picking 30 April sets the return to 1 May.
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(firstDate);
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        secondDate = calendar.getTime();
                        gobackBackDateTxt.setText(DateUtils.formatDate(secondDate, "MM月dd日"));
                        gobackBackWeekTxt.setText(TripDateHelper.dayLabel(secondDate));
                        roundTripBackDate = secondDate;
                    } else {
                        long goTime = data.getLongExtra("goDate", 0);
                        firstDate = new Date(goTime);
                        roundTripGoDate = firstDate;
                        // The round-trip departure also becomes the one-way date, keeping both
                        // modes in step.
                        selectedGoDate = firstDate;
                        flightIntent.setGoDate(selectedGoDate);
                        gobackGoDateTxt.setText(DateUtils.formatDate(firstDate, "MM月dd日"));
                        gobackGoWeekTxt.setText(TripDateHelper.dayLabel(firstDate));
                        singleDateTxt.setText(DateUtils.formatDate(firstDate, "MM月dd日"));
                        singleWeekTxt.setText(TripDateHelper.dayLabel(firstDate));

                        long backTime = data.getLongExtra("backDate", 0);
                        secondDate = new Date(backTime);
                        roundTripBackDate = secondDate;
                        flightIntent.setBackDate(roundTripBackDate);
                        gobackBackDateTxt.setText(DateUtils.formatDate(secondDate, "MM月dd日"));
                        gobackBackWeekTxt.setText(TripDateHelper.dayLabel(secondDate));
                    }
                    break;
            }
        }
    }

    @Override
    public void onMoveClick () {
        // The dialog's choice comes back through onEnterTrip on this activity.
        TripDialog tripDialog = new TripDialog(this);
        tripDialog.setTripDelegate(this);
        tripDialog.show();
    }

    @Override
    public void onEnterTrip (TripType type) {
        Intent intent = new Intent();
        // The route id travels along so the next booking screen stays on the same route; this
        // screen finishes after each listed type, and any other TripType value starts nothing and
        // leaves it open.
        intent.putExtra("rid", tripId);
        switch (type) {
            case HOTEL:
                goActivity(HotelBookActivity.class, intent);
                finish();
                break;
            case CAR:
                goActivity(CarRentalActivity.class, intent);
                finish();
                break;
            case OTHER:
                goActivity(SupplementActivity.class, intent);
                finish();
                break;
        }
    }

    private void swapCities () {
        // flightIntent swaps its cities at once, and the price codes and calendar follow, while
        // the labels keep their old text until the animation ends.
        flightIntent.changeGoBack();
        String tempCode = goCityCode;
        goCityCode = backCityCode;
        backCityCode = tempCode;
        loadPrices();
        // 计算移动距离
        int[] second = new int[2];
        // Only x positions matter: each label slides horizontally by the gap between them, e.g. go
        // at x=40 and back at x=600 slide by +560 and -560.
        goCityTxt.getLocationOnScreen(second);
        int secondX = second[0];

        int[] first = new int[2];
        backCityTxt.getLocationOnScreen(first);
        int firstX = first[0];

        TranslateAnimation animationGo = new TranslateAnimation(0, firstX - secondX, 0, 0);
        animationGo.setDuration(500);
        animationGo.setFillAfter(true);
        goCityTxt.startAnimation(animationGo);

        TranslateAnimation animationBack = new TranslateAnimation(0, secondX - firstX, 0, 0);
        animationBack.setDuration(500);
        animationBack.setFillAfter(true);
        backCityTxt.startAnimation(animationBack);

        TranslateAnimation animationMoveGo = new TranslateAnimation(firstX - secondX, 0, 0, 0);
        animationMoveGo.setDuration(500);
        animationMoveGo.setFillAfter(true);

        TranslateAnimation animationMoveBack = new TranslateAnimation(secondX - firstX, 0, 0, 0);
        animationMoveBack.setDuration(500);
        animationMoveBack.setFillAfter(true);

        // The swap icon turns half a turn about its centre and stays turned because fill-after is
        // set.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        iconImg.startAnimation(rotateAnimation);

        // One listener is enough since both slides last 500 ms; at its end the texts are swapped
        // and both slides cleared, so the labels snap back in place already showing the new
        // cities.
        animationBack.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 修改taxtview内容
                goCity = flightIntent.getGoCity();
                backCity = flightIntent.getBackCity();
                goCityTxt.setText(goCity.getEnCityName());
                backCityTxt.setText(backCity.getEnCityName());
                goCityTxt.clearAnimation();
                backCityTxt.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showBerthDialog () {
        // Positions 0 to 2 match these three labels; the chosen label is shown and stored as the
        // berth text in flightIntent.
        SingleSelectDialog dialog = new SingleSelectDialog(this, "不限", "经济舱", "公务/头等舱");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect (int position) {
                switch (position) {
                    case 0:
                        cabinClassTv.setText("不限");
                        flightIntent.setBerth("不限");
                        break;
                    case 1:
                        cabinClassTv.setText("经济舱");
                        flightIntent.setBerth("经济舱");
                        break;
                    case 2:
                        cabinClassTv.setText("公务/头等舱");
                        flightIntent.setBerth("公务/头等舱");
                        break;
                }


            }
        });
        dialog.show();
    }

    private void loadPrices () {
        // Fetches prices for the current code pair; onFailed and onError do nothing, so a failed
        // load keeps the previous priceMap.
        ApiClient.getModuleApi().getAirPriceCalendar(goCityCode, backCityCode)
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> o) {
                        onPriceMap(o);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    /**
                     * 处理 price map
                     *
                     * @param map
                     */
                    public void onPriceMap (Map<String, String> map) {
                        // A null or empty result also keeps the previous calendar.
                        if (map != null && map.size() > 0) {
                            if (priceMap != null) {
                                priceMap.clear();
                            }
                            priceMap = map;
                            flightIntent.setPriceMapData(priceMap);
                        }
                    }

                    @Override
                    public void onError(int id, Throwable e) {

                    }
                }));
    }

}
