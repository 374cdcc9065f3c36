/*
 * Represents a saved landmark: a name, latitude and longitude kept as strings, district, address,
 * city, a type tag and a caller-set timestamp. It can be passed as a Parcelable and is stored
 * through LandmarkDataManager. The getters for name, lat, lon and address return "" instead of
 * null. The numeric coordinate getters fall back to 0 when parsing fails. isLocationLandmark
 * reports whether both coordinate strings are present.
 */
package com.sylarel.enplus.ui.trip.hotel.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sylarel.enplus.tools.NumberParser;

public class LandmarkBean implements Parcelable{

    String name;
    String lat;
    String lon;
    String district;
    String address;
    /**
     * Only set explicitly by a caller through the setter or the full constructor. Nothing here
     * updates it automatically.
     */
    private long addOrUpdateTime; //设置更新时间
    private String city;

    /**
     * 酒店 hotel
     * 用车 car
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public long getAddOrUpdateTime() {
        return addOrUpdateTime;
    }

    public String getCity() {
        return city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        // Replaces null with "", as the lat, lon and address getters also do. getDistrict, getCity
        // and getType return null unchanged.
        if(name == null) return "";
        return name;
    }

    public String getLat() {
        if(lat == null) return "";
        return lat;
    }

    public double getDoubleLat() {
        double dLat = 0;
        try {
            dLat = NumberParser.toDouble(lat);
        } catch (Exception e) {
            return 0;
        }
        return dLat;
    }

    public double getDoubleLon() {
        double dLon = 0;
        try {
            dLon = NumberParser.toDouble(lon);
        } catch (Exception e) {
            return 0;
        }
        return dLon;
    }


    public String getLon() {
        if(lon == null) return "";
        return lon;
    }

    public String getDistrict() {
        // Unlike the other text getters, this can return null.
        return district;
    }

    public String getAddress() {
        if(address == null) return "";
        return address;
    }

    public void setAddOrUpdateTime(long addOrUpdateTime) {
        this.addOrUpdateTime = addOrUpdateTime;
    }


    public void setCity(String city) {
        this.city = city;
    }

    public LandmarkBean() {
    }


    public boolean isLocationLandmark() {
        // TextUtils.isEmpty is true for null or "", so both coordinates must be non-empty for this
        // to be true. It does not check that they parse as numbers.
        return !(TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.lat);
        dest.writeString(this.lon);
        dest.writeString(this.district);
        dest.writeString(this.address);
        // The Parcel constructor below reads these eight values in this same order. The two must
        // change together.
        dest.writeLong(this.addOrUpdateTime);
        dest.writeString(this.city);
        dest.writeString(this.type);
    }

    protected LandmarkBean(Parcel in) {
        this.name = in.readString();
        this.lat = in.readString();
        this.lon = in.readString();
        this.district = in.readString();
        this.address = in.readString();
        this.addOrUpdateTime = in.readLong();
        this.city = in.readString();
        this.type = in.readString();
    }

    /**
     * Sets all eight fields directly, with no null-to-"" conversion. That conversion happens only
     * in the getters.
     */
    public LandmarkBean(String name, String lat, String lon, String district, String address, long addOrUpdateTime, String city, String type) {
        this.name = name;
        this.lat = lat;
        this.lon = lon;
        this.district = district;
        this.address = address;
        this.addOrUpdateTime = addOrUpdateTime;
        this.city = city;
        this.type = type;
    }

    public static final Creator<LandmarkBean> CREATOR = new Creator<LandmarkBean>() {
        @Override
        public LandmarkBean createFromParcel(Parcel source) {
            return new LandmarkBean(source);
        }

        @Override
        public LandmarkBean[] newArray(int size) {
            return new LandmarkBean[size];
        }
    };
}
