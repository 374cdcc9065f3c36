/*
 * Holds one cabin's fare offer as strings and turns them into prices by parsing fee, tax and
 * salePrice through DecimalUtils. Adults pay fee plus tax plus salePrice, children half of
 * salePrice and babies a tenth, using the same age bands as AgeGroupEnum. The list and
 * single-passenger totals call getPriceByAge with the age each PassengerBean returns for the given
 * date. Instances move between Android components as Parcelables, with every field written and
 * read in one fixed order.
 */
package com.sylarel.enplus.ui.trip.airplane.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.tools.DecimalUtils;

import java.util.Date;
import java.util.List;

public class CabinBean implements Parcelable {
    String itemId;
    String flightNo;		//航班编号
    String seatCode;	    //坐席种类代码
    String seatNum;	        //坐席号
    String discount;		//折扣
    String seatClass;	    //舱位类型
    String classType;		//舱位级别
    String priceType;		//价格类型
    String ticketPrice;		//机票总价
    String chdticketPrice;	//儿童票价
    String babyticketPrice;	//婴儿票
    String fee;	            //燃油费
    String tax;	            //基建费
    String chdFee;	    //儿童燃油费
    String chdTax;	//儿童基建费
    String babyFee;
    String babyTax;		//婴儿基建费

    String policyId;        //政策id
    String policySource;    //政策来源
    String policyPlatType;  //政策平台
    String policySign;      //政策标签
    String salePrice;       //销售价格
    String settlePrice;     //结算价格

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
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

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSeatClass() {
        return seatClass;
    }

    public void setSeatClass(String seatClass) {
        this.seatClass = seatClass;
    }

    public String getClassType() {
        return classType;
    }

