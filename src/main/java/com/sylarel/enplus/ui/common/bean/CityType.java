/*
 * Enum of the booking and travel kinds a city picker can be opened for.
 */
package com.sylarel.enplus.ui.common.bean;

/**
 * 选择城市的业务类型：机票去程、机票返程、酒店、滴滴用车、活力用车
 */
public enum CityType {
    AIR_GO,
    AIR_BACK,
    HOTEL,
    CAR_DIDI,
    CAR_HUQ
}
