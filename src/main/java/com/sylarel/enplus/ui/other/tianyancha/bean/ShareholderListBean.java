/*
 * Holds one shareholder's record as ten strings: investor name, subscribed and paid amount, time
 * and type, plus type, clickId and reportYear. It is Parcelable, so it can pass between Android
 * components, and writeToParcel and the Parcel constructor must keep the same field order. Seven
 * fields have getters and none has a setter, so in the shown code values are set only by
 * unparceling.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 股东信息（主要股东信息）
 */

public class ShareholderListBean implements Parcelable {

    /**
     * Amounts and times are kept as raw strings, with no parsing and no null defaulting, so every
     * getter below can return null.
     */
    private String investorName;
    private String subscribeAmount;
    private String subscribeTime;
    private String subscribeType;
    private String paidAmount;
    private String paidTime;
    private String paidType;
    private String type;
    private String clickId;
    private String reportYear;

    public String getInvestorName() {
        return investorName;
    }

    public String getSubscribeAmount() {
        return subscribeAmount;
    }

    public String getSubscribeTime() {
        return subscribeTime;
    }

    public String getSubscribeType() {
        return subscribeType;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getPaidTime() {
        return paidTime;
    }

    public String getPaidType() {
        return paidType;
    }

    /**
     * 0 means the parceled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ten strings are written in a fixed order that the Parcel constructor reads back one for one.
     * writeString takes null and it reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.investorName);
        dest.writeString(this.subscribeAmount);
        dest.writeString(this.subscribeTime);
        dest.writeString(this.subscribeType);
        dest.writeString(this.paidAmount);
        dest.writeString(this.paidTime);
        dest.writeString(this.paidType);
        dest.writeString(this.type);
        dest.writeString(this.clickId);
        dest.writeString(this.reportYear);
    }

    /**
     * Leaves every field null.
     */
    public ShareholderListBean() {
    }

    /**
     * This must mirror writeToParcel field for field; a mismatch shifts every later value into the
     * wrong field.
     */
    protected ShareholderListBean(Parcel in) {
        this.investorName = in.readString();
        this.subscribeAmount = in.readString();
        this.subscribeTime = in.readString();
        this.subscribeType = in.readString();
        this.paidAmount = in.readString();
        this.paidTime = in.readString();
        this.paidType = in.readString();
        this.type = in.readString();
        this.clickId = in.readString();
        this.reportYear = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild beans from a Parcel.
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<ShareholderListBean> CREATOR = new Creator<ShareholderListBean>() {
        @Override
        public ShareholderListBean createFromParcel(Parcel source) {
            return new ShareholderListBean(source);
        }

        @Override
        public ShareholderListBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new ShareholderListBean[size];
        }
    };
}
