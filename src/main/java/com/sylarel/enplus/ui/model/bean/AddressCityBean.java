/*
 * Holds one city record for a picker wheel. The wheel shows the English city name from
 * getPickerViewText. Lists of cities sort by their first-pinyin value through compareTo. The
 * remaining members only store and return each attribute unchanged.
 */
package com.sylarel.enplus.ui.model.bean;

import android.support.annotation.NonNull;

import com.bigkoo.pickerview.model.IPickerViewData;

public class AddressCityBean implements IPickerViewData, Comparable<AddressCityBean> {

    private String cityJianPin;
    private String cityName;
    private String cityType;
    private String createTime;
    private String enCityCode;
    private String enCityName;
    private String enable;
    private String firstPy;
    private String isHot;
    private String match;
    private String modifyTime;
    private String parentId;
    private String pinYin;

    public String getCityJianPin() {
        return cityJianPin;
    }

    public void setCityJianPin(String cityJianPin) {
        this.cityJianPin = cityJianPin;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityType() {
        return cityType;
    }

    public void setCityType(String cityType) {
        this.cityType = cityType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEnCityCode() {
        return enCityCode;
    }

    public void setEnCityCode(String enCityCode) {
        this.enCityCode = enCityCode;
    }

    public String getEnCityName() {
        return enCityName;
    }

    public void setEnCityName(String enCityName) {
        this.enCityName = enCityName;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    /**
     * A null firstPy is read as an empty string, so compareTo can compare any two cities without a
     * null check on either side.
     */
    public String getFirstPy() {
        return null == firstPy ? "" : firstPy;
    }

    public void setFirstPy(String firstPy) {
        this.firstPy = firstPy;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Orders cities with String.compareTo on getFirstPy. That compares UTF-16 code units and is
     * case-sensitive, so "B" sorts before "a". Two cities with the same first-pinyin value compare
     * as 0, whatever their other fields hold.
     */
    @Override
    public int compareTo(@NonNull AddressCityBean cityBean) {
        return getFirstPy().compareTo(cityBean.getFirstPy());
    }

    /**
     * Returns enCityName, not cityName, so the picker shows the English name. It returns null if
     * that name was never set.
     */
    @Override
    public String getPickerViewText() {
        return enCityName;
    }

}
