/*
 * Holds the change and refund rules for a ticket: before and after fees and messages, rule ids,
 * rule texts, policy source, remark and voyage type, all as strings that are stored and returned
 * without parsing. Two helpers turn the change and refund rule texts into labelled lines ready to
 * append to other text. It implements Serializable; with no serialVersionUID declared, adding or
 * removing fields changes the computed default, so instances written by one version of the class
 * cannot be read by another.
 */
package com.sylarel.enplus.ui.trip.airplane.bean;

import java.io.Serializable;

/**
 * Class Info: 机票规则
 */

public class TicketRuleBean implements Serializable {

    /**
     * The fee and message fields come in Ago/After pairs; nothing here compares or combines the
     * two halves.
     */
    private String changeFeeAfter;
    private String changeFeeAgo;
    private String changeTicketRuleID;
    private String changeTicketRuleInfo;
    /**
     * Kept as a string, not a boolean; no method here interprets its value.
     */
    private String isAllowedToSign;
    private String messageAfter;
    private String messageAgo;
    private String policySource;
    private String refundRuleID;
    private String refundTicketRuleInfo;
    private String remark;
    private String returnFeeAfter;
    private String returnFeeAgo;
    private String voyageType;

    public String getChangeFeeAfter() {
        return changeFeeAfter;
    }

    public void setChangeFeeAfter(String changeFeeAfter) {
        this.changeFeeAfter = changeFeeAfter;
    }

    public String getChangeFeeAgo() {
        return changeFeeAgo;
    }

    public void setChangeFeeAgo(String changeFeeAgo) {
        this.changeFeeAgo = changeFeeAgo;
    }

    public String getChangeTicketRuleID() {
        return changeTicketRuleID;
    }

    public void setChangeTicketRuleID(String changeTicketRuleID) {
        this.changeTicketRuleID = changeTicketRuleID;
    }

    public String getChangeTicketRuleInfo() {
        return changeTicketRuleInfo;
    }
    public String getChangeTicketStr(){
        // A null text gives "" so the caller can append the result unconditionally; otherwise two
        // CRLF pairs and the change label come first, e.g. "X" gives "\r\n\r\n改签：X". An empty,
        // non-null text still yields the label with nothing after it.
        return changeTicketRuleInfo != null ? "\r\n\r\n改签："+changeTicketRuleInfo : "";
    }

    public void setChangeTicketRuleInfo(String changeTicketRuleInfo) {
        this.changeTicketRuleInfo = changeTicketRuleInfo;
    }

    public String getIsAllowedToSign() {
        return isAllowedToSign;
    }

    public void setIsAllowedToSign(String isAllowedToSign) {
        this.isAllowedToSign = isAllowedToSign;
    }

    public String getMessageAfter() {
        return messageAfter;
    }

    public void setMessageAfter(String messageAfter) {
        this.messageAfter = messageAfter;
    }

    public String getMessageAgo() {
        return messageAgo;
    }

    public void setMessageAgo(String messageAgo) {
        this.messageAgo = messageAgo;
    }

    public String getPolicySource() {
        return policySource;
    }

    public void setPolicySource(String policySource) {
        this.policySource = policySource;
    }

    public String getRefundRuleID() {
        return refundRuleID;
    }

    public void setRefundRuleID(String refundRuleID) {
        this.refundRuleID = refundRuleID;
    }

    public String getRefundTicketRuleInfo() {
        return refundTicketRuleInfo;
    }

    public String getRefundTicketStr(){
        // Uses one CRLF pair instead of two, so appending the refund string and then the change
        // string, e.g. for "A" and "B", gives "\r\n退票：A\r\n\r\n改签：B", with a blank line between
        // the two parts.
        return refundTicketRuleInfo != null ? "\r\n退票："+refundTicketRuleInfo : "";
    }


    public void setRefundTicketRuleInfo(String refundTicketRuleInfo) {
        this.refundTicketRuleInfo = refundTicketRuleInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returned exactly as received, with no formatting.
     */
    public String getReturnFeeAfter() {
        return returnFeeAfter;
    }

    public void setReturnFeeAfter(String returnFeeAfter) {
        this.returnFeeAfter = returnFeeAfter;
    }

    public String getReturnFeeAgo() {
        return returnFeeAgo;
    }

    public void setReturnFeeAgo(String returnFeeAgo) {
        this.returnFeeAgo = returnFeeAgo;
    }

    /**
     * Stored and returned without interpretation.
     */
    public String getVoyageType() {
        return voyageType;
    }

    public void setVoyageType(String voyageType) {
        this.voyageType = voyageType;
    }
}
