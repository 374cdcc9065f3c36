/*
 * Bundles the full detail set for one company: base information, a social security report, a type
 * code and six record lists. It flattens the bundle to a Parcel so the whole set can travel
 * between screens. writeToParcel and the Parcel constructor form a pair that writes and reads
 * every field in the same sequence. Nested beans go through their own Parcelable code, and each
 * list is rebuilt through its element type's CREATOR. A null list comes back as null rather than
 * as an empty list.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 公司详情内容
 */

public class ItemsBean implements Parcelable {

    private BaseInfoBean baseInfo;
    private String companyId;
    private ReportSocialSecurityInfoBean reportSocialSecurityInfo;
    /**
     * A plain int, so it reads 0 when never set and cannot mark a missing value.
     */
    private int type;
    private List<ChangeRecord> changeRecordList;
    private List<EquityChangeInfo> equityChangeInfoList;
    private List<OutGuaranteeInfo> outGuaranteeInfoList;
    private List<OutboundInvestment> outboundInvestmentList;
    private List<ShareholderListBean> shareholderList;
    private List<WebInfo> webInfoList;

    public BaseInfoBean getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public ReportSocialSecurityInfoBean getReportSocialSecurityInfo() {
        return reportSocialSecurityInfo;
    }

    public void setReportSocialSecurityInfo(ReportSocialSecurityInfoBean reportSocialSecurityInfo) {
        this.reportSocialSecurityInfo = reportSocialSecurityInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ChangeRecord> getChangeRecordList() {
        return changeRecordList;
    }

    public void setChangeRecordList(List<ChangeRecord> changeRecordList) {
        this.changeRecordList = changeRecordList;
    }

    public List<EquityChangeInfo> getEquityChangeInfoList() {
        return equityChangeInfoList;
    }

    public void setEquityChangeInfoList(List<EquityChangeInfo> equityChangeInfoList) {
        this.equityChangeInfoList = equityChangeInfoList;
    }

    public List<OutGuaranteeInfo> getOutGuaranteeInfoList() {
        return outGuaranteeInfoList;
    }

    public void setOutGuaranteeInfoList(List<OutGuaranteeInfo> outGuaranteeInfoList) {
        this.outGuaranteeInfoList = outGuaranteeInfoList;
    }

    public List<OutboundInvestment> getOutboundInvestmentList() {
        return outboundInvestmentList;
    }

    public void setOutboundInvestmentList(List<OutboundInvestment> outboundInvestmentList) {
        this.outboundInvestmentList = outboundInvestmentList;
    }

    public List<ShareholderListBean> getShareholderList() {
        return shareholderList;
    }

    public void setShareholderList(List<ShareholderListBean> shareholderList) {
        this.shareholderList = shareholderList;
    }

    public List<WebInfo> getWebInfoList() {
        return webInfoList;
    }

    public void setWebInfoList(List<WebInfo> webInfoList) {
        this.webInfoList = webInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: baseInfo, companyId, social security, type, then the six
        // lists. The constructor must read in exactly this sequence, or every later field is
        // misread.
        dest.writeParcelable(this.baseInfo, flags);
        dest.writeString(this.companyId);
        dest.writeParcelable(this.reportSocialSecurityInfo, flags);
        dest.writeInt(this.type);
        // writeTypedList writes a count of -1 for a null list, and createTypedArrayList turns that
        // back into null; element order is kept.
        dest.writeTypedList(this.changeRecordList);
        dest.writeTypedList(this.equityChangeInfoList);
        dest.writeTypedList(this.outGuaranteeInfoList);
        dest.writeTypedList(this.outboundInvestmentList);
        dest.writeTypedList(this.shareholderList);
        dest.writeTypedList(this.webInfoList);
    }

    public ItemsBean() {
    }

    protected ItemsBean(Parcel in) {
        // readParcelable needs a class loader that can see the bean class to resolve the class
        // name that writeParcelable stored; a bean written as null reads back as null.
        this.baseInfo = in.readParcelable(BaseInfoBean.class.getClassLoader());
        this.companyId = in.readString();
        this.reportSocialSecurityInfo = in.readParcelable(ReportSocialSecurityInfoBean.class.getClassLoader());
        this.type = in.readInt();
        // Each list must use the CREATOR of its own element type; swapping two of these lines
        // would read one type's bytes as another and shift all later fields.
        this.changeRecordList = in.createTypedArrayList(ChangeRecord.CREATOR);
        this.equityChangeInfoList = in.createTypedArrayList(EquityChangeInfo.CREATOR);
        this.outGuaranteeInfoList = in.createTypedArrayList(OutGuaranteeInfo.CREATOR);
        this.outboundInvestmentList = in.createTypedArrayList(OutboundInvestment.CREATOR);
        this.shareholderList = in.createTypedArrayList(ShareholderListBean.CREATOR);
        this.webInfoList = in.createTypedArrayList(WebInfo.CREATOR);
    }

    public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
        @Override
        public ItemsBean createFromParcel(Parcel source) {
            return new ItemsBean(source);
        }

        @Override
        public ItemsBean[] newArray(int size) {
            return new ItemsBean[size];
        }
    };
}
