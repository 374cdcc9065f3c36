/*
 * Serializable setting for submit-time summaries: the detail field's name and uuid, each read back
 * as "" when unset, and a list of collect maps whose presence isHasCollect reports.
 */
package com.sylarel.enplus.ui.model.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 提交汇总设置
 */

public class SubsetUpCollectBean implements Serializable{

    private String detailField ;  // 汇总明细字段名称
    private String detailFieldUuid ; // 汇总明细字段uuid
    /**
     * No map keys are read in this class; the entries are passed through as given.
     */
    private List<Map<String,String>> collect ;

    public String getDetailField() {
        return detailField  == null ? "" : detailField;
    }

    public void setDetailField(String detailField) {
        this.detailField = detailField;
    }

    public String getDetailFieldUuid() {
        return detailFieldUuid == null ? "" : detailFieldUuid;
    }

    public void setDetailFieldUuid(String detailFieldUuid) {
        this.detailFieldUuid = detailFieldUuid;
    }

    public List<Map<String, String>> getCollect() {
        return collect;
    }

    public void setCollect(List<Map<String, String>> collect) {
        this.collect = collect;
    }

    public boolean isHasCollect(){
        // False for both a null list and an empty one.
        return collect !=null && collect.size() > 0 ;
    }
}
