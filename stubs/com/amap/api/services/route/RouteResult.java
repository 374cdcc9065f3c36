// Stand-in for AMap's com.amap.api.services.route.RouteResult (AMap search SDK): the start and end of a route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RouteResult {

    private LatLonPoint startPos;
    private LatLonPoint targetPos;

    public LatLonPoint getStartPos() {
        return startPos;
    }

    void setStartPos(LatLonPoint startPos) {
        this.startPos = startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    void setTargetPos(LatLonPoint targetPos) {
        this.targetPos = targetPos;
    }
}
