/*
 * Links a room number string to a single PassengerBean, so a room with several guests needs
 * several of these objects.
 */
package com.sylarel.enplus.ui.trip.hotel.bean;

import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;

/**
 * 一个房间及其入住人
 */
public class RoomPassengerBean {

    private String roomNumber;
    private PassengerBean passengerBean;

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public PassengerBean getPassengerBean() {
        return passengerBean;
    }

    public void setPassengerBean(PassengerBean passengerBean) {
        this.passengerBean = passengerBean;
    }

    /**
     * Sets both values at once; the class has no no-argument constructor.
     */
    public RoomPassengerBean(String roomNumber, PassengerBean passengerBean) {
        this.roomNumber = roomNumber;
        this.passengerBean = passengerBean;
    }
}
