/*
 * Holds one car-trip record as a flat set of string fields, plus a list of people sharing the trip
 * and a list of change entries, and lets Android pass it between components as a Parcelable. About
 * half the getters turn a null field into "", while the rest return the raw value, so callers must
 * check which kind they use before calling methods on the result. A few helpers derive display
 * text or yes/no answers from those fields, one of them by comparing against the signed-in user
 * from SessionHolder. writeToParcel and the Parcel constructor must keep the same field order,
 * because the parcel carries values by position only.
 */
package com.sylarel.enplus.ui.trip.route.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.pub.app.SessionHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 用车行程详情
 */
public class CarRouteBean implements Parcelable {
    /**
     * Every scalar field, including amounts, times and flags, is held as a String exactly as set,
     * so no parsing or range check happens in this class.
     */
    private String type;//行程类型
    private String tripId;
    private String orderId;//订单id
    private String id;
    private String tenantId;
    private String createId;
    private String cityName;//城市名
    private String passengerPhone;//乘客电话
    private String passengerName;//行程用车乘客姓名
    private String status;//订单状态
    private String tripstatus;//行程状态
    private String startName;//出发地
    private String startAddress;
    private String endName;//目的地
    private String endAddress;
    private String arrivalDate;
    private String departureTime;//用车时间
    private String requireLevel;//车型
    private String estimate;//预估金额
    private String driverName;//司机姓名
    private String driverPhone;//司机电话
    private String driverPhoneReal;//司机直线电话
    private String driverCarType;//车型
    private String driverCarColor;//车辆颜色
    private String driverCard;//司机车牌
    private String driverAvatar;//头像
    private String totalAmount;//金额
    private String approvalPassFlag;
    private String tripNodeType;
    private String failReason;//预订失败原因
    private String failTime;//预订失败时间
    private String standardFlag;//是否超标
    private String standardMemo;//超标原因
    private String commentFlag;//是否已评价
    private String complaintFlag;//是否已投诉
    private String carType;//用车类型
    private String prodType;//产品类型
    private String flightNo;//航班号
    private String flightAddress;//航班出发地
    /**
     * Sent through the parcel with writeList and read back into a fresh ArrayList, so after
     * unparceling this field is never null, even if it was null when written.
     */
    private List<SharePersonBean> shareUserList;//分担的人
    /**
     * Written as a typed list, so each element goes through ChangeInfosBean's own writeToParcel
     * and CREATOR.
     */
    private List<ChangeInfosBean> changeInfos;//改签信息
    /**
     * Returns the stored list itself, not a copy, so it may be null and edits made by the caller
     * change this bean.
     */
    public List<ChangeInfosBean> getChangeInfos() {
        return changeInfos;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDriverCarType(String driverCarType) {
        this.driverCarType = driverCarType;
    }

    public void setStandardFlag(String standardFlag) {
        this.standardFlag = standardFlag;
    }

    public void setStandardMemo(String standardMemo) {
        this.standardMemo = standardMemo;
    }

    public void setChangeInfos(List<ChangeInfosBean> changeInfos) {
        this.changeInfos = changeInfos;
    }

    /**
     * Like most getters here, maps a null field to "" so callers can call String methods without a
     * null check; getters written as a plain return, such as getTripId or getCityName, can still
     * return null.
     */
    public String getDriverCarColor() {
        return driverCarColor == null ? "" : driverCarColor;
    }

    public void setDriverCarColor(String driverCarColor) {
        this.driverCarColor = driverCarColor;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Unlike getOrderId, returns null when no trip id was set.
     */
    public String getTripId() {
        return tripId;
    }

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTenantId() {
        return tenantId == null ? "" : tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getCreateId() {
        return createId == null ? "" : createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPassengerPhone() {
        return passengerPhone == null ? "" : passengerPhone;
    }

    public void setPassengerPhone(String passengerPhone) {
        this.passengerPhone = passengerPhone;
    }

    public String getPassengerName() {
        return passengerName == null ? "" : passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTripstatus() {
        return tripstatus;
    }

    public void setTripstatus(String tripstatus) {
        this.tripstatus = tripstatus;
    }

    public String getStartName() {
        return startName == null ? "" : startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndName() {
        return endName == null ? "" : endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getArrivalDate() {
        return arrivalDate == null ? "" : arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getRequireLevel() {
        return requireLevel;
    }

    public void setRequireLevel(String requireLevel) {
        this.requireLevel = requireLevel;
    }

    public String getEstimate() {
        return estimate;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone == null ? "" : driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverPhoneReal() {
        return driverPhoneReal;
    }

    public void setDriverPhoneReal(String driverPhoneReal) {
        this.driverPhoneReal = driverPhoneReal;
    }

    public String getDriverCarType() {
        return driverCarType == null ? "" : driverCarType;
    }

    public String getDriverCard() {
        return driverCard == null ? "" : driverCard;
    }

    public void setDriverCard(String driverCard) {
        this.driverCard = driverCard;
    }

    public String getDriverAvatar() {
        return driverAvatar == null ? "" : driverAvatar;
    }

    public void setDriverAvatar(String driverAvatar) {
        this.driverAvatar = driverAvatar;
    }

    public String getTotalAmount() {
        return totalAmount == null ? "" : totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getApprovalPassFlag() {
        return approvalPassFlag == null ? "" : approvalPassFlag;
    }

    public void setApprovalPassFlag(String approvalPassFlag) {
        this.approvalPassFlag = approvalPassFlag;
    }

    public String getTripNodeType() {
        return tripNodeType;
    }

    public void setTripNodeType(String tripNodeType) {
        this.tripNodeType = tripNodeType;
    }

    public String getFailReason() {
        return failReason == null ? "" : failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getFailTime() {
        return failTime == null ? "" : failTime;
    }

    public void setFailTime(String failTime) {
        this.failTime = failTime;
    }

    public String getStandardFlag() {
        return standardFlag;
    }

    public String getStandardMemo() {
        return standardMemo;
    }

    public String getCommentFlag() {
        return commentFlag == null ? "" : commentFlag;
    }

    public void setCommentFlag(String commentFlag) {
        this.commentFlag = commentFlag;
    }

    public String getComplaintFlag() {
        return complaintFlag == null ? "" : complaintFlag;
    }

    public void setComplaintFlag(String complaintFlag) {
        this.complaintFlag = complaintFlag;
    }

    public String getCarType() {
        return carType == null ? "" : carType;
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

    public List<SharePersonBean> getShareUserList() {
        return shareUserList;
    }

    public void setShareUserList(List<SharePersonBean> shareUserList) {
        this.shareUserList = shareUserList;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFlightAddress() {
        return flightAddress;
    }

    public void setFlightAddress(String flightAddress) {
        this.flightAddress = flightAddress;
    }

    /**
     * True only for a non-null list with at least one entry; a null list and an empty list both
     * give false.
     */
    public boolean hasSharePerson() {
        return shareUserList != null && shareUserList.size() > 0;
    }

    //是否是创建人
    public boolean isCreatePerson() {
        // getCreateId turns a null creator id into "", so this side never throws; the result is
        // true only when the stored id equals the user id reported by
        // SessionHolder.getCurrentUserOrEmpty().
        return getCreateId().equals(SessionHolder.getCurrentUserOrEmpty().getUserId());
    }

    /**
     * Maps the raw requireLevel code to a fixed label, e.g. "400" gives "商务车型" and "600" gives
     * "快车车型"; any other code, and a null field, fall through to "". The literal sits on the left
     * of equals, so a null level does not throw.
     */
    public String getRequireLevelStr() {
        if ("100".equals(getRequireLevel())) {
            return "舒适车型";
        } else if ("400".equals(getRequireLevel())) {
            return "商务车型";
        } else if ("200".equals(getRequireLevel())) {
            return "豪华车型";
        } else if ("500".equals(getRequireLevel())) {
            return "优选车型";
        } else if ("600".equals(getRequireLevel())) {
            return "快车车型";
        }
        return "";
    }

    //是否有订单号
    public boolean isHasOrderId() {
        // getOrderId maps null to "", so this is false for both a missing and an empty order id,
        // and true for any other value, even whitespace.
        return !"".equals(getOrderId());
    }

    /*
    * 是否有评价
    * */
    public boolean isHasJudgement() {
        // True exactly when commentFlag equals "0"; any other value, and a null field read back as
        // "", give false.
        return "0".equals(getCommentFlag());
    }

    /*
    * 是否有投诉
    * */
    public boolean isHasComplain() {
        // Same rule as isHasJudgement, applied to complaintFlag: true only for the value "0".
        return "0".equals(getComplaintFlag());
    }

    /**
     * All fields start out null, so until setters run the null-mapping getters return "" and the
     * others return null.
     */
    public CarRouteBean() {
    }


    @Override
    public int describeContents() {
        // Zero means the parcelled contents include no file descriptors.
        return 0;
    }

    /**
     * The write order here is the wire format: the Parcel constructor reads fields back in this
     * exact sequence, so adding, removing or moving a field on one side without the same change on
     * the other shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.tripId);
        dest.writeString(this.orderId);
        dest.writeString(this.id);
        dest.writeString(this.tenantId);
        dest.writeString(this.createId);
        dest.writeString(this.cityName);
        dest.writeString(this.passengerPhone);
        dest.writeString(this.passengerName);
        dest.writeString(this.status);
        dest.writeString(this.tripstatus);
        dest.writeString(this.startName);
        dest.writeString(this.startAddress);
        dest.writeString(this.endName);
        dest.writeString(this.endAddress);
        dest.writeString(this.arrivalDate);
        dest.writeString(this.departureTime);
        dest.writeString(this.requireLevel);
        dest.writeString(this.estimate);
        dest.writeString(this.driverName);
        dest.writeString(this.driverPhone);
        dest.writeString(this.driverPhoneReal);
        dest.writeString(this.driverCarType);
        dest.writeString(this.driverCarColor);
        dest.writeString(this.driverCard);
        dest.writeString(this.driverAvatar);
        dest.writeString(this.totalAmount);
        dest.writeString(this.approvalPassFlag);
        dest.writeString(this.tripNodeType);
        dest.writeString(this.failReason);
        dest.writeString(this.failTime);
        dest.writeString(this.standardFlag);
        dest.writeString(this.standardMemo);
        dest.writeString(this.commentFlag);
        dest.writeString(this.complaintFlag);
        // shareUserList is written generically with writeList, while changeInfos uses
        // writeTypedList; each must be read back with the matching call in the constructor.
        dest.writeList(this.shareUserList);
        dest.writeTypedList(this.changeInfos);
        // These four fields come after the two lists, in a different order from their
        // declarations; the constructor reads them in this same order.
        dest.writeString(this.flightNo);
        dest.writeString(this.flightAddress);
        dest.writeString(this.carType);
        dest.writeString(this.prodType);
    }

    /**
     * Reached through CREATOR when Android rebuilds the bean from a parcel; it reads values in the
     * order writeToParcel wrote them.
     */
    protected CarRouteBean(Parcel in) {
        this.type = in.readString();
        this.tripId = in.readString();
        this.orderId = in.readString();
        this.id = in.readString();
        this.tenantId = in.readString();
        this.createId = in.readString();
        this.cityName = in.readString();
        this.passengerPhone = in.readString();
        this.passengerName = in.readString();
        this.status = in.readString();
        this.tripstatus = in.readString();
        this.startName = in.readString();
        this.startAddress = in.readString();
        this.endName = in.readString();
        this.endAddress = in.readString();
        this.arrivalDate = in.readString();
        this.departureTime = in.readString();
        this.requireLevel = in.readString();
        this.estimate = in.readString();
        this.driverName = in.readString();
        this.driverPhone = in.readString();
        this.driverPhoneReal = in.readString();
        this.driverCarType = in.readString();
        this.driverCarColor = in.readString();
        this.driverCard = in.readString();
        this.driverAvatar = in.readString();
        this.totalAmount = in.readString();
        this.approvalPassFlag = in.readString();
        this.tripNodeType = in.readString();
        this.failReason = in.readString();
        this.failTime = in.readString();
        this.standardFlag = in.readString();
        this.standardMemo = in.readString();
        this.commentFlag = in.readString();
        this.complaintFlag = in.readString();
        // readList appends into an existing list, so one is created first; the SharePersonBean
        // class loader lets the generic reader resolve those elements.
        this.shareUserList = new ArrayList<>();
        in.readList(this.shareUserList, SharePersonBean.class.getClassLoader());
        // createTypedArrayList builds the list through ChangeInfosBean.CREATOR, matching the
        // writeTypedList call on the write side.
        this.changeInfos = in.createTypedArrayList(ChangeInfosBean.CREATOR);
        this.flightNo = in.readString();
        this.flightAddress = in.readString();
        this.carType = in.readString();
        this.prodType = in.readString();
    }

    /**
     * Android's Parcelable mechanism needs this public static CREATOR field to rebuild
     * CarRouteBean instances; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<CarRouteBean> CREATOR = new Creator<CarRouteBean>() {
        @Override
        public CarRouteBean createFromParcel(Parcel source) {
            return new CarRouteBean(source);
        }

        @Override
        public CarRouteBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new CarRouteBean[size];
        }
    };
}
