/*
 * Shows one flight's details and its list of cabins, and sends a chosen cabin on to
 * FlightChangeInfoActivity. onCreate reads the FilghtIntent parcelable from the "data" extra
 * before setting the layout. initView titles the screen from its two cities; initData, only for a
 * rebuy, fills the flight views via bindFlightInfo and lists getGoFlight()'s cabins through
 * CabinChangeAdapter. The adapter reports choices back through the CabinChangeListener callbacks,
 * and onChangeConfirm stores the cabin in the same FilghtIntent and forwards it under the same
 * key.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.trip.airplane.adapter.CabinChangeAdapter;
import com.sylarel.enplus.ui.trip.airplane.bean.CabinChangeBean;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtIntent;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightListBean;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;

import java.util.Date;
import java.util.List;

public class CabinChangeActivity extends BaseActivity implements CabinChangeAdapter.CabinChangeListener {
    @BindView(R.id.airplane_price_airlines_logo_iv)
    ImageView logoIv;
    @BindView(R.id.airplane_price_flight_number_tv)
    TextView nameTv;
    @BindView(R.id.airplane_price_actual_airline_tv)
    TextView otherTv;
    @BindView(R.id.airplane_price_flight_date_tv)
    TextView dateTv;
    @BindView(R.id.airplane_price_flight_week_tv)
    TextView weekTv;
    @BindView(R.id.airplane_price_depart_time_tv)
    TextView goTimeTv;
    @BindView(R.id.airplane_price_depart_airport_tv)
    TextView goAirportTv;
    @BindView(R.id.airplane_stopcity_tv)
    TextView stopCityTxt;
    @BindView(R.id.airplane_price_arrive_time_tv)
    TextView backTimeTv;
    @BindView(R.id.airplane_price_arrive_airport_tv)
    TextView backAirportTv;
    @BindView(R.id.airplane_price_duration_tv)
    TextView durationTv;
    @BindView(R.id.airplane_price_lv)
    ScrollListView airplanePriceLv;
    @BindView(R.id.more_than_a_day_txt)
    TextView moreThanADayTxt;

    /**
     * The only copy of the request; read once in onCreate and updated in onChangeConfirm before it
     * is forwarded.
     */
    private FilghtIntent flightIntent;
    private CabinChangeAdapter cabinAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set so flightIntent is assigned before any layout-driven
        // setup; initView and initData dereference it without a null check, so a launch without a
        // "data" extra fails there.
        parseIntent();
        setContentViewId(R.layout.activity_airplane_price);
    }

    private void parseIntent() {
        flightIntent = getIntent().getParcelableExtra("data");
    }

    @Override
    public void initView() {
        // Title is the English names of the two cities joined by a hyphen, e.g. cities named A and
        // B give "A-B".
        titlebar.setTitle(flightIntent.getGoCity().getEnCityName() + "-" + flightIntent.getBackCity().getEnCityName());
        // The app's title bar stands for the cabin list's own title row, which this screen doesn't bind.
        findViewById(R.id.airplane_price_title_layout).setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        // Non-rebuy requests get neither flight details nor a cabin list from this method.
        if (flightIntent.isRebuy()) {
            bindFlightInfo(flightIntent.getGoFlight());

            List<CabinChangeBean> cabins = flightIntent.getGoFlight().getCabinList();
            // A null or empty cabin list shows a toast instead of setting an adapter, leaving the
            // list view without one.
            if (cabins != null && cabins.size() != 0) {
                cabinAdapter = new CabinChangeAdapter(this, flightIntent.getGoFlight().getCabinList(), this);
                airplanePriceLv.setAdapter(cabinAdapter);
            } else {
                showToast("当前航班仓位已售罄");
            }
        }
    }

    private void bindFlightInfo(FlightListBean flight) {
        // With a null flight every view keeps its layout default.
        if (flight != null) {
            nameTv.setText(flight.getCarrierName() + flight.getFlightNo());

            // takeoffTime is parsed with a date-only pattern and reformatted as month and day; the
            // weekday comes from a separate field, takeoffDateStr.
            Date goTime = DateUtils.parseDate(flight.getTakeoffTime(), "yyyy-MM-dd");
            dateTv.setText(DateUtils.formatDate(goTime, "MM月dd日"));
            weekTv.setText(DateUtils.weekdayName(DateUtils.parseDateTime(flight.getTakeoffDateStr())));

            goTimeTv.setText(flight.getTakeoffTimeStr());
            goAirportTv.setText(flight.getDepAirportCh() + flight.getFromTerminal());
            backTimeTv.setText(flight.getArriveTimeStr());
            backAirportTv.setText(flight.getArrAirportCh() + flight.getArrTerminal());

            String duration = TripDateHelper.durationBetween(flight.getArriveTime(), flight.getTakeoffTime());
            durationTv.setText(duration);
            // When there is no code-share to show, the line is hidden rather than left blank.
            if (flight.isDisplayShareAir()) {
                otherTv.setText("实际承运-" + flight.getShareAir() + flight.getActureFlightNo());
            } else {
                otherTv.setVisibility(View.GONE);
            }
            // getMipmapId resolves the flight's icon string to a resource id in this context.
            logoIv.setImageResource(BitmapUtils2.getMipmapId(this, flight.getIconStr()));


            // The next-day marker is only ever made visible here, never hidden, so same-day
            // flights rely on its layout default.
            if (DateUtils.daysBetween(flight.getTakeoffTime(), flight.getArriveTime()) > 0) {
                moreThanADayTxt.setVisibility(View.VISIBLE);
            }
            // An empty stop-city string hides the stop row; any other value is shown after the
            // prefix.
            if (!"".equals(flight.getStopCityCh())) {
                stopCityTxt.setText("经停 " + flight.getStopCityCh());
                stopCityTxt.setVisibility(View.VISIBLE);
            } else {
                stopCityTxt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onChangeConfirm(CabinChangeBean cabin) {
        // The chosen cabin is written into the same FilghtIntent object, which is then sent under
        // "data", the key this screen also reads.
        flightIntent.setChangeCabin(cabin);
        Intent intent = new Intent(this, FlightChangeInfoActivity.class);
        intent.putExtra("data", flightIntent);
        startActivity(intent);
    }

    @Override
    public void onChangeRefund(CabinChangeBean cabin) {

    }
}
