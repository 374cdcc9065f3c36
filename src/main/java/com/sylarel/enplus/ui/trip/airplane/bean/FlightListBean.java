/*
 * Holds one flight segment for the flight list: carrier, flight numbers, cities, airports,
 * stop-over, terminals, times, plane, price and cabin list, all kept as strings except the cabin
 * list. Several getters turn null into "" so display and comparison code can use the values
 * without null checks, and other getters derive display text such as a logo path, the time of day,
 * the date or a one-line summary. changeData overwrites part of the fields in place from a
 * FlightChangeListBean. For Parcelable, writeToParcel and the Parcel constructor must visit the
 * fields in the same fixed order.
 */
package com.sylarel.enplus.ui.trip.airplane.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are package-private, so classes in this package can read and write them directly,
 * bypassing the getters and their null-to-empty handling.
 */
public class FlightListBean implements Parcelable {
    /**
     * Only stored, parcelled and exposed through its accessors; no method here reads it, and
     * changeData leaves it untouched.
     */
    String segmentIndex;
    String carrier;//航空公司二字码
    String iconUrl;//航空公司logo
    String carrierName;//航空公司
    String carrierShortName;//航空公司简称
    String flightNo;//航班号
    String isshare; //是否共享航班
    String actureFlightNo; //实际承运航班号
    String shareAir; //实际承运航空公司
    String depCity;//始发城市3字码
    String depCityCh;//始发城市中文
    String arrCity;//到达城市3字码
    String arrCityCh;//到达城市中文
    String depAirport;//始发机场3字码
    String depAirportCh;//始发机场中文
    String arrAirport;//到达机场3字码
    String arrAirportCh;//到达机场中文
    String stopCity;//经停城市3字码
    String stopCityCh;//经停城市中文
    String stopAirport;//经停机场3字码
    String stopAirportCh;//经停机场中文
    String stopTakeoffTime;//经停起飞时间
    String stopArriveTime;//经停到达时间
    /**
     * Kept as a string and never parsed here.
     */
    String stopNum;
    String fromTerminal;//始发航站楼
    String arrTerminal;//到达航站楼
    String takeoffTime;//起飞时间
    String arriveTime;//降落时间
    String planeType;
    String airPlaneSize;
    String airPlaneSizeCh;

    String price;
    String cabinType;//舱位等级
    /**
     * After a bean is rebuilt from a Parcel this is always a non-null ArrayList; on a bean made
     * with the no-arg constructor it stays null until setCabinList is called.
     */
    List<CabinChangeBean> cabinList; //舱位列表
    String buildFee;
    String fuelFee;//燃油费

    public String getSegmentIndex() {
        return segmentIndex;
    }

