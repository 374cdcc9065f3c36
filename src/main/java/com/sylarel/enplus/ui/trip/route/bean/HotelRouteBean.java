/*
 * Holds one hotel stay within a trip and derives display and action data from it. Many getters
 * turn a null field into an empty string, and the derived methods rely on that when they call
 * contains or equals on the result. getReserveStatus maps the status code to a label. isReserve
 * and isShowCarEntrance decide whether a ride-booking entry applies, and getCarInfo turns the stay
 * into a ride request whose destination is the hotel. The object crosses Android components as a
 * Parcelable, so writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.sylarel.enplus.ui.trip.route.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.pub.db.manager.CityDataManager;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.common.bean.CityType;
import com.sylarel.enplus.ui.trip.car_rental.bean.RequestInfoBean;

import java.util.List;

/**
 * 酒店
 */
public class HotelRouteBean implements Parcelable{

    private String id;//	string	主键
    private String hotelCode; //	string	酒店编码
    private String tripId; //	string	行程id
    private String hotelName; //	string	酒店名称
    private String roomTypeId; //房型id	string
    private String roomTypeName; //房型名称	string
    private String totalAmount; //	string	预订总金额
    private int totalDays; //	int	预订总天数
    private String arrivalDate; //	string	预计到店时间
    private String departureDate; //	string	离店时间
    private String standardFlag; //	string	是否超标
    private String standardMemo; //	string	超标原因
    private String status; //	string	000:未提交,001:订失败,002:预订中,003:已预订,004:已使用,005:已提交，006:已取消
    private String stayId; //	string	入住人
    private String stayName; //	string	入住人名称
    private String stayMobile; //	string	入住人手机号
    private String idType; //	string	证件类型
    private String idNumber; //	string	证件号
    private String address; //	string	地址
    private String phone; //	string	电话
    private String ratePlanId; //	string	价格计划ID
    private String ratePlanName; //	string	价格计划名称
    private String baiduLat; //	string	纬度
    private String baiduLon; //	string	经度
    private String city; //	string	城市
    private String cityName; //String	城市名称
    private String latestArrivalTime; //	string	最晚到店时间
    private String tripNodeType; //	string	行程节点类型
    private String approvalPassFlag; //	string	行程是否审批
    private String createId; //	string	行程申请人
    private String createTime; //	string	创建时间
    private String hotelId; //	string	酒店ID
    private String modifyTime; //	string	修改时间
    private String tenantId; //	string	租户id
    /**
     * Rebuilt from a Parcel through ChangeInfosBean.CREATOR, so its element type has to stay
     * Parcelable.
     */
    private List<ChangeInfosBean> changeInfos; //	array	变更记录
    /**
     * A non-empty list makes hasSharePerson true, which in isShowCarEntrance replaces the check
     * that the current user created the trip.
     */
    private List<SharePersonBean> shareUserList;
    /**
     * Written last in the parcel and read last in the Parcel constructor; its getter has no
     * null-to-empty mapping.
     */
    private String tripStatus;

    /**
     * 预订网约车信息
     */
    public RequestInfoBean getCarInfo(){
        // Builds a new request on every call, with the hotel as the end point and the guest as the
        // passenger. Latitude, longitude, hotel name, city name and guest name come through
        // getters that give "" for null, while getStayMobile and getStayId pass a null field
        // through unchanged.
        RequestInfoBean requestInfoBean = new RequestInfoBean();
        requestInfoBean.setTlat(getBaiduLat());
        requestInfoBean.setTlng(getBaiduLon());
        // The hotel name fills both the end address and the end name; the address field is not
        // used here.
        requestInfoBean.setEndAddress(getHotelName());
        requestInfoBean.setEndName(getHotelName());
        requestInfoBean.setCity(getCityName());
        requestInfoBean.setPassengerName(getStayName());
        requestInfoBean.setPassengerPhone(getStayMobile());

        requestInfoBean.setPassengerId(getStayId());
        // 酒店标识
        requestInfoBean.setHotel(true);
        // The car type is the same constant "0" for every request built from a hotel stay.
        requestInfoBean.setCarType("0");
        return requestInfoBean;
    }

