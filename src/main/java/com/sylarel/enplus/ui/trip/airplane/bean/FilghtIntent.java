/*
 * Collects what the flight-booking screens pass to one another: route id, single or round-trip
 * type, dates, cities, cabin class, chosen flights and cabins, rebooking data and a price map.
 * Several getters hide null by returning a default, such as the current date, an empty string or a
 * fresh map. isRebuy, isGoType and isSingleType derive flags from which fields are set. setBerth
 * keeps the display text and the interface code in step, and changeGoBack swaps the two cities.
 * The whole object travels through Parcel, and the constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.sylarel.enplus.ui.trip.airplane.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.trip.route.bean.AirplaneRouteBean;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 飞机票相关的intent的bean
 */

public class FilghtIntent implements Parcelable{

    private String routeId;         // 所从属的行程表ID
    /**
     * Defaults to single trip, so a new instance reports isSingleType true and getFilghtTypeStr
     * "1" until setType changes it.
     */
    private FilghtType type = FilghtType.SINGLE; // 航班单程、往返类型
    private Date goDate;            // 去程日期
    private Date backDate;          // 返程日期
    private CityBean goCity;        // 出发地point
    private CityBean backCity;      // 目的地point
    private String berth;           // 仓位类型（经济舱、公务/头等舱）展示类型（文字）
    private String berthCode;       // 仓位类型（2：经济舱 3：公务/头等舱）接口类型（编码）
    private String gobackType;      // 如果是从往返返回行程表，此值为 go（去程） back（返程）

    private FlightListBean goFlight;     // 已选去程的航班信息
    private FlightListBean backFlight;   //  已选返程的航班信息

    private CabinBean goCabin;             // 选择的去程舱位
    private CabinBean backCabin;        // 选择的返程舱位

    private CabinChangeBean changeCabin;
    private AirplaneRouteBean rebuyFlightData; // 航班重新购买的原始数据

