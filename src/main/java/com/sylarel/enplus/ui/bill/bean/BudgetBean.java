/*
 * Holds one budget check result for a main record and a first detail line, with the ratio and
 * available amount kept as strings.
 */
package com.sylarel.enplus.ui.bill.bean;

public class BudgetBean {
    /** 主id */
    private String mainId;
    /** 明细id */
    private String firstDetailId;
    /** 超支结果 */
    private String result;
    /** 预占比例 */
    private String perent;
    /** 可用余额 */
    private String avaliableAmount;

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getFirstDetailId() {
        // A null value reads as "". Only mainId is returned raw and may be null.
        return null == firstDetailId ? "" : firstDetailId;
    }

    public void setFirstDetailId(String firstDetailId) {
        this.firstDetailId = firstDetailId;
    }

    public String getResult() {
        return null == result ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPerent() {
        // A missing ratio reads as "0", not the "" that the other getters return.
        return null == perent ? "0" : perent;
    }

    public void setPerent(String perent) {
        this.perent = perent;
    }

    public String getAvaliableAmount() {
        return null == avaliableAmount ? "" : avaliableAmount;
    }

    public void setAvaliableAmount(String avaliableAmount) {
        this.avaliableAmount = avaliableAmount;
    }
}
