/*
 * Holds an annual report's social insurance section (社保信息) as nineteen strings and makes it
 * Parcelable. The fields fall into four groups: insured headcounts, contribution bases, amounts
 * actually paid, and amounts owed. writeToParcel and the protected Parcel constructor cover all
 * nineteen in one shared order, and CREATOR rebuilds instances through that constructor. With no
 * setters, the Parcel constructor is the only shown code that fills the fields.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 年报 社保信息
 */

public class ReportSocialSecurityInfoBean implements Parcelable {

    /**
     * First group: five headcounts, one per insurance type, covering pension, unemployment,
     * medical, maternity and work injury.
     */
    private String endowmentInsurance;    // 养老保险人数
    private String unemploymentInsurance;    // 失业保险人数
    private String medicalInsurance;    // 医疗保险人数
    private String maternityInsurance;    // 生育保险人数
    private String employmentInjuryInsurance;    // 工伤保险人数
    /**
     * Second group has only four fields: no work-injury base exists, so the group sizes run 5, 4,
     * 5, 5 for a total of nineteen.
     */
    private String endowmentInsuranceBase;    // 单位养老保险缴费基数
    private String unemploymentInsuranceBase;    // 单位失业保险缴费基数
    private String medicalInsuranceBase;    // 单位医疗保险缴费基数
    private String maternityInsuranceBase;    // 单位生育保险缴费基数
    /**
     * Third group: five paid amounts, one for each of the five insurance types, including work
     * injury.
     */
    private String endowmentInsurancePayAmount;    // 单位实缴养老保险费
    private String unemploymentInsurancePayAmount;    // 单位实缴失业保险费
    private String medicalInsurancePayAmount;    // 单位实缴医疗保险费
    private String maternityInsurancePayAmount;    // 单位实缴生育保险费
    private String employmentInjuryInsurancePayAmount;    // 单位实缴职工工伤保险费
    /**
     * Fourth group: five owed amounts, in the same type order as the paid amounts.
     */
    private String endowmentInsuranceOweAmount;    // 单位养老保险欠缴金额
    private String unemploymentInsuranceOweAmount;    // 单位失业保险欠缴金额
    private String medicalInsuranceOweAmount;    // 单位医疗保险欠缴金额
    private String maternityInsuranceOweAmount;    // 单位生育保险欠缴金额
    /**
     * All values are strings, including headcounts and money, so nothing is summed, compared or
     * converted here.
     */
    private String employmentInjuryInsuranceOweAmount;    // 单位职工工伤保险欠缴金额

    /**
     * The getters return the stored string as is, or null if it was never filled.
     */
    public String getEndowmentInsurance() {
        return endowmentInsurance;
    }

    public String getUnemploymentInsurance() {
        return unemploymentInsurance;
    }

    public String getMedicalInsurance() {
        return medicalInsurance;
    }

    public String getMaternityInsurance() {
        return maternityInsurance;
    }

    public String getEmploymentInjuryInsurance() {
        return employmentInjuryInsurance;
    }

    /**
     * Base getters exist for four types only, matching the four base fields.
     */
    public String getEndowmentInsuranceBase() {
        return endowmentInsuranceBase;
    }

    public String getUnemploymentInsuranceBase() {
        return unemploymentInsuranceBase;
    }

    public String getMedicalInsuranceBase() {
        return medicalInsuranceBase;
    }

    public String getMaternityInsuranceBase() {
        return maternityInsuranceBase;
    }

    /**
     * Pay-amount getters follow the field order, ending with work injury.
     */
    public String getEndowmentInsurancePayAmount() {
        return endowmentInsurancePayAmount;
    }

    public String getUnemploymentInsurancePayAmount() {
        return unemploymentInsurancePayAmount;
    }

    public String getMedicalInsurancePayAmount() {
        return medicalInsurancePayAmount;
    }

    public String getMaternityInsurancePayAmount() {
        return maternityInsurancePayAmount;
    }

    public String getEmploymentInjuryInsurancePayAmount() {
        return employmentInjuryInsurancePayAmount;
    }

