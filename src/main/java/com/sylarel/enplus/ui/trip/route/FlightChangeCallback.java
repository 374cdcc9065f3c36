/*
 * One hook that receives the trip node list as a String together with two type codes.
 */
package com.sylarel.enplus.ui.trip.route;

/**
 * 提交行程前的超标校验。各预订、补录、改签页面实现：调用校验接口，超标时填写原因后再提交
 */
public interface FlightChangeCallback {

    void checkOverProof(String tripNodeList, String type, String tripNodeType);
}
