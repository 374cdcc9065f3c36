/*
 * Holds one bookable trip type as a string code, read through one getter.
 */
package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;

/**
 * 可预订的行程类型
 */
public class MainTripTypeBean implements Serializable {

    /** 行程类型 000 机票 001 酒店 003 用车 */
    private String tripplanType;

    public String getTripplanType() {
        return tripplanType;
    }
}
