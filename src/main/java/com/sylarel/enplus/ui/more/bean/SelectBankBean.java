/*
 * Parcelable holder for a bank choice, passed between screens as an extra.
 */
package com.sylarel.enplus.ui.more.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可选的银行：id为银行编码，name为银行名称
 */
public class SelectBankBean implements Parcelable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
        // id is written before name and must be read back in the same order in the Parcel
        // constructor.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    /**
     * The empty constructor leaves both fields null until they are set.
     */
    public SelectBankBean() {
    }

    protected SelectBankBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * CREATOR rebuilds the bean from a parcel and makes typed arrays for the platform.
     */
    public static final Creator<SelectBankBean> CREATOR = new Creator<SelectBankBean>() {
        @Override
        public SelectBankBean createFromParcel(Parcel source) {
            return new SelectBankBean(source);
        }

        @Override
        public SelectBankBean[] newArray(int size) {
            return new SelectBankBean[size];
        }
    };
}
