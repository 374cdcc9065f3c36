/*
 * Holds a city's business zones and districts as two lists of single-string entries. The getters
 * never return null: a missing list comes back as a new empty one.
 */
package com.sylarel.enplus.ui.trip.hotel.bean;

import java.util.ArrayList;
import java.util.List;

/**************************************************************
 * 城市商圈
 **************************************************************/
public class TripPositionBean {
    private List<BusinessZoneBean> businessZone;
    private List<DistrictBean> district;


    public List<BusinessZoneBean> getBusinessZone() {
        // The fallback list is a fresh one on every call and is never stored, so items added to it
        // are lost.
        return businessZone == null ? new ArrayList<BusinessZoneBean>(): businessZone;
    }

    public List<DistrictBean> getDistrict() {
        return district == null ? new ArrayList<DistrictBean>(): district;
    }

    public class BusinessZoneBean {
        String businessZone;

        public String getBusinessZone()
        {
            return businessZone;
        }
    }

    public class DistrictBean {
        String district ;

        public String getDistrict()
        {
            return district;
        }
    }
}
