/*
 * Carries one supplementary route entry: server fields as strings, a passenger list, and two
 * client-only values, a NodeType and a user-list flag. Most string getters turn null into an empty
 * string; getType defaults to "000" and getDepartureDate to the arrival date. getTenantId,
 * getTripNodeType and getUserList return the raw value. Helper methods derive display text (joined
 * passenger names, a cabin label) and simple checks from these fields. The object travels through
 * Parcel, so writeToParcel and the parcel constructor must list fields in the same order.
 */
package com.sylarel.enplus.ui.trip.route.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;

import java.util.List;

public class SupplyRouteBean implements Parcelable{

    private String approvalPassFlag;
    private String arrivalCity;
    private String arrivalDate;
    private String classType;
    private String code;
    private String createTime;
    private String explain;
    private String id;
    private String modifyTime;
    private String standardFlag;
    private String startCity;
    private String status;
    private String tenantId;
    private String totalAmount;
    private String tripId;
    private String tripNodeType;
    private String type;
    private String userId;
    private String departureDate;
    private String name;
    private String standardMemo;
    private String tripStatus;

    //用户列表
    private List<PassengerBean> userList;


    /**  以下不是接口字段 **/
    // 当前bean 节点类型
    private NodeType nodeType;

    // 判断是否含有用户列表
    private boolean isUserList;


