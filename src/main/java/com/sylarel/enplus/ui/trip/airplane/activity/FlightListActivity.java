/*
 * Searches and shows flights for a one-way or round trip, then leads the user to cabin selection.
 * requestFlights queries by departure and arrival city codes, dates, berth code and trip type,
 * keeps the outbound and return lists, and shows the one for the current direction. A tapped
 * flight is stored in the shared trip state, and CabinListActivity opens with request code 10001.
 * When that screen returns RESULT_OK, the chosen cabin is saved, a header row summarising the
 * outbound flight is added, and the screen switches to the return leg.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.trip.airplane.adapter.FlightListAdapter;
import com.sylarel.enplus.ui.trip.airplane.bean.CabinBean;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtType;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightBean;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightListBean;

public class FlightListActivity extends FlightBaseActivity {




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    protected void requestFlights() {

        // The dialog is shown before the request; the subscriber built by the base class's
        // getSubscriber is then responsible for it.
        loadDialog.show();

        ApiClient.getModuleApi().getFlights(intent.getGoCity().getCityCode(), intent.getBackCity().getCityCode(), intent.getGoDateStr(), intent.getBackDateStr(), intent.getBerthCode(), intent.getFilghtTypeStr())
                .compose(new ResultTransformer<FlightBean>())
                .subscribe(getSubscriber(new ResultCallback<FlightBean>() {
                    @Override
                    public void onSuccess(FlightBean response) {
                        showFlightData(response);
                    }

                    private void showFlightData(FlightBean response) {
                        // The response counts as usable only when it has one-way data. A response
                        // with only return data is treated like an empty one and shows retry code
                        // 1006.
                        if (response != null && response.isHasSingleData()) {
                            dataErrorView.hide();

                            if (response.isHasSingleData()) {
                                flightList = response.getSingleFlgihts();
                            }

                            // When the response has no return data, backFlightList keeps whatever
                            // value it had before this response.
                            if (response.isHasGobackData()) {
                                backFlightList = response.getReturnFlgihts();
                            }

                            // The direction in the shared trip state decides which leg's list is
                            // shown and used for filters.
                            if (isGoDirection()) {
                                filteredList = flightList;
                            } else {
                                filteredList = backFlightList;
                            }

                            adapter = new FlightListAdapter(FlightListActivity.this, filteredList);
                            flightListLv.setAdapter(adapter);
                            flightListLv.setOnItemClickListener(FlightListActivity.this);
                            fillFilters(filteredList);
                        } else {
                            dataErrorView.setRetryWarn(1006);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        dataErrorView.setRetryWarn(code);
                    }

                    @Override
                    public void onError(int code, Throwable t) {
                        dataErrorView.setRetryWarn(code);
                    }
                }, 2));
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the user stays on the current leg.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    // A missing cabin extra keeps the previously stored go cabin and still goes on
                    // to switch to the return leg.
                    CabinBean cb = data.getParcelableExtra("extra_cabin_data");
                    if (cb != null) {
                        intent.setGoCabin(cb);
                    }

                    updateAdjacentPrices();
                    hideTopSpace();
                    // Marks the shared state as choosing the return leg, which later drives
                    // isGoType in onItemClick.
                    intent.setGobackType("back");

                    // The return leg runs from the back city to the go city, so the main title
                    // shows the back city and the subtitle marks the go city as the return ("返").
                    mainTitleTxt.setText(intent.getBackCity().getEnCityName());
                    subTitleTxt.setText(intent.getGoCity().getEnCityName() + "(返)");

                    // currentDate moves to the return date so the date bar, and any later query
                    // based on currentDate, use the return day.
                    currentDate = intent.getBackDate();
                    dateTxt.setText(DateUtils.formatDate(currentDate, "MM月dd日"));
                    weekTxt.setText(DateUtils.weekdayName(intent.getBackDate()));

                    // The adapter is rebuilt on the return list, so the list view shows return
                    // flights under the new header.
                    filteredList = backFlightList;
                    adapter = new FlightListAdapter(this, filteredList);
                    flightListLv.setAdapter(adapter);
                    flightListLv.setOnItemClickListener(this);
                    fillFilters(filteredList);

                    // Filter and sort controls are reset to ascending time order for the new list.
                    filterLayout.setSelected(false);
                    timeLayout.setSelected(true);
                    priceLayout.setSelected(false);
                    timeAscending = true;

                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳过表头行
        if (currentIndex <= 0 || position != (currentIndex - 1)) {
            if (currentIndex > 0 && position == (currentIndex - 1)) {

            } else {
                FlightListBean flight = filteredList.get(position - currentIndex);

                // On the return leg of a round trip, a flight whose takeoff orders before the
                // chosen outbound arrival is rejected with a toast, and no cabin screen opens.
                if (intent.getType() == FilghtType.GOBACK && !intent.isGoType()) {
                    if (flight.getTakeoffTime().compareTo(intent.getGoFlight().getArriveTime()) < 0) {
                        showToast("返程时间不能早于去程时间");
                        return;
                    }
                }

                // A one-way trip always fills the go flight; a round trip fills go or back
                // according to the current leg.
                if (intent.getType() == FilghtType.SINGLE) {
                    intent.setGoFlight(flight);
                } else if (intent.getType() == FilghtType.GOBACK) {
                    if (intent.isGoType()) {
                        intent.setGoFlight(flight);
                    } else {
                        intent.setBackFlight(flight);
                    }
                }

                Intent intentData = new Intent();
                intentData.putExtra("data", intent);
                goActivityForResult(CabinListActivity.class, intentData, 10001);

            }
        }
    }

    /**
     * Adds one header row above the list that summarises the chosen outbound flight, and sets
     * currentIndex so that row positions in onItemClick skip it.
     */
    private void updateAdjacentPrices() {
        View headView = getLayoutInflater().inflate(R.layout.view_flight_list_header, flightListLv, false);
        TextView goCityText = (TextView) headView.findViewById(R.id.flight_list_go_gocity_txt);
        TextView backCityText = (TextView) headView.findViewById(R.id.flight_list_go_backcity_txt);
        TextView goDateText = (TextView) headView.findViewById(R.id.flight_list_go_date_txt);
        TextView goTimeText = (TextView) headView.findViewById(R.id.flight_list_go_time_txt);
        TextView goFlightText = (TextView) headView.findViewById(R.id.flight_list_go_flight_txt);

        // Each call adds another header view to the list, while currentIndex stays at 1.
        flightListLv.addHeaderView(headView);

        currentIndex = 1;

        FlightListBean fb = intent.getGoFlight();
        // Without a chosen go flight, the header stays with the layout's default texts.
        if (fb != null) {
            goCityText.setText(fb.getDepCityCh());
            backCityText.setText(" - " + fb.getArrCityCh());
            goDateText.setText(DateUtils.formatDate(intent.getGoDate(), "MM月dd日"));
            goTimeText.setText(fb.getTakeoffTimeStr());
            goFlightText.setText(fb.getCarrierName() + fb.getFlightNo());
        }
        // Skinning is applied to the header itself because it is inflated after the rest of the
        // screen was built.
        SkinHelper.applySkinToViews(headView);
    }
}
