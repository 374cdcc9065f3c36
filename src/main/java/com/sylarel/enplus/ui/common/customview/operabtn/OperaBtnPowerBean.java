/*
 * Serializable holder of seven boolean flags with one getter and one setter each. There is no
 * logic linking the flags, so setting one never changes another.
 */
package com.sylarel.enplus.ui.common.customview.operabtn;

import java.io.Serializable;

/**
 * 由单据的操作按钮得出的权限：可编辑、审批意见、编辑审批流、提交、草稿、发起提交、查看流程
 */
public class OperaBtnPowerBean implements Serializable {

    /**
     * The getter is isEdite, which follows the field name as it is spelled.
     */
    private boolean edite;
    private boolean approvalComment;
    private boolean editApprove;
    private boolean submitBtn;
    private boolean draftBtn;
    private boolean submitBtnStart;
    private boolean showProcess;

    /**
     * The no-argument constructor leaves every flag false, the Java default for booleans, until a
     * setter is called.
     */
    public OperaBtnPowerBean() {
    }

    public boolean isEdite() {
        return edite;
    }

    public void setEdite(boolean edite) {
        this.edite = edite;
    }

    public boolean isApprovalComment() {
        return approvalComment;
    }

    public void setApprovalComment(boolean approvalComment) {
        this.approvalComment = approvalComment;
    }

    public boolean isEditApprove() {
        return editApprove;
    }

    public void setEditApprove(boolean editApprove) {
        this.editApprove = editApprove;
    }

    public boolean isSubmitBtn() {
        return submitBtn;
    }

    public void setSubmitBtn(boolean submitBtn) {
        this.submitBtn = submitBtn;
    }

    public boolean isDraftBtn() {
        return draftBtn;
    }

    public void setDraftBtn(boolean draftBtn) {
        this.draftBtn = draftBtn;
    }

    public boolean isSubmitBtnStart() {
        return submitBtnStart;
    }

    public void setSubmitBtnStart(boolean submitBtnStart) {
        this.submitBtnStart = submitBtnStart;
    }

    public boolean isShowProcess() {
        return showProcess;
    }

    public void setShowProcess(boolean showProcess) {
        this.showProcess = showProcess;
    }
}
