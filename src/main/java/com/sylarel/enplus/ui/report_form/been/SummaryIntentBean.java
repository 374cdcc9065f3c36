/*
 * Bundles the state of the summary page so it can be passed as a Serializable: the chart type, the
 * full and selected filter and group item lists, the current group item and the chart info.
 * Accessors store and return the given references without copying, so anyone holding this bean
 * sees later changes to those lists. Serializing it succeeds only if ReportFilterItemBean,
 * TotalChartInfo and the list implementations used are serializable too.
 */
package com.sylarel.enplus.ui.report_form.been;

import java.io.Serializable;
import java.util.List;

/**
 * 快捷主题的 intent数据
 */

public class SummaryIntentBean implements Serializable {

    /**
     * 汇总首页 当前选择的柱状图类型 数量 还是金额
     */
    private int mCurrentChartType;
    /**
     * 柱状图 数据过滤 的所有 item 数据
     */
    private List<ReportFilterItemBean> mFilterItemList;
    /**
     * 汇总首页 数据分组的所有 itemData
     */
    private List<ReportFilterItemBean> mGroupItemList;
    /**
     * 汇总首页 数据分组已选择的数据 itemData
     */
    private List<ReportFilterItemBean> mSelectedGroupItemList;
    /**
     * 当前数据分组选择的第几类数据 (比如 部门 / 业务过程 / 发票类型 等)
     */
    private ReportFilterItemBean mCurrentGroupItemBean;

    /**
     * 柱状图 数据过滤 已经选择的 item 数据
     */
    private List<ReportFilterItemBean> mSelectedFilterItemList;

    /**
     * 汇总首页图表  详细信息  (金额还是数量)
     */
    private TotalChartInfo mTotalChartInfo;

    public int getCurrentChartType() {
        return mCurrentChartType;
    }

    public void setCurrentChartType(int mCurrentChartType) {
        this.mCurrentChartType = mCurrentChartType;
    }

    public List<ReportFilterItemBean> getFilterItemList() {
        return mFilterItemList;
    }

    /**
     * Holds every filter item, separate from the selected subset in mSelectedFilterItemList;
     * nothing here keeps the two in sync.
     */
    public void setFilterItemList(List<ReportFilterItemBean> mFilterItemList) {
        this.mFilterItemList = mFilterItemList;
    }

    public List<ReportFilterItemBean> getSelectedFilterItemList() {
        return mSelectedFilterItemList;
    }

    /**
     * The parameter name differs from the field, but it sets mSelectedFilterItemList, the list
     * read by getSelectedFilterItemList.
     */
    public void setSelectedFilterItemList(List<ReportFilterItemBean> mSelectedFilterableItemList) {
        this.mSelectedFilterItemList = mSelectedFilterableItemList;
    }

    public TotalChartInfo getTotalChartInfo() {
        return mTotalChartInfo;
    }

    public void setTotalChartInfo(TotalChartInfo totalChartInfo) {
        this.mTotalChartInfo = totalChartInfo;
    }

    public ReportFilterItemBean getCurrentGroupItemBean() {
        return mCurrentGroupItemBean;
    }

    public void setCurrentGroupItemBean(ReportFilterItemBean mCurrentGroupItemBean) {
        this.mCurrentGroupItemBean = mCurrentGroupItemBean;
    }

    public List<ReportFilterItemBean> getGroupItemList() {
        return mGroupItemList;
    }

    public void setGroupItemList(List<ReportFilterItemBean> groupItemList) {
        this.mGroupItemList = groupItemList;
    }

    public List<ReportFilterItemBean> getSelectedGroupItemList() {
        return mSelectedGroupItemList;
    }

    public void setSelectedGroupItemList(List<ReportFilterItemBean> selectedGroupItemList) {
        this.mSelectedGroupItemList = selectedGroupItemList;
    }
}
