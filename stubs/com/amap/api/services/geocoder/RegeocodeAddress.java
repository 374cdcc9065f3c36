// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeAddress (AMap search SDK): the address found for a
// point.
package com.amap.api.services.geocoder;

import java.util.List;

public class RegeocodeAddress {

    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final List<AoiItem> aois;

    public RegeocodeAddress(String formatAddress, String province, String city, String district, List<AoiItem> aois) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.aois = aois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public List<AoiItem> getAois() {
        return aois;
    }
}
