/*
 * Carries the outcome of an import, export or other operation. It holds success and fail counts,
 * the fail reason, action and template type, template, target and object ids, submit status and
 * the list of required fields. The string getters return "0" for a null count and "" for the other
 * null strings, so display code can use them directly. The bean is Parcelable and nests the
 * required fields as typed-list entries of OperaFieldBean. Its write and read sequences must stay
 * in the same order.
 */
package com.sylarel.enplus.ui.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/* 
 *Titile:操作结果返回数据
 *
 */
public class OperaResultBean implements Parcelable {

    private String successCount; //导入或者导出成功的数量
    private String failCount;//导入或者导出失败的数量
    private String failReason;//导入或者导出失败原因
    private String actionType;//操作类型
    private String templateType;//模块类型分类 2.业务模块
    private String templateId; //导入时候模块id
    private String targetId; //操作任务id
    private String objectTypeId; //对象id
    private String isSubmitStatus; //是否提交
    private List<OperaFieldBean> reqFieldList;//必填字段列表

    /**
     * Counts are kept as strings. A result that has only successCount "5" reads as 5 succeeded and
     * 0 failed.
     */
    public String getSuccessCount() {
        return successCount == null ? "0" : successCount;
    }

    public void setSuccessCount(String successCount) {
        this.successCount = successCount;
    }

    public String getFailCount() {
        return failCount == null ? "0" : failCount;
    }

    public void setFailCount(String failCount) {
        this.failCount = failCount;
    }

    public String getFailReason() {
        return failReason == null ? "" : failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getActionType() {
        return actionType == null ? "" : actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getTemplateType() {
        return templateType == null ? "" : templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }


    public String getTemplateId() {
        return templateId == null ? "" : templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTargetId() {
        return targetId == null ? "" : targetId;
    }

    public String getObjectTypeId() {
        return objectTypeId == null ? "" : objectTypeId;
    }

    public void setObjectTypeId(String objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getIsSubmitStatus() {
        return isSubmitStatus == null ? "" : isSubmitStatus;
    }

    public void setIsSubmitStatus(String isSubmitStatus) {
        this.isSubmitStatus = isSubmitStatus;
    }

    /**
     * Returns the stored list or null; getReqFieldArrayList gives a non-null copy instead.
     */
    public List<OperaFieldBean> getReqFieldList() {
        return reqFieldList;
    }

    public void setReqFieldList(List<OperaFieldBean> reqFieldList) {
        this.reqFieldList = reqFieldList;
    }

    /**
     * Always returns a new ArrayList, so callers may change it without touching reqFieldList. It
     * is empty when reqFieldList is null or empty.
     */
    public ArrayList<OperaFieldBean> getReqFieldArrayList() {
        ArrayList<OperaFieldBean> list;
        if (reqFieldList != null && reqFieldList.size() > 0){
           list = new ArrayList<>();
           list.addAll(reqFieldList);
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.successCount);
        dest.writeString(this.failCount);
        dest.writeString(this.failReason);
        dest.writeString(this.actionType);
        dest.writeString(this.templateType);
        dest.writeString(this.templateId);
        dest.writeString(this.targetId);
        dest.writeString(this.objectTypeId);
        dest.writeString(this.isSubmitStatus);
        // writeTypedList writes a marker for a null list, and createTypedArrayList reads that
        // marker back as null, so a null list stays null after the round trip.
        dest.writeTypedList(this.reqFieldList);
    }

    public OperaResultBean() {
    }

    /**
     * Mirrors writeToParcel field by field. The typed list was written last, so it must be read
     * last, using OperaFieldBean.CREATOR.
     */
    protected OperaResultBean(Parcel in) {
        this.successCount = in.readString();
        this.failCount = in.readString();
        this.failReason = in.readString();
        this.actionType = in.readString();
        this.templateType = in.readString();
        this.templateId = in.readString();
        this.targetId = in.readString();
        this.objectTypeId = in.readString();
        this.isSubmitStatus = in.readString();
        this.reqFieldList = in.createTypedArrayList(OperaFieldBean.CREATOR);
    }

    public static final Parcelable.Creator<OperaResultBean> CREATOR = new Parcelable.Creator<OperaResultBean>() {
        @Override
        public OperaResultBean createFromParcel(Parcel source) {
            return new OperaResultBean(source);
        }

        @Override
        public OperaResultBean[] newArray(int size) {
            return new OperaResultBean[size];
        }
    };
}
