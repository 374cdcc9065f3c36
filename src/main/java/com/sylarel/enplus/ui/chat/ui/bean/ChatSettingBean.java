/*
 * Holds the settings of a chat as plain fields: tenant id, approval and search flags kept as
 * strings, and an optional bill and model record. Its boolean helpers turn the search flag and the
 * presence of a bill id or a model template id into yes/no answers.
 */
package com.sylarel.enplus.ui.chat.ui.bean;

import android.text.TextUtils;

import com.sylarel.enplus.ui.bill.bean.BillInfoData;
import com.sylarel.enplus.ui.model.bean.ModelInfoBean;

/**
 * @Description: 会话列表设置
 */

public class ChatSettingBean {

    private String tenantId;
    private String isApproval;//是否发起审批
    private BillInfoData billInfo;
    private ModelInfoBean mdInfo;
    private String isSearchMsg;//是否可以搜索搜索

    /**
     * True only for the exact string "1"; null, "0" or any other value gives false.
     */
    public boolean getSearchMsgBtn(){
        return (isSearchMsg != null) && ("1".equals(isSearchMsg));
    }

    public ModelInfoBean getMdInfo() {
        return mdInfo;
    }

    public void setMdInfo(ModelInfoBean mdInfo) {
        this.mdInfo = mdInfo;
    }

    private String businessType;
    public String getIsSearchMsg() {
        return isSearchMsg;
    }

    public void setIsSearchMsg(String isSearchMsg) {
        this.isSearchMsg = isSearchMsg;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public BillInfoData getBillInfo() {
        // Never returns null: with no bill set, each call returns a new empty BillInfoData that is
        // not stored, so changes made to it do not stay. Use isHasBill to test whether a bill is
        // present.
        return billInfo == null ? new BillInfoData() : billInfo;
    }

    public void setBillInfo(BillInfoData billInfo) {
        this.billInfo = billInfo;
    }

    /**
     * A bill counts only when one is set and its id is non-empty. It reads the field directly, so
     * the empty object from getBillInfo never counts.
     */
    public boolean isHasBill() {
        return billInfo != null && !TextUtils.isEmpty(billInfo.getId());
    }


    /**
     * Same test for the model, keyed on a non-empty template id.
     */
    public boolean isHasModel() {
        return mdInfo != null && !TextUtils.isEmpty(mdInfo.getTemplateId());
    }

}
