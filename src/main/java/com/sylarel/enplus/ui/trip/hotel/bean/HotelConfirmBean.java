/*
 * Holds the details of one hotel room selection for confirmation (hotel and room identifiers and
 * names, rate plan, stay dates, price, location, contact data and room limits) and carries them
 * between Android components as a Parcelable. Values are filled in one at a time through setters.
 * Apart from the route-id check, the only computed value is the total price, which
 * getTotalSalePrice scales by the day count. writeToParcel and the Parcel constructor form one
 * round trip, so both must handle the same fields in the same order for a rebuilt object to match
 * the one that was sent.
 */
package com.sylarel.enplus.ui.trip.hotel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class HotelConfirmBean implements Parcelable{


    /**
     * isHasRouteId treats null and "" alike as no route.
     */
    private String routeId;
    private String hotelCode;
    private String hotelName;
    private String roomTypeName;
    /**
     * The stored value is not the value the getter returns: getTotalSalePrice multiplies it by
     * days whenever days is non-zero.
     */
    private int totalSalePrice; //总价
    private Date arrivalDate;
    private Date departureDate;
    private String address;
    private String phone;

    private String cityName;
    private String roomTypeId;
    private String ratePlanId;
    private String ratePlanName;
    private String cost;
    private String cityCode;
    private String enCityCode;

    private double baidulat;
    private double baidulon;
    /**
     * The multiplier for getTotalSalePrice. The default of 0 means the stored price is returned
     * unchanged.
     */
    private int days;

    private String lastTime;
    private int maxCustomers; //最大住客数
    private int availableRooms; //可提供房间数

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    /**
     * True only when routeId is non-null and non-empty. For example, null gives false, "" gives
     * false and "R1" gives true.
     */
    public boolean isHasRouteId() {
        return !(routeId == null || "".equals(routeId));
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public int getTotalSalePrice() {
        // Worked example: with totalSalePrice 300 and days 2 this returns 600. With days 0 it
        // returns 300, because a zero day count skips the scaling.
        if(days != 0) {
            return totalSalePrice * days;
        }
        return totalSalePrice;
    }

    /**
     * Stores the raw value. If a caller passes getTotalSalePrice() back in while days is 2, the
     * price is scaled twice on the next read, becoming 1200 instead of 600.
     */
    public void setTotalSalePrice(int totalSalePrice) {
        this.totalSalePrice = totalSalePrice;
    }

    public Date getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(Date arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(Date departureDate) {
        this.departureDate = departureDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRatePlanName() {
        return ratePlanName;
    }

    public void setRatePlanName(String ratePlanName) {
        this.ratePlanName = ratePlanName;
    }

    public double getBaidulat() {
        return baidulat;
    }

    public void setBaidulat(double baidulat) {
        this.baidulat = baidulat;
    }

    public double getBaidulon() {
        return baidulon;
    }

    public void setBaidulon(double baidulon) {
        this.baidulon = baidulon;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getEnCityCode() {
        return enCityCode;
    }

    public void setEnCityCode(String enCityCode) {
        this.enCityCode = enCityCode;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getMaxCustomers() {
        return maxCustomers;
    }

    public void setMaxCustomers(int maxCustomers) {
        this.maxCustomers = maxCustomers;
    }

    public int getAvailableRooms() {
        return availableRooms;
    }

    public void setAvailableRooms(int availableRooms) {
        this.availableRooms = availableRooms;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public String getRatePlanId() {
        return ratePlanId;
    }

    public void setRatePlanId(String ratePlanId) {
        this.ratePlanId = ratePlanId;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    /**
     * Leaves every String and Date null and every number 0. That means days is 0, so no price
     * scaling happens until setDays is called.
     */
    public HotelConfirmBean() {

    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.routeId);
        dest.writeString(this.hotelCode);
        dest.writeString(this.hotelName);
        dest.writeString(this.roomTypeName);
        // Writes the raw field, not the getter result, so the days scaling is applied only once,
        // after the object is rebuilt.
        dest.writeInt(this.totalSalePrice);
        // A null date is written as -1, because a long cannot carry null. The constructor turns -1
        // back into null.
        dest.writeLong(this.arrivalDate != null ? this.arrivalDate.getTime() : -1);
        dest.writeLong(this.departureDate != null ? this.departureDate.getTime() : -1);
        dest.writeString(this.address);
        dest.writeString(this.phone);
        dest.writeString(this.ratePlanName);
        dest.writeDouble(this.baidulat);
        dest.writeDouble(this.baidulon);
        dest.writeString(this.cityCode);
        dest.writeString(this.cityName);
        dest.writeString(this.enCityCode);
        dest.writeString(this.lastTime);
        dest.writeInt(this.maxCustomers);
        dest.writeInt(this.availableRooms);
        // Days must travel with the price so the rebuilt object computes the same total.
        dest.writeInt(this.days);

        dest.writeString(this.roomTypeId);
        dest.writeString(this.ratePlanId);
        dest.writeString(this.cost);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Reordering either side without
     * the other would shift values into the wrong fields or read the wrong types.
     */
    protected HotelConfirmBean(Parcel in) {
        this.routeId = in.readString();
        this.hotelCode = in.readString();
        this.hotelName = in.readString();
        this.roomTypeName = in.readString();
        this.totalSalePrice = in.readInt();
        long tmpArrivalDate = in.readLong();
        // The -1 sentinel is restored as a null date. Any other value becomes a Date at that epoch
        // millisecond.
        this.arrivalDate = tmpArrivalDate == -1 ? null : new Date(tmpArrivalDate);
        long tmpDepartureDate = in.readLong();
        this.departureDate = tmpDepartureDate == -1 ? null : new Date(tmpDepartureDate);
        this.address = in.readString();
        this.phone = in.readString();
        this.ratePlanName = in.readString();
        this.baidulat = in.readDouble();
        this.baidulon = in.readDouble();
        this.cityCode = in.readString();
        this.cityName = in.readString();
        this.enCityCode = in.readString();
        this.lastTime = in.readString();
        this.maxCustomers = in.readInt();
        this.availableRooms = in.readInt();
        this.days = in.readInt();

        this.roomTypeId = in.readString();
        this.ratePlanId = in.readString();
        this.cost = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel through the protected
     * constructor, and to allocate typed arrays.
     */
    public static final Creator<HotelConfirmBean> CREATOR = new Creator<HotelConfirmBean>() {
        @Override
        public HotelConfirmBean createFromParcel(Parcel source) {
            return new HotelConfirmBean(source);
        }

        @Override
        public HotelConfirmBean[] newArray(int size) {
            return new HotelConfirmBean[size];
        }
    };
}
