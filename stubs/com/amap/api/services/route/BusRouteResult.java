// Stand-in for AMap's com.amap.api.services.route.BusRouteResult (AMap search SDK). The app only receives it in
// RouteSearch.OnRouteSearchListener and never asks for one, so it holds nothing beyond RouteResult.
package com.amap.api.services.route;

public class BusRouteResult extends RouteResult {
}
