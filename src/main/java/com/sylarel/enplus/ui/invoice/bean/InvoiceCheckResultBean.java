/*
 * Holds the result of an invoice check as strings. It covers the check status, code and message,
 * the invoice's code, number, date and amounts, the seller and buyer details, and a list of
 * ReceiptBean line items. Values go in through setters and come out through getters, and
 * getInvoiceTypeStr turns the type code into a display label. The class implements Parcelable, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order for an
 * instance to survive being passed through a Parcel.
 */
package com.sylarel.enplus.ui.invoice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票查验接口返回的bean
 */
public class InvoiceCheckResultBean implements Parcelable {
    /**
     * This is the only field whose getter replaces null with an empty string.
     */
    private String checkStatus; // 查验状态
    private String resultCode; //查验返回code
    private String resultTip;  //查验返回描述

    private String invoiceCode;  //发票代码
    private String invoiceNo;  //发票号码
    private String invoiceObject;  //商品名称
    private String invoiceDate;  //开票日期
    private String noContainTaxAmount;  //不含税金额
    private String totalAmount;  //价税合计
    private String taxAmount;  //税额
    private String invoiceAmount;  //金额

    private String checkCount;  //校验码
    /**
     * Only the codes "1", "2" and "3" get a label from getInvoiceTypeStr.
     */
    private String invoiceType; //发票类型 1,专用发票 2,普通发票 3 电子发票

    private String costClassify;  //费用归属

    private String salerName;  //名称
    private String salerTaxNo;  //纳税识别号
    private String salerAddressPhone;  //基本信息
    private String salerAccount;  //开户行及账号

    private String buyerName;  //名称
    private String buyerTaxNo;  //纳税识别号
    private String buyAddressPhone;  //基本信息
    private String buyerAccount;  //开户行及账号

    /**
     * Written with writeList and rebuilt into a new ArrayList when read from a Parcel, so an
     * instance created from a Parcel never holds null here.
     */
    private List<ReceiptBean> detailList; //订单明细

    /**
     * The string literal is compared against the field, so a null invoiceType falls through every
     * branch without an exception and yields an empty string. For example, "2" returns 增值税普通发票,
     * while "0" or "51" return an empty string.
     */
    public String getInvoiceTypeStr() {
        if ("1".equals(invoiceType)) {
            return  "增值税专用发票";
        } else if ("2".equals(invoiceType)) {
            return  "增值税普通发票";
        } else if ("3".equals(invoiceType)) {
            return  "电子发票";
        } else {
            return  "";
        }
    }

