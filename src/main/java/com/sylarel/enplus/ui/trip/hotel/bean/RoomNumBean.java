/*
 * One option in a room-count picker: the number, the text shown for it and whether it is chosen.
 */
package com.sylarel.enplus.ui.trip.hotel.bean;

/**
 * 房间数选项
 */
public class RoomNumBean {

    private int roomNum;
    private String displayStr;
    /**
     * Chosen flag; because it is named select, its accessors are isSelect and setSelect.
     */
    private boolean select;

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public String getDisplayStr() {
        return displayStr;
    }

    public void setDisplayStr(String displayStr) {
        this.displayStr = displayStr;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
