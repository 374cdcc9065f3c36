/*
 * Parcelable holder for one city choice, passed between screens as an extra, with four string
 * fields that are all nullable and unchecked.
 */
package com.sylarel.enplus.ui.more.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可选的城市：code为城市编码，name为城市名称，piny为拼音，fletter为拼音首字母
 */
public class SelectCityBean implements Parcelable {

    private String code;
    private String name;
    private String piny;
    private String fletter;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPiny() {
        return piny;
    }

    public void setPiny(String piny) {
        this.piny = piny;
    }

    public String getFletter() {
        return fletter;
    }

    public void setFletter(String fletter) {
        this.fletter = fletter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings are written as code, name, piny, fletter; the Parcel constructor must
        // read them in that same order, or values land in the wrong fields.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.piny);
        dest.writeString(this.fletter);
    }

    /**
     * Needed to build beans field by field, since the only other constructor takes a Parcel.
     */
    public SelectCityBean() {
    }

    protected SelectCityBean(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.piny = in.readString();
        this.fletter = in.readString();
    }

    /**
     * Static CREATOR the platform uses to unparcel a city bean or to allocate an array of them.
     */
    public static final Creator<SelectCityBean> CREATOR = new Creator<SelectCityBean>() {
        @Override
        public SelectCityBean createFromParcel(Parcel source) {
            return new SelectCityBean(source);
        }

        @Override
        public SelectCityBean[] newArray(int size) {
            return new SelectCityBean[size];
        }
    };
}
