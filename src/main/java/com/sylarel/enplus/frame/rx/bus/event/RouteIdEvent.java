/*
 * Immutable carrier for one route id string, fixed at construction.
 */
package com.sylarel.enplus.frame.rx.bus.event;

/**
 * 行程单号变化事件
 */
public class RouteIdEvent {

    private String routeId;

    public RouteIdEvent(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteId() {
        return routeId;
    }
}
