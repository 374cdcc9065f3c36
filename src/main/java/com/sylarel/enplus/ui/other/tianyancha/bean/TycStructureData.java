/*
 * Pairs a company structure response with its cache time; the getters replace null with an empty
 * string or with a new PartnerRsp that is not stored.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

/**
 * 公司结构数据
 */

public class TycStructureData {

    private String enCreateTime;
    private PartnerRsp tycResult;

    public String getEnCreateTime() {
        return enCreateTime == null ? "" : enCreateTime;
    }

    public void setEnCreateTime(String enCreateTime) {
        this.enCreateTime = enCreateTime;
    }

    public PartnerRsp getTycResult() {
        return tycResult == null ? new PartnerRsp(): tycResult;
    }

    public void setTycResult(PartnerRsp tycResult) {
        this.tycResult = tycResult;
    }

}
