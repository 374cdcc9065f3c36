/*
 * Holds one city record, with codes, Chinese and English names, pinyin forms, a match field, a hot
 * flag and a location flag, and passes it between Android components as a Parcelable. CREATOR
 * rebuilds an instance through the protected Parcel constructor. String getters return "" for
 * null, while toString prints the raw fields.
 */
package com.sylarel.enplus.ui.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CityBean implements Parcelable{

    private String id;   // 编码
    private String cityCode;  //城市编码
    private String partnerCode;
    private String enCityCode; //国际英文编码
    private String enCityName; //国际英文城市名称
    private String cityName;  //城市名称
    private String firstPy;   //首字母
    private String pinYin; //拼音
    private String cityJianPin; //简拼
    private String match;  //匹配项
    private String isHot; //城市热门标识
    /**
     * The only boolean field, so it travels in the parcel as a single byte rather than as a
     * string.
     */
    private boolean isLocation;

    public String getId() {
        return id != null ? id : "";
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityCode() {
        return cityCode != null ? cityCode : "";
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPartnerCode() {
        return partnerCode != null ? partnerCode : "";
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getEnCityCode() {
        return enCityCode != null ? enCityCode : "";
    }

    public void setEnCityCode(String enCityCode) {
        this.enCityCode = enCityCode;
    }

    public String getEnCityName() {
        return enCityName != null ? enCityName : "";
    }

    public void setEnCityName(String enCityName) {
        this.enCityName = enCityName;
    }

    public String getCityName() {
        return cityName != null ? cityName : "";
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getFirstPy() {
        return firstPy != null ? firstPy : "";
    }

    public void setFirstPy(String firstPy) {
        this.firstPy = firstPy;
    }

    public String getPinYin() {
        return pinYin != null ? pinYin : "";
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getCityJianPin() {
        return cityJianPin != null ? cityJianPin : "";
    }

    public void setCityJianPin(String cityJianPin) {
        this.cityJianPin = cityJianPin;
    }

    public String getMatch() {
        return match != null ? match : "";
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getIsHot() {
        return isHot != null ? isHot : "";
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public void setLocation(boolean location) {
        isLocation = location;
    }

    /**
     * Android looks up this public static field by name whenever it unparcels a CityBean,
     * including inside arrays and lists.
     */
    public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
        @Override
        public CityBean createFromParcel(Parcel in) {
            return new CityBean(in);
        }

        @Override
        public CityBean[] newArray(int size) {
            return new CityBean[size];
        }
    };

    /**
     * Leaves every field null and isLocation false; the getters still return "".
     */
    public CityBean(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field must be done in both places, or values land in the wrong fields.
     */
    protected CityBean(Parcel in) {
        id = in.readString();
        cityCode = in.readString();
        partnerCode = in.readString();
        enCityCode = in.readString();
        enCityName = in.readString();
        cityName = in.readString();
        firstPy = in.readString();
        pinYin = in.readString();
        cityJianPin = in.readString();
        match = in.readString();
        isHot = in.readString();
        // Any non-zero byte reads back as true, matching the 1 or 0 that writeToParcel writes.
        isLocation = in.readByte() != 0;
    }

    /**
     * Sets every string field but leaves isLocation false.
     */
    public CityBean(String id, String cityCode, String partnerCode, String enCityCode, String enCityName, String cityName, String firstPy, String pinYin, String cityJianPin, String match, String isHot) {
        this.id = id;
        this.cityCode = cityCode;
        this.partnerCode = partnerCode;
        this.enCityCode = enCityCode;
        this.enCityName = enCityName;
        this.cityName = cityName;
        this.firstPy = firstPy;
        this.pinYin = pinYin;
        this.cityJianPin = cityJianPin;
        this.match = match;
        this.isHot = isHot;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written as they are, nulls included, so a null field comes back null rather
        // than "".
        dest.writeString(id);
        dest.writeString(cityCode);
        dest.writeString(partnerCode);
        dest.writeString(enCityCode);
        dest.writeString(enCityName);
        dest.writeString(cityName);
        dest.writeString(firstPy);
        dest.writeString(pinYin);
        dest.writeString(cityJianPin);
        dest.writeString(match);
        dest.writeString(isHot);
        dest.writeByte((byte) (isLocation ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Uses the fields rather than the getters, so unset values print as null instead of an
        // empty string.
        return "CityBean{" +
                "id='" + id + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", partnerCode='" + partnerCode + '\'' +
                ", enCityCode='" + enCityCode + '\'' +
                ", enCityName='" + enCityName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", firstPy='" + firstPy + '\'' +
                ", pinYin='" + pinYin + '\'' +
                ", cityJianPin='" + cityJianPin + '\'' +
                ", match='" + match + '\'' +
                ", isHot='" + isHot + '\'' +
                ", isLocation=" + isLocation +
                '}';
    }
}