    /**
     * Callers can display or compare this result without a null check, while every other getter
     * here returns the raw field, which may be null.
     */
    public String getCheckStatus() {
        return checkStatus != null ? checkStatus : "";
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultTip() {
        return resultTip;
    }

    public void setResultTip(String resultTip) {
        this.resultTip = resultTip;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceObject() {
        return invoiceObject;
    }

    public void setInvoiceObject(String invoiceObject) {
        this.invoiceObject = invoiceObject;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getNoContainTaxAmount() {
        return noContainTaxAmount;
    }

    public void setNoContainTaxAmount(String noContainTaxAmount) {
        this.noContainTaxAmount = noContainTaxAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(String checkCount) {
        this.checkCount = checkCount;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getCostClassify() {
        return costClassify;
    }

    public void setCostClassify(String costClassify) {
        this.costClassify = costClassify;
    }

    /**
     * The four seller getters are spelled getSaller... while their fields and setters use saler,
     * but each pair reads and writes the same field.
     */
    public String getSallerName() {
        return salerName;
    }

    public void setSalerName(String salerName) {
        this.salerName = salerName;
    }

    public String getSallerTaxNo() {
        return salerTaxNo;
    }

    public void setSalerTaxNo(String salerTaxNo) {
        this.salerTaxNo = salerTaxNo;
    }

    public String getSallerAddressPhone() {
        return salerAddressPhone;
    }

    public void setSalerAddressPhone(String salerAddressPhone) {
        this.salerAddressPhone = salerAddressPhone;
    }

    public String getSallerAccount() {
        return salerAccount;
    }

    public void setSalerAccount(String salerAccount) {
        this.salerAccount = salerAccount;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerTaxNo() {
        return buyerTaxNo;
    }

    public void setBuyerTaxNo(String buyerTaxNo) {
        this.buyerTaxNo = buyerTaxNo;
    }

    public String getBuyAddressPhone() {
        return buyAddressPhone;
    }

    public void setBuyAddressPhone(String buyAddressPhone) {
        this.buyAddressPhone = buyAddressPhone;
    }

    public String getBuyerAccount() {
        return buyerAccount;
    }

    public void setBuyerAccount(String buyerAccount) {
        this.buyerAccount = buyerAccount;
    }

    public List<ReceiptBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<ReceiptBean> detailList) {
        this.detailList = detailList;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of the fields. The detailList is appended through its own
        // toString, and null fields print as the text null.
        return "InvoiceCheckResultBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultTip='" + resultTip + '\'' +
                ", invoiceCode='" + invoiceCode + '\'' +
                ", invoiceNo='" + invoiceNo + '\'' +
                ", invoiceObject='" + invoiceObject + '\'' +
                ", invoiceDate='" + invoiceDate + '\'' +
                ", noContainTaxAmount='" + noContainTaxAmount + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", taxAmount='" + taxAmount + '\'' +
                ", invoiceAmount='" + invoiceAmount + '\'' +
                ", checkCount='" + checkCount + '\'' +
                ", invoiceType='" + invoiceType + '\'' +
                ", costClassify='" + costClassify + '\'' +
                ", salerName='" + salerName + '\'' +
                ", salerTaxNo='" + salerTaxNo + '\'' +
                ", salerAddressPhone='" + salerAddressPhone + '\'' +
                ", salerAccount='" + salerAccount + '\'' +
                ", buyerName='" + buyerName + '\'' +
                ", buyerTaxNo='" + buyerTaxNo + '\'' +
                ", buyAddressPhone='" + buyAddressPhone + '\'' +
                ", buyerAccount='" + buyerAccount + '\'' +
                ", detailList='" + detailList + '\'' +
                '}';
    }

    /**
     * Returning 0 reports that no file descriptors or other special objects are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel data is positional: the strings go out in exactly the order the Parcel constructor
     * reads them back, with the list last. Adding, removing or reordering a field here needs the
     * same change there, or every later value shifts into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.checkStatus);
        dest.writeString(this.resultCode);
        dest.writeString(this.resultTip);
        dest.writeString(this.invoiceCode);
        dest.writeString(this.invoiceNo);
        dest.writeString(this.invoiceObject);
        dest.writeString(this.invoiceDate);
        dest.writeString(this.noContainTaxAmount);
        dest.writeString(this.totalAmount);
        dest.writeString(this.taxAmount);
        dest.writeString(this.invoiceAmount);
        dest.writeString(this.checkCount);
        dest.writeString(this.invoiceType);
        dest.writeString(this.costClassify);
        dest.writeString(this.salerName);
        dest.writeString(this.salerTaxNo);
        dest.writeString(this.salerAddressPhone);
        dest.writeString(this.salerAccount);
        dest.writeString(this.buyerName);
        dest.writeString(this.buyerTaxNo);
        dest.writeString(this.buyAddressPhone);
        dest.writeString(this.buyerAccount);
        // The elements are written through Parcel.writeList, so each ReceiptBean must be a value
        // type that Parcel can write.
        dest.writeList(this.detailList);
    }

    /**
     * No-argument constructor for building an instance in code, with all fields starting null,
     * including detailList.
     */
    public InvoiceCheckResultBean() {
    }

    /**
     * Rebuilds an instance for CREATOR, reading values in the same sequence that writeToParcel
     * wrote them.
     */
    protected InvoiceCheckResultBean(Parcel in) {
        this.checkStatus = in.readString();
        this.resultCode = in.readString();
        this.resultTip = in.readString();
        this.invoiceCode = in.readString();
        this.invoiceNo = in.readString();
        this.invoiceObject = in.readString();
        this.invoiceDate = in.readString();
        this.noContainTaxAmount = in.readString();
        this.totalAmount = in.readString();
        this.taxAmount = in.readString();
        this.invoiceAmount = in.readString();
        this.checkCount = in.readString();
        this.invoiceType = in.readString();
        this.costClassify = in.readString();
        this.salerName = in.readString();
        this.salerTaxNo = in.readString();
        this.salerAddressPhone = in.readString();
        this.salerAccount = in.readString();
        this.buyerName = in.readString();
        this.buyerTaxNo = in.readString();
        this.buyAddressPhone = in.readString();
        this.buyerAccount = in.readString();
        // A fresh list is created first because readList adds into an existing list. ReceiptBean's
        // class loader is passed so the elements can be instantiated.
        this.detailList = new ArrayList<ReceiptBean>();
        in.readList(this.detailList, ReceiptBean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. createFromParcel delegates
     * to the protected constructor, and newArray returns an array of the requested size with null
     * slots.
     */
    public static final Parcelable.Creator<InvoiceCheckResultBean> CREATOR = new Parcelable.Creator<InvoiceCheckResultBean>() {
        @Override
        public InvoiceCheckResultBean createFromParcel(Parcel source) {
            return new InvoiceCheckResultBean(source);
        }

        @Override
        public InvoiceCheckResultBean[] newArray(int size) {
            return new InvoiceCheckResultBean[size];
        }
    };
}
