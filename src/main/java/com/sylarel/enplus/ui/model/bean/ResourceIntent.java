/*
 * Serializable carrier of the template, resource, date, title and table type that a resource
 * configuration screen hands to its sub-pages. Every field is optional. The two-argument
 * constructor fills only the template id and the title, and the date falls back to today when not
 * set.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.DateUtils;

import java.io.Serializable;

/**
 * 资源配置中传递到子页面的intent
 */

public class ResourceIntent implements Serializable {


    private String mTemplateId ;
    private String mResourceId ;
    private String mResourceName ;
    private String mCurDate ;
    private String titleStr ;
    /**
     * Stays 0 unless setTableType is called.
     */
    private int tableType = 0 ;


    public ResourceIntent() {
    }

    public ResourceIntent(String mTemplateId, String titleStr) {
        this.mTemplateId = mTemplateId;
        this.titleStr = titleStr ;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public void setTemplateId(String templateId) {
        this.mTemplateId = templateId;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        this.mResourceId = resourceId;
    }

    public String getResourceName() {
        return mResourceName;
    }

    public void setResourceName(String resourceName) {
        this.mResourceName = resourceName;
    }

    // 未设置日期时取当天
    public String getCurDate() {
        // The fallback is computed on each call while mCurDate is null, so it follows the device
        // clock instead of being fixed when the object was built; an empty string set by the
        // caller is returned as is.
        return mCurDate == null ?  DateUtils.formatMillis(System.currentTimeMillis(),"yyyy-MM-dd") : mCurDate;
    }

    public void setCurDate(String curtDate) {
        this.mCurDate = curtDate;
    }

    public int getTableType() {
        return tableType;
    }

    public void setTableType(int controlType) {
        this.tableType = controlType;
    }
}
