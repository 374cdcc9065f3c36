/*
 * Carries a trip node's change entries as untyped Gson JsonObject items along with the trip
 * status, whose getter returns "" for null.
 */
package com.sylarel.enplus.ui.trip.route.bean;

import com.google.gson.JsonObject;

import java.util.List;

public class RoudeNodeDetailBean {

    /**
     * The entries are untyped, so each reader must know their keys and JSON types; the list getter
     * may return null.
     */
    private List<JsonObject> changeInfos; //	array	变更内容
    private String tripStatus; //	string	行程状态

    public List<JsonObject> getChangeInfos() {
        return changeInfos;
    }

    public void setChangeInfos(List<JsonObject> changeInfos) {
        this.changeInfos = changeInfos;
    }

    public String getTripStatus() {
        return tripStatus==null?"":tripStatus;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }
}
