/*
 * Holds one attendance sign-in record for the detail view, with its linked trip, leave and
 * overtime details. Almost every String getter turns null into "" and both list getters turn null
 * into a new empty list, so callers can read values without null checks; recordType and barCode
 * are the exceptions and come back raw. Derived getters turn raw codes into display text: the
 * shown address depends on the punch type, and the status code maps to a label. switchRecordsBean
 * converts the record into the RecordsBean shape used by SignRecordBean, moving the bill id and
 * status into a nested BillBean.
 */
package com.sylarel.enplus.ui.attendance.bean;

import com.sylarel.enplus.tools.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so Java serialization of an instance succeeds only if the element types
 * of the attachment and relations lists are serializable too.
 */
public class SignDetailBean implements Serializable{

    private String id;
    private String isLegWork;
    private String isDeal;
    private String ipAddress;
    private String wifiName;

    private String no;
    private String name;
    private String addrName;
    private String address;
    private String lon;
    private String lat;
    private String recordTime;
    private String recordType;//1-GPS(lon、lat不为null)2-wifi(ssid和bssid)3-IP(请求地址)
    private String workTime;
    private String remark;
    private String status;//1：正常2：迟到3：早退4：脱岗5：未打卡
    private String mainId;//打卡关联的考勤单据Id，若记录没有关联考勤单据则为空
    private String billStatus;
    private String barCode;
    /**
     * Both flags start false and change only through setShowDate and setSelect. switchRecordsBean
     * carries neither of them, nor the trip, leave, overtime, no, name or barCode fields.
     */
    private boolean isShowDate = false;
    private boolean isSelect = false;
    //出差开始结束
    private String tripStartDate;
    private String tripEndDate;
    private String tripNo; //出差单据编号

    private List<AttachmentBean> attachment;
    private List<RelationsBean> relations;


    private String vacName;//假期类型名称
    private String overTimeWhenLong;//加班时长
    private String overTimeSectionTime;//加班时段
    private String leaveSectionTime;//请假时间段

    /**
     * Picks the location text by punch type: "1" gives the GPS address, "2" the Wi-Fi name and "3"
     * the IP address. Any other value gives "", including a null type, because the constant sits
     * on the left of equals. Example: type "2" with wifiName null gives "" through getWifiName.
     */
    public String getShowAddress(){
        return "1".equals(getRecordType()) ? getAddress() :
                "2".equals(getRecordType()) ? getWifiName() : "3".equals(getRecordType()) ? getIpAddress() : "";
    }

    /**
     * Reads the raw field, so it is true for both null and ""; getMainId hides that difference by
     * returning "" for null.
     */
    public boolean isMainIdEmpty(){
        return mainId == null || "".equals(mainId);
    }

    /**
     * Maps codes "1" to "5" to the labels listed on the status field; any other code, or null,
     * gives "", so "6" yields "".
     */
    public String getStatusName(){
        return "1".equals(status) ? "正常" : "2".equals(status) ? "迟到" : "3".equals(status) ? "早退" : "4".equals(status) ? "脱岗" : "5".equals(status) ? "未打卡" : "";
    }

    /**
     * Checks the field directly rather than getAttachment, which would return a new empty list for
     * null; true for a null or empty list.
     */
    public boolean isAttachEmpty(){
        return attachment == null || attachment.size() <= 0;
    }

    /**
     * Builds a new RecordsBean from this record's getters, so null strings arrive as "" while
     * recordType stays as stored. The attachment and relations lists are passed as the getters
     * return them: the stored list when set, otherwise a new empty one. mainId becomes the id and
     * billStatus the status of a new BillBean set as bill. A record with no linked bill therefore
     * still gets a BillBean, with id "".
     */
    public SignRecordBean.AttInfoBean.RecordsBean switchRecordsBean(){
        SignRecordBean.AttInfoBean.RecordsBean bean = new SignRecordBean.AttInfoBean.RecordsBean();
        bean.setId(getId());
        bean.setIsLegWork(getIsLegWork());
        bean.setIsDeal(getIsDeal());
        bean.setWifiName(getWifiName());
        bean.setAddress(getAddress());
        bean.setIpAddress(getIpAddress());
        bean.setAddrName(getAddrName());
        bean.setLat(getLat());
        bean.setLon(getLon());
        bean.setRemark(getRemark());
        bean.setRecordTime(getRecordTime());
        bean.setAttachment(getAttachment());
        bean.setStatus(getStatus());
        bean.setRelations(getRelations());
        bean.setWorkTime(getWorkTime());
        bean.setRecordType(getRecordType());
        SignRecordBean.AttInfoBean.RecordsBean.BillBean billBean = new SignRecordBean.AttInfoBean.RecordsBean.BillBean();
        billBean.setBillStatus(getBillStatus());
        billBean.setId(getMainId());
        bean.setBill(billBean);
        return bean;
    }

