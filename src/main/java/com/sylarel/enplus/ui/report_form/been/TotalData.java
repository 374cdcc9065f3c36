package com.sylarel.enplus.ui.report_form.been;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one summary result: data rows, sum field and group field definitions, and the x-axis
 * entries. Cell values are found by pairing an x id with a row key through the TotalDataBean and
 * TotalDataItemBean lists. The sum field and group lookups scan their lists in order, take the
 * first id match, and fall back to "" or a new empty bean instead of returning null.
 */
public class TotalData{
    private List<TotalDataBean> data;
    private List<TotalSumFieldBean> sumField;
    //组字段
    private List<TotalGroupBean> groupField;
    private List<TotalXDataBean> xData;
    private ReportBean reportBean;

    public ReportBean getReportBean() {
        return reportBean;
    }

    public void setReportBean(ReportBean reportBean) {
        this.reportBean = reportBean;
    }

    public List<TotalSumFieldBean> getSumField() {
        return sumField;
    }

    public void setSumField(List<TotalSumFieldBean> sumField) {
        this.sumField = sumField;
    }

    public List<TotalXDataBean> getxData() {
        return xData;
    }

    public void setxData(List<TotalXDataBean> xData) {
        this.xData = xData;
    }

    public List<TotalDataBean> getData() {
        return data;
    }

    public void setData(List<TotalDataBean> data) {
        this.data = data;
    }

    public List<TotalGroupBean> getGroupField() {
        // A null list yields a new empty ArrayList on every call, so items added to that returned
        // list are not kept.
        return groupField == null ? new ArrayList<TotalGroupBean>() : groupField;
    }

    public void setGroupField(List<TotalGroupBean> groupField) {
        this.groupField = groupField;
    }

    /**
     * These three checks treat a null list and an empty list alike.
     */
    public boolean isHasXData(){
        return xData != null && xData.size() > 0;
    }

    public boolean isHasData(){
        return data != null && data.size() > 0;
    }
    public boolean isHasSum(){
        return sumField != null && sumField.size() > 0;
    }

    /**
     * 根据两个id获取具体的值
     * @param xId
     * @param sId
     * @return
     */
    public String getValueForId(String xId,String sId){
        // Rows are scanned in list order. A row whose key equals sId is searched for a value whose
        // id equals xId; if that row has no such value, later rows with the same key are still
        // tried. For example, sId "s1" and xId "x2" against a row keyed "s1" with values x1 and x2
        // "30" returns "30". A null argument or missing data returns "".
        String value = "";
        if (xId != null && sId != null && data != null && data.size() > 0){
            for (TotalDataBean item:data
                 ) {
                // getKey turns a null key into "", so rows without a key can only match an sId of
                // "".
                if (sId.equals(item.getKey())){
                    if (item.isHasValues()){
                        for (TotalDataItemBean it:item.getValues()
                             ) {
                            if (xId.equals(it.getId())){
                                return it.getValue();
                            }

                        }
                    }
                }
            }
        }
        return value;
    }

    /**
     * 根据sumField id 获取别名
     * @return
     */
    public String getSumFieldById(String id){
        if (isHasSum()) {
            for (TotalSumFieldBean item : getSumField()
                    ) {
                // The stored id is the receiver of equals, and the first match wins.
                if (item.getId().equals(id)){
                    return item.getAlias();
                }
            }
        }
        return "";
    }

    public TotalSumFieldBean  getSumFieldBean(String id){
        if (isHasSum()) {
            for (TotalSumFieldBean item : getSumField()
                    ) {
                if (item.getId().equals(id)){
                    return item;
                }
            }
        }
        // A miss returns a fresh empty TotalSumFieldBean, so callers can read it without a null
        // check.
        return new TotalSumFieldBean();
    }

    public String getGroupAliasById(String id){
        if (isHasSum()) {
            for (TotalGroupBean item : getGroupField()
                    ) {
                if (item.getId().equals(id)){
                    return item.getAlias();
                }
            }
        }
        return "";
    }

    public TotalGroupBean getGroupBean(String id){
        if (isHasSum()) {
            for (TotalGroupBean item : getGroupField()
                    ) {
                if (item.getId().equals(id)){
                    return item;
                }
            }
        }
        // A miss returns a fresh empty TotalGroupBean rather than null.
        return new TotalGroupBean();
    }
}
