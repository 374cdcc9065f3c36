/*
 * Groups bill forms under one domain name and carries them between Android components as a
 * Parcelable, with checks for whether forms exist and how many there are.
 */
package com.sylarel.enplus.ui.bill.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @描述 单据类型
 */
public class BillTypeBean implements Parcelable {

    /** 域名 */
    private String domainName;
    /** 形态集合 */
    private List<BillTypeItemBean> formList;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public List<BillTypeItemBean> getFormList() {
        return formList;
    }

    public void setFormList(List<BillTypeItemBean> formList) {
        this.formList = formList;
    }

    public boolean isHasForm(){
        return null != formList && formList.size() > 0;
    }

    public int getFormSize(){
        // Returns 0 for a null list instead of failing.
        return null == formList ? 0 : formList.size();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.domainName);
        // The list goes through writeTypedList and comes back through BillTypeItemBean.CREATOR, so
        // each item uses that class's own Parcel layout. A null list is written as a marker and
        // read back as null.
        dest.writeTypedList(this.formList);
    }

    public BillTypeBean() {
    }

    protected BillTypeBean(Parcel in) {
        this.domainName = in.readString();
        this.formList = in.createTypedArrayList(BillTypeItemBean.CREATOR);
    }

    public static final Creator<BillTypeBean> CREATOR = new Creator<BillTypeBean>() {
        @Override
        public BillTypeBean createFromParcel(Parcel source) {return new BillTypeBean(source);}

        @Override
        public BillTypeBean[] newArray(int size) {return new BillTypeBean[size];}
    };
}
