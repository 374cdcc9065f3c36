/*
 * Holds one row of the trip list and can be passed between Android components as a Parcelable. Its
 * getters give display text with placeholders, a status label, and a color resource for the status
 * code. isShareTrip compares the creator with the session user. writeToParcel and the Parcel
 * constructor handle the twelve fields in one fixed order, which both must keep.
 */
package com.sylarel.enplus.ui.trip.route.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.bean.BaseBean;

/**
 * 出行列表详情实体bean
 */
public class RouteListBean extends BaseBean implements Parcelable {



    private String id;
    private String createId;
    private String tripNo;
    private String businessKey;
    private String tripStartDate;
    private String tripEndDate;
    private String delayStartDate;
    private String delayEndDate;
    private String tripReason;
    private String tripStatus;
    private String approvalPassFlag;
    private String defaultPage;

    public String getDefaultPage() {
        return defaultPage == null ? "" : defaultPage;
    }

    public void setDefaultPage(String defaultPage) {
        this.defaultPage = defaultPage;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getTripNo() {
        return tripNo == null ? "" : tripNo;
    }

    public void setTripNo(String tripNo) {
        this.tripNo = tripNo;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    /**
     * True only for a non-null, non-empty businessKey; getBusinessKey itself may return null.
     */
    public boolean isBindBill() {
        return businessKey != null && !"".equals(businessKey);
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

    public String getDelayStartDate() {
        return delayStartDate;
    }

    public void setDelayStartDate(String delayStartDate) {
        this.delayStartDate = delayStartDate;
    }

    public String getDelayEndDate() {
        return delayEndDate;
    }

    public void setDelayEndDate(String delayEndDate) {
        this.delayEndDate = delayEndDate;
    }

    public String getTripReason() {
        return tripReason;
    }

    public String getTripReasonStr() {
        // Returns the reason untrimmed, unlike RouteBean.getTripReasonStr.
        return tripReason != null && !"".equals(tripReason) ? tripReason : "暂无行程事由";
    }

    public String getTripDateStr() {
        // Gives the placeholder only when both dates are empty; otherwise it gives "start / end"
        // with spaces around the slash, and one side may be blank.
        return "".equals(getTripStartDate()) && "".equals(getTripEndDate()) ? "暂无行程日期" : (getTripStartDate() + " / " + getTripEndDate());
    }

    public void setTripReason(String tripReason) {
        this.tripReason = tripReason;
    }

    public String getTripStatus() {
        return tripStatus;
    }

    public String getTripStatusCh() {
        // Uses the same code table as RouteBean.getTripStatusCh; null and unknown codes give "".
        if(tripStatus != null) {
            if("000".equals(tripStatus)) {
                return "未提交";
            } else if("001".equals(tripStatus)) {
                return "审批中";
            } else if("002".equals(tripStatus)) {
                return "待处理";
            } else if("003".equals(tripStatus)) {
                return "未执行";
            } else if("004".equals(tripStatus)) {
                return "执行中";
            } else if("005".equals(tripStatus)) {
                return "已执行";
            } else if("006".equals(tripStatus)) {
                return "已报销";
            } else if("007".equals(tripStatus)) {
                return "已终止";
            } else if("008".equals(tripStatus)) {
                return "待报销";
            } else if("009".equals(tripStatus)) {
                return "报销中";
            }
        }
        return "";
    }

    public int getTripStatusColor() {
        // Returns a color resource id, not a resolved color value. Null, or any code outside "000"
        // to "009", falls through to background_color; for example, "008" gives bill_process_pend.
        if(tripStatus != null) {
            switch (tripStatus) {
                case "000": //未提交
                    return R.color.bill_process_agree;
                case "001": //审批中
                    return R.color.bill_process_approve;
                case "002": //待处理
                case "005": //已执行
                case "006": //已报销
                case "008": //待报销
                case "009": //报销中
                    return R.color.bill_process_pend;
                case "003": //未执行
                case "004": //执行中
                case "007": //已终止
                    return R.color.bill_process_submit;
                default:
                    break;
            }
        }
        return R.color.background_color;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }

    public String getApprovalPassFlag() {
        return approvalPassFlag;
    }

    public void setApprovalPassFlag(String approvalPassFlag) {
        this.approvalPassFlag = approvalPassFlag;
    }

    public boolean isShareTrip(){
        // Counts the trip as shared when createId is null or differs from the session user's id.
        return this.createId == null || !this.createId.equals(SessionHolder.getCurrentUserOrEmpty().getUserId());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in exactly the order the Parcel constructor reads them; adding, removing
        // or reordering one here without the same change there shifts every later value.
        // Parcel.writeString accepts null, and readString gives it back as null.
        dest.writeString(this.id);
        dest.writeString(this.createId);
        dest.writeString(this.tripNo);
        dest.writeString(this.businessKey);
        dest.writeString(this.tripStartDate);
        dest.writeString(this.tripEndDate);
        dest.writeString(this.delayStartDate);
        dest.writeString(this.delayEndDate);
        dest.writeString(this.tripReason);
        dest.writeString(this.tripStatus);
        dest.writeString(this.approvalPassFlag);
        dest.writeString(this.defaultPage);
    }

    public RouteListBean() {
    }

    /**
     * Used by CREATOR, and reads fields in the same order writeToParcel wrote them.
     */
    protected RouteListBean(Parcel in) {
        this.id = in.readString();
        this.createId = in.readString();
        this.tripNo = in.readString();
        this.businessKey = in.readString();
        this.tripStartDate = in.readString();
        this.tripEndDate = in.readString();
        this.delayStartDate = in.readString();
        this.delayEndDate = in.readString();
        this.tripReason = in.readString();
        this.tripStatus = in.readString();
        this.approvalPassFlag = in.readString();
        this.defaultPage = in.readString();

    }

    /**
     * Android unmarshals Parcelable objects through a public static field named CREATOR; newArray
     * only allocates the array and leaves its elements null.
     */
    public static final Parcelable.Creator<RouteListBean> CREATOR = new Parcelable.Creator<RouteListBean>() {
        @Override
        public RouteListBean createFromParcel(Parcel source) {
            return new RouteListBean(source);
        }

        @Override
        public RouteListBean[] newArray(int size) {
            return new RouteListBean[size];
        }
    };
}
