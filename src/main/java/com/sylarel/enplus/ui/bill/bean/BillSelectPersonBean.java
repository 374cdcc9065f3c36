/*
 * Represents one node in a person-picking tree that can pass between Android components as a
 * Parcelable. The selection and child checks compare the raw string flags to fixed literals, and
 * the approval check combines the inherited enable value with the bill status. Parcel writing and
 * the Parcel constructor move the same seven strings, including tenantId and enable from BaseBean.
 */
package com.sylarel.enplus.ui.bill.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.ui.common.bean.BaseBean;

/**
 * @描述 选择人员对象
 */
public class BillSelectPersonBean extends BaseBean implements Parcelable {

    /** 增值单据状态 */
    private String billStatus;
    /** 人员id */
    private String id;
    /** 是否为父节点 000 是 */
    private String isParent;
    /** 是否可以被选中 */
    private String selectable;
    /** 人员姓名 */
    private String text;

    public boolean isApproval() {
        // True when getEnable() equals "003" or the bill status equals "002". A null billStatus
        // reads as "" and never matches.
        return "003".equals(getEnable()) || "002".equals(getBillStatus());
    }

    //是否可以被选中
    public boolean isSelectAble() {
        // This is a case-sensitive exact match, so null, "TRUE" and "1" all give false.
        return "true".equals(selectable);
    }

    //是否有子节点
    public boolean isHasChildren() {
        // By the field comment, "000" marks a parent. Null or any other value reports no children.
        return "000".equals(isParent);
    }

    public String getBillStatus() {
        return null == billStatus ? "" : billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsParent() {
        return isParent;
    }

    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }

    public String getSelectable() {
        return selectable;
    }

    public void setSelectable(String selectable) {
        this.selectable = selectable;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read these same fields in this same order.
        dest.writeString(this.id);
        dest.writeString(this.isParent);
        dest.writeString(this.selectable);
        dest.writeString(this.text);
        dest.writeString(this.billStatus);
        dest.writeString(this.tenantId);
        dest.writeString(this.enable);
    }

    public BillSelectPersonBean() {
    }

    /**
     * Reads in the same order writeToParcel writes. A new field must go in at the same position on
     * both sides, or every later field is read shifted.
     */
    protected BillSelectPersonBean(Parcel in) {
        this.id = in.readString();
        this.isParent = in.readString();
        this.selectable = in.readString();
        this.text = in.readString();
        this.billStatus = in.readString();
        this.tenantId = in.readString();
        this.enable = in.readString();
    }

    public static final Creator<BillSelectPersonBean> CREATOR = new Creator<BillSelectPersonBean>() {
        @Override
        public BillSelectPersonBean createFromParcel(Parcel source) {return new BillSelectPersonBean(source);}

        @Override
        public BillSelectPersonBean[] newArray(int size) {return new BillSelectPersonBean[size];}
    };
}
