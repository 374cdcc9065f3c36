/*
 * Draws one driving route on an AMap map and keeps handles to what it adds so they can be taken
 * off later. addToMap builds one polyline from the start through every step's points to the end,
 * then adds start, end and via-point markers, plus a marker at each step's first point if node
 * icons are on. removeFromMap removes them all, and zoomToSpan fits the camera to the route.
 */
package com.sylarel.enplus.ui.trip.car_rental;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上画一条驾车路线：起点、终点（及途经点）标记，路线折线，可选的每段起点标记
 */
public class DrivingRouteOverlay {

    private static final int DEFAULT_ROUTE_COLOR = Color.parseColor("#3D8BFF");
    private static final int SPAN_PADDING = 100;

    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final List<LatLonPoint> throughPoints;
    /**
     * Every marker this overlay added, so removeFromMap removes exactly these and nothing else on
     * the map.
     */
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;
    private boolean nodeIconVisible = true;

    /**
     * The context argument is not kept; start and end are converted right away, so a null start or
     * end fails here with a NullPointerException.
     */
    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        this.throughPoints = throughPoints;
    }

    /**
     * 是否显示每段路的起点标记
     */
    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    /**
     * 把路线加到地图上
     *
     * @param color 路线颜色，0 为默认颜色
     */
    public void addToMap(int color) {
        // A color of 0 selects the default route color, so fully transparent black cannot be
        // requested.
        PolylineOptions options = new PolylineOptions().width(18).color(color == 0 ? DEFAULT_ROUTE_COLOR : color);
        options.add(startPoint);
        if (drivePath != null && drivePath.getSteps() != null) {
            for (DriveStep step : drivePath.getSteps()) {
                List<LatLonPoint> points = step.getPolyline();
                // Steps without points are skipped entirely, so they get neither a node marker nor
                // line points.
                if (points == null || points.isEmpty()) {
                    continue;
                }
                if (nodeIconVisible) {
                    markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(points.get(0))).title("途经")));
                }
                for (LatLonPoint point : points) {
                    options.add(toLatLng(point));
                }
            }
        }
        // Start and end bracket the step points, so even with no steps the line still joins start
        // to end.
        options.add(endPoint);
        polyline = aMap.addPolyline(options);

        // Each addToMap call adds a fresh line and marker set, so call removeFromMap before
        // drawing again.
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).title("起点")));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).title("终点")));
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(point)).title("途经点")));
            }
        }
    }

    /**
     * 移除本路线加到地图上的标记与折线
     */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /**
     * 移动镜头使整条路线可见
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder().include(startPoint).include(endPoint);
        // Before addToMap, or after removeFromMap, only the start and end points bound the view.
        if (polyline != null) {
            for (LatLng point : polyline.getPoints()) {
                builder.include(point);
            }
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