    public void setSegmentIndex(String segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public String getCarrier() {
        // Returning "" instead of null lets getIconStr call toLowerCase without a null check.
        return carrier == null ? "" : carrier;
    }

    public String getLogoStr() {
        // Both null and empty give "" so no path is built; otherwise the code is lower-cased into
        // a fixed pattern, e.g. carrier "AB" gives "v3/icon_ab.png".
        if(carrier == null || "".equals(carrier)){
            return "";
        }else{
            return "v3/icon_"+carrier.toLowerCase()+".png";
        }
    }

    public String getIconStr() {
        // There is no empty check here, so a null or empty carrier gives the bare prefix
        // "zicon_airplane_"; carrier "AB" gives "zicon_airplane_ab".
        return "zicon_airplane_"+getCarrier().toLowerCase();
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCarrierName() {
        return carrierName == null ? "" : carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getCarrierShortName() {
        return carrierShortName;
    }

    public void setCarrierShortName(String carrierShortName) {
        this.carrierShortName = carrierShortName;
    }

    public String getFlightNo() {
        // The null-to-empty mapping is what isDisplayShareAir and getOtherStr rely on when they
        // compare this value with equals.
        return flightNo == null ? "" : flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getIsshare() {
        return isshare;
    }

    public void setIsshare(String isshare) {
        this.isshare = isshare;
    }

    public String getActureFlightNo() {
        return actureFlightNo == null ? "" : actureFlightNo;
    }

    public void setActureFlightNo(String actureFlightNo) {
        this.actureFlightNo = actureFlightNo;
    }

    public String getShareAir() {
        return shareAir == null ? "" : shareAir;
    }

    public void setShareAir(String shareAir) {
        this.shareAir = shareAir;
    }

    public boolean isDisplayShareAir(){
        // True only when the operating flight number is non-empty and differs from flightNo; both
        // getters map null to "", so neither comparison can throw, e.g. "AB123" vs "CD456" gives
        // true, equal numbers or a null operating number give false.
        if("".equals(getActureFlightNo())){
            return false;
        }else{
            if(getFlightNo().equals(getActureFlightNo())){
                return false;
            }
        }
        return true;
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

    public String getStopCity() {
        return stopCity;
    }

    public void setStopCity(String stopCity) {
        this.stopCity = stopCity;
    }

    public String getStopCityCh() {
        // Unlike the other stop-over getters, this one maps null to "".
        return stopCityCh == null ? "" : stopCityCh;
    }

    public void setStopCityCh(String stopCityCh) {
        this.stopCityCh = stopCityCh;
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

    public String getStopTakeoffTime() {
        return stopTakeoffTime;
    }

    public void setStopTakeoffTime(String stopTakeoffTime) {
        this.stopTakeoffTime = stopTakeoffTime;
    }

    public String getStopArriveTime() {
        return stopArriveTime;
    }

    public void setStopArriveTime(String stopArriveTime) {
        this.stopArriveTime = stopArriveTime;
    }

    public String getStopNum() {
        return stopNum;
    }

    public void setStopNum(String stopNum) {
        this.stopNum = stopNum;
    }

    public String getFromTerminal() {
        // Both terminal getters return "" for null so they can be concatenated into display text
        // directly.
        return fromTerminal == null ? "" : fromTerminal;
    }

    public void setFromTerminal(String fromTerminal) {
        this.fromTerminal = fromTerminal;
    }

    public String getArrTerminal() {
        return arrTerminal == null ? "" : arrTerminal;
    }

    public void setArrTerminal(String arrTerminal) {
        this.arrTerminal = arrTerminal;
    }

    public String getTakeoffTime() {
        return takeoffTime == null ? "" : takeoffTime;
    }

    public String getTakeoffDateStr(){
        // Returns the raw field, so it can be null, unlike getTakeoffTime.
        return takeoffTime;
    }

    public String getTakeoffTimeStr(){
        // Only strings longer than 16 characters are cut: for a 19-character "yyyy-MM-dd HH:mm:ss"
        // value, indices 11 to 15 give "HH:mm". A 16-character value without seconds, a shorter
        // one or null is returned unchanged.
        if(takeoffTime != null && takeoffTime.length() > 16){
            return takeoffTime.substring(11, 16);
        }
        return takeoffTime;
    }


    public void setTakeoffTime(String takeoffTime) {
        this.takeoffTime = takeoffTime;
    }

    public String getArriveTime() {
        // Returns the raw field, so it can be null, unlike getTakeoffTime.
        return arriveTime;
    }

    public String getArriveTimeStr() {
        // Same cut as getTakeoffTimeStr: longer than 16 characters gives characters 11 to 15,
        // anything else is returned as is.
        if(arriveTime != null && arriveTime.length() > 16){
            return arriveTime.substring(11,16);
        }
        return arriveTime;
    }
    public String getArriveDateStr(){
        // Any value longer than 11 characters yields its first 10, e.g. the "yyyy-MM-dd" part of
        // "yyyy-MM-dd HH:mm"; shorter values and null are returned unchanged.
        if(arriveTime != null && arriveTime.length() > 11){
            return arriveTime.substring(0,10);
        }
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getPlaneType() {
        return planeType;
    }

    public void setPlaneType(String planeType) {
        this.planeType = planeType;
    }

    public String getAirPlaneSize() {
        return airPlaneSize;
    }

    public void setAirPlaneSize(String airPlaneSize) {
        this.airPlaneSize = airPlaneSize;
    }

    public String getAirPlaneSizeCh() {
        return airPlaneSizeCh == null ? "" : airPlaneSizeCh;
    }

    public void setAirPlaneSizeCh(String airPlaneSizeCh) {
        this.airPlaneSizeCh = airPlaneSizeCh;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCabinType() {
        // getCabinTypeCh reads the field directly, so this null-to-empty mapping does not affect
        // it.
        return cabinType == null ? "" : cabinType;
    }

    public List<CabinChangeBean> getCabinList() {
        return cabinList;
    }

    public void setCabinList(List<CabinChangeBean> cabinList) {
        this.cabinList = cabinList;
    }

    public String getBuildFee() {
        return buildFee;
    }

    public void setBuildFee(String buildFee) {
        this.buildFee = buildFee;
    }

    public String getFuelFee() {
        return fuelFee;
    }

    public void setFuelFee(String fuelFee) {
        this.fuelFee = fuelFee;
    }

    public String getCabinTypeCh() {
        // Maps the codes "000", "001" and "002" to the labels for economy, business and first
        // class; any other code, or null, gives "".
        if(cabinType!= null){
            switch (cabinType){
                case "000":
                    return "经济舱";
                case "001":
                    return "公务舱";
                case "002":
                    return "头等舱";
            }
        }
        return "";
    }

    public void setCabinType(String cabinType) {
        this.cabinType = cabinType;
    }

    public String getOtherStr(){
        // The carrier name is joined to the flight number with no separator, then " | " and the
        // plane type are added, and the size label only when a plane type is present; e.g. name "X
        // Air", flight "XA100", type "320", size "M" give "X AirXA100 | 320 (M)". With an empty
        // flight number and a plane type present, the result starts with " | ".
        StringBuffer sb = new StringBuffer();
        if(!"".equals(getFlightNo())){
            sb.append(getCarrierName() + getFlightNo());
        }
        if(getPlaneType() != null && !"".equals(getPlaneType())){
            sb.append(" | "+getPlaneType());
            if(!"".equals(getAirPlaneSizeCh())){
                sb.append(" ("+getAirPlaneSizeCh()+")");
            }
        }
        return sb.toString();
    }

    /**
     * 更新改签后的数据
     * @param dataBean
     */
    public void changeData(FlightChangeListBean dataBean){
        // A null argument leaves the bean unchanged. Fields not assigned below, such as
        // segmentIndex, iconUrl, carrierShortName, isshare, actureFlightNo, shareAir, stopCity,
        // stopArriveTime, stopNum, airPlaneSize, cabinType and fuelFee, keep their previous
        // values.
        if(dataBean != null){
            // 机场
            setAirPlaneSizeCh(dataBean.getAirPlaneSizeCh());
            setArrAirport(dataBean.getArrAirport());
            setArrAirportCh(dataBean.getArrAirportCh());
            setArrCity(dataBean.getArrCity());
            setArrCityCh(dataBean.getArrCityCh());
            setArrTerminal(dataBean.getArrTerminal());
            setFromTerminal(dataBean.getFromTerminal());
            setArriveTime(dataBean.getArriveTime());
            setCarrier(dataBean.getCarrier());
            setCarrierName(dataBean.getCarrierName());
            setFlightNo(dataBean.getFlightNo());
            setDepAirport(dataBean.getDepAirport());
            setDepAirportCh(dataBean.getDepAirportCh());
            setDepCity(dataBean.getDepCity());
            setDepCityCh(dataBean.getDepCityCh());
            setPlaneType(dataBean.getPlaneType());
            setStopAirport(dataBean.getStopAirport());
            setStopAirportCh(dataBean.getStopAirportCh());
            setStopCityCh(dataBean.getStopCityCh());
            // The stop takeoff time is cleared to "" rather than taken from dataBean, so it no
            // longer shows the value from before the change.
            setStopTakeoffTime("");
            setTakeoffTime(dataBean.getTakeoffTime());
            // 舱位价格
            setCabinList(dataBean.getCabinList());
            setPrice(dataBean.getPrice());
            setBuildFee(dataBean.getBuildFee());
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here is the wire format: the Parcel constructor reads the fields in
        // exactly this order, so adding, removing or moving a field means changing both places the
        // same way, or every later field will be read into the wrong slot.
        parcel.writeString(segmentIndex);
        parcel.writeString(carrier);
        parcel.writeString(iconUrl);
        parcel.writeString(carrierName);
        parcel.writeString(carrierShortName);
        parcel.writeString(flightNo);
        parcel.writeString(isshare);
        parcel.writeString(actureFlightNo);
        parcel.writeString(shareAir);
        parcel.writeString(depCity);
        parcel.writeString(depCityCh);
        parcel.writeString(arrCity);
        parcel.writeString(arrCityCh);
        parcel.writeString(depAirport);
        parcel.writeString(depAirportCh);
        parcel.writeString(arrAirport);
        parcel.writeString(arrAirportCh);
        parcel.writeString(stopCity);
        parcel.writeString(stopCityCh);
        parcel.writeString(stopAirport);
        parcel.writeString(stopAirportCh);
        parcel.writeString(stopTakeoffTime);
        parcel.writeString(stopArriveTime);
        parcel.writeString(stopNum);
        parcel.writeString(fromTerminal);
        parcel.writeString(arrTerminal);
        parcel.writeString(takeoffTime);
        parcel.writeString(arriveTime);
        parcel.writeString(planeType);
        parcel.writeString(airPlaneSize);
        parcel.writeString(airPlaneSizeCh);
        parcel.writeString(price);
        parcel.writeString(cabinType);
        // The list sits between cabinType and buildFee, so the reader must call readList at the
        // same position.
        parcel.writeList(cabinList);
        parcel.writeString(buildFee);
        parcel.writeString(fuelFee);

    }

    /**
     * Leaves every field null until the setters or direct field access fill it.
     */
    public FlightListBean() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; each readString returns whatever
     * string or null was written for that slot.
     */
    protected FlightListBean(Parcel in) {
        segmentIndex = in.readString();
        carrier = in.readString();
        iconUrl = in.readString();
        carrierName =in.readString();
        carrierShortName = in.readString();
        flightNo = in.readString();
        isshare = in.readString();
        actureFlightNo = in.readString();
        shareAir = in.readString();
        depCity = in.readString();
        depCityCh = in.readString();
        arrCity = in.readString();
        arrCityCh = in.readString();
        depAirport = in.readString();
        depAirportCh = in.readString();
        arrAirport = in.readString();
        arrAirportCh = in.readString();
        stopCity = in.readString();
        stopCityCh = in.readString();
        stopAirport = in.readString();
        stopAirportCh = in.readString();
        stopTakeoffTime = in.readString();
        stopArriveTime = in.readString();
        stopNum = in.readString();
        fromTerminal = in.readString();
        arrTerminal = in.readString();
        takeoffTime = in.readString();
        arriveTime = in.readString();
        planeType = in.readString();
        airPlaneSize = in.readString();
        airPlaneSizeCh = in.readString();
        price = in.readString();
        cabinType = in.readString();

        // A fresh list is created first because readList adds elements to an existing list rather
        // than returning one.
        cabinList = new ArrayList<>();
        // The class loader of CabinChangeBean is used to resolve the element classes read from the
        // parcel.
        in.readList(cabinList,CabinChangeBean.class.getClassLoader());
        buildFee = in.readString();
        fuelFee = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild FlightListBean objects and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<FlightListBean> CREATOR = new Parcelable.Creator<FlightListBean>() {
        @Override
        public FlightListBean createFromParcel(Parcel in) {
            return new FlightListBean(in);
        }

        @Override
        public FlightListBean[] newArray(int size) {
            return new FlightListBean[size];
        }
    };
}
