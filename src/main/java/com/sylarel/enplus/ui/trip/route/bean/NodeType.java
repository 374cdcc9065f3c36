package com.sylarel.enplus.ui.trip.route.bean;

/**
 * 行程节点类型：机票、酒店、用车，以及补录的机票、酒店、火车、用车、其它。
 * 按 ordinal 写入 Parcel，顺序不可调整。
 */
public enum NodeType {
    AIR,
    HOTEL,
    CAR,
    SUPPLE_AIR,
    SUPPLE_HOTEL,
    SUPPLE_TRAIN,
    SUPPLE_CAR,
    SUPPLE_OTHER
}
