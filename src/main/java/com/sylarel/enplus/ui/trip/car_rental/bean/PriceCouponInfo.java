/*
 * Holds one price option: code, name, price, a dynamic price with its md5 value, a start price, a
 * per-kilometre fee and an optional fee breakdown in PriceDetail. The outer class has getters
 * only, and some of them shield callers from null while others do not.
 */
package com.sylarel.enplus.ui.trip.car_rental.bean;

public class PriceCouponInfo {

    private String code;
    private String dynamicMd5;
    private String dynamicPrice;
    private String name;
    private String price;

    private String priceTip; //是否需要提示
    private String startPrice; //起步价
    private String rmalUnitPrice; //每公里里程费(元)

    private PriceDetail priceDetail; //价格明细

    /**
     * The name, code, price and dynamicMd5 getters turn null into "". The dynamicPrice, priceTip,
     * startPrice, rmalUnitPrice and priceDetail getters return the raw field, which may be null,
     * so callers must check those before use.
     */
    public String getName() {
        return name==null?"":name;
    }



    public String getCode() {
        return code == null ? "" : code;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getDynamicPrice() {
        return dynamicPrice;
    }

    public String getDynamicMd5() {
        return dynamicMd5 == null ? "" : dynamicMd5;
    }

    public String getPriceTip() {
        return priceTip;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public String getRmalUnitPrice() {
        return rmalUnitPrice;
    }

    public PriceDetail getPriceDetail() {
        return priceDetail;
    }

    /**
     * Holds the fee breakdown as strings. price is its only field with a setter, so it is the one
     * value that can be changed after the object is built; the other fees are read-only here.
     */
    public static class PriceDetail{
        private String distanceFee; //里程费
        private String extraTimeFee;
        private String highwayFee; //高速费
        private String nightAmount; //夜间费
        private String parkingFee; //停车费
        private String price;  //价格

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public String getDistanceFee() {
            return distanceFee;
        }

        public String getExtraTimeFee() {
            return extraTimeFee;
        }

        public String getHighwayFee() {
            return highwayFee;
        }

        public String getNightAmount() {
            return nightAmount;
        }

        public String getParkingFee() {
            return parkingFee;
        }
    }
}
