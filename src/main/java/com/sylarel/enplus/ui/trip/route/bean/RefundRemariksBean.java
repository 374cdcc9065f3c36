/*
 * Holds one remark definition for a refund reason: its ID, type, name, input type, word size and
 * check value, all as strings. Only getReasonRemarkID and getRemarkName turn null into ""; the
 * other four getters return null when a field was never set.
 */
package com.sylarel.enplus.ui.trip.route.bean;

public class RefundRemariksBean {
    private String ReasonRemarkID;
    private String RemarkType;
    private String RemarkName;
    private String InputType;
    private String WordSize;
    private String RemarkCheck;

    public String getReasonRemarkID() {
        return ReasonRemarkID==null?"":ReasonRemarkID;
    }

    public void setReasonRemarkID(String reasonRemarkID) {
        ReasonRemarkID = reasonRemarkID;
    }

    public String getRemarkType() {
        return RemarkType;
    }

    public void setRemarkType(String remarkType) {
        RemarkType = remarkType;
    }

    public String getRemarkName() {
        return RemarkName==null?"":RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    public String getInputType() {
        return InputType;
    }

    public void setInputType(String inputType) {
        InputType = inputType;
    }

    /**
     * Word size is kept as a string, so a caller that needs a numeric length has to parse it and
     * handle a null or non-numeric value.
     */
    public String getWordSize() {
        return WordSize;
    }

    public void setWordSize(String wordSize) {
        WordSize = wordSize;
    }

    public String getRemarkCheck() {
        return RemarkCheck;
    }

    public void setRemarkCheck(String remarkCheck) {
        RemarkCheck = remarkCheck;
    }
}
