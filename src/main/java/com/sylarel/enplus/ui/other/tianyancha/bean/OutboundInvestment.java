/*
 * Holds one outbound investment entry (对外投资信息) from an annual report, with the invested company's
 * name and the report year as strings. The bean is Parcelable: two strings are written and read
 * back in the same order.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 年报 对外投资信息
 */

public class OutboundInvestment implements Parcelable {

    /**
     * Both values are raw strings; the year is not parsed.
     */
    private String outcompanyName;    // 对外投资企业名称
    private String reportYear;    // 年报年度

    public String getOutcompanyName() {
        return outcompanyName;
    }

    public String getReportYear() {
        return reportYear;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name first, then year, which is the order the constructor at 960 reads.
        dest.writeString(this.outcompanyName);
        dest.writeString(this.reportYear);
    }

    public OutboundInvestment() {
    }

    /**
     * Reversing these two reads would put the year into outcompanyName and the name into
     * reportYear.
     */
    protected OutboundInvestment(Parcel in) {
        this.outcompanyName = in.readString();
        this.reportYear = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray returns an array of nulls.
     */
    public static final Creator<OutboundInvestment> CREATOR = new Creator<OutboundInvestment>() {
        @Override
        public OutboundInvestment createFromParcel(Parcel source) {
            return new OutboundInvestment(source);
        }

        @Override
        public OutboundInvestment[] newArray(int size) {
            return new OutboundInvestment[size];
        }
    };
}
