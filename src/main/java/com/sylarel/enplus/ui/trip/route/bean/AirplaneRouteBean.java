/*
 * Holds one booked or planned air-trip record: trip and approval state, passenger identity, flight
 * segment, airports, prices and sharing passengers, almost all kept as strings. Many getters turn
 * null into "" so callers can compare with equals without null checks, while others hand back the
 * raw field. Derived methods build display values from the stored fields: the combined fee, the
 * airline logo path, the cabin label, the rebuy check against the session user and the departure
 * and arrival CityBean. writeToParcel and the Parcel constructor move the fields in one fixed
 * order, and CREATOR uses that constructor to rebuild an instance.
 */
package com.sylarel.enplus.ui.trip.route.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;

import java.util.ArrayList;
import java.util.List;

public class AirplaneRouteBean implements Parcelable {

    /**
     * getId returns "" instead of null, so an unset id reads as an empty string.
     */
    private String id;                  //  行程id
    private String tenantId;
    private String tripId;
    /**
     * isHasOrderId treats a null or empty orderId as no order, because getOrderId maps null to "".
     */
    private String orderId;  //已订票返回orderId,未定票返回空
    private String createId;

    /**
     * Kept as text, unlike the float price fields below, and returned as "" when null.
     */
    private String totalAmount;
    /**
     * isShowRebuy compares this field with the literals "002" to "005"; getTripStatus maps null to
     * "", so an unset value matches none of them.
     */
    private String tripStatus;          //行程审批状态
    private String isShare;
    private String depCityCh;
    private String arrCityCh;
    private String arrivalDate;         //到达时间
    private String takeoffTime;
    private String arriveTime;
    private String standardFlag;         //是否超标(标准机票)
    private String standardMemo;         //超标原因
    private String fromEndorsePlane;
    private String endorseFlag;         //是否改签(标准机票)
    private String refundFlag;
    private String toEndorsePlane;
    private String backFlag;
    /**
     * isShowRebuy accepts only "011" or "014" here.
     */
    private String status;           //行程状态
    /**
     * isShowRebuy requires "001" in this field for either of its branches.
     */
    private String approvalPassFlag;

    private String passengerId;         //  乘机人id
    private String passengerName;       //  乘机人姓名
    private String passengerMobile;     //  乘机人手机号

    private String idType;              //  用户证件类型
    private String idNumber;            //  证件号
    /**
     * getClassTypeCh turns the codes "000", "001" and "002" into cabin labels; getClassType
     * returns the raw code, or "" when null.
     */
    private String classType;           //  舱别
    private String ticketNo;

    // Price
    private float ticketPrice;          //  机票总价
    /**
     * getOtherPrice adds this field to fuelFee; both default to 0 when never set.
     */
    private float buildFee;             //  总基建费
    private float fuelFee;              //  总燃油费
    private float refundAmount;         //  直接退票金额
    private float changeAmount;         //  改签金额
    private String endorseMemo;

    // FlightSegments
    private String carrier;
    /**
     * getCarrierCh falls back to crrierCh only when this field is null; an empty string here is
     * returned as it is.
     */
    private String carrierCh;
    /**
     * Read only as the fallback behind carrierCh; its own getter maps null to "".
     */
    private String crrierCh;
    private String flightNo;
    private String actureFlightNo;
    private String depAirportCh;
    private String arrAirportCh;
    private String depEnCityCode;// 出发城市全拼
    private String arrEnCityCode;// 到达城市全拼
    private String fromTerminal;
    private String arrTerminal;
    private String stopCityCh;
    private String stopArriveTime;
    private String stopTakeoffTime;
    private String depAirport;      // 机场三字码
    private String arrAirport;
    /**
     * getLogoStr builds an image path from this code; null or "" yields no path.
     */
    private String airCode;
    private String cabin;
    private String discount;
    private String salePrice;
    private String settlePrice;
    private String rate;

    private String policyId;
    private String policyPlatType;
    private String policySign;
    private String policySource;
    private String tripNodeType;

