/*
 * Shows one selected flight's details and its list of cabin fares, for one-way trips and for
 * either leg of a round trip. The FilghtIntent from the "data" extra decides the title, which
 * flight is shown, and what happens when a cabin is picked. The one-way and return-leg paths go on
 * to AirplaneConfirmActivity, while the outbound leg hands the cabin back to its caller as an
 * activity result. initView picks selectedFlight, initData fetches that flight's cabins into a
 * CabinAdapter, and the adapter calls back into onConfirm or onRefund; onRefund fetches refund
 * rules before opening RefundRulesActivity.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.trip.airplane.adapter.CabinAdapter;
import com.sylarel.enplus.ui.trip.airplane.bean.CabinBean;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtIntent;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtType;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightListBean;
import com.sylarel.enplus.ui.trip.airplane.bean.TicketInfoBean;
import com.sylarel.enplus.ui.trip.airplane.bean.TicketRuleBean;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 机票舱等价格界面，单程和往返使用
 */
public class CabinListActivity extends BaseActivity implements CabinAdapter.CabinListener {

    /**
     * Request codes; REQUEST_BACK_CABIN is also the mode handed to CabinAdapter by initData.
     */
    public static final int REQUEST_GO_CABIN = 1001;
    public static final int REQUEST_BACK_CABIN = 1002;
    /**
     * Result extra key under which the chosen outbound cabin is returned to the caller.
     */
    public static final String CABIN_DATA_EXTRA = "extra_cabin_data";


    @BindView(R.id.airplane_price_airlines_logo_iv)//航空公司logo
    ImageView logoIv;

    @BindView(R.id.airplane_price_flight_number_tv)//航班号
    TextView nameTv;

    @BindView(R.id.airplane_price_flight_date_tv)//航班日期
    TextView dateTv;

    @BindView(R.id.airplane_price_flight_week_tv)//星期
    TextView weekTv;

    @BindView(R.id.airplane_price_depart_time_tv)//起飞时间
    TextView goTimeTv;

    @BindView(R.id.airplane_price_depart_airport_tv)//起飞机场
    TextView goAirportTv;

    @BindView(R.id.airplane_price_duration_tv)//航班时长
    TextView durationTv;

    @BindView(R.id.airplane_price_arrive_time_tv)//落地时间
    TextView backTimeTv;

    @BindView(R.id.airplane_price_arrive_airport_tv)//落地机场
    TextView backAirportTv;

    @BindView(R.id.airplane_price_actual_airline_tv)//实际承运航班信息
    TextView otherTv;

    @BindView(R.id.more_than_a_day_txt)//是否跨一天或多天
    TextView moreThanADayTxt;

    @BindView(R.id.airplane_stopcity_tv)//是否经停
    TextView stopCityTxt;

    @BindView(R.id.airplane_price_lv)
    ScrollListView airplanePriceLv;

    @BindView(R.id.base_title_maintitle_txt)
    TextView mainTitleTxt;//顶部标题

    @BindView(R.id.base_title_maintitle_right_txt)
    TextView subTitleTxt;//顶部标题

    @BindView(R.id.base_title_center_iv)
    ImageView centerIv;//顶部标题图标

    @BindView(R.id.base_title_back_layout)
    LinearLayout backLayout;