    /**
     * Turns the three-digit classType code into a display label. A null or any other code gives an
     * empty string.
     */
    public String getClassTypeCh(){
        if(classType != null){
            switch (classType){
                case "000":
                    return "经济舱";
                case "001":
                    return "公务舱";
                case "002":
                    return "头等舱";
            }
        }
        return "";
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getPriceType() {
        // A null priceType comes back as an empty string.
        return priceType == null ? "" : priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getTicketPrice() {
        // Unlike fee and tax, a null ticketPrice comes back as "0" rather than an empty string.
        return ticketPrice == null ? "0":ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getChdticketPrice() {
        return chdticketPrice;
    }

    public void setChdticketPrice(String chdticketPrice) {
        this.chdticketPrice = chdticketPrice;
    }

    public String getBabyticketPrice() {
        return babyticketPrice;
    }

    public void setBabyticketPrice(String babyticketPrice) {
        this.babyticketPrice = babyticketPrice;
    }



    /**
     * Reads seatCode, not classType, and uses single-digit codes. For example, "1" gives the
     * second label, while null or "3" gives an empty string.
     */
    public String getSeatStr(){
        if(seatCode != null){
            if("0".equals(seatCode)){
                return "经济舱";
            }else if("1".equals(seatCode)){
                return "公务舱";
            }else if("2".equals(seatCode)){
                return "头等舱";
            }
        }
        return "";
    }

    public String getFee() {
        // fee and tax come back as "" when null. Every price method reads them through these
        // getters, never the raw fields.
        return fee == null ? "" : fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTax() {
        return tax == null ? "" : tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getChdFee() {
        return chdFee;
    }

    public void setChdFee(String chdFee) {
        this.chdFee = chdFee;
    }

    public String getChdTax() {
        return chdTax;
    }

    public void setChdTax(String chdTax) {
        this.chdTax = chdTax;
    }

    public String getBabyFee() {
        return babyFee;
    }

    public void setBabyFee(String babyFee) {
        this.babyFee = babyFee;
    }

    public String getBabyTax() {
        return babyTax;
    }

    public void setBabyTax(String babyTax) {
        this.babyTax = babyTax;
    }

    public String getOtherPrice(){
        // Prefixing an empty string turns the numeric sum of fee and tax into text.
        return "" +
                DecimalUtils.add2(DecimalUtils.toDouble(getFee()),DecimalUtils.toDouble(getTax()));
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getPolicySource() {
        return policySource;
    }

    public void setPolicySource(String policySource) {
        this.policySource = policySource;
    }

    public String getPolicyPlatType() {
        return policyPlatType;
    }

    public void setPolicyPlatType(String policyPlatType) {
        this.policyPlatType = policyPlatType;
    }

    public String getPolicySign() {
        return policySign;
    }

    public void setPolicySign(String policySign) {
        this.policySign = policySign;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSettlePrice() {
        return settlePrice;
    }

    public void setSettlePrice(String settlePrice) {
        this.settlePrice = settlePrice;
    }

    /**
     * For example, fee 50, tax 50, salePrice 800 and multi 2 give (50 + 50 + 800) × 2 = 1800.
     * Every passenger is charged the adult rate here, whatever their age.
     */
    public Double getTotalPrice(int multi){
        // （燃油费 + 基建费 + 销售价格） * 数量
        return DecimalUtils.multiply2(
                DecimalUtils.add2(DecimalUtils.add2(DecimalUtils.toDouble(getFee()), DecimalUtils.toDouble(getTax())),DecimalUtils.toDouble(getSalePrice())),
                multi);
    }

    /**
     * 根据所选乘客的年龄计算总价
     */
    public Double getTotalPrice(Date fdep, List<PassengerBean> passengerBeans){
        // A null or empty list skips the loop and yields 0.
        double totalPrice = 0;
        if(passengerBeans != null && !passengerBeans.isEmpty()){
            for(PassengerBean passengerBean : passengerBeans){
                // Each passenger is priced by the age getAge returns for fdep. For example, one
                // adult and one child on salePrice 800 with fee and tax 50 each give 900 + 400 =
                // 1300.
                totalPrice =  DecimalUtils.add2(totalPrice,getPriceByAge(passengerBean.getAge(fdep)));
            }
        }
        return totalPrice;
    }
    public Double getTotalPrice(Date fdep, PassengerBean passengerBean){
        double totalPrice = 0;
        // A null passenger yields 0 instead of throwing.
        if(passengerBean != null){
            totalPrice = getPriceByAge(passengerBean.getAge(fdep));
        }
        return totalPrice;
    }

    /**
     * 年龄为-1时按成人票价计算
     */
    public Double getPriceByAge(int age){
        // Example: age 5 gives the child price, age 1 the baby price, and ages 12 and -1 the adult
        // price. Other negative ages such as -2 fall into the baby branch.
        if(age < 12 && age != -1){
            if(age < 12 && age >= 2 ){
                return getChildPrice();
            }else {
                return getBabyPrice();
            }
        }
        return getAdultPrice();
    }

    /**
     * 成人总价
     */
    public Double getAdultPrice(){
        // The only band that adds fee and tax on top of salePrice.
        return DecimalUtils.add2(DecimalUtils.add2(DecimalUtils.toDouble(getFee()), DecimalUtils.toDouble(getTax())),DecimalUtils.toDouble(getSalePrice()));
    }

    /**
     * 儿童总价 = 销售价格 * 0.5
     */
    public Double getChildPrice(){
        double fareChd = 0;
        // Built from salePrice alone with plain double multiplication, so salePrice 800 gives
        // 400.0. No fee or tax field is added.
        fareChd = DecimalUtils.toDouble(getSalePrice()) * 0.5;
        return fareChd;
    }

    /**
     * 婴儿总价 = 销售价格 * 0.1
     */
    public Double getBabyPrice(){
        double fareBaby = 0;
        // Same approach as the child price at a tenth: salePrice 800 gives 80.0.
        fareBaby = DecimalUtils.toDouble(getSalePrice()) * 0.1;
        return   fareBaby;
    }

    /**
     * Callers fill a default instance through the setters.
     */
    public CabinBean(){}

    @Override
    public int describeContents() {
        // Zero because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly. A new
        // field must go at the same position in both, or every later field is read into the wrong
        // slot.
        dest.writeString(this.itemId);
        dest.writeString(this.flightNo);
        dest.writeString(this.seatCode);
        dest.writeString(this.seatNum);
        dest.writeString(this.discount);
        dest.writeString(this.seatClass);
        dest.writeString(this.classType);
        dest.writeString(this.priceType);
        dest.writeString(this.ticketPrice);
        dest.writeString(this.chdticketPrice);
        dest.writeString(this.babyticketPrice);
        dest.writeString(this.fee);
        dest.writeString(this.tax);
        dest.writeString(this.chdFee);
        dest.writeString(this.chdTax);
        dest.writeString(this.babyFee);
        dest.writeString(this.babyTax);
        dest.writeString(this.policyId);
        dest.writeString(this.policySource);
        dest.writeString(this.policyPlatType);
        dest.writeString(this.policySign);
        dest.writeString(this.salePrice);
        dest.writeString(this.settlePrice);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. Android reaches it through CREATOR.
     */
    protected CabinBean(Parcel in) {
        this.itemId = in.readString();
        this.flightNo = in.readString();
        this.seatCode = in.readString();
        this.seatNum = in.readString();
        this.discount = in.readString();
        this.seatClass = in.readString();
        this.classType = in.readString();
        this.priceType = in.readString();
        this.ticketPrice = in.readString();
        this.chdticketPrice = in.readString();
        this.babyticketPrice = in.readString();
        this.fee = in.readString();
        this.tax = in.readString();
        this.chdFee = in.readString();
        this.chdTax = in.readString();
        this.babyFee = in.readString();
        this.babyTax = in.readString();
        this.policyId = in.readString();
        this.policySource = in.readString();
        this.policyPlatType = in.readString();
        this.policySign = in.readString();
        this.salePrice = in.readString();
        this.settlePrice = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel. newArray
     * gives typed arrays of the requested size.
     */
    public static final Creator<CabinBean> CREATOR = new Creator<CabinBean>() {
        @Override
        public CabinBean createFromParcel(Parcel source) {
            return new CabinBean(source);
        }

        @Override
        public CabinBean[] newArray(int size) {
            return new CabinBean[size];
        }
    };
}
