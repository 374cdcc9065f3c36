/*
 * Holds the detail fields for one hotel as raw strings; splitting the comma-separated lists is
 * left to the caller.
 */
package com.sylarel.enplus.ui.trip.hotel.bean;

/**
 * 酒店详情。hotelPics 为逗号分隔的图片地址，roomAmenities 为逗号分隔的设施编码
 */
public class HotelDetailBean {

    private String hotelPics;
    private String roomAmenities;
    private String introEditor;
    /**
     * Phone number kept as a string; HotelBean has its own phone field for the list view.
     */
    private String telePhone;

    public String getHotelPics() {
        return hotelPics;
    }

    public void setHotelPics(String hotelPics) {
        this.hotelPics = hotelPics;
    }

    public String getRoomAmenities() {
        return roomAmenities;
    }

    public void setRoomAmenities(String roomAmenities) {
        this.roomAmenities = roomAmenities;
    }

    public String getIntroEditor() {
        return introEditor;
    }

    public void setIntroEditor(String introEditor) {
        this.introEditor = introEditor;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }
}