    /**
     * 预订状态
     */
    public String getReserveStatus(){
        // Starts from "" so that an absent status and an unrecognised code both give an empty
        // label.
        String status = "";
        // TextUtils.isEmpty catches both null and "", so the switch, which would throw on a null
        // String, is never reached with null.
        if(TextUtils.isEmpty(this.status)){
            return status;
        }
        // Codes compare as exact strings: "003" gives "已预订", while "3" or " 003" match no case and
        // fall through to "".
        switch (this.status){
            case "000":
                status = "未提交";
                break;
            case "001":
                status = "订失败";
                break;
            case "002":
                status = "预订中";
                break;
            case "003":
                status = "已预订";
                break;
            case "004":
                status = "已使用";
                break;
            case "005":
                status = "已提交";
                break;
            case "006":
                status = "已取消";
                break;
        }
        return status;
    }

    /**
     * Returning "" for null lets isAppointCity and getCarInfo use the name without their own null
     * check.
     */
    public String getCityName() {
        return cityName==null?"":cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }

    /**
     * Getters such as this one return the field as it is, null included; only the getters with an
     * explicit null check return "".
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getHotelName() {
        return hotelName==null?"":hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public String getTotalAmount() {
        return totalAmount==null?"":totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * A primitive, so it reads 0 until set and is parcelled with writeInt, not writeString.
     */
    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    /**
     * Arrival and departure dates stay plain strings; nothing here parses them or checks their
     * format or order.
     */
    public String getArrivalDate() {
        return arrivalDate == null?"":arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getDepartureDate() {
        return departureDate == null?"":departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getStandardFlag() {
        return standardFlag==null?"":standardFlag;
    }

    public void setStandardFlag(String standardFlag) {
        this.standardFlag = standardFlag;
    }

    public String getStandardMemo() {
        return standardMemo==null?"":standardMemo;
    }

    public void setStandardMemo(String standardMemo) {
        this.standardMemo = standardMemo;
    }

    /**
     * Returns true as soon as one entry in the city list that CityDataManager gives for this
     * CityType matches the cityName field. The city code field is not consulted.
     */
    public boolean isAppointCity() {
        // A null or empty city list returns false. Matching runs in both directions so a short and
        // a long form of a name agree, e.g. "北京" and "北京市". A null or empty cityName also
        // returns false.
        List<CityBean> cities = CityDataManager.getInstance().getCities(CityType.CAR_DIDI);
        if(cities!=null && cities.size()>0 && !TextUtils.isEmpty(getCityName())){
            for (CityBean city : cities) {
                if(city.getCityName().contains(getCityName())||getCityName().contains(city.getCityName())){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isReserve() {
        // getStatus never returns null, so only the exact code "003" makes this true; an empty
        // status gives false.
        return "003".equals(getStatus());
    }

    public boolean isShowCarEntrance(){
        // The reserved check runs first and short-circuits, so SessionHolder is consulted only for
        // a reserved stay with no share person. With status "003" and an empty share list, the
        // entrance shows only if createId equals the current user's id. getCreateId gives "" for
        // null, so equals is never called on null here.
        return isReserve() && (hasSharePerson() || getCreateId().equals(SessionHolder.getCurrentUserOrEmpty().getUserId()));
    }

    public String getStatus() {
        return status==null?"":status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStayId() {
        return stayId;
    }

    public void setStayId(String stayId) {
        this.stayId = stayId;
    }

    public String getStayName() {
        return stayName==null?"":stayName;
    }

    public void setStayName(String stayName) {
        this.stayName = stayName;
    }

    public String getStayMobile() {
        return stayMobile;
    }

    public void setStayMobile(String stayMobile) {
        this.stayMobile = stayMobile;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getAddress() {
        return address == null?"":address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone==null?"":phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRatePlanId() {
        return ratePlanId;
    }

    public void setRatePlanId(String ratePlanId) {
        this.ratePlanId = ratePlanId;
    }

    public String getRatePlanName() {
        return ratePlanName;
    }

    public void setRatePlanName(String ratePlanName) {
        this.ratePlanName = ratePlanName;
    }

    /**
     * Coordinates stay strings and reach getCarInfo without parsing; null becomes "".
     */
    public String getBaiduLat() {
        return baiduLat == null?"":baiduLat;
    }

    public void setBaiduLat(String baiduLat) {
        this.baiduLat = baiduLat;
    }

    public String getBaiduLon() {
        return baiduLon == null?"":baiduLon;
    }

    public void setBaiduLon(String baiduLon) {
        this.baiduLon = baiduLon;
    }

    public String getCity() {
        return city==null?"":city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatestArrivalTime() {
        return latestArrivalTime == null?"":latestArrivalTime;
    }

    public void setLatestarrivalTime(String latestArrivalTime) {
        this.latestArrivalTime = latestArrivalTime;
    }

    public String getTripNodeType() {
        return tripNodeType;
    }

    public void setTripNodeType(String tripNodeType) {
        this.tripNodeType = tripNodeType;
    }

    public String getApprovalPassFlag() {
        return approvalPassFlag==null?"":approvalPassFlag;
    }

    public void setApprovalPassFlag(String approvalPassFlag) {
        this.approvalPassFlag = approvalPassFlag;
    }

    public String getCreateId() {
        return createId==null?"":createId;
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

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public List<ChangeInfosBean> getChangeInfos() {
        return changeInfos;
    }

    public void setChangeInfos(List<ChangeInfosBean> changeInfos) {
        this.changeInfos = changeInfos;
    }

    public List<SharePersonBean> getShareUserList() {
        return shareUserList;
    }

    public void setShareUserList(List<SharePersonBean> shareUserList) {
        this.shareUserList = shareUserList;
    }

    public boolean hasSharePerson(){
        // A null list and an empty list both count as having no share person.
        return shareUserList != null && shareUserList.size()>0;
    }

    /**
     * Leaves every String and list null and totalDays 0; the setters fill the fields afterwards.
     */
    public HotelRouteBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields rather than the getters, so a null stays null after the round trip
        // instead of turning into "".
        dest.writeString(this.id);
        dest.writeString(this.hotelCode);
        dest.writeString(this.tripId);
        dest.writeString(this.hotelName);
        dest.writeString(this.roomTypeId);
        dest.writeString(this.roomTypeName);
        dest.writeString(this.totalAmount);
        // The one int sits between strings; reading it at any other position in the constructor
        // would shift every later field.
        dest.writeInt(this.totalDays);
        dest.writeString(this.arrivalDate);
        dest.writeString(this.departureDate);
        dest.writeString(this.standardFlag);
        dest.writeString(this.standardMemo);
        dest.writeString(this.status);
        dest.writeString(this.stayId);
        dest.writeString(this.stayName);
        dest.writeString(this.stayMobile);
        dest.writeString(this.idType);
        dest.writeString(this.idNumber);
        dest.writeString(this.address);
        dest.writeString(this.phone);
        dest.writeString(this.ratePlanId);
        dest.writeString(this.ratePlanName);
        dest.writeString(this.baiduLat);
        dest.writeString(this.baiduLon);
        dest.writeString(this.city);
        dest.writeString(this.cityName);
        dest.writeString(this.latestArrivalTime);
        dest.writeString(this.tripNodeType);
        dest.writeString(this.approvalPassFlag);
        dest.writeString(this.createId);
        dest.writeString(this.createTime);
        dest.writeString(this.hotelId);
        dest.writeString(this.modifyTime);
        dest.writeString(this.tenantId);
        // A null list is written as a marker that createTypedArrayList reads back as null, so an
        // absent list stays absent.
        dest.writeTypedList(this.changeInfos);
        dest.writeTypedList(this.shareUserList);
        dest.writeString(this.tripStatus);
    }

    /**
     * Must read in exactly the order writeToParcel writes: seven strings, then totalDays, then 26
     * more strings, then the two typed lists, then tripStatus. A field added on one side only
     * corrupts every field after it.
     */
    protected HotelRouteBean(Parcel in) {
        this.id = in.readString();
        this.hotelCode = in.readString();
        this.tripId = in.readString();
        this.hotelName = in.readString();
        this.roomTypeId = in.readString();
        this.roomTypeName = in.readString();
        this.totalAmount = in.readString();
        this.totalDays = in.readInt();
        this.arrivalDate = in.readString();
        this.departureDate = in.readString();
        this.standardFlag = in.readString();
        this.standardMemo = in.readString();
        this.status = in.readString();
        this.stayId = in.readString();
        this.stayName = in.readString();
        this.stayMobile = in.readString();
        this.idType = in.readString();
        this.idNumber = in.readString();
        this.address = in.readString();
        this.phone = in.readString();
        this.ratePlanId = in.readString();
        this.ratePlanName = in.readString();
        this.baiduLat = in.readString();
        this.baiduLon = in.readString();
        this.city = in.readString();
        this.cityName = in.readString();
        this.latestArrivalTime = in.readString();
        this.tripNodeType = in.readString();
        this.approvalPassFlag = in.readString();
        this.createId = in.readString();
        this.createTime = in.readString();
        this.hotelId = in.readString();
        this.modifyTime = in.readString();
        this.tenantId = in.readString();
        // Uses each element class's CREATOR, matching the writeTypedList calls that wrote these
        // lists.
        this.changeInfos = in.createTypedArrayList(ChangeInfosBean.CREATOR);
        this.shareUserList = in.createTypedArrayList(SharePersonBean.CREATOR);
        this.tripStatus = in.readString();
    }

    /**
     * Android reads this static field to rebuild instances from a Parcel; it delegates to the
     * protected constructor.
     */
    public static final Creator<HotelRouteBean> CREATOR = new Creator<HotelRouteBean>() {
        @Override
        public HotelRouteBean createFromParcel(Parcel source) {
            return new HotelRouteBean(source);
        }

        @Override
        public HotelRouteBean[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new HotelRouteBean[size];
        }
    };

    @Override
    public String toString() {
        // Prints the raw fields, so a null field appears as "null" here even where its getter
        // would return "".
        return "HotelRouteBean{" +
                "id='" + id + '\'' +
                ", hotelCode='" + hotelCode + '\'' +
                ", tripId='" + tripId + '\'' +
                ", hotelName='" + hotelName + '\'' +
                ", roomTypeId='" + roomTypeId + '\'' +
                ", roomTypeName='" + roomTypeName + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", totalDays=" + totalDays +
                ", arrivalDate='" + arrivalDate + '\'' +
                ", departureDate='" + departureDate + '\'' +
                ", standardFlag='" + standardFlag + '\'' +
                ", standardMemo='" + standardMemo + '\'' +
                ", status='" + status + '\'' +
                ", stayId='" + stayId + '\'' +
                ", stayName='" + stayName + '\'' +
                ", stayMobile='" + stayMobile + '\'' +
                ", idType='" + idType + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                ", ratePlanId='" + ratePlanId + '\'' +
                ", ratePlanName='" + ratePlanName + '\'' +
                ", baiduLat='" + baiduLat + '\'' +
                ", baiduLon='" + baiduLon + '\'' +
                ", city='" + city + '\'' +
                ", cityName='" + cityName + '\'' +
                ", latestArrivalTime='" + latestArrivalTime + '\'' +
                ", tripNodeType='" + tripNodeType + '\'' +
                ", approvalPassFlag='" + approvalPassFlag + '\'' +
                ", createId='" + createId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", hotelId='" + hotelId + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", changeInfos=" + changeInfos +
                ", shareUserList=" + shareUserList +
                ", tripStatus='" + tripStatus + '\'' +
                '}';
    }
}
