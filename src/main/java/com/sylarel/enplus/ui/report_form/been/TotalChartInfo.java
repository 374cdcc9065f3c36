/*
 * One chart point with text id, name, value, group id and hasChildren, plus a percent display
 * flag. String getters return "" for null. compareTo orders points by name, so a list of points
 * can be sorted with Collections.sort.
 */
package com.sylarel.enplus.ui.report_form.been;

import java.io.Serializable;

/**
 * 图表的一个数据点：名称、数值，以及钻取到下一层所需的 id、分组 id 和是否有下级。
 * 按名称排序（折线图中名称为日期，排序后按时间先后）
 */
public class TotalChartInfo implements Serializable, Comparable<TotalChartInfo> {

    private String id;
    private String name;
    private String value;
    private String groupId;
    private String hasChildren;
    private boolean usePercentShow; //按百分比显示

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGroupId() {
        return groupId == null ? "" : groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getHasChildren() {
        return hasChildren == null ? "" : hasChildren;
    }

    public void setHasChildren(String hasChildren) {
        this.hasChildren = hasChildren;
    }

    public boolean isUsePercentShow() {
        return usePercentShow;
    }

    public void setUsePercentShow(boolean usePercentShow) {
        this.usePercentShow = usePercentShow;
    }

    @Override
    public int compareTo(TotalChartInfo other) {
        // Compares names with String.compareTo character by character, so time order holds only
        // for fixed-width text. For example, "09" sorts before "10", but "9" sorts after "10". A
        // null name compares as "".
        return getName().compareTo(other.getName());
    }
}
