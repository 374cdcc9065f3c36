/*
 * Holds one guarantee the company gave to others (对外提供保证担保信息) from an annual report as six
 * strings, and makes it Parcelable. writeToParcel and the protected Parcel constructor move the
 * six fields in the same order, and CREATOR builds instances from a Parcel through that
 * constructor.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 年报 对外提供保证担保信息
 */

public class OutGuaranteeInfo implements Parcelable {

    private String creditor;    // 债权人
    private String obligor;    // 债务人
    /**
     * The field and getter names use the spelling creditoAmount and creditoTerm.
     */
    private String creditoAmount;    // 主债权数额
    private String creditoTerm;    // 履行债务的期限
    private String guaranteeTerm;    // 保证的期间
    private String guaranteeWay;    // 保证的方式

    /**
     * There are no setters; the getters return null for any field that was never filled.
     */
    public String getCreditor() {
        return creditor;
    }

    public String getObligor() {
        return obligor;
    }

    public String getCreditoAmount() {
        return creditoAmount;
    }

    public String getCreditoTerm() {
        return creditoTerm;
    }

    public String getGuaranteeTerm() {
        return guaranteeTerm;
    }

    public String getGuaranteeWay() {
        return guaranteeWay;
    }

    /**
     * Returns 0 since only strings are stored.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: creditor, obligor, amount, debt term, guarantee term, guarantee way. The
        // constructor at 899 must read in the same order.
        dest.writeString(this.creditor);
        dest.writeString(this.obligor);
        dest.writeString(this.creditoAmount);
        dest.writeString(this.creditoTerm);
        dest.writeString(this.guaranteeTerm);
        dest.writeString(this.guaranteeWay);
    }

    /**
     * Leaves all six fields null.
     */
    public OutGuaranteeInfo() {
    }

    /**
     * Each readString takes the next string written, so the position alone decides which field
     * gets which value.
     */
    protected OutGuaranteeInfo(Parcel in) {
        this.creditor = in.readString();
        this.obligor = in.readString();
        this.creditoAmount = in.readString();
        this.creditoTerm = in.readString();
        this.guaranteeTerm = in.readString();
        this.guaranteeWay = in.readString();
    }

    /**
     * Android finds this field by its exact name when rebuilding the object.
     */
    public static final Creator<OutGuaranteeInfo> CREATOR = new Creator<OutGuaranteeInfo>() {
        @Override
        public OutGuaranteeInfo createFromParcel(Parcel source) {
            return new OutGuaranteeInfo(source);
        }

        @Override
        public OutGuaranteeInfo[] newArray(int size) {
            return new OutGuaranteeInfo[size];
        }
    };
}
