/*
 * Holds one cabin option's fields as plain strings and carries them between Android components
 * through Parcel. All twelve fields are written in a fixed order, and the Parcel constructor reads
 * them back in that same order. Only the sale price getter replaces null with a value; the other
 * getters pass null through unchanged.
 */
package com.sylarel.enplus.ui.trip.airplane.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CabinChangeBean implements Parcelable{

    /**
     * All twelve fields stay strings exactly as set, so prices, discounts and seat counts are
     * never parsed or range-checked in this class.
     */
    private String cabinStatus; // 舱位状态
    private String cabinCode;   // 仓位编码
    private String cabinType;   // 舱型
    private String classType;   // 舱等
    private String discount;    // 折扣
    private String isSpecial;
    private String originalCabinMsg;
    private String seatCode;    // 返回仓位
    private String seatNum;     // 返回余票
    private String specialType;
    private String ticketPrice; // 舱位价格
    private String salePrice; //  销售价

    /**
     * Returns "" instead of null so callers can display or compare the value directly; every other
     * getter in this class can return null.
     */
    public String getSalePrice() {
        return salePrice == null ? "" : salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getCabinStatus() {
        return cabinStatus;
    }

    public void setCabinStatus(String cabinStatus) {
        this.cabinStatus = cabinStatus;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public String getCabinType() {
        return cabinType;
    }

    public void setCabinType(String cabinType) {
        this.cabinType = cabinType;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

    public String getOriginalCabinMsg() {
        return originalCabinMsg;
    }

    public void setOriginalCabinMsg(String originalCabinMsg) {
        this.originalCabinMsg = originalCabinMsg;
    }

    public String getSeatCode() {
        return seatCode;
    }

    public void setSeatCode(String seatCode) {
        this.seatCode = seatCode;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cabinStatus);
        dest.writeString(this.cabinCode);
        dest.writeString(this.cabinType);
        dest.writeString(this.classType);
        dest.writeString(this.discount);
        dest.writeString(this.isSpecial);
        dest.writeString(this.originalCabinMsg);
        dest.writeString(this.seatCode);
        dest.writeString(this.seatNum);
        dest.writeString(this.specialType);
        dest.writeString(this.ticketPrice);
        dest.writeString(this.salePrice);
    }

    /**
     * Empty constructor for building an instance through setters; it must be declared because
     * declaring the Parcel constructor removes the implicit default one.
     */
    public CabinChangeBean() {
    }

    /**
     * Reads the twelve strings back in the order writeToParcel wrote them, and null strings come
     * back as null.
     */
    protected CabinChangeBean(Parcel in) {
        this.cabinStatus = in.readString();
        this.cabinCode = in.readString();
        this.cabinType = in.readString();
        this.classType = in.readString();
        this.discount = in.readString();
        this.isSpecial = in.readString();
        this.originalCabinMsg = in.readString();
        this.seatCode = in.readString();
        this.seatNum = in.readString();
        this.specialType = in.readString();
        this.ticketPrice = in.readString();
        this.salePrice = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and FlightChangeListBean
     * passes it in to read its cabin list.
     */
    public static final Creator<CabinChangeBean> CREATOR = new Creator<CabinChangeBean>() {
        @Override
        public CabinChangeBean createFromParcel(Parcel source) {
            return new CabinChangeBean(source);
        }

        @Override
        public CabinChangeBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for Parcel to fill.
            return new CabinChangeBean[size];
        }
    };
}
