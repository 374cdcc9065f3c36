/*
 * Holds one reported website entry and passes it between components as a Parcelable. The display
 * getters turn a null or empty type, name or address into "-", while reportYear is returned as
 * stored.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网站信息
 */

public class WebInfo implements Parcelable {

    private String reportYear;
    private String webType;
    private String name;
    private String website;

    public String getReportYear() {
        return reportYear;
    }

    public void setReportYear(String reportYear) {
        this.reportYear = reportYear;
    }

    public String getWebType() {
        // Only null and exactly "" become "-"; a blank value such as " " is returned unchanged.
        return webType == null || "".equals(webType) ? "-" : webType;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }

    public String getName() {
        return name == null || "".equals(name) ? "-" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsite() {
        return website == null || "".equals(website) ? "-" : website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The raw fields are written rather than the getter output, so a round trip keeps null and
        // "" apart and "-" never enters the Parcel. The constructor reads the four fields back in
        // this same order.
        dest.writeString(this.reportYear);
        dest.writeString(this.webType);
        dest.writeString(this.name);
        dest.writeString(this.website);
    }

    public WebInfo() {
    }

    protected WebInfo(Parcel in) {
        this.reportYear = in.readString();
        this.webType = in.readString();
        this.name = in.readString();
        this.website = in.readString();
    }

    public static final Creator<WebInfo> CREATOR = new Creator<WebInfo>() {
        @Override
        public WebInfo createFromParcel(Parcel source) {
            return new WebInfo(source);
        }

        @Override
        public WebInfo[] newArray(int size) {
            return new WebInfo[size];
        }
    };
}
