/*
 * Holds one hotel from the list results and is Parcelable so it can be put into an Intent or
 * Bundle. writeToParcel and the Parcel constructor must handle all fourteen fields in the same
 * order and with matching types. Android uses CREATOR to rebuild the object.
 */
package com.sylarel.enplus.ui.trip.hotel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 酒店列表中的一家酒店。category: 1经济型 2二星及其他 3三星及舒适 4四星及高档 5五星及豪华；
 * fullHouse "000" 为满房；distance 为距地标的距离（米）
 */
public class HotelBean implements Parcelable {

    private String code;
    private String name;
    private String address;
    /**
     * Coordinates are stored as doubles and written with writeDouble, while the price and distance
     * fields stay strings.
     */
    private double baiduLat;
    private double baiduLon;
    /**
     * Star-class code from the list in the class comment; an int, so it is 0 when never set.
     */
    private int category;
    private String thumbnailId;
    /**
     * Lowest price kept as a string; parse it before comparing or sorting.
     */
    private String lowerPrice;
    private String distance;
    private String fullHouse;
    private String phone;
    private String city;
    private String cityName;
    private String enCityCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getBaiduLat() {
        return baiduLat;
    }

    public void setBaiduLat(double baiduLat) {
        this.baiduLat = baiduLat;
    }

    public double getBaiduLon() {
        return baiduLon;
    }

    public void setBaiduLon(double baiduLon) {
        this.baiduLon = baiduLon;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(String thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public String getLowerPrice() {
        return lowerPrice;
    }

    public void setLowerPrice(String lowerPrice) {
        this.lowerPrice = lowerPrice;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFullHouse() {
        return fullHouse;
    }

    public void setFullHouse(String fullHouse) {
        this.fullHouse = fullHouse;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getEnCityCode() {
        return enCityCode;
    }

    public void setEnCityCode(String enCityCode) {
        this.enCityCode = enCityCode;
    }

    /**
     * Leaves every field at its default: null strings and 0 for the numbers.
     */
    public HotelBean() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order used by the Parcel constructor below. Adding, removing
        // or reordering a field here without the same change there shifts every later value.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.address);
        // Doubles and the int must be read back with readDouble and readInt at the same positions,
        // or every value after them is misread.
        dest.writeDouble(this.baiduLat);
        dest.writeDouble(this.baiduLon);
        dest.writeInt(this.category);
        dest.writeString(this.thumbnailId);
        dest.writeString(this.lowerPrice);
        dest.writeString(this.distance);
        dest.writeString(this.fullHouse);
        dest.writeString(this.phone);
        dest.writeString(this.city);
        dest.writeString(this.cityName);
        dest.writeString(this.enCityCode);
    }

    protected HotelBean(Parcel in) {
        // Reads the fields back in exactly the order writeToParcel wrote them; strings that were
        // null come back null.
        this.code = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.baiduLat = in.readDouble();
        this.baiduLon = in.readDouble();
        this.category = in.readInt();
        this.thumbnailId = in.readString();
        this.lowerPrice = in.readString();
        this.distance = in.readString();
        this.fullHouse = in.readString();
        this.phone = in.readString();
        this.city = in.readString();
        this.cityName = in.readString();
        this.enCityCode = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a HotelBean and newArray to make typed arrays of
     * it.
     */
    public static final Creator<HotelBean> CREATOR = new Creator<HotelBean>() {
        @Override
        public HotelBean createFromParcel(Parcel source) {
            return new HotelBean(source);
        }

        @Override
        public HotelBean[] newArray(int size) {
            return new HotelBean[size];
        }
    };
}
