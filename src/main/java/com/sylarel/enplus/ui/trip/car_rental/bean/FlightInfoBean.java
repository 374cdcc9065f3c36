/*
 * Carries one flight's number, airport codes and names, terminals, planned times and date as
 * strings, and lets it be passed between Android components as a Parcelable. Plain setters fill
 * the bean. writeToParcel writes all ten fields in a fixed order, and CREATOR rebuilds the bean
 * through the Parcel constructor, which reads them back in that same order.
 */
package com.sylarel.enplus.ui.trip.car_rental.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FlightInfoBean implements Parcelable {
    String flightNo;//航班号
    String flightDepcode;//出发机场代码
    String flightArrcode;//到达机场代码
    String flightDep;//出发机场
    String flightArr;//到达机场
    /**
     * Has no description of its own; it is parceled between flightArr and flightTerminal, so keep
     * that slot if fields are reordered.
     */
    String flightHTerminal;
    String flightTerminal;//到达机场航站楼
    String flightDeptimePlan;//计划起飞时间
    String flightArrtimePlan;//到达机场默认计划时间
    String flightDate;//航班日期


    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFlightDepcode() {
        return flightDepcode;
    }

    public void setFlightDepcode(String flightDepcode) {
        this.flightDepcode = flightDepcode;
    }

    public String getFlightArrcode() {
        return flightArrcode;
    }

    public void setFlightArrcode(String flightArrcode) {
        this.flightArrcode = flightArrcode;
    }

    public String getFlightDep() {
        return flightDep;
    }

    public void setFlightDep(String flightDep) {
        this.flightDep = flightDep;
    }

    public String getFlightArr() {
        return flightArr;
    }

    public void setFlightArr(String flightArr) {
        this.flightArr = flightArr;
    }

    public String getFlightHTerminal() {
        return flightHTerminal;
    }

    public void setFlightHTerminal(String flightHTerminal) {
        this.flightHTerminal = flightHTerminal;
    }

    public String getFlightTerminal() {
        return flightTerminal;
    }

    public void setFlightTerminal(String flightTerminal) {
        this.flightTerminal = flightTerminal;
    }

    public String getFlightDeptimePlan() {
        return flightDeptimePlan;
    }

    public void setFlightDeptimePlan(String flightDeptimePlan) {
        this.flightDeptimePlan = flightDeptimePlan;
    }

    public String getFlightArrtimePlan() {
        return flightArrtimePlan;
    }

    public void setFlightArrtimePlan(String flightArrtimePlan) {
        this.flightArrtimePlan = flightArrtimePlan;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes are the wire format. A Parcel carries no field names, so each writeString
        // must match the readString at the same position in the Parcel constructor. Swapping two
        // lines on one side only would silently put, for example, flightDepcode's value into
        // flightNo. A null field is written as null and read back as null.
        dest.writeString(this.flightNo);
        dest.writeString(this.flightDepcode);
        dest.writeString(this.flightArrcode);
        dest.writeString(this.flightDep);
        dest.writeString(this.flightArr);
        dest.writeString(this.flightHTerminal);
        dest.writeString(this.flightTerminal);
        dest.writeString(this.flightDeptimePlan);
        dest.writeString(this.flightArrtimePlan);
        dest.writeString(this.flightDate);
    }

    /**
     * Needed for callers that build the bean with setters, since declaring the Parcel constructor
     * removes Java's implicit no-arg one.
     */
    public FlightInfoBean() {

    }

    /**
     * Rebuilds a bean from a Parcel produced by writeToParcel by reading the ten strings in the
     * order they were written. It is protected, so outside code unparcels through CREATOR.
     */
    protected FlightInfoBean(Parcel in) {
        this.flightNo = in.readString();
        this.flightDepcode = in.readString();
        this.flightArrcode = in.readString();
        this.flightDep = in.readString();
        this.flightArr = in.readString();
        this.flightHTerminal = in.readString();
        this.flightTerminal = in.readString();
        this.flightDeptimePlan = in.readString();
        this.flightArrtimePlan = in.readString();
        this.flightDate = in.readString();
    }

    /**
     * The Android framework looks this factory up by the exact field name CREATOR.
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of nulls with the requested length.
     */
    public static final Parcelable.Creator<FlightInfoBean> CREATOR = new Parcelable.Creator<FlightInfoBean>() {
        @Override
        public FlightInfoBean createFromParcel(Parcel source) {
            return new FlightInfoBean(source);
        }

        @Override
        public FlightInfoBean[] newArray(int size) {
            return new FlightInfoBean[size];
        }
    };
}
