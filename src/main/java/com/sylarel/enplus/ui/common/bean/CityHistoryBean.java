/*
 * Serializable record of one city-selection history entry, with an id, partner and city codes and
 * a creation time, exposed through plain getters and setters.
 */
package com.sylarel.enplus.ui.common.bean;

import java.io.Serializable;

/**
 * 城市选择的历史记录
 */
public class CityHistoryBean implements Serializable {

    private long id;
    private String partnerCode;
    private String cityCode;
    /**
     * The creation time is stored as text; nothing here parses or checks its format.
     */
    private String createTime;

    public CityHistoryBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
