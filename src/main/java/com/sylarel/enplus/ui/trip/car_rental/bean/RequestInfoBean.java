/*
 * Describes one car-ride request: passenger, pickup and drop-off names, addresses and coordinates,
 * times, cost estimates, approval status and failure details, all stored as strings plus a single
 * isHotel flag. It is a Parcelable so it can be passed between Android components. writeToParcel
 * writes every field in a fixed order, and CREATOR rebuilds the object through the Parcel
 * constructor, which reads them back in that same order. Several getters turn null into "" for
 * display, but the parcel methods use the raw fields. A null therefore survives a round trip
 * unchanged and only becomes "" when read through one of those getters.
 */
package com.sylarel.enplus.ui.trip.car_rental.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestInfoBean implements Parcelable {

    private String arrivalDate;//到达时间
    private String city;//城市
    private String cityName;//城市名称
    private String createId;//创建人id
    private String createTime;//创建时间
    private String departureTime;//出发时间（上车时间）
    private String dynamicMd5;//动态秘钥
    private String endAddress;//终点地址
    private String endName;//终点名称
    private String estiMate;//预估价格
    private String failReason;//申请失败原因
    private String failTime;//申请失败时间
    private String flat;//终点纬度
    private String flng;//终点经度
    private String id;//申请id
    private String passengerId;//乘车人id
    private String passengerName;//乘车人名称
    private String passengerPhone;//乘车人手机号
    private String requireLevel;//需求说明
    private String rule;//规则
    private String startAddress;//起点地址
    private String startName;//起点名称
    private String status;//审批状态
    private String tenantId;//租户id
    private String tlat;//起点纬度
    private String tlng;//起点经度
    private String totalAmount;//预估费用
    private String tripId;//行程id
    private String tripNodeType;//行程节点类型
    private String type;//审批结果
    private String carType;//车型
    private String prodType;//产品类型
    private String approvalPassFlag;//审批标识
    /**
     * The only non-string field. It starts as false, is changed only through setHotel, and is
     * parceled as one byte after all the strings.
     */
    private boolean isHotel = false;
    private String depotCode; //终点站区域代码

    public String getApprovalPassFlag() {
        return approvalPassFlag;
    }

    public void setApprovalPassFlag(String approvalPassFlag) {
        this.approvalPassFlag = approvalPassFlag;
    }

    public boolean isHotel() {
        return isHotel;
    }

    public void setHotel(boolean hotel) {
        isHotel = hotel;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    /**
     * Returns "" rather than null when unset. cityName, endAddress, endName, flat, flng,
     * requireLevel, startAddress, startName, tlat and tlng behave the same way. Every other getter
     * returns the raw field, which may be null.
     */
    public String getCity() {
        return city==null?"":city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getDynamicMd5() {
        return dynamicMd5;
    }

    public void setDynamicMd5(String dynamicMd5) {
        this.dynamicMd5 = dynamicMd5;
    }

    public String getEndAddress() {
        return endAddress == null ? "" : endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getEndName() {
        return endName == null ? "" : endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getEstiMate() {
        return estiMate;
    }

    public void setEstiMate(String estiMate) {
        this.estiMate = estiMate;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getFailTime() {
        return failTime;
    }

    public void setFailTime(String failTime) {
        this.failTime = failTime;
    }

    /**
     * An unset coordinate comes back as "", not null, so code that parses it with
     * Double.parseDouble must check for empty first or it will throw NumberFormatException. The
     * same holds for flng, tlat and tlng.
     */
    public String getFlat() {
        return flat == null ? "" : flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getFlng() {
        return flng == null ? "" : flng;
    }

    public void setFlng(String flng) {
        this.flng = flng;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }


    public String getPassengerPhone() {
        return passengerPhone;
    }

    public void setPassengerPhone(String passengerPhone) {
        this.passengerPhone = passengerPhone;
    }

    public String getRequireLevel() {
        return requireLevel == null ? "" : requireLevel;
    }

    public void setRequireLevel(String requireLevel) {
        this.requireLevel = requireLevel;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getStartAddress() {
        return startAddress == null ? "" : startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartName() {
        return startName == null ? "" : startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTlat() {
        return tlat == null ? "" : tlat;
    }

    public void setTlat(String tlat) {
        this.tlat = tlat;
    }

    public String getTlng() {
        return tlng == null ? "" : tlng;
    }

    public void setTlng(String tlng) {
        this.tlng = tlng;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getTripNodeType() {
        return tripNodeType;
    }

    public void setTripNodeType(String tripNodeType) {
        this.tripNodeType = tripNodeType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getProdType() {
        return prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    public String getDepotCode() {
        return depotCode;
    }

    public void setDepotCode(String depotCode) {
        this.depotCode = depotCode;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and one byte, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout: 34 strings in exactly this order, then isHotel as one byte. The order
        // differs from the field declarations: approvalPassFlag comes first and depotCode is the
        // last string. The constructor below must mirror these lines one for one. Adding a field
        // means inserting one write here and one read at the same position there; inserting it on
        // one side only shifts every later value.
        dest.writeString(this.approvalPassFlag);
        dest.writeString(this.arrivalDate);
        dest.writeString(this.city);
        dest.writeString(this.cityName);
        dest.writeString(this.createId);
        dest.writeString(this.createTime);
        dest.writeString(this.departureTime);
        dest.writeString(this.dynamicMd5);
        dest.writeString(this.endAddress);
        dest.writeString(this.endName);
        dest.writeString(this.estiMate);
        dest.writeString(this.failReason);
        dest.writeString(this.failTime);
        dest.writeString(this.flat);
        dest.writeString(this.flng);
        dest.writeString(this.id);
        dest.writeString(this.passengerId);
        dest.writeString(this.passengerName);
        dest.writeString(this.passengerPhone);
        dest.writeString(this.requireLevel);
        dest.writeString(this.rule);
        dest.writeString(this.startAddress);
        dest.writeString(this.startName);
        dest.writeString(this.status);
        dest.writeString(this.tenantId);
        dest.writeString(this.tlat);
        dest.writeString(this.tlng);
        dest.writeString(this.totalAmount);
        dest.writeString(this.tripId);
        dest.writeString(this.tripNodeType);
        dest.writeString(this.type);
        dest.writeString(this.carType);
        dest.writeString(this.prodType);
        dest.writeString(this.depotCode);
        // The boolean is written as a byte: true becomes 1 and false becomes 0. The reader maps
        // any non-zero byte back to true, so a value of 1 round-trips to true.
        dest.writeByte(this.isHotel ? (byte) 1 : (byte) 0);
    }

    /**
     * No-arg constructor for building a request with setters. It must be written out because the
     * Parcel constructor suppresses Java's implicit one.
     */
    public RequestInfoBean() {
    }

    /**
     * Restores the fields in the order writeToParcel wrote them. A mismatch silently misassigns
     * values; for example, reading depotCode before prodType would swap the contents of those two
     * fields, and reading isHotel too early would consume part of a string.
     */
    protected RequestInfoBean(Parcel in) {
        this.approvalPassFlag = in.readString();
        this.arrivalDate = in.readString();
        this.city = in.readString();
        this.cityName = in.readString();
        this.createId = in.readString();
        this.createTime = in.readString();
        this.departureTime = in.readString();
        this.dynamicMd5 = in.readString();
        this.endAddress = in.readString();
        this.endName = in.readString();
        this.estiMate = in.readString();
        this.failReason = in.readString();
        this.failTime = in.readString();
        this.flat = in.readString();
        this.flng = in.readString();
        this.id = in.readString();
        this.passengerId = in.readString();
        this.passengerName = in.readString();
        this.passengerPhone = in.readString();
        this.requireLevel = in.readString();
        this.rule = in.readString();
        this.startAddress = in.readString();
        this.startName = in.readString();
        this.status = in.readString();
        this.tenantId = in.readString();
        this.tlat = in.readString();
        this.tlng = in.readString();
        this.totalAmount = in.readString();
        this.tripId = in.readString();
        this.tripNodeType = in.readString();
        this.type = in.readString();
        this.carType = in.readString();
        this.prodType = in.readString();
        this.depotCode = in.readString();
        // This read is last because the byte was written last, after all 34 strings.
        this.isHotel = in.readByte() != 0;
    }

    /**
     * The framework finds this factory by the field name CREATOR. createFromParcel delegates to
     * the protected constructor, and newArray only allocates an array of nulls with the requested
     * length.
     */
    public static final Parcelable.Creator<RequestInfoBean> CREATOR = new Parcelable.Creator<RequestInfoBean>() {
        @Override
        public RequestInfoBean createFromParcel(Parcel source) {
            return new RequestInfoBean(source);
        }

        @Override
        public RequestInfoBean[] newArray(int size) {
            return new RequestInfoBean[size];
        }
    };
}