    /**
     * May stay null; getPriceMapData and the Parcel round trip both treat a null map and an empty
     * map alike.
     */
    private Map<String, String> priceMapData;   // 费用
    public FilghtIntent() {
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    /**
     * False for both null and "", so an empty id counts as having no route.
     */
    public boolean isHasRouteId(){
        return routeId != null && !"".equals(routeId);
    }

    public FilghtType getType() {
        return type;
    }

    public void setType(FilghtType type) {
        this.type = type;
    }

    public Date getGoDate() {
        // A null date is not stored. Each call returns a new Date for the current moment, so two
        // calls can differ by milliseconds, and changes to the returned object are lost.
        return goDate == null ? new Date() : goDate;
    }

    public void setGoDate(Date goDate) {
        this.goDate = goDate;
    }

    public Date getBackDate() {
        return backDate == null ? new Date() : backDate;
    }

    public String getGoDateStr(){
        // Unlike getGoDate, a null date gives "" rather than today; a set date is formatted as
        // four-digit year, two-digit month and two-digit day joined by hyphens.
        return goDate != null ? DateUtils.formatDate(goDate, "yyyy-MM-dd") : "";
    }

    public String getBackDateStr(){
        return backDate != null ? DateUtils.formatDate(backDate, "yyyy-MM-dd") : "";
    }

    public void setBackDate(Date backDate) {
        this.backDate = backDate;
    }

    public CityBean getGoCity() {
        return goCity;
    }

    public void setGoCity(CityBean goCity) {
        this.goCity = goCity;
    }

    public CityBean getBackCity() {
        return backCity;
    }

    public void setBackCity(CityBean backCity) {
        this.backCity = backCity;
    }

    public String getBerth() {
        return berth == null ? "" : berth;
    }

    public FlightListBean getGoFlight() {
        return goFlight;
    }

    public void setGoFlight(FlightListBean goFlight) {
        this.goFlight = goFlight;
    }

    public FlightListBean getBackFlight() {
        return backFlight;
    }

    public void setBackFlight(FlightListBean backFlight) {
        this.backFlight = backFlight;
    }

    public CabinBean getGoCabin() {
        return goCabin;
    }

    public void setGoCabin(CabinBean goCabin) {
        this.goCabin = goCabin;
    }

    public CabinBean getBackCabin() {
        return backCabin;
    }

    public void setBackCabin(CabinBean backCabin) {
        this.backCabin = backCabin;
    }

    public CabinChangeBean getChangeCabin() {
        return changeCabin;
    }

    public void setChangeCabin(CabinChangeBean changeCabin) {
        this.changeCabin = changeCabin;
    }

    public String getGobackType() {
        return gobackType;
    }

    public void setGobackType(String gobackType) {
        this.gobackType = gobackType;
    }

    public AirplaneRouteBean getRebuyFlightData() {
        return rebuyFlightData;
    }

    public void setRebuyFlightData(AirplaneRouteBean rebuyFlightData) {
        this.rebuyFlightData = rebuyFlightData;
    }

    public Map<String, String> getPriceMapData() {
        // When the map is null, each call returns a new empty HashMap without storing it, so
        // entries put into that result are lost; use setPriceMapData to keep a map.
        return priceMapData == null ? new HashMap<String, String>() : priceMapData;
    }

    public void setPriceMapData(Map<String, String> priceMapData) {
        this.priceMapData = priceMapData;
    }

    public boolean isRebuy(){
        return rebuyFlightData != null;
    }

    public boolean isGoType(){
        // A null gobackType counts as the outbound leg, so only a value other than "go", such as
        // "back", makes this false.
        return gobackType == null || "go".equals(gobackType);
    }
    public boolean isSingleType(){
        // A null type gives false here, while getFilghtTypeStr treats a null type as round trip
        // and returns "2".
        return type != null && type == FilghtType.SINGLE;
    }

    public void setBerth(String berth) {
        // Derives the code from the text: "经济舱" gives "2", "公务/头等舱" gives "3", and any other value
        // clears the code to "". A null berth also clears it, because getBerth turns null into "",
        // which matches neither text. setBerthCode can override the result, but a later setBerth
        // call overwrites that override.
        this.berth = berth;
        if ("经济舱".equals(getBerth())){
            setBerthCode("2");
        } else if("公务/头等舱".equals(getBerth())){
            setBerthCode("3");
        } else{
            setBerthCode("");
        }
    }

    public String getBerthCode() {
        return berthCode;
    }

    public void setBerthCode(String berthCode) {
        this.berthCode = berthCode;
    }

    public String getFilghtTypeStr() {
        // Any value other than SINGLE, including null, maps to "2".
        return type == FilghtType.SINGLE ? "1" : "2";
    }

    /**
     * 改变行程去程的返程
     */
    public void changeGoBack() {
        // After the swap goCity holds the former destination and backCity the former origin;
        // dates, flights and cabins are left as they were.
        CityBean tempCity = new CityBean();
        tempCity = goCity;
        goCity = backCity;
        backCity = tempCity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.routeId);
        // A null type is written as -1 and read back as null. Otherwise the ordinal is written, so
        // the reader depends on FilghtType keeping the same constant order on both ends.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        // Dates travel as epoch milliseconds, with -1 marking null.
        dest.writeLong(this.goDate != null ? this.goDate.getTime() : -1);
        dest.writeLong(this.backDate != null ? this.backDate.getTime() : -1);
        dest.writeParcelable(this.goCity, flags);
        dest.writeParcelable(this.backCity, flags);
        dest.writeString(this.berth);
        dest.writeString(this.berthCode);
        dest.writeString(this.gobackType);
        dest.writeParcelable(this.goFlight, flags);
        dest.writeParcelable(this.backFlight, flags);
        dest.writeParcelable(this.goCabin, flags);
        dest.writeParcelable(this.backCabin, flags);
        dest.writeParcelable(this.changeCabin, flags);
        dest.writeParcelable(this.rebuyFlightData, flags);
        // The map is written as a count followed by a key string and a value string for each
        // entry; a null map and an empty map both write a count of 0.
        if (priceMapData != null){
            dest.writeInt(priceMapData.size());
            for (Map.Entry<String, String> entry: priceMapData.entrySet()){
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        } else {
            // the reader always expects the size
            dest.writeInt(0);
        }
    }

    protected FilghtIntent(Parcel in) {
        this.routeId = in.readString();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : FilghtType.values()[tmpType];
        long tmpGoDate = in.readLong();
        this.goDate = tmpGoDate == -1 ? null : new Date(tmpGoDate);
        long tmpBackDate = in.readLong();
        this.backDate = tmpBackDate == -1 ? null : new Date(tmpBackDate);
        // Nested Parcelables are read with their own class loaders in the order they were written,
        // and values written as null come back as null.
        this.goCity = in.readParcelable(CityBean.class.getClassLoader());
        this.backCity = in.readParcelable(CityBean.class.getClassLoader());
        this.berth = in.readString();
        this.berthCode = in.readString();
        this.gobackType = in.readString();
        this.goFlight = in.readParcelable(FlightListBean.class.getClassLoader());
        this.backFlight = in.readParcelable(FlightListBean.class.getClassLoader());
        this.goCabin = in.readParcelable(CabinBean.class.getClassLoader());
        this.backCabin = in.readParcelable(CabinBean.class.getClassLoader());
        this.changeCabin = in.readParcelable(CabinChangeBean.class.getClassLoader());
        this.rebuyFlightData= in.readParcelable(AirplaneRouteBean.class.getClassLoader());
        // Only a positive count creates a map, so a map that was empty when written comes back
        // null, which getPriceMapData then presents as a new empty map.
        int size = in.readInt();
        if (size > 0){
            priceMapData = new HashMap<>(size);
            for (int i = 0; i < size; i++){
                String key = in.readString();
                String value = in.readString();
                priceMapData.put(key, value);
            }
        }
    }

    public static final Creator<FilghtIntent> CREATOR = new Creator<FilghtIntent>() {
        @Override
        public FilghtIntent createFromParcel(Parcel source) {
            return new FilghtIntent(source);
        }

        @Override
        public FilghtIntent[] newArray(int size) {
            return new FilghtIntent[size];
        }
    };
}
