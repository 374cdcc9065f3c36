/*
 * Holds a trip plan's name and type code, and maps that code to both an icon resource name and a
 * TripType, using the same code table in both lookups.
 */
package com.sylarel.enplus.ui.common.bean;

import com.sylarel.enplus.ui.bill.pub.TripType;

public class TripDialogBean {

    private String name;

    private String tripplanType;

    public String getTripplanType() {
        return tripplanType == null ? "" : tripplanType;
    }

    public void setTripplanType(String tripplanType) {
        this.tripplanType = tripplanType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResourceId(){
        // "000" gives "a08_rk_jip", "001" "a08_rk_jiud", "003" "a08_rk_yongc", and any other code,
        // null included, "a08_rk_bud".
        return "000".equals(tripplanType) ? "a08_rk_jip" : "001".equals(tripplanType) ? "a08_rk_jiud" : "003".equals(tripplanType) ? "a08_rk_yongc" : "a08_rk_bud";
    }

    public TripType getTripType(){
        // Same codes as getResourceId: "000" AIR, "001" HOTEL, "003" CAR, anything else OTHER;
        // keep both lookups in step.
        return "000".equals(tripplanType) ? TripType.AIR : "001".equals(tripplanType) ? TripType.HOTEL : "003".equals(tripplanType) ? TripType.CAR : TripType.OTHER;
    }
}
