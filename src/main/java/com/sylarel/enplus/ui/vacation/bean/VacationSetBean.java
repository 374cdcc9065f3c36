package com.sylarel.enplus.ui.vacation.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 假期设置，以Parcelable列表在假期页面之间传递。
 */
public class VacationSetBean implements Parcelable {

    private String id;
    private String vacType;//假期类型 2:加班
    private String conTime;//折算时长

    public VacationSetBean() {
    }

    protected VacationSetBean(Parcel in) {
        id = in.readString();
        vacType = in.readString();
        conTime = in.readString();
    }

    public static final Creator<VacationSetBean> CREATOR = new Creator<VacationSetBean>() {
        @Override
        public VacationSetBean createFromParcel(Parcel in) {
            return new VacationSetBean(in);
        }

        @Override
        public VacationSetBean[] newArray(int size) {
            return new VacationSetBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(vacType);
        dest.writeString(conTime);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVacType() {
        return vacType;
    }

    public void setVacType(String vacType) {
        this.vacType = vacType;
    }

    public String getConTime() {
        return conTime;
    }

    public void setConTime(String conTime) {
        this.conTime = conTime;
    }
}
