/*
 * Mutable bag of strings describing one flight segment of a ticket, read and written through plain
 * accessors with no validation or conversion. Numeric-looking values such as the par price and
 * voyage type stay strings, so any parsing or formatting is left to the code that fills or reads
 * the bean.
 */
package com.sylarel.enplus.ui.trip.airplane.bean;

/**
 * 查询退改签规则时提交的机票信息（转为 JSON 提交）。voyageType: 1去程 2返程
 */
public class TicketInfoBean {

    private String carrier;
    private String flightNo;
    private String cabin;
    private String depAirport;
    private String arrAirport;
    /**
     * Stored as text; no date or time format is enforced here.
     */
    private String takeoffTime;
    /**
     * Kept as text, so a price such as "1200.00" passes through unchanged, with no rounding.
     */
    private String ticketParPrice;
    private String policySource;
    private String voyageType;

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getCabin() {
        return cabin;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public String getDepAirport() {
        return depAirport;
    }

    public void setDepAirport(String depAirport) {
        this.depAirport = depAirport;
    }

    public String getArrAirport() {
        return arrAirport;
    }

    public void setArrAirport(String arrAirport) {
        this.arrAirport = arrAirport;
    }

    public String getTakeoffTime() {
        return takeoffTime;
    }

    public void setTakeoffTime(String takeoffTime) {
        this.takeoffTime = takeoffTime;
    }

    public String getTicketParPrice() {
        return ticketParPrice;
    }

    public void setTicketParPrice(String ticketParPrice) {
        this.ticketParPrice = ticketParPrice;
    }

    public String getPolicySource() {
        return policySource;
    }

    public void setPolicySource(String policySource) {
        this.policySource = policySource;
    }

    public String getVoyageType() {
        return voyageType;
    }

    public void setVoyageType(String voyageType) {
        this.voyageType = voyageType;
    }
}
