package com.sylarel.enplus.ui.trip.airplane.bean;

/**
 * 航班类型：单程、往返。按 ordinal 写入 Parcel。
 */
public enum FilghtType {
    SINGLE,
    GOBACK
}
