/*
 * Carries budget report drill-down parameters between screens: the first-level query request, date
 * range, field, main and node ids, a string map, the current title and the names of the levels
 * passed. Being Serializable, it can go into an Intent whole, but every field it holds, including
 * the ReportQueryRequest and the map instance, must itself be serializable or writing fails.
 * String getters return "" in place of null, while getRequest and getMap may return null.
 */
package com.sylarel.enplus.ui.report_form.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 预算报表逐层钻取时传递的参数：首层的查询条件、当前层级节点及已经过的层级名称
 */
public class BudgetIntentBean implements Serializable {

    private ReportQueryRequest request;
    private String titleName;
    private String startDate;
    private String endDate;
    private String field;
    private String mainId;
    private String nodeId;
    private Map<String, String> map;
    private String currentTitle;
    /**
     * Initialised at construction, so addPath works on a new bean without a null check.
     */
    private List<String> pathNames = new ArrayList<>();

    public ReportQueryRequest getRequest() {
        return request;
    }

    public void setRequest(ReportQueryRequest request) {
        this.request = request;
    }

    public String getTitleName() {
        return titleName == null ? "" : titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getStartDate() {
        return startDate == null ? "" : startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate == null ? "" : endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getField() {
        return field == null ? "" : field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getMainId() {
        return mainId == null ? "" : mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getNodeId() {
        return nodeId == null ? "" : nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public String getCurrentTitle() {
        return currentTitle == null ? "" : currentTitle;
    }

    public void setCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }

    /**
     * 记录经过的层级名称
     */
    public void addPath(String name) {
        // Appends in call order and keeps duplicates. For example, passing level "A" and then
        // level "B" gives [A, B].
        pathNames.add(name);
    }

    public List<String> getPathNames() {
        // Returns the live list, so a caller that changes it changes this bean.
        return pathNames;
    }
}
