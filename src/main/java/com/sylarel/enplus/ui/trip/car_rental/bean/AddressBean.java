/*
 * Address with display name, detail text, city, area and coordinates, passable between Android
 * components as a Parcelable. The Parcel constructor reads the four strings and two doubles in the
 * order writeToParcel writes them.
 */
package com.sylarel.enplus.ui.trip.car_rental.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用车地址：显示名称、详细地址、城市、区域与经纬度
 */
public class AddressBean implements Parcelable {

    private String displayname;
    private String address;
    private String city;
    private String area;
    private double lat;
    private double lng;

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * 带经纬度的地址可作为地标存入历史
     */
    public boolean isLocationLandmark() {
        // Only both coordinates at 0 count as having no location; lat 31.2 with lng 0 still counts
        // as a landmark.
        return lat != 0 || lng != 0;
    }

    public AddressBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to the bean must be written here and read in the Parcel constructor at the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.displayname);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.area);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
    }

    protected AddressBean(Parcel in) {
        this.displayname = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.area = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
    }

    /**
     * Creator that Parcelable unmarshalling uses to rebuild beans and typed arrays.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
