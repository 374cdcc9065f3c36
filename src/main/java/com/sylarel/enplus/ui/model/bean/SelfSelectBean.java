/*
 * Holds an id and a name that travel through a Parcel, and exposes only the name.
 */
package com.sylarel.enplus.ui.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自选项（如发票费用类型）：经 Intent 传递，故为 Parcelable
 */
public class SelfSelectBean implements Parcelable {

    private String id;
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id first, then name; the Parcel constructor reads them back in the same order, so
        // changing one order without the other swaps the values.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    public SelfSelectBean() {
    }

    protected SelfSelectBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * CREATOR is the static factory that Android uses to rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<SelfSelectBean> CREATOR = new Parcelable.Creator<SelfSelectBean>() {
        @Override
        public SelfSelectBean createFromParcel(Parcel source) {
            return new SelfSelectBean(source);
        }

        @Override
        public SelfSelectBean[] newArray(int size) {
            return new SelfSelectBean[size];
        }
    };
}
