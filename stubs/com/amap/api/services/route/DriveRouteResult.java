// Stand-in for AMap's com.amap.api.services.route.DriveRouteResult (AMap search SDK): the driving paths found for
// a RouteSearch.DriveRouteQuery.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult extends RouteResult {

    private final List<DrivePath> paths;

    DriveRouteResult(List<DrivePath> paths) {
        this.paths = paths;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
