/*
 * Carries one shareholding change record, with the investor's stake before and after, so it can
 * pass between Android components as a Parcelable.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 股权变更
 */

public class EquityChangeInfo implements Parcelable {

    private String reportYear;
    private String investorName;
    private String ratioBefore;
    private String ratioAfter;
    private String changeTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings are written in a fixed order that the Parcel constructor reads back in
        // the same order, so adding or moving a field means changing both.
        dest.writeString(this.reportYear);
        dest.writeString(this.investorName);
        dest.writeString(this.ratioBefore);
        dest.writeString(this.ratioAfter);
        dest.writeString(this.changeTime);
    }

    public EquityChangeInfo() {
    }

    protected EquityChangeInfo(Parcel in) {
        this.reportYear = in.readString();
        this.investorName = in.readString();
        this.ratioBefore = in.readString();
        this.ratioAfter = in.readString();
        this.changeTime = in.readString();
    }

    /**
     * Parcel readers, such as createTypedArrayList in ItemsBean, use this to rebuild instances.
     */
    public static final Creator<EquityChangeInfo> CREATOR = new Creator<EquityChangeInfo>() {
        @Override
        public EquityChangeInfo createFromParcel(Parcel source) {
            return new EquityChangeInfo(source);
        }

        @Override
        public EquityChangeInfo[] newArray(int size) {
            return new EquityChangeInfo[size];
        }
    };
}
