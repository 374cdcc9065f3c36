/*
 * Describes a trip that can be linked to a travel request, and turns its status code into a label
 * and a colour resource for display. businessKey decides whether the trip is already bound, and
 * getTripReasonStr supplies placeholder text when the reason is missing. Both status methods
 * compare the code as exact strings and fall back to a default for null or unknown codes.
 */
package com.sylarel.enplus.ui.trip.route.bean;

import com.sylarel.enplus.R;

/**
 * 关联出差申请的行程
 */
public class RelationRouteBean {

    private String id;
    private String tripNo; //	string	行程编码
    private String tripStatus; //	string	行程状态：000:未提交 | 001:审批中 | 002:待处理 | 003:未执行 | 004:执行中 | 005:已执行 | 006:已报销 | 007:已终止
    private String tripReason; //	string	行程事由
    private String tripStartDate; //	计划开始时间
    private String tripEndDate; //	计划结束时间
    private String businessKey;
    public RelationRouteBean(){}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    /**
     * 是否已绑定出差申请
     */
    public boolean isBindBill(){
        // Null and "" both mean unbound; a key made only of spaces counts as bound.
        return businessKey != null && !"".equals(businessKey);
    }

    public String getTripNo() {
        return tripNo;
    }

    public void setTripNo(String tripNo) {
        this.tripNo = tripNo;
    }

    public String getTripReason() {
        return tripReason;
    }

    public String getTripReasonStr(){
        // Returns the reason when it has at least one character, otherwise the fixed placeholder,
        // so callers never get null or "".
        return tripReason!=null && !"".equals(tripReason)?tripReason:"暂无行程事由";
    }

    public void setTripReason(String tripReason) {
        this.tripReason = tripReason;
    }

    public String getTripStartDate() {
        return tripStartDate;
    }

    public void setTripStartDate(String tripStartDate) {
        this.tripStartDate = tripStartDate;
    }

    public String getTripEndDate() {
        return tripEndDate;
    }

    public void setTripEndDate(String tripEndDate) {
        this.tripEndDate = tripEndDate;
    }

    public String getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }

    /**
     * 行程状态
     */
    public String getTripStatusCh() {
        // A null code, and any code other than "000" through "007", leaves the label "". For
        // example, "004" gives "执行中".
        String status = "";
        if(tripStatus!=null){
            if("000".equals(tripStatus)){
                status = "未提交";
            }else if("001".equals(tripStatus)){
                status = "审批中";
            }else if("002".equals(tripStatus)){
                status = "待处理";
            }else if("003".equals(tripStatus)){
                status = "未执行";
            }else if("004".equals(tripStatus)){
                status = "执行中";
            }else if("005".equals(tripStatus)){
                status = "已执行";
            }else if("006".equals(tripStatus)){
                status = "已报销";
            }else if("007".equals(tripStatus)){
                status = "已终止";
            }
        }
        return status;
    }

    /**
     * 行程状态颜色
     */
    public int getTripStatusColor() {
        // Returns a colour resource ID from R, not a resolved colour, so callers must resolve it
        // through the app resources. A null or unknown code keeps background_color.
        int statusColor = R.color.background_color;
        if(tripStatus!=null){
            if("000".equals(tripStatus)){
                statusColor = R.color.bill_process_agree;
            }else if("001".equals(tripStatus)){
                statusColor = R.color.bill_process_approve;
            }else if("002".equals(tripStatus)){
                statusColor = R.color.bill_process_pend;
            }else if("003".equals(tripStatus)){
                // Codes "003" through "007" all share bill_process_submit, so only "000", "001"
                // and "002" get distinct colours; "006" and "007", for example, look the same.
                statusColor = R.color.bill_process_submit;
            }else if("004".equals(tripStatus)){
                statusColor = R.color.bill_process_submit;
            }else if("005".equals(tripStatus)){
                statusColor = R.color.bill_process_submit;
            }else if("006".equals(tripStatus)){
                statusColor = R.color.bill_process_submit;
            }else if("007".equals(tripStatus)){
                statusColor = R.color.bill_process_submit;
            }
        }
        return statusColor;
    }

}