    /**
     * Sent through the parcel as a typed list, so its elements are rebuilt with
     * ChangeInfosBean.CREATOR.
     */
    private List<ChangeInfosBean> changeInfos;

    private List<PassengerBean> userList;  // 乘机人信息
    /**
     * hasSharePerson is true only when this list is non-null and has at least one entry.
     */
    private List<SharePersonBean> shareUserList;    // 共享同行人

    /**
     * Its getter returns "" for null, like confirmMsg below.
     */
    private String hasConfirmBtn;
    private String confirmMsg;

    private String orgNodeId;

    public String getOrgNodeId() {
        return orgNodeId;
    }

    public void setOrgNodeId(String orgNodeId) {
        this.orgNodeId = orgNodeId;
    }

    public String getHasConfirmBtn() {
        return hasConfirmBtn == null ? "" : hasConfirmBtn;
    }

    public void setHasConfirmBtn(String hasConfirmBtn) {
        this.hasConfirmBtn = hasConfirmBtn;
    }

    public String getConfirmMsg() {
        return confirmMsg == null ? "" : confirmMsg;
    }

    public void setConfirmMsg(String confirmMsg) {
        this.confirmMsg = confirmMsg;
    }

    public String getOtherPrice() {
        return String.valueOf(DecimalUtils.add2(DecimalUtils.toDouble(String.valueOf(fuelFee))
                , DecimalUtils.toDouble(String.valueOf(buildFee))));
    }

    /**
     * For an airCode of "CA" the result is "v3/icon_ca.png"; the code is lowercased before it is
     * put into the fixed prefix and suffix.
     */
    public String getLogoStr() {
        if (airCode != null && !"".equals(airCode)) {
            return  "v3/icon_" + airCode.toLowerCase() + ".png";
        }
        return "";
    }