    /**
     * Owe-amount getters also cover all five types.
     */
    public String getEndowmentInsuranceOweAmount() {
        return endowmentInsuranceOweAmount;
    }

    public String getUnemploymentInsuranceOweAmount() {
        return unemploymentInsuranceOweAmount;
    }

    public String getMedicalInsuranceOweAmount() {
        return medicalInsuranceOweAmount;
    }

    public String getMaternityInsuranceOweAmount() {
        return maternityInsuranceOweAmount;
    }

    public String getEmploymentInjuryInsuranceOweAmount() {
        return employmentInjuryInsuranceOweAmount;
    }

    /**
     * 0 because no file descriptors are held.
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
        // The writes run group by group: headcounts, bases, paid amounts, owed amounts. Any
        // reordering here must be mirrored in the constructor at 1153.
        dest.writeString(this.endowmentInsurance);
        dest.writeString(this.unemploymentInsurance);
        dest.writeString(this.medicalInsurance);
        dest.writeString(this.maternityInsurance);
        dest.writeString(this.employmentInjuryInsurance);
        dest.writeString(this.endowmentInsuranceBase);
        dest.writeString(this.unemploymentInsuranceBase);
        dest.writeString(this.medicalInsuranceBase);
        dest.writeString(this.maternityInsuranceBase);
        dest.writeString(this.endowmentInsurancePayAmount);
        dest.writeString(this.unemploymentInsurancePayAmount);
        dest.writeString(this.medicalInsurancePayAmount);
        dest.writeString(this.maternityInsurancePayAmount);
        dest.writeString(this.employmentInjuryInsurancePayAmount);
        // Null values write safely; readString returns null for them on the other side.
        dest.writeString(this.endowmentInsuranceOweAmount);
        dest.writeString(this.unemploymentInsuranceOweAmount);
        dest.writeString(this.medicalInsuranceOweAmount);
        dest.writeString(this.maternityInsuranceOweAmount);
        dest.writeString(this.employmentInjuryInsuranceOweAmount);
    }

    /**
     * Leaves all nineteen fields null.
     */
    public ReportSocialSecurityInfoBean() {
    }

    /**
     * Reads follow the exact write order. Dropping one read would shift every later value by one,
     * for example medicalInsuranceBase would get maternityInsuranceBase's value.
     */
    protected ReportSocialSecurityInfoBean(Parcel in) {
        this.endowmentInsurance = in.readString();
        this.unemploymentInsurance = in.readString();
        this.medicalInsurance = in.readString();
        this.maternityInsurance = in.readString();
        this.employmentInjuryInsurance = in.readString();
        this.endowmentInsuranceBase = in.readString();
        this.unemploymentInsuranceBase = in.readString();
        this.medicalInsuranceBase = in.readString();
        this.maternityInsuranceBase = in.readString();
        // The reads cross from the four-field base group into the five-field paid group here,
        // which is where a miscount would first show up.
        this.endowmentInsurancePayAmount = in.readString();
        this.unemploymentInsurancePayAmount = in.readString();
        this.medicalInsurancePayAmount = in.readString();
        this.maternityInsurancePayAmount = in.readString();
        this.employmentInjuryInsurancePayAmount = in.readString();
        this.endowmentInsuranceOweAmount = in.readString();
        this.unemploymentInsuranceOweAmount = in.readString();
        this.medicalInsuranceOweAmount = in.readString();
        this.maternityInsuranceOweAmount = in.readString();
        this.employmentInjuryInsuranceOweAmount = in.readString();
    }

    /**
     * Android rebuilds the bean through this public static CREATOR, found by name.
     */
    public static final Creator<ReportSocialSecurityInfoBean> CREATOR = new Creator<ReportSocialSecurityInfoBean>() {
        @Override
        public ReportSocialSecurityInfoBean createFromParcel(Parcel source) {
            return new ReportSocialSecurityInfoBean(source);
        }

        @Override
        public ReportSocialSecurityInfoBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new ReportSocialSecurityInfoBean[size];
        }
    };
}
