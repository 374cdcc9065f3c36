// Stand-in for AMap's com.amap.api.services.geocoder.AoiItem (AMap search SDK): a named area (building, campus,
// park) around a reverse-geocoded point.
package com.amap.api.services.geocoder;

public class AoiItem {

    private final String aoiName;

    AoiItem(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getAoiName() {
        return aoiName;
    }
}
