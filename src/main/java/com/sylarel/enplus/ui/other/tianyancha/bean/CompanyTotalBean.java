/*
 * Holds one company's cached lookup response as an untyped object tree, together with its cache
 * time and classification list, and reads values out of it without throwing. getStaffList walks
 * into the nested "staffList" map, while getResultValue treats the whole response as a flat map
 * and formats numeric entries for display.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.List;
import java.util.Map;

/**
 * 企业所有内容汇总结果
 */

public class CompanyTotalBean {

    private String enCreateTime;      // 缓存过来时数据时间
    private Object tycResult;       // 天眼查返回结果
    /**
     * The same object as tycResult viewed as a map; initResultMap fills it lazily on the first
     * getResultValue call that finds it null.
     */
    private Map<String, Object> tycResultMap;
    private List<EnterClassifyBean> classifyData;

    public String getEnCreateTime() {
        return enCreateTime;
    }

    public void setEnCreateTime(String enCreateTime) {
        this.enCreateTime = enCreateTime;
    }

    public Object getTycResult() {
        return tycResult;
    }

    public void setTycResult(Object tycResult) {
        this.tycResult = tycResult;
    }

    public List<EnterClassifyBean> getClassifyData() {
        return classifyData;
    }

    public void setClassifyData(List<EnterClassifyBean> classifyData) {
        this.classifyData = classifyData;
    }

    public List<Map<String, Object>>  getStaffList() {
        List<Map<String, Object>> result = null;
        try {
            // If tycResult is null or not a Map, the cast or get throws and the catch leaves
            // result null; a non-map "staffList" value ends the same way.
            Object o = ((Map)tycResult).get("staffList");
            if (o != null) {
                Map staffList = (Map) o;
                result = (List<Map<String, Object>>) staffList.get("result");
            }
        } catch (Exception e) {
        }
        return result;
    }

    public String getResultValue(String key) {
        if(tycResultMap == null) {
            initResultMap();
        }
        String result = "";
        // Yields "" for a null key, an absent key, or a response that could not be cast; a key
        // mapped to null goes to the asString branch.
        if(key != null && tycResultMap != null && tycResultMap.containsKey(key)) {
            Object o = tycResultMap.get(key);
            if(o instanceof Double) {
                result = FormatUtils.formatDouble(NumberParser.toDouble(StringUtils2.asString(o)));
            } else if(o instanceof Long) {
                result = FormatUtils.formatLong(NumberParser.toLong(StringUtils2.asString(o)));
            } else {
                result = StringUtils2.asString(tycResultMap.get(key));
            }
        }
        return result;
    }

    private void initResultMap() {
        try {
            // A non-Map tycResult throws ClassCastException here, which is ignored, so the map
            // stays null and the cast is retried on the next lookup.
            tycResultMap = (Map<String, Object>)tycResult;
        } catch (Exception e) {}
    }
}
