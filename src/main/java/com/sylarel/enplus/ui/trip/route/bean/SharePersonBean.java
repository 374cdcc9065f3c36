/*
 * Parcelable holder for one person's name, so it can travel in an Intent or a Bundle.
 */
package com.sylarel.enplus.ui.trip.route.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 共享同行人
 */
public class SharePersonBean implements Parcelable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the name. The Parcel constructor must read fields in the same order.
        dest.writeString(this.name);
    }

    public SharePersonBean() {
    }

    /**
     * Reads back what writeToParcel wrote. A new field must be added in both places, in the same
     * order.
     */
    protected SharePersonBean(Parcel in) {
        this.name = in.readString();
    }

    /**
     * CREATOR is the field Android looks up to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SharePersonBean> CREATOR = new Creator<SharePersonBean>() {
        @Override
        public SharePersonBean createFromParcel(Parcel source) {
            return new SharePersonBean(source);
        }

        @Override
        public SharePersonBean[] newArray(int size) {
            return new SharePersonBean[size];
        }
    };
}
