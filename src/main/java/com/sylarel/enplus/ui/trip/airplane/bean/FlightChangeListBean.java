/*
 * Holds one flight's route, airports, terminals, times, carrier, fees and stopover, together with
 * a list of CabinChangeBean cabin options. Every field is a string or that list, kept exactly as
 * set with no parsing and no defaults. The object crosses Android components through Parcel.
 * writeToParcel and the Parcel constructor must list the same fields in the same order, with the
 * cabin list written between buildFee and carrier.
 */
package com.sylarel.enplus.ui.trip.airplane.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 航班信息列表
 */

public class FlightChangeListBean implements Parcelable {

    /**
     * arriveTime is declared first but serialized seventh, after arrTerminal; its place in the
     * Parcel comes from writeToParcel, not from this declaration order.
     */
    private String arriveTime;
    private String carrier;         // 航空公司二字编码
    private String carrierName;     // 航空公司
    private String airPlaneSizeCh;
    private String arrAirport;      // 到达机场三字码
    private String arrAirportCh;    // 到达机场中文
    private String arrCity;         // 到达城市三字码
    private String arrCityCh;       // 到达城市
    private String arrTerminal;     // 到达航站楼
    /**
     * The fee and price fields are strings as received, so any arithmetic on them must parse them
     * first and handle null or non-numeric text.
     */
    private String buildFee;        // 机建费
    private String depAirport;      // 出发机场三字码
    private String depAirportCh;    // 出发机场中文
    private String depCity;         // 出发城市三字码
    private String depCityCh;       // 出发城市中文
    private String flightNo;        // 航班号
    private String fromTerminal;    // 出发航站楼
    private String fuelFee;         // 燃油费
    private String isShare;         // 是否共享航线
    private String planeType;       // 航空机型
    private String policySource;
    private String price;           // 票面价
    /**
     * No getter in this class replaces null, so the stopover fields, like every other field, reach
     * callers as null when they were never set.
     */
    private String stopAirport;     // 中经机场三字码
    private String stopAirportCh;   // 中经机场中文
    private String stopCityCh;      // 中经城市中文
    private String takeoffTime;     // 起飞时间
    /**
     * Each CabinChangeBean item is serialized through its own writeToParcel when this bean is
     * parcelled.
     */
    private List<CabinChangeBean> cabinList; // 舱位列表

    public String getAirPlaneSizeCh() {
        return airPlaneSizeCh;
    }

    public void setAirPlaneSizeCh(String airPlaneSizeCh) {
        this.airPlaneSizeCh = airPlaneSizeCh;
    }

    public String getArrAirport() {
        return arrAirport;
    }

    public void setArrAirport(String arrAirport) {
        this.arrAirport = arrAirport;
    }

    public String getArrAirportCh() {
        return arrAirportCh;
    }

    public void setArrAirportCh(String arrAirportCh) {
        this.arrAirportCh = arrAirportCh;
    }

    public String getArrCity() {
        return arrCity;
    }

    public void setArrCity(String arrCity) {
        this.arrCity = arrCity;
    }

    public String getArrCityCh() {
        return arrCityCh;
    }

    public void setArrCityCh(String arrCityCh) {
        this.arrCityCh = arrCityCh;
    }

    public String getArrTerminal() {
        return arrTerminal;
    }

