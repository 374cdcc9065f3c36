/*
 * Lists replacement flights for changing an already booked airplane route. A reason id is read
 * from the launch Intent before the base activity is set up. requestFlights sends the booked
 * route's airports, carrier, cabin, discount, id, passenger, policy source and class, plus
 * currentDate as yyyy-MM-dd and the reason id. Each returned FlightChangeListBean is converted
 * into a FlightListBean, and the results fill both the shown list and the full list. Tapping a row
 * stores that flight and opens CabinChangeActivity with request code 10001.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.trip.airplane.adapter.FlightListAdapter;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightChangeListBean;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightListBean;
import com.sylarel.enplus.ui.trip.route.bean.AirplaneRouteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班改签
 */
public class FlightChangeListActivity extends FlightBaseActivity {
    /**
     * Comes from the "reasonId" extra and is null when the launcher did not supply one; it is
     * passed unchanged to the change-flights query.
     */
    private  String reasonId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set when the base class's creation
        // code runs.
        reasonId = getIntent().getStringExtra("reasonId");
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void requestFlights() {
        // intent is the base class's trip state object, not the Android launch Intent; its rebuy
        // data describes the booking being changed.
        AirplaneRouteBean rebuyBean = intent.getRebuyFlightData();
        showLoadDialog(OperationState.LOAD);
        ApiClient.getModuleApi().getChangeFlights(rebuyBean.getDepAirport(),rebuyBean.getArrAirport(),rebuyBean.getAirCode(),
                rebuyBean.getCabin(),rebuyBean.getDiscount(),rebuyBean.getId(), DateUtils.formatDate(currentDate,"yyyy-MM-dd"),
                rebuyBean.getPassengerName(),rebuyBean.getPolicySource(),reasonId,rebuyBean.getClassType())
                .compose(new ResultTransformer<List<FlightChangeListBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<FlightChangeListBean>>() {
                    @Override
                    public void onSuccess(List response) {
                        showChangeList(response);
                    }

                    private void showChangeList(List<FlightChangeListBean> response) {
                        // A null or empty result leaves the previous list in place and shows the
                        // retry view with code 1006 instead of an empty adapter.
                        if (response != null && response.size() > 0) {
                            dataErrorView.hide();
                            // The lists must be built before the adapter is created, because the
                            // adapter is given filteredList right after this.
                            buildFlightList(response);
                            adapter = new FlightListAdapter(FlightChangeListActivity.this,
                                    filteredList);
                            flightListLv.setAdapter(adapter);
                            flightListLv.setOnItemClickListener(FlightChangeListActivity.this);
                            // Filter options come from the converted list, so they only offer
                            // values present in this response.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // currentIndex is the number of header rows before the first flight, so with one header,
        // row position 3 maps to list index 2.
        FlightListBean flight = filteredList.get(position - currentIndex);
                intent.setGoFlight(flight);
                Intent intentData = new Intent();
                intentData.putExtra("data", intent);
                goActivityForResult(CabinChangeActivity.class, intentData, 10001);
    }

    /**
     * Replaces both lists. flightList is a separate ArrayList holding the same bean objects, so
     * later changes to which beans filteredList holds do not change flightList.
     */
    private void buildFlightList(List<FlightChangeListBean> response) {
        filteredList =new ArrayList<>();
        for (FlightChangeListBean flightChangeListBean :response ){
            FlightListBean flightListBean =new FlightListBean();
            flightListBean.changeData(flightChangeListBean);
            filteredList.add(flightListBean);
        }
        flightList= new ArrayList<>();
        flightList.addAll(filteredList);
    }

}
