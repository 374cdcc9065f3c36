/*
 * Pairs an airport's three-letter code with its display name for the airport list used by pickup
 * and drop-off.
 */
package com.sylarel.enplus.ui.trip.car_rental.bean;

/**
 * 接送机服务的机场（本地表 HUOLI_AIRPORT_BEAN，首次使用时从 assets/huoli_airport 导入）。
 * ariPortSzm 为机场三字码
 */
public class HuoliAirportBean {

    private String ariPortSzm;
    private String ariPortName;

    public String getAriPortSzm() {
        return ariPortSzm;
    }

    public void setAriPortSzm(String ariPortSzm) {
        this.ariPortSzm = ariPortSzm;
    }

    public String getAriPortName() {
        return ariPortName;
    }

    public void setAriPortName(String ariPortName) {
        this.ariPortName = ariPortName;
    }

    /**
     * Sets both fields in one step; the no-argument constructor below leaves both null for filling
     * through the setters.
     */
    public HuoliAirportBean(String ariPortSzm, String ariPortName) {
        this.ariPortSzm = ariPortSzm;
        this.ariPortName = ariPortName;
    }

    public HuoliAirportBean() {
    }
}
