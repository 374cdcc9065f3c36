/*
 * Time rule for attendance points. key chooses between a fixed rule and taking a form field as the
 * time point, and cfgDesc holds the values that describe that point. Each cfgDesc getter returns
 * "" when the map is null or lacks its key, so callers never receive null.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.StringUtils2;

import java.io.Serializable;
import java.util.Map;

/**
 * 时间规则数据模型
 */

public class DateRule implements Serializable{

	private String key; // rule 固定规则,field 取字段作为考勤时间点,
	private Map<String,String> value;
	private Map<String,String> cfgDesc;	//该去考勤点的描述

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Map<String, String> getValue() {
		return value;
	}

	public void setValue(Map<String, String> value) {
		this.value = value;
	}

	public Map<String, String> getCfgDesc() {
		return cfgDesc;
	}

	public void setCfgDesc(Map<String, String> cfgDesc) {
		this.cfgDesc = cfgDesc;
	}

	public boolean isFixType(){
		// Only a key of exactly "field" is field-based; null and every other key count as fixed.
		return this.key == null || !"field".equals(this.key);
	}
	public String getDate(){
		return cfgDesc != null && cfgDesc.containsKey("date") ? StringUtils2.toText(cfgDesc.get("date")):"";
	}
	public String getDateType(){
		return cfgDesc != null && cfgDesc.containsKey("dateType") ?StringUtils2.toText(cfgDesc.get("dateType")):"";
	}
	public String getOperator(){
		return cfgDesc != null && cfgDesc.containsKey("operator")?StringUtils2.toText(cfgDesc.get("operator")):"";
	}
	public String getFieldId(){
		return cfgDesc != null && cfgDesc.containsKey("fieldId") ?StringUtils2.toText(cfgDesc.get("fieldId")):"";
	}
}