    public String getOverTimeSectionTime() {
        return overTimeSectionTime == null ? "" : overTimeSectionTime;
    }

    public void setOverTimeSectionTime(String overTimeSectionTime) {
        this.overTimeSectionTime = overTimeSectionTime;
    }

    public String getOverTimeWhenLong() {
        return overTimeWhenLong == null ? "" : overTimeWhenLong;
    }

    public void setOverTimeWhenLong(String overTimeWhenLong) {
        this.overTimeWhenLong = overTimeWhenLong;
    }

    public String getLeaveSectionTime() {
        return leaveSectionTime == null ? "" : leaveSectionTime;
    }

    public void setLeaveSectionTime(String leaveSectionTime) {
        this.leaveSectionTime = leaveSectionTime;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getVacName() {
        return vacName == null ? "" : vacName;
    }

    public void setVacName(String vacName) {
        this.vacName = vacName;
    }

    public String getTripStartDate() {
        return tripStartDate == null ? "" : tripStartDate;
    }

    public void setTripStartDate(String tripStartDate) {
        this.tripStartDate = tripStartDate;
    }

    public String getTripEndDate() {
        return tripEndDate == null ? "" : tripEndDate;
    }

    public void setTripEndDate(String tripEndDate) {
        this.tripEndDate = tripEndDate;
    }

    public String getTripNo() {
        return tripNo == null ? "" : tripNo;
    }

    public void setTripNo(String tripNo) {
        this.tripNo = tripNo;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getIpAddress() {
        return ipAddress == null ? "" : ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getWifiName() {
        return wifiName == null ? "" : wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    /**
     * Unlike most getters, this one returns null unchanged. getShowAddress compares against the
     * constant first, so a null type there still yields "".
     */
    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getWorkTime() {
        return workTime == null ? "" : workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsLegWork() {
        return isLegWork == null ? "" : isLegWork;
    }

    public void setIsLegWork(String isLegWork) {
        this.isLegWork = isLegWork;
    }

    public String getIsDeal() {
        return isDeal == null ? "" : isDeal;
    }

    public void setIsDeal(String isDeal) {
        this.isDeal = isDeal;
    }

    /**
     * The empty list for a null field is created on each call and is not stored, so anything added
     * to it is lost; use setRelations to keep changes.
     */
    public List<RelationsBean> getRelations() {
        return relations == null ? new ArrayList<RelationsBean>() : relations;
    }

    public void setRelations(List<RelationsBean> relations) {
        this.relations = relations;
    }

    public boolean isShowDate() {
        return isShowDate;
    }

    public void setShowDate(boolean showDate) {
        isShowDate = showDate;
    }

    public String getNo() {
        return no == null ? "" : no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecordTime() {
        return recordTime == null ? "" : recordTime;
    }

    /**
     * Returns "" for a null time without calling DateUtils. Otherwise it passes the raw time and
     * the pattern "yyyy-MM-dd" to DateUtils.reformatDateList and returns that result.
     */
    public String getRecordFormatTime() {
        return recordTime == null ? "" :  DateUtils.reformatDateList(recordTime,"yyyy-MM-dd");
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getAddrName() {
        return addrName == null ? "" : addrName;
    }

    public void setAddrName(String addrName) {
        this.addrName = addrName;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLon() {
        return lon == null ? "" : lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat == null ? "" : lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMainId() {
        return mainId == null ? "" : mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getBillStatus() {
        return billStatus == null ? "" : billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    /**
     * Like getRelations, this returns a new, unstored empty list when the field is null.
     */
    public List<AttachmentBean> getAttachment() {
        return attachment == null ? new ArrayList<AttachmentBean>() : attachment;
    }

    public void setAttachment(List<AttachmentBean> attachment) {
        this.attachment = attachment;
    }

}
