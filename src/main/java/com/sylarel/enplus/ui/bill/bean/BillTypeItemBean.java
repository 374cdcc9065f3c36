/*
 * Describes one bill type entry with display, classification and sort data, and supports ordering,
 * icon name building and Parcelable transport. compareTo orders entries by commonSorts in
 * ascending order, and the icon getters put fixed prefixes before the image address. The
 * common-type check reads the raw isCommon code. writeToParcel and the Parcel constructor must
 * keep the same field order and types, including the boolean sent as a byte.
 */
package com.sylarel.enplus.ui.bill.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.sylarel.enplus.ui.common.bean.BaseBean;

/**
 * @描述 单据主体
 */
public class BillTypeItemBean extends BaseBean implements Parcelable, Comparable {
    /** id */
    private String id;
    /** 是否在app显示 */
    private String appIsShow;
    /** 分类 */
    private String classifyRefId;
    /** 域名 */
    private String domainId;
    /** 是否启用 */
    private String enableFlag;
    /** 图片地址 */
    private String imgAddress;
    /** 名称 */
    private String name;
    /** 排序编码 */
    private String sortCode;
    /** 类型 */
    private String type;
    /** 类型名称 */
    private String typeName;
    /** 常用类型 000 常用，001 非常用 */
    private String isCommon;
    /** 常用排序 */
    private int commonSorts;
    /** 域名 */
    private String domainName;
    /** 是否点击展开 */
    private boolean isDisplay;
    /** 父id */
    private int pid;

    public String getId() {
        // A null id reads as "", so callers comparing ids get an empty string, not null.
        return null == id? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppIsShow() {
        return appIsShow;
    }

    public void setAppIsShow(String appIsShow) {
        this.appIsShow = appIsShow;
    }

    public String getClassifyRefId() {
        return classifyRefId;
    }

    public void setClassifyRefId(String classifyRefId) {
        this.classifyRefId = classifyRefId;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(String enableFlag) {
        this.enableFlag = enableFlag;
    }

    public String getImgAddress() {
        // A null address reads as "", so the icon getters append nothing instead of the text
        // "null" that string concatenation would add.
        return null == imgAddress ? "" : imgAddress;
    }

    public String getIconStr(){
        // For example, imgAddress "car" gives "zicon_bill_car", and a missing address gives just
        // the prefix.
        return "zicon_bill_"+getImgAddress();
    }


    public String getIconEditStr(){
        // Same as getIconStr with the edit prefix, so "car" gives "zicon_bill_edit_car".
        return "zicon_bill_edit_"+getImgAddress();
    }

    public void setImgAddress(String imgAddress) {
        this.imgAddress = imgAddress;
    }

    public String getName() {
        return null == name ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsCommon() {
        // A missing value reads as "001", which the field comment lists as not common.
        return null == isCommon ? "001" :isCommon;
    }

    public void setIsCommon(String isCommon) {
        this.isCommon = isCommon;
    }

    public int getCommonSorts() {
        return commonSorts;
    }

    public void setCommonSorts(int commonSorts) {
        this.commonSorts = commonSorts;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public boolean isCommonType(){
        // Checks the raw field, so an entry with a null isCommon is not common, which agrees with
        // the "001" default from getIsCommon.
        return isCommon != null && "000".equals(isCommon);
    }

    @Override
    public int compareTo(@NonNull Object o) {

        // Any object that is not a BillTypeItemBean makes this cast throw ClassCastException.
        BillTypeItemBean itemBean = ( BillTypeItemBean ) o;

        // The result is negative when this entry's commonSorts is smaller, so sorting puts lower
        // values first. For example, 2 against 5 gives -3.
        return this.getCommonSorts() - itemBean.getCommonSorts();

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.appIsShow);
        dest.writeString(this.classifyRefId);
        dest.writeString(this.domainId);
        dest.writeString(this.enableFlag);
        dest.writeString(this.imgAddress);
        dest.writeString(this.name);
        dest.writeString(this.sortCode);
        dest.writeString(this.type);
        dest.writeString(this.typeName);
        dest.writeString(this.isCommon);
        dest.writeInt(this.commonSorts);
        dest.writeString(this.domainName);
        // The boolean is sent as one byte, 1 for true and 0 for false. The constructor turns any
        // nonzero byte back into true.
        dest.writeByte(this.isDisplay ? ( byte ) 1 : ( byte ) 0);
        dest.writeInt(this.pid);
    }

    public BillTypeItemBean() {
    }

    /**
     * Fields are read back in exactly the order writeToParcel writes them, with readInt matching
     * each writeInt. Changing the order on one side only shifts every later value.
     */
    protected BillTypeItemBean(Parcel in) {
        this.id = in.readString();
        this.appIsShow = in.readString();
        this.classifyRefId = in.readString();
        this.domainId = in.readString();
        this.enableFlag = in.readString();
        this.imgAddress = in.readString();
        this.name = in.readString();
        this.sortCode = in.readString();
        this.type = in.readString();
        this.typeName = in.readString();
        this.isCommon = in.readString();
        this.commonSorts = in.readInt();
        this.domainName = in.readString();
        this.isDisplay = in.readByte() != 0;
        this.pid = in.readInt();
    }

    public static final Parcelable.Creator<BillTypeItemBean> CREATOR = new Parcelable.Creator<BillTypeItemBean>() {
        @Override
        public BillTypeItemBean createFromParcel(Parcel source) {return new BillTypeItemBean(source);}

        @Override
        public BillTypeItemBean[] newArray(int size) {return new BillTypeItemBean[size];}
    };
}
