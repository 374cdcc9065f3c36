/*
 * Parcelable holder for one branch bank, so it can travel between screens in an Intent or Bundle.
 */
package com.sylarel.enplus.ui.more.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行网点（支行）：bankCode为联行号，bankName为网点名称
 */
public class BranchBankBean implements Parcelable {

    private String bankCode;
    private String bankName;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, code then name, must match the read order in the Parcel constructor, or
        // the fields swap.
        dest.writeString(this.bankCode);
        dest.writeString(this.bankName);
    }

    public BranchBankBean() {
    }

    /**
     * Used by CREATOR to rebuild a bean from a parcel.
     */
    protected BranchBankBean(Parcel in) {
        this.bankCode = in.readString();
        this.bankName = in.readString();
    }

    /**
     * Android looks up this static CREATOR to unparcel the bean and to build typed arrays of it.
     */
    public static final Creator<BranchBankBean> CREATOR = new Creator<BranchBankBean>() {
        @Override
        public BranchBankBean createFromParcel(Parcel source) {
            return new BranchBankBean(source);
        }

        @Override
        public BranchBankBean[] newArray(int size) {
            return new BranchBankBean[size];
        }
    };
}