    public  String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the raw field, so this value can be null, unlike getId.
     */
    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTripId() {
        return tripId == null ? "" : tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the raw field without mapping null, which is why isShowRebuy tests it for null
     * before it calls equals.
     */
    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getTotalAmount() {
        return totalAmount == null ? "" : totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTripStatus() {
        return tripStatus == null ? "" : tripStatus;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getDepCityCh() {
        return depCityCh == null ? "" :  depCityCh;
    }

    public void setDepCityCh(String depCityCh) {
        this.depCityCh = depCityCh;
    }

    public String getArrCityCh() {
        return arrCityCh == null ? "" :  arrCityCh;
    }

    public void setArrCityCh(String arrCityCh) {
        this.arrCityCh = arrCityCh;
    }

    public String getArrivalDate() {
        return arrivalDate == null ? "" :  arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getTakeoffTime() {
        return takeoffTime == null ? "" :  takeoffTime;
    }

    public void setTakeoffTime(String takeoffTime) {
        this.takeoffTime = takeoffTime;
    }

    /**
     * Unlike getTakeoffTime, this getter can return null.
     */
    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    /**
     * isStandardFlag reads this normalized value and is true only for "001".
     */
    public String getStandardFlag() {
        return standardFlag == null ? "" :  standardFlag;
    }

    public void setStandardFlag(String standardFlag) {
        this.standardFlag = standardFlag;
    }

    public String getStandardMemo() {
        return standardMemo == null ? "" :  standardMemo;
    }

    public void setStandardMemo(String standardMemo) {
        this.standardMemo = standardMemo;
    }

    public String getFromEndorsePlane() {
        return fromEndorsePlane;
    }

    public void setFromEndorsePlane(String fromEndorsePlane) {
        this.fromEndorsePlane = fromEndorsePlane;
    }

    /**
     * isChangeTicket reads this normalized value and is true only for "001".
     */
    public String getEndorseFlag() {
        return endorseFlag == null ? "" :  endorseFlag;
    }

    public void setEndorseFlag(String endorseFlag) {
        this.endorseFlag = endorseFlag;
    }

    public String getRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(String refundFlag) {
        this.refundFlag = refundFlag;
    }

    public String getToEndorsePlane() {
        return toEndorsePlane;
    }

    public void setToEndorsePlane(String toEndorsePlane) {
        this.toEndorsePlane = toEndorsePlane;
    }

    public String getBackFlag() {
        return backFlag;
    }

    public void setBackFlag(String backFlag) {
        this.backFlag = backFlag;
    }

    public String getStatus() {
        return status == null ? "" :  status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApprovalPassFlag() {
        return approvalPassFlag == null ? "" :  approvalPassFlag;
    }

    public void setApprovalPassFlag(String approvalPassFlag) {
        this.approvalPassFlag = approvalPassFlag;
    }

    public String getPassengerId() {
        return passengerId == null ? "" :  passengerId;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public String getPassengerName() {
        return passengerName == null ? "" :  passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerMobile() {
        return passengerMobile;
    }

    public void setPassengerMobile(String passengerMobile) {
        this.passengerMobile = passengerMobile;
    }

    public String getIdType() {
        return idType == null ? "" :  idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNumber() {
        return idNumber == null ? "" :  idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getClassType() {
        return classType == null ? "" : classType;
    }

    /**
     * The switch runs only when classType is non-null, because switching on a null String throws.
     * For example, "001" gives 公务舱, and any code outside the three cases gives "".
     */
    public String getClassTypeCh(){
        if(this.classType != null){
            switch (this.classType){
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

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getTicketNo() {
        return ticketNo == null ? "" :  ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    /**
     * Returns the stored price for any value other than zero; a zero, including negative zero,
     * comes back as the plain literal 0.
     */
    public float getTicketPrice() {
        return ticketPrice != 0 ? ticketPrice : 0;
    }

    public void setTicketPrice(float ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public float getBuildFee() {
        return buildFee;
    }

    public void setBuildFee(float buildFee) {
        this.buildFee = buildFee;
    }

    public float getFuelFee() {
        return fuelFee;
    }

    public void setFuelFee(float fuelFee) {
        this.fuelFee = fuelFee;
    }

    public float getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(float refundAmount) {
        this.refundAmount = refundAmount;
    }

    public float getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(float changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getEndorseMemo() {
        return endorseMemo;
    }

    public void setEndorseMemo(String endorseMemo) {
        this.endorseMemo = endorseMemo;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    /**
     * When carrierCh is null and crrierCh is "X", this returns "X"; when both are null it returns
     * "", because getCrrierCh maps null to "".
     */
    public String getCarrierCh() {
        return carrierCh == null ? getCrrierCh() : carrierCh;
    }

    public void setCarrierCh(String carrierCh) {
        this.carrierCh = carrierCh;
    }

    /**
     * Also serves as the fallback source for getCarrierCh.
     */
    public String getCrrierCh() {
        return crrierCh == null ? "" : crrierCh;
    }

    public void setCrrierCh(String crrierCh) {
        this.crrierCh = crrierCh;
    }

    public String getFlightNo() {
        return flightNo == null ? "" :  flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getActureFlightNo() {
        return actureFlightNo;
    }

    public void setActureFlightNo(String actureFlightNo) {
        this.actureFlightNo = actureFlightNo;
    }

    public String getDepAirportCh() {
        return depAirportCh;
    }

    public void setDepAirportCh(String depAirportCh) {
        this.depAirportCh = depAirportCh;
    }

    public String getArrAirportCh() {
        return arrAirportCh;
    }

    public void setArrAirportCh(String arrAirportCh) {
        this.arrAirportCh = arrAirportCh;
    }

    public String getDepEnCityCode() {
        return depEnCityCode;
    }

    public void setDepEnCityCode(String depEnCityCode) {
        this.depEnCityCode = depEnCityCode;
    }

    public String getArrEnCityCode() {
        return arrEnCityCode;
    }

    public void setArrEnCityCode(String arrEnCityCode) {
        this.arrEnCityCode = arrEnCityCode;
    }

    /**
     * Normalized to "", as is arrTerminal, so terminal text can be joined without null checks.
     */
    public String getFromTerminal() {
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

    public String getStopCityCh() {
        return stopCityCh == null ? "" : stopCityCh;
    }

    public void setStopCityCh(String stopCityCh) {
        this.stopCityCh = stopCityCh;
    }

    public String getStopArriveTime() {
        return stopArriveTime;
    }

    public void setStopArriveTime(String stopArriveTime) {
        this.stopArriveTime = stopArriveTime;
    }

    public String getStopTakeoffTime() {
        return stopTakeoffTime;
    }

    public void setStopTakeoffTime(String stopTakeoffTime) {
        this.stopTakeoffTime = stopTakeoffTime;
    }

    public String getDepAirport() {
        return depAirport;
    }

    public void setDepAirport(String depAirport) {
        this.depAirport = depAirport;
    }

    public String getArrAirport() {
        return arrAirport;
    }

    public void setArrAirport(String arrAirport) {
        this.arrAirport = arrAirport;
    }

    public String getAirCode() {
        return airCode;
    }

    public void setAirCode(String airCode) {
        this.airCode = airCode;
    }

    public String getCabin() {
        return cabin;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Price kept as text; null is returned as "", as with settlePrice.
     */
    public String getSalePrice() {
        return salePrice == null ? "" : salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSettlePrice() {
        return settlePrice == null ? "" : settlePrice;
    }

    public void setSettlePrice(String settlePrice) {
        this.settlePrice = settlePrice;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getPolicyPlatType() {
        return policyPlatType;
    }

    public void setPolicyPlatType(String policyPlatType) {
        this.policyPlatType = policyPlatType;
    }

    public String getPolicySign() {
        return policySign;
    }

    public void setPolicySign(String policySign) {
        this.policySign = policySign;
    }

    public String getPolicySource() {
        return policySource;
    }

    public void setPolicySource(String policySource) {
        this.policySource = policySource;
    }

    public String getTripNodeType() {
        return tripNodeType;
    }

    public void setTripNodeType(String tripNodeType) {
        this.tripNodeType = tripNodeType;
    }

    public List<ChangeInfosBean> getChangeInfos() {
        return changeInfos;
    }

    public void setChangeInfos(List<ChangeInfosBean> changeInfos) {
        this.changeInfos = changeInfos;
    }

    /**
     * Returns the field directly, so it may be null, for example after unparcelling a null list.
     */
    public List<PassengerBean> getUserList() {
        return userList;
    }

    public void setUserList(List<PassengerBean> userList) {
        this.userList = userList;
    }

    public List<SharePersonBean> getShareUserList() {
        return shareUserList;
    }

    public void setShareUserList(List<SharePersonBean> shareUserList) {
        this.shareUserList = shareUserList;
    }

    /**
     * 判断该行程是否存在共享同行人
     */
    public boolean hasSharePerson() {
        // After a round trip through a parcel, a null list comes back as an empty list, and this
        // method gives false in both cases.
        return shareUserList != null && shareUserList.size() > 0;
    }

    /**
     * 判断是否显示重新购票标签
     * */
    public boolean isShowRebuy(){
        // Returns true only when the current user created this trip, approvalPassFlag is "001",
        // status is "011" or "014", and tripStatus is one of "002", "003", "004" or "005". For
        // example, with tripStatus "003", flag "001" and status "014", the second branch sets show
        // to true.
        boolean show = false;
        // Compares the creator with the user id from SessionHolder.getCurrentUserOrEmpty; any
        // mismatch, or a null creator, returns false before the status checks run.
        if(getCreateId() == null || !getCreateId().equals(SessionHolder.getCurrentUserOrEmpty().getUserId())){
            return show;
        }
        // The first branch covers tripStatus "002"; the else-if branch applies the same flag and
        // status conditions to "003", "004" and "005".
        if("002".equals(getTripStatus()) && "001".equals(getApprovalPassFlag()) &&
                ("011".equals(getStatus()) || "014".equals(getStatus()))){ //显示重新购票
            show = true;
        }else if(("003".equals(getTripStatus()) ||"004".equals(getTripStatus()) || "005".equals(getTripStatus()))
                && "001".equals(getApprovalPassFlag()) &&
                ("011".equals(getStatus()) || "014".equals(getStatus()))){
            show = true;
        }
        return show;
    }

    public boolean isHasOrderId() {
        // Because getOrderId turns null into "", both a null and an empty orderId give false.
        return ! "".equals(getOrderId());
    }

    public boolean isStandardFlag() {
        // Compared through the getter, so a null flag simply gives false.
        return "001".equals(getStandardFlag());
    }

    public boolean isChangeTicket() {
        // True only when the endorse flag is exactly "001".
        return "001".equals(getEndorseFlag());
    }

    /**
     * Builds a new CityBean on each call: the city code comes from depAirport, the English code
     * from depEnCityCode, and the name field is filled with the Chinese departure city text.
     */
    public CityBean getGoCity() {
        CityBean goCity = new CityBean();
        goCity.setCityCode(getDepAirport());
        goCity.setEnCityCode(getDepEnCityCode());
        goCity.setEnCityName(getDepCityCh());
        return goCity;
    }

    /**
     * Mirrors getGoCity with the arrival fields; changes to the returned object do not reach this
     * bean.
     */
    public CityBean getBackCity() {
        CityBean backCity = new CityBean();
        backCity.setCityCode(getArrAirport());
        backCity.setEnCityCode(getArrEnCityCode());
        backCity.setEnCityName(getArrCityCh());
        return backCity;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes is the wire format: the Parcel constructor reads the same fields in
        // the same sequence, so any field added, removed or moved here must change there in step,
        // or later values will be read into the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.tenantId);
        dest.writeString(this.tripId);
        dest.writeString(this.orderId);
        dest.writeString(this.createId);
        dest.writeString(this.totalAmount);
        dest.writeString(this.tripStatus);
        dest.writeString(this.isShare);
        dest.writeString(this.depCityCh);
        dest.writeString(this.arrCityCh);
        dest.writeString(this.arrivalDate);
        dest.writeString(this.takeoffTime);
        dest.writeString(this.arriveTime);
        dest.writeString(this.standardFlag);
        dest.writeString(this.standardMemo);
        dest.writeString(this.fromEndorsePlane);
        dest.writeString(this.endorseFlag);
        dest.writeString(this.refundFlag);
        dest.writeString(this.toEndorsePlane);
        dest.writeString(this.backFlag);
        dest.writeString(this.status);
        dest.writeString(this.approvalPassFlag);
        dest.writeString(this.passengerId);
        dest.writeString(this.passengerName);
        dest.writeString(this.passengerMobile);
        dest.writeString(this.idType);
        dest.writeString(this.idNumber);
        dest.writeString(this.classType);
        dest.writeString(this.ticketNo);
        // The five float amounts are written as a block between ticketNo and endorseMemo, and the
        // constructor reads them back at that same point.
        dest.writeFloat(this.ticketPrice);
        dest.writeFloat(this.buildFee);
        dest.writeFloat(this.fuelFee);
        dest.writeFloat(this.refundAmount);
        dest.writeFloat(this.changeAmount);
        dest.writeString(this.endorseMemo);
        dest.writeString(this.carrier);
        dest.writeString(this.carrierCh);
        dest.writeString(this.flightNo);
        dest.writeString(this.actureFlightNo);
        dest.writeString(this.depAirportCh);
        dest.writeString(this.arrAirportCh);
        dest.writeString(this.depEnCityCode);
        dest.writeString(this.arrEnCityCode);
        dest.writeString(this.fromTerminal);
        dest.writeString(this.arrTerminal);
        dest.writeString(this.stopCityCh);
        dest.writeString(this.stopArriveTime);
        dest.writeString(this.stopTakeoffTime);
        dest.writeString(this.depAirport);
        dest.writeString(this.arrAirport);
        dest.writeString(this.airCode);
        dest.writeString(this.cabin);
        dest.writeString(this.discount);
        dest.writeString(this.salePrice);
        dest.writeString(this.settlePrice);
        dest.writeString(this.rate);
        dest.writeString(this.policyId);
        dest.writeString(this.policyPlatType);
        dest.writeString(this.policySign);
        dest.writeString(this.policySource);
        dest.writeString(this.tripNodeType);
        // writeTypedList stores a null list as a marker, so createTypedArrayList gives back null
        // for a list that was null when written.
        dest.writeTypedList(this.changeInfos);
        dest.writeTypedList(this.userList);
        // This list goes through writeList rather than a typed list, so the reader needs
        // SharePersonBean's class loader to rebuild its elements.
        dest.writeList(this.shareUserList);
        dest.writeString(this.hasConfirmBtn);
        dest.writeString(this.confirmMsg);
        // This is the last value written; the constructor must end with the matching read.
        dest.writeString(this.orgNodeId);
    }

    /**
     * The no-argument constructor leaves every field at its default, so the beans are filled
     * through the setters.
     */
    public AirplaneRouteBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected AirplaneRouteBean(Parcel in) {
        this.id = in.readString();
        this.tenantId = in.readString();
        this.tripId = in.readString();
        this.orderId = in.readString();
        this.createId = in.readString();
        this.totalAmount = in.readString();
        this.tripStatus = in.readString();
        this.isShare = in.readString();
        this.depCityCh = in.readString();
        this.arrCityCh = in.readString();
        this.arrivalDate = in.readString();
        this.takeoffTime = in.readString();
        this.arriveTime = in.readString();
        this.standardFlag = in.readString();
        this.standardMemo = in.readString();
        this.fromEndorsePlane = in.readString();
        this.endorseFlag = in.readString();
        this.refundFlag = in.readString();
        this.toEndorsePlane = in.readString();
        this.backFlag = in.readString();
        this.status = in.readString();
        this.approvalPassFlag = in.readString();
        this.passengerId = in.readString();
        this.passengerName = in.readString();
        this.passengerMobile = in.readString();
        this.idType = in.readString();
        this.idNumber = in.readString();
        this.classType = in.readString();
        this.ticketNo = in.readString();
        this.ticketPrice = in.readFloat();
        this.buildFee = in.readFloat();
        this.fuelFee = in.readFloat();
        this.refundAmount = in.readFloat();
        this.changeAmount = in.readFloat();
        this.endorseMemo = in.readString();
        this.carrier = in.readString();
        this.carrierCh = in.readString();
        this.flightNo = in.readString();
        this.actureFlightNo = in.readString();
        this.depAirportCh = in.readString();
        this.arrAirportCh = in.readString();
        this.depEnCityCode = in.readString();
        this.arrEnCityCode = in.readString();
        this.fromTerminal = in.readString();
        this.arrTerminal = in.readString();
        this.stopCityCh = in.readString();
        this.stopArriveTime = in.readString();
        this.stopTakeoffTime = in.readString();
        this.depAirport = in.readString();
        this.arrAirport = in.readString();
        this.airCode = in.readString();
        this.cabin = in.readString();
        this.discount = in.readString();
        this.salePrice = in.readString();
        this.settlePrice = in.readString();
        this.rate = in.readString();
        this.policyId = in.readString();
        this.policyPlatType = in.readString();
        this.policySign = in.readString();
        this.policySource = in.readString();
        this.tripNodeType = in.readString();
        // These two lists use the element CREATORs that match the writeTypedList calls.
        this.changeInfos = in.createTypedArrayList(ChangeInfosBean.CREATOR);
        this.userList = in.createTypedArrayList(PassengerBean.CREATOR);
        // readList adds to an existing list, so the list is created first; a null list that was
        // written is therefore read back as an empty list.
        this.shareUserList = new ArrayList<>();
        in.readList(this.shareUserList, SharePersonBean.class.getClassLoader());
        this.hasConfirmBtn = in.readString();
        this.confirmMsg = in.readString();
        // This is the last value read, matching the final write in writeToParcel.
        this.orgNodeId = in.readString();
    }

    /**
     * The platform uses CREATOR to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<AirplaneRouteBean> CREATOR = new Parcelable.Creator<AirplaneRouteBean>() {
        @Override
        public AirplaneRouteBean createFromParcel(Parcel source) {
            return new AirplaneRouteBean(source);
        }

        @Override
        public AirplaneRouteBean[] newArray(int size) {
            // Returns an array of the given size with all entries null.
            return new AirplaneRouteBean[size];
        }
    };
}
