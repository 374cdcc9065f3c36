/*
 * A button description that Android can pass between components through a Parcel. It holds a key,
 * name, type, icon and function type, with text shown by default. getBtnKey and getBtnName map
 * null to "".
 */
package com.sylarel.enplus.ui.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelOperaBtnBean implements Parcelable{

    private String btnKey;
    private String btnName;
    private String btnType;
    private String icon;
    private String btnFuncType;
    private boolean isDisplayTxt = true;

    public ModelOperaBtnBean() {
    }

    public String getBtnKey() {
        return btnKey == null ? "" : btnKey;
    }

    public void setBtnKey(String btnKey) {
        this.btnKey = btnKey;
    }

    public String getBtnName() {
        return btnName == null ? "" : btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public String getBtnType() {
        return btnType;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBtnFuncType() {
        return btnFuncType;
    }

    public void setBtnFuncType(String btnFuncType) {
        this.btnFuncType = btnFuncType;
    }

    public boolean isDisplayTxt() {
        return isDisplayTxt;
    }

    public void setDisplayTxt(boolean displayTxt) {
        isDisplayTxt = displayTxt;
    }

    public boolean isAddBtn() {
        // getBtnKey maps null to "", so a bean without a key gives false instead of failing.
        return "add".equals(getBtnKey());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field by field;
        // reordering either side shifts every later value.
        dest.writeString(btnKey);
        dest.writeString(btnName);
        dest.writeString(btnType);
        dest.writeString(icon);
        dest.writeString(btnFuncType);
        // A Parcel write here stores the boolean as one byte, 1 for true and 0 for false, and the
        // constructor reads any non-zero byte back as true.
        dest.writeByte(isDisplayTxt ? (byte) 1 : (byte) 0);
    }

    protected ModelOperaBtnBean(Parcel in) {
        btnKey = in.readString();
        btnName = in.readString();
        btnType = in.readString();
        icon = in.readString();
        btnFuncType = in.readString();
        isDisplayTxt = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract needs this static CREATOR to rebuild the bean and to create
     * arrays of it.
     */
    public static final Creator<ModelOperaBtnBean> CREATOR = new Creator<ModelOperaBtnBean>() {
        @Override
        public ModelOperaBtnBean createFromParcel(Parcel in) {
            return new ModelOperaBtnBean(in);
        }

        @Override
        public ModelOperaBtnBean[] newArray(int size) {
            return new ModelOperaBtnBean[size];
        }
    };

}
