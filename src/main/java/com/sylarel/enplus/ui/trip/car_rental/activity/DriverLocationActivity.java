/*
 * Shows on a map the driving route from the driver to the user's current position, with an
 * arrival-time text, and refreshes it on a 15 second cycle. start puts the order, route and tenant
 * ids in the intent, and onCreate reads them before the layout is set. Each loadDriverInfo gets
 * the device location, centres the camera there and then requests the driver's coordinates. On
 * success drawRoute clears the map and starts an asynchronous drive search whose listener fills
 * timeTv and draws the first path. On API failure only a marker for the current position is added.
 * Every callback shown ends by sending what=0 to the handler, which queues the next reload.
 */
package com.sylarel.enplus.ui.trip.car_rental.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.LocationTools;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.trip.car_rental.CarRentalUtils;
import com.sylarel.enplus.ui.trip.car_rental.DrivingRouteOverlay;
import com.sylarel.enplus.ui.trip.car_rental.bean.DriverInfoBean;

/**
 * 显示司机位置及行车路线
 */
public class DriverLocationActivity extends BaseActivity {

    /**
     * Filled by DriverLocationActivity_ViewBinding. mapView.onCreate runs right after
     * setContentViewId, so it must already be bound at that point.
     */
    @BindView(R.id.driver_location_map_view)
    MapView mapView;
    @BindView(R.id.driver_location_time_tv)
    TextView timeTv;

    private String orderId;                             // 订单号
    /**
     * Passed unchanged, together with orderId, to getDriverInfo.
     */
    private String routeId;
    private String tenantId;

    /**
     * Set in initView from mapView. drawRoute checks it for null, while the camera and marker
     * calls use it directly.
     */
    private AMap aMap;

    /**
     * Each what=0 message schedules a what=1 message 15000 ms later, which reloads the driver
     * info. Once started, the chain repeats until onDestroy removes pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what=1 reloads. Any other value, in practice the 0 sent after each load,
            // reschedules a reload.
            if (msg.what == 1) {
                loadDriverInfo();
            } else {
                // Removing first keeps at most one pending reload. If what=0 arrives twice, 3 s
                // apart, the reload queued by the first one is dropped, and a single reload fires
                // 15 s after the second.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 15000);
            }
        }
    };

    /**
     * The extra keys must match those read in readIntentExtras. Null ids are passed through as
     * they are.
     */
    public static void start(Context c, String orderId, String routeId, String tenantId){
        Intent intent = new Intent(c, DriverLocationActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("routeId", routeId);
        intent.putExtra("tenantId", tenantId);
        c.startActivity(intent);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        routeId = intent.getStringExtra("routeId");
        tenantId = intent.getStringExtra("tenantId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setContentViewId(R.layout.activity_driver_location);

        // MapView needs its own onCreate with the saved state before getMap is used in initView.
        // onResume, onPause and onDestroy below forward the rest of the lifecycle in the same way.
        mapView.onCreate(savedInstanceState);


    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Drops pending what=0 and what=1 messages so the 15 s chain ends with the activity.
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("等待接驾");

        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // The starting zoom before any location is known. Each location fix in loadDriverInfo sets
        // zoom 15 again.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public void initData() {
        super.initData();
        // Loads once straight away. Besides the message chain, the posted Runnable runs one more
        // load after 15000 ms.
        loadDriverInfo();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDriverInfo();
            }
        }, 15000);
    }

    private void loadDriverInfo(){
        loadDialog.show();
        // A new LocationTools is created on every load, so each refresh asks for a fresh fix
        // instead of reusing an earlier one.
        new LocationTools(this).requestLocation(new LocationTools.LocationCallback() {
            @Override
            public void onLocationSuccess(final AMapLocation aMapLocation) {
                // CameraPosition takes target, zoom, tilt and bearing in that order, so this
                // centres on the fix at zoom 15, flat and facing north.
                CameraPosition cameraPosition = new CameraPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 15, 0, 0);
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
                aMap.moveCamera(update);

                // Final so the API callbacks can capture it. It is the route's destination on
                // success and the marker position on failure.
                final LatLonPoint currentPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                ApiClient.getModuleApi().getDriverInfo(orderId, routeId, tenantId)
                        .compose(new ResultTransformer<DriverInfoBean>())
                        .subscribe(getSubscriber(new ResultCallback<DriverInfoBean>() {
                            @Override
                            public void onSuccess(DriverInfoBean data) {
                                showDriverInfo(data);
                            }

                            void showDriverInfo(DriverInfoBean data){
                                // 绘制路线
                                LatLonPoint driverPoint = new LatLonPoint(data.getDlat(), data.getDlng());
                                // The driver is the route's start and the user the end, so the
                                // drawn path and its distance describe the driver's way to the
                                // pickup.
                                drawRoute(driverPoint, currentPoint);

                                // Sent as soon as the route search is started. The search result
                                // arrives later and independently, so the refresh cycle does not
                                // wait for it.
                                handler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onFailed(int resultCode, String msg) {
                                showCurrentLocation(currentPoint);
                                handler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onError(int httpCode, Throwable e) {
                                showCurrentLocation(currentPoint);
                                handler.sendEmptyMessage(0);
                            }
                        }));
            }

            @Override
            public void onLocationFailed() {
                // Only this branch dismisses the dialog in the code shown here. No camera move or
                // marker is done without a location.
                loadDialog.dismiss();
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * changeLatLng moves the centre and keeps the current zoom. A marker is added each time, and
     * only drawRoute's aMap.clear() removes markers.
     */
    private void showCurrentLocation(LatLonPoint currentPoint){
        LatLng latLng = new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude());
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title("当前位置")
                .snippet("DefaultMarker");

        aMap.addMarker(markerOptions);
    }

    private void drawRoute(LatLonPoint driverPoint, LatLonPoint currentPoint){
        if (aMap != null){
            // Removes the previous route overlay and any markers before the new search, so
            // repeated refreshes do not stack routes.
            aMap.clear();
        }

        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearchResultListener());

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(driverPoint, currentPoint);
        // The arguments after the mode are waypoints (none), polygons to avoid (none) and a road
        // name to avoid (empty).
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
        // Asynchronous: the result comes back later through
        // RouteSearchResultListener.onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Only drive queries are sent, so the bus, walk and ride callbacks are left empty.
     */
    class RouteSearchResultListener implements RouteSearch.OnRouteSearchListener{

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            // Any code other than CODE_AMAP_SUCCESS, or a result without paths, leaves the text and
            // map as they were.
            if (errorCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPaths() != null
                    && result.getPaths().size() > 0){
                // Only the first path returned is shown and used for the time estimate.
                final DrivePath drivePath = result.getPaths().get(0);
                timeTv.setVisibility(View.VISIBLE);
                // The path distance is in metres and the int cast drops the fraction, so 1234.7
                // becomes 1234 before CarRentalUtils turns it into a time string.
                String driveTime = CarRentalUtils.distanceToTime((int) drivePath.getDistance());
                timeTv.setText("司机预计" + driveTime + "之后到达，请耐心等待");

                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        SessionHolder.context, aMap, drivePath,
                        result.getStartPos(),
                        result.getTargetPos(), null);
                // removeFromMap on this new overlay clears nothing it drew yet. zoomToSpan then
                // fits the camera to the route, replacing the centring done at the location fix.
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap(0);
                drivingRouteOverlay.zoomToSpan();
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    }

}