    /**
     * Read once from the launching intent and changed in onConfirm before being forwarded.
     * initView dereferences it without a null check, so the launcher must supply the "data" extra.
     */
    private FilghtIntent flightIntent;
    /**
     * Null until initView picks a leg. It stays null for a multi-leg type other than GOBACK when
     * not rebuying, and then no flight info is shown and no cabins are fetched.
     */
    private FlightListBean selectedFlight;
    private CabinAdapter cabinAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before the layout call, so flightIntent is already set whatever that
        // call goes on to run.
        loadIntentData();
        setContentViewId(R.layout.activity_airplane_price);

    }

    private void loadIntentData() {
        flightIntent = getIntent().getParcelableExtra("data");
    }


    @Override
    public void initView() {

        //加载标题
        titlebar.hideActionBar();
        // Only a multi-leg trip that is not a rebuy gets a leg marker. For example, GOBACK with
        // isGoType false shows the go city, then the back city plus "(返)". One-way trips and
        // rebuys show the bare city pair.
        if (flightIntent.getType() != FilghtType.SINGLE && !flightIntent.isRebuy()){
            if (flightIntent.isGoType()) {
                mainTitleTxt.setText(flightIntent.getGoCity().getEnCityName());
                subTitleTxt.setText(flightIntent.getBackCity().getEnCityName()+"(去)");
            } else {
                mainTitleTxt.setText(flightIntent.getGoCity().getEnCityName());
                subTitleTxt.setText(flightIntent.getBackCity().getEnCityName()+"(返)");
            }
        } else{
            mainTitleTxt.setText(flightIntent.getGoCity().getEnCityName());
            subTitleTxt.setText(flightIntent.getBackCity().getEnCityName());
        }
        // A rebuy always shows the outbound flight, even on a round trip.
        if (flightIntent.getType() != FilghtType.SINGLE && !flightIntent.isRebuy()){
            if (flightIntent.getType() == FilghtType.GOBACK) {
                selectedFlight = flightIntent.isGoType() ? flightIntent.getGoFlight() : flightIntent.getBackFlight();
            }
        } else {
            selectedFlight = flightIntent.getGoFlight();
        }

        if (selectedFlight != null) {
            showFlightInfo(selectedFlight);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (selectedFlight != null) {
            // The mode is REQUEST_BACK_CABIN whichever leg is shown, and the takeoff time serves
            // as the query date.
            loadCabins(selectedFlight.getDepAirport(), selectedFlight.getArrAirport(), selectedFlight.getTakeoffTime(), selectedFlight.getFlightNo(), REQUEST_BACK_CABIN);
        }
    }

    /**
     * The request itself does not use mode; it is captured only to build the adapter once results
     * arrive.
     */
    private void loadCabins(String from, String to, String date, String flightNo, final int mode) {
        loadDialog.show();
        ApiClient.getModuleApi().getFlightCabins(from, to, date, flightNo, null)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        showCabins((List<CabinBean>) o);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Both a failure result and a transport error show the retry view keyed by
                        // the returned code.
                        dataErrorView.setRetryWarn(code);
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        dataErrorView.setRetryWarn(code);
                    }

                    void showCabins(final List<CabinBean> list) {
                        // A null or empty list is shown as sold out rather than as an error. A
                        // non-empty list replaces any previous adapter, so a repeated load
                        // rebuilds the list from scratch.
                        if (list != null && list.size() != 0) {
                            dataErrorView.hide();
                            cabinAdapter = new CabinAdapter(CabinListActivity.this, list, mode, CabinListActivity.this);
                            airplanePriceLv.setAdapter(cabinAdapter);
                        } else {
                            dataErrorView.setNoData("当前航班舱位已售罄~~");
                        }
                    }
                }, 2));
    }

    /**
     * Fills the header from one flight. otherTv and stopCityTxt are set to GONE when their data is
     * absent, while moreThanADayTxt is only ever made visible here, never hidden, so otherwise it
     * keeps its layout state.
     */
    private void showFlightInfo(final FlightListBean flight) {
        if (flight != null) {
            nameTv.setText(flight.getCarrierName() + flight.getFlightNo());
            dateTv.setText(DateUtils.reformatDateAuto(flight.getTakeoffDateStr(), "MM月dd日"));
            weekTv.setText(DateUtils.weekdayName(DateUtils.parseDateTime(flight.getTakeoffDateStr())));
            goTimeTv.setText(flight.getTakeoffTimeStr());
            goAirportTv.setText(flight.getDepAirportCh() + flight.getFromTerminal());
            backTimeTv.setText(flight.getArriveTimeStr());
            backAirportTv.setText(flight.getArrAirportCh() + flight.getArrTerminal());
            // durationBetween takes the arrival time first, then the takeoff time.
            durationTv.setText(TripDateHelper.durationBetween(flight.getArriveTime(), flight.getTakeoffTime()));

            //实际承运
            if (flight.isDisplayShareAir()) {//显示实际承运航班
                otherTv.setText("实际承运-" + flight.getShareAir() + flight.getActureFlightNo());//实际承运航班信息
            } else {
                otherTv.setVisibility(View.GONE);
            }

            logoIv.setImageResource(BitmapUtils2.getMipmapId(this, flight.getIconStr()));

            //跨天
            if (DateUtils.daysBetween(flight.getTakeoffTime(), flight.getArriveTime()) > 0) {
                moreThanADayTxt.setVisibility(View.VISIBLE);
            }

            //经停
            if (!"".equals(flight.getStopCityCh())) {
                stopCityTxt.setText("经停 " + flight.getStopCityCh());
                stopCityTxt.setVisibility(View.VISIBLE);
            } else {
                stopCityTxt.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Adapter callback for a chosen cabin; a trip type other than SINGLE or GOBACK does nothing.
     */
    @Override
    public void onConfirm(CabinBean cabin) {
        if (flightIntent.getType() == FilghtType.SINGLE) {//单程
            flightIntent.setGoCabin(cabin);
            Intent intent = new Intent(this, AirplaneConfirmActivity.class);
            intent.putExtra("data", flightIntent);
            startActivity(intent);
        } else if (flightIntent.getType() == FilghtType.GOBACK) { //往返
            // The outbound leg does not continue by itself. It returns the cabin with RESULT_OK
            // under CABIN_DATA_EXTRA and finishes, leaving the next step to whichever activity
            // started this one for a result.
            if (flightIntent.isGoType()) {//去程，返回选中的舱位
                Intent intent = new Intent();
                intent.putExtra(CABIN_DATA_EXTRA, cabin);
                setResult(RESULT_OK, intent);
                finish();
            } else {//返程
                // The return leg is the last choice, so the back cabin is stored on flightIntent
                // and the whole object goes to AirplaneConfirmActivity.
                flightIntent.setBackCabin(cabin);

                //最后一段，直接进入填单界面
                Intent intent = new Intent(this, AirplaneConfirmActivity.class);
                intent.putExtra("data", flightIntent);
                startActivity(intent);
            }
        }
    }

    /**
     * selectedFlight is non-null here because the adapter that calls this exists only after
     * loadCabins, which initData runs only for a non-null flight. The rule query sends a
     * one-element TicketInfoBean list as URL-encoded JSON. It combines the flight's fields with
     * the tapped cabin's seat code, price and policy source.
     */
    @Override
    public void onRefund(final CabinBean cabin) {
        //点击查看退改，需要加载政策
        final TicketInfoBean ticket = new TicketInfoBean();
        ticket.setCarrier(selectedFlight.getCarrier());
        ticket.setFlightNo(selectedFlight.getFlightNo());
        ticket.setCabin(cabin.getSeatCode());
        ticket.setDepAirport(selectedFlight.getDepAirport());
        ticket.setArrAirport(selectedFlight.getArrAirport());
        ticket.setTakeoffTime(selectedFlight.getTakeoffTime());
        ticket.setTicketParPrice(cabin.getTicketPrice());
        ticket.setPolicySource(cabin.getPolicySource());
        ticket.setVoyageType("1");
        List<TicketInfoBean> list = new ArrayList<>();
        list.add(ticket);
        loadDialog.show();
        ApiClient.getModuleApi().getTicketRules(JsonUtils.toUrlEncodedJson(list))
                .compose(new ResultTransformer<List<TicketRuleBean>>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        showRules((List<TicketRuleBean>) o);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    void showRules(List<TicketRuleBean> rules) {
                        // The dialog is dismissed before the empty check, so an empty rule list
                        // closes it and opens nothing; only the first rule is passed on.
                        loadDialog.dismiss();
                        if (rules == null || rules.isEmpty()) {
                            return;
                        }
                        RefundRulesActivity.start(CabinListActivity.this, rules.get(0), cabin, flightIntent, null);
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {

                    }
                }));
    }

    /**
     * The back area of the title bar closes the screen without setting a result, so a caller
     * waiting for one gets RESULT_CANCELED.
     */
    @OnClick({R.id.base_title_back_layout})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.base_title_back_layout:
                finish();
                break;
        }
    }

}
