/*
 * Describes one room type and its rate plans, nested three levels deep: the room type, each
 * RatePlansBean under it, and each NightlyRatesBean with a cost and the rooms left. The room-level
 * lowest rate is a string, while nightly costs are doubles.
 */
package com.sylarel.enplus.ui.trip.hotel.bean;

import java.util.List;

/**
 * 酒店房型及其价格计划。imageUrl 为逗号分隔的图片地址；bedType: BIG DOUBLE BIG_DOUBLE OTHER
 */
public class HotelRateBean {

    private String roomTypeId;
    private String name;
    private String imageUrl;
    /**
     * Lowest rate for the room type as a string, kept separate from the plans' numeric costs.
     */
    private String roomLowestRate;
    private String bedType;
    /**
     * Maximum number of guests; 0 when never set.
     */
    private int maxCustomers;
    /**
     * Null when never set, because the getter does not create an empty list.
     */
    private List<RatePlansBean> ratePlans;

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRoomLowestRate() {
        return roomLowestRate;
    }

    public void setRoomLowestRate(String roomLowestRate) {
        this.roomLowestRate = roomLowestRate;
    }

    public String getBedType() {
        return bedType;
    }

    public void setBedType(String bedType) {
        this.bedType = bedType;
    }

    public int getMaxCustomers() {
        return maxCustomers;
    }

    public void setMaxCustomers(int maxCustomers) {
        this.maxCustomers = maxCustomers;
    }

    public List<RatePlansBean> getRatePlans() {
        return ratePlans;
    }

    public void setRatePlans(List<RatePlansBean> ratePlans) {
        this.ratePlans = ratePlans;
    }

    /**
     * 价格计划
     */
    public static class RatePlansBean {

        private String ratePlanId;
        private String productName;
        /**
         * Stored as an int, unlike the room-level rate string.
         */
        private int ratePlanOneRates;
        private List<NightlyRatesBean> nightlyRates;

        public String getRatePlanId() {
            return ratePlanId;
        }

        public void setRatePlanId(String ratePlanId) {
            this.ratePlanId = ratePlanId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getRatePlanOneRates() {
            return ratePlanOneRates;
        }

        public void setRatePlanOneRates(int ratePlanOneRates) {
            this.ratePlanOneRates = ratePlanOneRates;
        }

        public List<NightlyRatesBean> getNightlyRates() {
            return nightlyRates;
        }

        public void setNightlyRates(List<NightlyRatesBean> nightlyRates) {
            this.nightlyRates = nightlyRates;
        }

        /**
         * 每晚价格与可订房量
         */
        public static class NightlyRatesBean {

            /**
             * Rooms left for that night; 0 by default.
             */
            private int availableRooms;
            /**
             * Price for that night as a double.
             */
            private double cost;

            public int getAvailableRooms() {
                return availableRooms;
            }

            public void setAvailableRooms(int availableRooms) {
                this.availableRooms = availableRooms;
            }

            public double getCost() {
                return cost;
            }

            public void setCost(double cost) {
                this.cost = cost;
            }
        }
    }
}
