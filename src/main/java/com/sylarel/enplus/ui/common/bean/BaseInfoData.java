/*
 * Base for form data that drives workflow screens, storing bill and workflow fields, the list of
 * operation buttons, and a permission bean derived from that list. processBtnPowerData must run
 * after btnList is set, because isEdit, isDisplayApprove, isEditFreeFlow, hasProcess,
 * hasSubmitStartBtn and isHasBtn read the permission bean rather than the list. String getters
 * return "" for null. Subclasses must decide isDisplayFreeApprove and may override isBillDraft.
 */
package com.sylarel.enplus.ui.common.bean;

import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnPowerBean;

import java.util.List;

/**
 * @description: 表单信息数据基本类
 */
public abstract class BaseInfoData {
    //单据状态
    protected String billStatus;
    //父级ID
    protected String pId;
    //表单类型
    protected String wfModel;
    //是否是通知
    protected String hasNotify;
    //流程类型
    protected String wfType;
    //审批操作类型
    private String backAttr;
    //传阅类型
    private String endorseType;
    //当前审批节点Id
    private String nodeId;
    //功能按钮数据
    protected List<OperaBtnBean> btnList;
    //功能按钮权限
    protected OperaBtnPowerBean btnPowerBean = new OperaBtnPowerBean();

    public String getBillStatus() {
        return billStatus == null ? "" : billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public String getpId() {
        return pId == null ? "" : pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getWfModel() {
        return wfModel == null ? "" : wfModel;
    }

    public void setWfModel(String wfModel) {
        this.wfModel = wfModel;
    }

    public String getHasNotify() {
        return hasNotify == null ? "" : hasNotify;
    }

    public void setHasNotify(String hasNotify) {
        this.hasNotify = hasNotify;
    }

    public String getWfType() {
        return wfType == null ? "" : wfType;
    }

    public void setWfType(String wfType) {
        this.wfType = wfType;
    }

    public String getBackAttr() {
        return backAttr == null ? "" : backAttr;
    }

    public void setBackAttr(String backAttr) {
        this.backAttr = backAttr;
    }

    public String getEndorseType() {
        return endorseType == null ? "" : endorseType;
    }

    public void setEndorseType(String endorseType) {
        this.endorseType = endorseType;
    }

    public String getNodeId() {
        return nodeId == null ? "" : nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public List<OperaBtnBean> getBtnList() {
        return btnList;
    }

    public void setBtnList(List<OperaBtnBean> btnList) {
        this.btnList = btnList;
    }

    /**
     * Always false here; a subclass can override it.
     */
    public boolean isBillDraft(){
        return false;
    }

    public boolean isNewProcess(){
        //新流程
        return "001".equals(getWfType());
    }

    /**
     * False for a null or empty list, and false for a one-button list when the submit-start flag
     * is set, so a list holding only SUBMITSTART counts as having no buttons, while SUBMITSTART
     * plus PROCESS counts as having some. The flag comes from processBtnPowerData, so before that
     * runs, a lone submit-start button still counts.
     */
    public boolean isHasBtn(){
        if(btnList != null
                && btnList.size() == 1
                && hasSubmitStartBtn()){
            //仅有发起提交按钮时视为无按钮
            return false;
        }else if(btnList == null
                || btnList.size() <= 0){
            return false;
        }

        return true;
    }

    /**
     * Returns the first button whose key equals key, or null; btnList must not be null, and each
     * button's key must be non-null because equals is called on it.
     */
    public OperaBtnBean getOperaBtnByKey(String key){
        OperaBtnBean bean = null;
        for(OperaBtnBean btnBean : btnList){
            if(btnBean.getBtnKey().equals(key)) return btnBean;
        }
        return bean;
    }

    public boolean isReference(){
        return "001".equals(getEndorseType());
    }

    //是否可以驳回首节点
    public boolean isRejectFirstNote(){
         // True unless backAttr is "001" or "002"; an unset value reads as "" and so gives true.
         return !("001".equals(getBackAttr()) || "002".equals(getBackAttr()));
    }

    /**
     * 处理功能按钮权限
     */
    public void processBtnPowerData(){
        if(btnList != null){
            for(OperaBtnBean bean : btnList){
                switch (bean.getProcessBtn()){
                    case APPROVE:
                    case DESTRIBUTE:
                    case DESTRIBUTEMORE:
                        btnPowerBean.setEdite(true);
                        btnPowerBean.setApprovalComment(true);
                        btnPowerBean.setEditApprove(true);
                        break;
                    case REJECT:
                    case REBUT:
                        btnPowerBean.setEdite(true);
                        btnPowerBean.setEditApprove(true);
                        break;
                    case SUBMIT:
                        btnPowerBean.setEdite(true);
                        btnPowerBean.setSubmitBtn(true);
                        btnPowerBean.setEditApprove(true);
                        break;
                    case DELETE:
                        btnPowerBean.setDraftBtn(true);
                        break;
                    case SUBMITSTART:
                        btnPowerBean.setEdite(true);
                        btnPowerBean.setSubmitBtnStart(true);
                        break;
                    case PROCESS:
                        btnPowerBean.setShowProcess(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public boolean isEdit(){
        return btnPowerBean.isEdite();
    }

    public boolean isDisplayNotify(){
        // Needs both hasNotify equal to "000" and the edit permission set by processBtnPowerData.
        return "000".equals(getHasNotify()) && btnPowerBean.isEdite();
    }

    public boolean isDisplayApprove(){
        return btnPowerBean.isApprovalComment();
    }

    public abstract boolean isDisplayFreeApprove();

    public boolean isEditFreeFlow(){
        return btnPowerBean.isEditApprove();
    }

    public boolean hasProcess(){
        return btnPowerBean.isShowProcess();
    }

    /**
     * Attachment editing follows the same edit flag as isEdit.
     */
    public boolean canEditeAttachment(){
        return btnPowerBean.isEdite();
    }

    public boolean hasSubmitStartBtn(){
        return btnPowerBean.isSubmitBtnStart();
    }
}
