/*
 * Holds one named group of base-data template fields; only the field list has a setter, so the
 * group name stays as it was filled in.
 */
package com.sylarel.enplus.ui.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 基础数据模板的字段分组
 */
public class BModelClassifyBean implements Serializable {

    private String name;
    private List<ModelFieldBean> fields;

    public String getName() {
        return name;
    }

    public List<ModelFieldBean> getFields() {
        return fields;
    }

    public void setFields(List<ModelFieldBean> fields) {
        this.fields = fields;
    }
}
