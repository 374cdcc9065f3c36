/*
 * Holds one chosen document reference: its id, name, a link flag and the map of collected field
 * data. isError treats flag "1" (not linked) as the error case; because getIsQuoteFlag turns null
 * into "", an unset flag is not an error. isHasField is true only for a non-null, non-empty map.
 */
package com.sylarel.enplus.ui.model.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 对应单据信息选择返回的Bean
 */

public class CollectQuoteBean implements Serializable {
    private String id;        //主键ID
    private String name;   //名称
    private String isQuoteFlag; //是否关联有效性 1-表示不关联
    private Map<String, Object> collectField;    //采集的数据结构

    public boolean isHasField() {
        return collectField != null && !collectField.isEmpty();
    }

    public boolean isError() {
        return "1".equals(getIsQuoteFlag());
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsQuoteFlag() {
        return isQuoteFlag == null ? "" : isQuoteFlag;
    }

    public void setIsQuoteFlag(String isQuoteFlag) {
        this.isQuoteFlag = isQuoteFlag;
    }

    public Map<String, Object> getCollectField() {
        return collectField;
    }

    public void setCollectField(Map<String, Object> collectField) {
        this.collectField = collectField;
    }
}
