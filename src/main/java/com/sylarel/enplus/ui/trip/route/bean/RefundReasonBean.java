/*
 * Holds one refund reason with its ID, text, check value and a list of remark definitions. The ID
 * and text getters return "" for null, while the check value and remark list are returned as
 * stored, so callers must handle null for those two.
 */
package com.sylarel.enplus.ui.trip.route.bean;

import java.util.List;

public class RefundReasonBean {
    /**
     * The fields keep capitalised names, so the setters assign them without "this", because the
     * parameter names differ only in case.
     */
    private String RefundReasonID;
    private String RefundReasonText;
    private String RefundReasonCheck;
    private List<RefundRemariksBean> RefundRemarks;

    public String getRefundReasonID() {
        return RefundReasonID==null?"":RefundReasonID;
    }

    public void setRefundReasonID(String refundReasonID) {
        RefundReasonID = refundReasonID;
    }

    public String getRefundReasonText() {
        return RefundReasonText==null?"":RefundReasonText;
    }

    public void setRefundReasonText(String refundReasonText) {
        RefundReasonText = refundReasonText;
    }

    public String getRefundReasonCheck() {
        return RefundReasonCheck;
    }

    public void setRefundReasonCheck(String refundReasonCheck) {
        RefundReasonCheck = refundReasonCheck;
    }

    public List<RefundRemariksBean> getRefundRemarks() {
        return RefundRemarks;
    }

    public void setRefundRemarks(List<RefundRemariksBean> refundRemarks) {
        RefundRemarks = refundRemarks;
    }
}
