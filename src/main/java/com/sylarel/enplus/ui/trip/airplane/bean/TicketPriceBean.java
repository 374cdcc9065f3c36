/*
 * Holds one ticket price row: ticket type, price, fee, sale price, cabin type, ticket count and a
 * round-trip flag with its visibility. All amounts are strings and nothing here parses or sums
 * them, and the ticket count setter accumulates rather than replaces.
 */
package com.sylarel.enplus.ui.trip.airplane.bean;

public class TicketPriceBean {

    private String ticketType;
    private String ticketPrice;//票价
    private String ticketFee;
    /**
     * Starts at 0, the default for int, and only grows or shrinks through setTicketNum.
     */
    private int ticketNum; //票数
    private String salePrice;
    private String cabinType;
    /**
     * Defaults to false until setGoBackVisible is called.
     */
    private boolean goBackVisible;//是否展示往返信息
    private String goBackFlag;//往返标记

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getCabinType() {
        return cabinType;
    }

    public void setCabinType(String cabinType) {
        this.cabinType = cabinType;
    }

    public boolean isGoBackVisible() {
        return goBackVisible;
    }

    public void setGoBackVisible(boolean goBackVisible) {
        this.goBackVisible = goBackVisible;
    }

    public String getGoBackFlag() {
        return goBackFlag;
    }

    public void setGoBackFlag(String goBackFlag) {
        this.goBackFlag = goBackFlag;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getTicketFee() {
        return ticketFee;
    }

    public void setTicketFee(String ticketFee) {
        this.ticketFee = ticketFee;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    // 在现有票数上累加
    public void setTicketNum(int ticketNum) {
        // Each call adds to the current count: on a new bean, setTicketNum(2) then setTicketNum(1)
        // gives 3. Setting a specific count needs the difference to be passed, e.g. a negative
        // value to lower it.
        this.ticketNum += ticketNum;
    }


}