    public void setArrTerminal(String arrTerminal) {
        this.arrTerminal = arrTerminal;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getBuildFee() {
        return buildFee;
    }

    public void setBuildFee(String buildFee) {
        this.buildFee = buildFee;
    }

    public List<CabinChangeBean> getCabinList() {
        // Returns the stored list itself rather than a copy, so changes made through it affect
        // this bean; the result may be null.
        return cabinList;
    }

    public void setCabinList(List<CabinChangeBean> cabinList) {
        // Stores the caller's list reference as is, so later changes to that list also show up in
        // this bean.
        this.cabinList = cabinList;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getDepAirport() {
        return depAirport;
    }

    public void setDepAirport(String depAirport) {
        this.depAirport = depAirport;
    }

    public String getDepAirportCh() {
        return depAirportCh;
    }

    public void setDepAirportCh(String depAirportCh) {
        this.depAirportCh = depAirportCh;
    }

    public String getDepCity() {
        return depCity;
    }

    public void setDepCity(String depCity) {
        this.depCity = depCity;
    }

    public String getDepCityCh() {
        return depCityCh;
    }

    public void setDepCityCh(String depCityCh) {
        this.depCityCh = depCityCh;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFromTerminal() {
        return fromTerminal;
    }

    public void setFromTerminal(String fromTerminal) {
        this.fromTerminal = fromTerminal;
    }

    public String getFuelFee() {
        return fuelFee;
    }

    public void setFuelFee(String fuelFee) {
        this.fuelFee = fuelFee;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getPlaneType() {
        return planeType;
    }

    public void setPlaneType(String planeType) {
        this.planeType = planeType;
    }

    public String getPolicySource() {
        return policySource;
    }

    public void setPolicySource(String policySource) {
        this.policySource = policySource;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStopAirport() {
        return stopAirport;
    }

    public void setStopAirport(String stopAirport) {
        this.stopAirport = stopAirport;
    }

    public String getStopAirportCh() {
        return stopAirportCh;
    }

    public void setStopAirportCh(String stopAirportCh) {
        this.stopAirportCh = stopAirportCh;
    }

    public String getStopCityCh() {
        return stopCityCh;
    }

    public void setStopCityCh(String stopCityCh) {
        this.stopCityCh = stopCityCh;
    }

    public String getTakeoffTime() {
        return takeoffTime;
    }

    public void setTakeoffTime(String takeoffTime) {
        this.takeoffTime = takeoffTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.airPlaneSizeCh);
        dest.writeString(this.arrAirport);
        dest.writeString(this.arrAirportCh);
        dest.writeString(this.arrCity);
        dest.writeString(this.arrCityCh);
        dest.writeString(this.arrTerminal);
        dest.writeString(this.arriveTime);
        dest.writeString(this.buildFee);
        // writeTypedList writes the element count and then each CabinChangeBean through its
        // writeToParcel; a null list is marked so that it reads back as null.
        dest.writeTypedList(this.cabinList);
        dest.writeString(this.carrier);
        dest.writeString(this.carrierName);
        dest.writeString(this.depAirport);
        dest.writeString(this.depAirportCh);
        dest.writeString(this.depCity);
        dest.writeString(this.depCityCh);
        dest.writeString(this.flightNo);
        dest.writeString(this.fromTerminal);
        dest.writeString(this.fuelFee);
        dest.writeString(this.isShare);
        dest.writeString(this.planeType);
        dest.writeString(this.policySource);
        dest.writeString(this.price);
        dest.writeString(this.stopAirport);
        dest.writeString(this.stopAirportCh);
        dest.writeString(this.stopCityCh);
        dest.writeString(this.takeoffTime);
    }

    /**
     * Empty constructor for building instances through setters; it must be declared because the
     * Parcel constructor removes the implicit default one.
     */
    public FlightChangeListBean() {
    }

    /**
     * Rebuilds the bean by reading values in exactly the order writeToParcel wrote them, starting
     * from airPlaneSizeCh at the Parcel's current position.
     */
    protected FlightChangeListBean(Parcel in) {
        this.airPlaneSizeCh = in.readString();
        this.arrAirport = in.readString();
        this.arrAirportCh = in.readString();
        this.arrCity = in.readString();
        this.arrCityCh = in.readString();
        this.arrTerminal = in.readString();
        this.arriveTime = in.readString();
        this.buildFee = in.readString();
        // createTypedArrayList uses CabinChangeBean.CREATOR to rebuild each cabin into a new
        // ArrayList in the original order, and returns null when a null list was written.
        this.cabinList = in.createTypedArrayList(CabinChangeBean.CREATOR);
        this.carrier = in.readString();
        this.carrierName = in.readString();
        this.depAirport = in.readString();
        this.depAirportCh = in.readString();
        this.depCity = in.readString();
        this.depCityCh = in.readString();
        this.flightNo = in.readString();
        this.fromTerminal = in.readString();
        this.fuelFee = in.readString();
        this.isShare = in.readString();
        this.planeType = in.readString();
        this.policySource = in.readString();
        this.price = in.readString();
        this.stopAirport = in.readString();
        this.stopAirportCh = in.readString();
        this.stopCityCh = in.readString();
        this.takeoffTime = in.readString();
    }

    /**
     * Static creator Android uses to rebuild this bean from a Parcel, for example when it is read
     * back out of an Intent or Bundle.
     */
    public static final Creator<FlightChangeListBean> CREATOR = new Creator<FlightChangeListBean>() {
        @Override
        public FlightChangeListBean createFromParcel(Parcel source) {
            return new FlightChangeListBean(source);
        }

        @Override
        public FlightChangeListBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for Parcel to fill.
            return new FlightChangeListBean[size];
        }
    };
}
