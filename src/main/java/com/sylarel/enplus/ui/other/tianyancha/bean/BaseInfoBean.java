/*
 * Carries one annual report's basic company data and asset figures (年报 企业基本信息及资产状况) as seventeen
 * read-only strings that can cross a Parcel. writeToParcel and the protected Parcel constructor
 * handle the same seventeen fields in one fixed order, and CREATOR rebuilds instances from that
 * stream. There are no setters, so the Parcel constructor is the only shown code that fills the
 * fields.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 年报 企业基本信息及资产状况
 */

public class BaseInfoBean implements Parcelable {

    /**
     * Every value, including year, headcount and money amounts, is held as a String; no parsing,
     * units or validation happen in this class.
     */
    private String reportYear;    // 年报年度
    private String companyName;    // 企业名称
    private String creditCode;    // 统一社会信用代码
    private String manageState;    // 经营状态
    private String employeeNum;    // 从业人数
    private String phoneNumber;    // 企业联系电话
    private String email;    // 电子邮箱
    private String postcode;    // 邮政编码
    private String postalAddress;    // 企业通信地址
    private String totalAssets;    // 资产总额
    private String totalEquity;    // 所有者权益合计
    private String totalSales;    // 营业总收入
    private String totalProfit;    // 利润总额
    private String primeBusProfit;    // 主营业务收入
    private String retainedProfit;    // 净利润
    private String totalTax;    // 纳税总额
    private String totalLiability;    // 负债总额

    /**
     * Getters return the stored strings directly and may return null for any field that was never
     * filled.
     */
    public String getReportYear() {
        return reportYear;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public String getManageState() {
        return manageState;
    }

    public String getEmployeeNum() {
        return employeeNum;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getPostalAddress() {
        return postalAddress;
    }

    public String getTotalAssets() {
        return totalAssets;
    }

    public String getTotalEquity() {
        return totalEquity;
    }

    public String getTotalSales() {
        return totalSales;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public String getPrimeBusProfit() {
        return primeBusProfit;
    }

    public String getRetainedProfit() {
        return retainedProfit;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public String getTotalLiability() {
        return totalLiability;
    }

    /**
     * 0 because the object holds no file descriptors, only strings.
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
        // writeString accepts null and the matching readString returns null, so empty fields
        // survive the round trip.
        dest.writeString(this.reportYear);
        dest.writeString(this.companyName);
        dest.writeString(this.creditCode);
        dest.writeString(this.manageState);
        dest.writeString(this.employeeNum);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.email);
        dest.writeString(this.postcode);
        dest.writeString(this.postalAddress);
        dest.writeString(this.totalAssets);
        dest.writeString(this.totalEquity);
        dest.writeString(this.totalSales);
        dest.writeString(this.totalProfit);
        dest.writeString(this.primeBusProfit);
        dest.writeString(this.retainedProfit);
        dest.writeString(this.totalTax);
        dest.writeString(this.totalLiability);
    }

    /**
     * Leaves all seventeen fields null.
     */
    public BaseInfoBean() {
    }

    /**
     * Reads must follow the write order exactly. If one read were dropped, every later field would
     * shift by one, for example totalTax would receive the value written for totalLiability, and
     * totalLiability would read past the data.
     */
    protected BaseInfoBean(Parcel in) {
        this.reportYear = in.readString();
        this.companyName = in.readString();
        this.creditCode = in.readString();
        this.manageState = in.readString();
        this.employeeNum = in.readString();
        this.phoneNumber = in.readString();
        this.email = in.readString();
        this.postcode = in.readString();
        this.postalAddress = in.readString();
        this.totalAssets = in.readString();
        this.totalEquity = in.readString();
        this.totalSales = in.readString();
        this.totalProfit = in.readString();
        this.primeBusProfit = in.readString();
        this.retainedProfit = in.readString();
        this.totalTax = in.readString();
        this.totalLiability = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild the bean from a Parcel.
     */
    public static final Creator<BaseInfoBean> CREATOR = new Creator<BaseInfoBean>() {
        @Override
        public BaseInfoBean createFromParcel(Parcel source) {
            return new BaseInfoBean(source);
        }

        @Override
        public BaseInfoBean[] newArray(int size) {
            // Allocates an array of the given size with every slot null; the platform fills it.
            return new BaseInfoBean[size];
        }
    };
}
