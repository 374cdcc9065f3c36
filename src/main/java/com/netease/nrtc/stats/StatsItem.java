/*
 * One statistics entry that writes its own data into a JSONObject.
 */
package com.netease.nrtc.stats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一项通话统计，把自己的数据写入统计 JSON
 */
public interface StatsItem {

    void appendTo(JSONObject jsonObject) throws JSONException;
}
