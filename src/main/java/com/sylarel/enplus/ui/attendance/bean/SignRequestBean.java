/*
 * Gathers what one sign-in submission needs: the WIFI name and MAC, the address and its name, the
 * coordinates, and the photo, remark and modify codes taken from the configuration. It moves
 * between Activities as a Parcelable. writeToParcel and the Parcel constructor handle the nine
 * fields in the same order, with lat and lon written and read as doubles and the rest as strings.
 */
package com.sylarel.enplus.ui.attendance.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次签到请求的数据：定位、WIFI和考勤配置要求(拍照、备注、修正)。
 */
public class SignRequestBean implements Parcelable {

    private String wifiName;
    private String mac;//WIFI的mac地址
    private String addrName;
    private String address;
    /**
     * A primitive double, so a location that was never set reads as 0.0 instead of null.
     */
    private double lat;
    private double lon;
    private String isPicture;//0:必须拍照 1:不需要
    private String isRemark;//0:必须备注 1:不需要
    private String isModify;//0:允许修正 1:不允许

    public SignRequestBean() {
    }

    /**
     * Each readDouble must line up with the matching writeDouble; reading a double where a string
     * was written misreads the bytes and corrupts every later field.
     */
    protected SignRequestBean(Parcel in) {
        wifiName = in.readString();
        mac = in.readString();
        addrName = in.readString();
        address = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
        isPicture = in.readString();
        isRemark = in.readString();
        isModify = in.readString();
    }

    /**
     * The framework finds this creator by the exact field name CREATOR when it rebuilds the bean
     * from a Parcel.
     */
    public static final Creator<SignRequestBean> CREATOR = new Creator<SignRequestBean>() {
        @Override
        public SignRequestBean createFromParcel(Parcel in) {
            return new SignRequestBean(in);
        }

        @Override
        public SignRequestBean[] newArray(int size) {
            return new SignRequestBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the parcel layout: four strings, two doubles, then three strings.
        dest.writeString(wifiName);
        dest.writeString(mac);
        dest.writeString(addrName);
        dest.writeString(address);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeString(isPicture);
        dest.writeString(isRemark);
        dest.writeString(isModify);
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAddrName() {
        return addrName;
    }

    public void setAddrName(String addrName) {
        this.addrName = addrName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getIsPicture() {
        return isPicture;
    }

    public void setIsPicture(String isPicture) {
        this.isPicture = isPicture;
    }

    public String getIsRemark() {
        return isRemark;
    }

    public void setIsRemark(String isRemark) {
        this.isRemark = isRemark;
    }

    public String getIsModify() {
        return isModify;
    }

    public void setIsModify(String isModify) {
        this.isModify = isModify;
    }
}