    public String getTripStatus() {
        return tripStatus == null ? "" : tripStatus;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    public void setNodeType(NodeType nodeType) {
        this.nodeType = nodeType;
    }

    public boolean isUserList() {
        return isUserList;
    }

    /**
     * This boolean overload sets only the flag; setUserList(List) sets the passenger list.
     */
    public void setUserList(boolean userList) {
        isUserList = userList;
    }

    /**
     * Joins names with "、" in list order, so names A and B give "A、B"; a null or empty list gives
     * "". The separator is added only once the builder holds text, so an empty first name leaves
     * no leading separator.
     */
    public String getUserNames(){
        String names = "";
        if(userList != null && !userList.isEmpty()){
            StringBuilder builder = new StringBuilder();
            for(PassengerBean passengerBean : userList){
                if(TextUtils.isEmpty(builder)){
                    builder.append(passengerBean.getName());
                }else{
                    builder.append("、").append(passengerBean.getName());
                }
            }
            names = builder.toString();
        }
        return names;
    }




    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTripId() {
        return tripId == null ? "" : tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getType() {
        // A null type reads as "000".
        return type == null ? "000" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArrivalDate() {
        return arrivalDate == null ? "" : arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getDepartureDate() {
        // Falls back to the arrival date, and to "" when both are null.
        return departureDate == null ? getArrivalDate() : departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return  name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassType() {
        return classType == null ? "" : classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getStartCity() {
        return startCity == null ? "" : startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getArrivalCity() {
        return arrivalCity == null ? "" : arrivalCity;
    }

    public void setArrivalCity(String arrivalCity) {
        this.arrivalCity = arrivalCity;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApprovalPassFlag() {
        return approvalPassFlag == null ? "" : approvalPassFlag;
    }

    public void setApprovalPassFlag(String approvalPassFlag) {
        this.approvalPassFlag = approvalPassFlag;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTotalAmount() {
        return totalAmount == null ? "" : totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getExplain() {
        return explain == null ? "" : explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getStandardFlag() {
        return standardFlag == null ? "" : standardFlag;
    }

    public void setStandardFlag(String standardFlag) {
        this.standardFlag = standardFlag;
    }

    public String getStandardMemo() {
        return standardMemo == null ? "" : standardMemo;
    }

    public void setStandardMemo(String standardMemo) {
        this.standardMemo = standardMemo;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime == null ? "" : modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public List<PassengerBean> getUserList() {
        return userList;
    }

    public void setUserList(List<PassengerBean> userList) {
        this.userList = userList;
    }

    public String getTenantId() {
        // Unlike most getters here, returns null when unset.
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTripNodeType() {
        return tripNodeType;
    }

    public void setTripNodeType(String tripNodeType) {
        this.tripNodeType = tripNodeType;
    }

    /**
     * 判断是否为占位节点：有 tripId 但没有 id
     */
    public boolean isEmpty() {
        // True only when tripId is non-empty and id is empty; both getters turn null into "", so a
        // null id counts as empty. For example, tripId "T1" with no id gives true, while a missing
        // tripId gives false whatever id is.
        return !"".equals(getTripId()) && "".equals(getId());
    }

    /**
     * 获取舱位类型中文名称
     */
    public String getClassTypeCh(){
        // Reads the raw field, so null or any code other than "000", "001" or "002" gives "".
        if(classType != null) {
            switch (classType) {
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

    /**
     * 判断是否含有用户列表
     */
    public boolean hasUserList(){
        // Computed from the list itself and independent of the isUserList flag.
        return userList != null && userList.size() > 0;
    }

    public SupplyRouteBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.approvalPassFlag);
        dest.writeString(this.arrivalCity);
        dest.writeString(this.arrivalDate);
        dest.writeString(this.classType);
        dest.writeString(this.code);
        dest.writeString(this.createTime);
        dest.writeString(this.explain);
        dest.writeString(this.id);
        dest.writeString(this.modifyTime);
        dest.writeString(this.standardFlag);
        dest.writeString(this.startCity);
        dest.writeString(this.status);
        dest.writeString(this.tenantId);
        dest.writeString(this.totalAmount);
        dest.writeString(this.tripId);
        dest.writeString(this.tripNodeType);
        dest.writeString(this.type);
        dest.writeString(this.userId);
        dest.writeString(this.departureDate);
        dest.writeString(this.name);
        dest.writeString(this.standardMemo);
        dest.writeString(this.tripStatus);
        // The reader uses PassengerBean.CREATOR to rebuild the list, and a null list is read back
        // as null.
        dest.writeTypedList(this.userList);
        // -1 marks null; the reader indexes NodeType.values() by this ordinal, so reordering
        // NodeType constants changes what is read back.
        dest.writeInt(this.nodeType == null ? -1 : this.nodeType.ordinal());
        // The boolean is written as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.isUserList ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read the same fields, in the same order and with the same types, as writeToParcel, or
     * every later field shifts.
     */
    protected SupplyRouteBean(Parcel in) {
        this.approvalPassFlag = in.readString();
        this.arrivalCity = in.readString();
        this.arrivalDate = in.readString();
        this.classType = in.readString();
        this.code = in.readString();
        this.createTime = in.readString();
        this.explain = in.readString();
        this.id = in.readString();
        this.modifyTime = in.readString();
        this.standardFlag = in.readString();
        this.startCity = in.readString();
        this.status = in.readString();
        this.tenantId = in.readString();
        this.totalAmount = in.readString();
        this.tripId = in.readString();
        this.tripNodeType = in.readString();
        this.type = in.readString();
        this.userId = in.readString();
        this.departureDate = in.readString();
        this.name = in.readString();
        this.standardMemo = in.readString();
        this.tripStatus = in.readString();
        this.userList = in.createTypedArrayList(PassengerBean.CREATOR);
        int tmpNodeType = in.readInt();
        this.nodeType = tmpNodeType == -1 ? null : NodeType.values()[tmpNodeType];
        this.isUserList = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the bean, and arrays of it,
     * from a Parcel.
     */
    public static final Creator<SupplyRouteBean> CREATOR = new Creator<SupplyRouteBean>() {
        @Override
        public SupplyRouteBean createFromParcel(Parcel source) {
            return new SupplyRouteBean(source);
        }

        @Override
        public SupplyRouteBean[] newArray(int size) {
            return new SupplyRouteBean[size];
        }
    };
}
