/*
 * Holds one change record tied to a trip, with every value kept as a String, and makes it
 * Parcelable so it can travel inside CarRouteBean's typed changeInfos list. Getters return fields
 * unchanged, so any of them can be null; only isHasChangeResultTitle adds logic. writeToParcel and
 * the Parcel constructor move the thirteen fields by position and must list them in the same
 * order.
 */
package com.sylarel.enplus.ui.trip.route.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 改签的行程信息
 */
public class ChangeInfosBean implements Parcelable {
    private String id;
    private String tripId;//行程id
    private String refId;//原行程id
    private String changeStatus;//改签状态
    private String delayDate;//延误日期
    private String changeReason;//改签备注
    private String changeResult;//行程变更结果
    private String type;//行程类型
    private String createTime;
    private String orderId;//订单id
    private String changeAmount;//订单金额
    private String skipId;

    /**
     * Declared apart from the other fields but still parcelled, as the last value written and
     * read.
     */
    private String changeResultTitle;
    public boolean isHasChangeResultTitle() {
        // True only for a non-null, non-empty title; a null or "" title gives false, while a title
        // of only spaces still counts.
        return changeResultTitle != null && !"".equals(changeResultTitle);
    }

    public String getChangeResultTitle() {
        return changeResultTitle;
    }

    public void setChangeResultTitle(String changeResultTitle) {
        this.changeResultTitle = changeResultTitle;
    }

    public String getId() {
        return id;
    }

    public String getTripId() {
        return tripId;
    }

    public String getRefId() {
        return refId;
    }

    public String getChangeStatus() {
        return changeStatus;
    }

    public String getDelayDate() {
        return delayDate;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public String getChangeResult() {
        return changeResult;
    }

    public String getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getChangeAmount() {
        return changeAmount;
    }

    public String getSkipId() {
        return skipId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setChangeStatus(String changeStatus) {
        this.changeStatus = changeStatus;
    }

    public void setDelayDate(String delayDate) {
        this.delayDate = delayDate;
    }

    public void setChangeReason(String changeReason) {
        this.changeReason = changeReason;
    }

    public void setChangeResult(String changeResult) {
        this.changeResult = changeResult;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setChangeAmount(String changeAmount) {
        this.changeAmount = changeAmount;
    }

    public void setSkipId(String skipId) {
        this.skipId = skipId;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.tripId);
        dest.writeString(this.refId);
        dest.writeString(this.changeStatus);
        dest.writeString(this.delayDate);
        dest.writeString(this.changeReason);
        dest.writeString(this.changeResult);
        dest.writeString(this.type);
        dest.writeString(this.createTime);
        dest.writeString(this.orderId);
        dest.writeString(this.changeAmount);
        dest.writeString(this.skipId);
        dest.writeString(this.changeResultTitle);
    }

    /**
     * Leaves every field null until setters fill them.
     */
    public ChangeInfosBean() {
    }

    /**
     * Reached through CREATOR, including when CarRouteBean calls createTypedArrayList with
     * ChangeInfosBean.CREATOR.
     */
    protected ChangeInfosBean(Parcel in) {
        this.id = in.readString();
        this.tripId = in.readString();
        this.refId = in.readString();
        this.changeStatus = in.readString();
        this.delayDate = in.readString();
        this.changeReason = in.readString();
        this.changeResult = in.readString();
        this.type = in.readString();
        this.createTime = in.readString();
        this.orderId = in.readString();
        this.changeAmount = in.readString();
        this.skipId = in.readString();
        this.changeResultTitle = in.readString();
    }

    /**
     * CarRouteBean's Parcel constructor passes this CREATOR to createTypedArrayList, so renaming
     * or removing it breaks unparceling there as well.
     */
    public static final Creator<ChangeInfosBean> CREATOR = new Creator<ChangeInfosBean>() {
        @Override
        public ChangeInfosBean createFromParcel(Parcel source) {
            return new ChangeInfosBean(source);
        }

        @Override
        public ChangeInfosBean[] newArray(int size) {
            // Returns an array of nulls of the given size for the framework to fill.
            return new ChangeInfosBean[size];
        }
    };
}
